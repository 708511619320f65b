/*
 * Groups summary segments of a report: six lists of prompt, recovered, overdue, loan, debit-card
 * and repayment-liability summaries, plus one bad-debt summary object. It is a plain mutable bean
 * whose getters return and setters store references unchanged, and its fields stay null until set.
 * CreditReport holds it in its creditSummary field.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.BadDebtSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CreditTransPrompt;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.DebitCardSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LoanSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.OverdueSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RecoveredSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepaymentLiabilitySummaryInfo;

import java.util.List;

public class CreditSummary {

	/**
	 * Its size is not compared with that count here; null and empty lists are both accepted.
	 */
	private List<CreditTransPrompt> creditTransPrompts;		// count个数的循环，所以为列表
	private List<RecoveredSummaryInfo> recoveredSummaryInfos;
	/**
	 * The only non-list field, so at most one bad-debt summary is held.
	 */
	private BadDebtSummaryInfo badDebtSummaryInfo;
	private List<OverdueSummaryInfo> overdueSummaryInfos;	// count个数的循环，所以为列表
	private List<LoanSummaryInfo> loanSummaryInfos;
	private List<DebitCardSummaryInfo> debitCardSummaryInfos;
	/**
	 * Set independently of CreditReport's repaymentLiabilities; no code here keeps the two in
	 * step.
	 */
	private List<RepaymentLiabilitySummaryInfo> repaymentLiabilitySummaryInfos;
	
	public List<CreditTransPrompt> getCreditTransPrompts() {
		return creditTransPrompts;
	}
	public void setCreditTransPrompts(List<CreditTransPrompt> creditTransPrompts) {
		this.creditTransPrompts = creditTransPrompts;
	}
	public List<RecoveredSummaryInfo> getRecoveredSummaryInfos() {
		return recoveredSummaryInfos;
	}
	public void setRecoveredSummaryInfos(List<RecoveredSummaryInfo> recoveredSummaryInfos) {
		this.recoveredSummaryInfos = recoveredSummaryInfos;
	}
	public BadDebtSummaryInfo getBadDebtSummaryInfo() {
		return badDebtSummaryInfo;
	}
	public void setBadDebtSummaryInfo(BadDebtSummaryInfo badDebtSummaryInfo) {
		this.badDebtSummaryInfo = badDebtSummaryInfo;
	}
	/**
	 * Returns the live list, so callers that sort or filter it in place change the shared data.
	 */
	public List<OverdueSummaryInfo> getOverdueSummaryInfos() {
		return overdueSummaryInfos;
	}
	public void setOverdueSummaryInfos(List<OverdueSummaryInfo> overdueSummaryInfos) {
		this.overdueSummaryInfos = overdueSummaryInfos;
	}
	public List<LoanSummaryInfo> getLoanSummaryInfos() {
		return loanSummaryInfos;
	}
	public void setLoanSummaryInfos(List<LoanSummaryInfo> loanSummaryInfos) {
		this.loanSummaryInfos = loanSummaryInfos;
	}
	public List<DebitCardSummaryInfo> getDebitCardSummaryInfos() {
		return debitCardSummaryInfos;
	}
	public void setDebitCardSummaryInfos(List<DebitCardSummaryInfo> debitCardSummaryInfos) {
		this.debitCardSummaryInfos = debitCardSummaryInfos;
	}
	public List<RepaymentLiabilitySummaryInfo> getRepaymentLiabilitySummaryInfos() {
		return repaymentLiabilitySummaryInfos;
	}
	/**
	 * Stores the given list reference, so later edits by the caller remain visible through the
	 * getter.
	 */
	public void setRepaymentLiabilitySummaryInfos(
			List<RepaymentLiabilitySummaryInfo> repaymentLiabilitySummaryInfos) {
		this.repaymentLiabilitySummaryInfos = repaymentLiabilitySummaryInfos;
	}

	
}
