/*
 * Root bean for one parsed report, holding each segment as a field: a query id and blank flag, the
 * report head with its other-id list, personal, phone, marriage, living and career data, a score,
 * a nested CreditSummary, public-information summaries, query records, the Account list and record
 * lists such as housing fund, tax arrears, court judgments and annotations. Each field has one
 * getter and one setter that pass the reference through untouched, with no defaults, copies or
 * validation. A reader walks down from here into CreditSummary and into each Account for nested
 * detail, null-checking each step because unset segments stay null.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CareerInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CommonSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CreditReportHead;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LastQueryRecordInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LivingInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.MarriageInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PersonalInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PhoneInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PostpayBuArrearsSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.QueryRecordInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.QueryRecordSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.ReportHeadOtherId;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.ScoreInfo;

import java.io.Serializable;
import java.util.List;

public class CreditReport implements Serializable{

	/**
	 * Fixed stream id for serialization; changing it breaks deserialization of any CreditReport
	 * written under the old value, and every non-null field value must itself be serializable for
	 * writeObject to succeed.
	 */
	private static final long serialVersionUID = 1456668386727570195L;
	/**
	 * Kept as plain text alongside the report; the bean neither generates nor checks it, so it is
	 * null until setQueryId runs.
	 */
	private String queryId;
	/**
	 * Stored as a String, not a boolean, so consumers compare its text; null means it was never
	 * set, which differs from any text value.
	 */
	private String isBlank;
	// 报告头
	private CreditReportHead creditReportHead;
	/**
	 * The list is meant to match otherIdCount, but no code here compares the two, and a null list
	 * is accepted.
	 */
	private List<ReportHeadOtherId> reportHeadOtherIds;	//查询ID个数=otherIdCount的循环
	// 个人信息
	private PersonalInfo personalInfo;
	/**
	 * Like the other count-driven lists below, its size is only as correct as whatever filled it.
	 */
	private List<PhoneInfo> phoneInfos;					//联系信息个数=phoneCount的循环
	/**
	 * A single object, unlike the phone, living and career lists around it, so at most one
	 * marriage segment is held.
	 */
	private MarriageInfo marriageInfo;
	private List<LivingInfo> livingInfos;				//居住信息个数=livingCount的循环
	private List<CareerInfo> careerInfos;				//职业信息个数=careerCount的循环
	
	// 信用评分信息段
	private ScoreInfo scoreInfo;
	/**
	 * Holds the nested summary segments; a null here means none of them can be reached through
	 * this report.
	 */
	private CreditSummary creditSummary;
	// 公共信息汇总段
	private List<PostpayBuArrearsSummaryInfo> postpayBuArrearsSummaryInfos; // schemeType=1
	/**
	 * One list carries four schemeType values while schemeType 1 has its own typed list above, so
	 * a consumer reading one kind must look in the right list.
	 */
	private List<CommonSummaryInfo> commonSummaryInfos; // schemeType=2,3,4,5
	//查询记录信息段(随机查询类型)最近一次被查询记录信息
	private LastQueryRecordInfo lastQueryRecordInfo;		//schemeType=1
	//查询记录信息段(随机查询类型)查询记录汇总信息
	private QueryRecordSummaryInfo queryRecordSummaryInfo;	//schemeType=2
	//账户信息段(循环)
	private List<Account> accounts;										
	
	//授信协议信息段 
	private List<CreditAgreement> creditAgreements;
	//住房公积金参缴记录
	private List<HousingFundPay> housingFundPays;
	//低保救助记录
	private List<MinLivingSecurity> minLivingSecurities;
	//执业资格记录
	private List<Qualification> qualifications;
	//行政奖励记录
	private List<AdministrativeAward> administrativeAwards;
	//查询记录
	private List<QueryRecordInfo> queryRecordInfos;
	//对外担保信息
	private List<RepaymentLiability> repaymentLiabilities;
	//透支
	private List<PostpaidBu> postpaidBus;
	
	//公共信息汇总-欠税记录汇总信息段
	private List<TaxArrears> taxArrears;
	//公共信息汇总-法院判决记录汇总信息段
	private List<CivilJudgment> civilJudgments;
	//公共信息汇总-法院判决记录汇总信息段(被执行)
	private List<Enforcement> enforcements;
	//公共信息汇总-行政处罚记录汇总信息段
	private List<AdministrativePenalty> administrativePenalties;
	
	//其他需关注标注信息段
	private List<OtherAnnotation> otherAnnotations;

	
	
	/**
	 * The getters and setters below follow one pattern: return or store the field reference
	 * unchanged. Their order differs from the field order, so search by name when adding a
	 * segment.
	 */
	public CreditReportHead getCreditReportHead() {
		return creditReportHead;
	}
	public void setCreditReportHead(CreditReportHead creditReportHead) {
		this.creditReportHead = creditReportHead;
	}
	public List<ReportHeadOtherId> getReportHeadOtherIds() {
		return reportHeadOtherIds;
	}
	public void setReportHeadOtherIds(List<ReportHeadOtherId> reportHeadOtherIds) {
		this.reportHeadOtherIds = reportHeadOtherIds;
	}
	public PersonalInfo getPersonalInfo() {
		return personalInfo;
	}
	public void setPersonalInfo(PersonalInfo personalInfo) {
		this.personalInfo = personalInfo;
	}
	public List<PhoneInfo> getPhoneInfos() {
		return phoneInfos;
	}
	public void setPhoneInfos(List<PhoneInfo> phoneInfos) {
		this.phoneInfos = phoneInfos;
	}
	public MarriageInfo getMarriageInfo() {
		return marriageInfo;
	}
	public void setMarriageInfo(MarriageInfo marriageInfo) {
		this.marriageInfo = marriageInfo;
	}
	public List<LivingInfo> getLivingInfos() {
		return livingInfos;
	}
	public void setLivingInfos(List<LivingInfo> livingInfos) {
		this.livingInfos = livingInfos;
	}
	public List<CareerInfo> getCareerInfos() {
		return careerInfos;
	}
	public void setCareerInfos(List<CareerInfo> careerInfos) {
		this.careerInfos = careerInfos;
	}
	public ScoreInfo getScoreInfo() {
		return scoreInfo;
	}
	public void setScoreInfo(ScoreInfo scoreInfo) {
		this.scoreInfo = scoreInfo;
	}
	public CreditSummary getCreditSummary() {
		return creditSummary;
	}
	public void setCreditSummary(CreditSummary creditSummary) {
		this.creditSummary = creditSummary;
	}
	public List<PostpayBuArrearsSummaryInfo> getPostpayBuArrearsSummaryInfos() {
		return postpayBuArrearsSummaryInfos;
	}
	public void setPostpayBuArrearsSummaryInfos(List<PostpayBuArrearsSummaryInfo> postpayBuArrearsSummaryInfos) {
		this.postpayBuArrearsSummaryInfos = postpayBuArrearsSummaryInfos;
	}
	public List<CommonSummaryInfo> getCommonSummaryInfos() {
		return commonSummaryInfos;
	}
	public void setCommonSummaryInfos(List<CommonSummaryInfo> commonSummaryInfos) {
		this.commonSummaryInfos = commonSummaryInfos;
	}
	public LastQueryRecordInfo getLastQueryRecordInfo() {
		return lastQueryRecordInfo;
	}
	public void setLastQueryRecordInfo(LastQueryRecordInfo lastQueryRecordInfo) {
		this.lastQueryRecordInfo = lastQueryRecordInfo;
	}
	public QueryRecordSummaryInfo getQueryRecordSummaryInfo() {
		return queryRecordSummaryInfo;
	}
	public void setQueryRecordSummaryInfo(QueryRecordSummaryInfo queryRecordSummaryInfo) {
		this.queryRecordSummaryInfo = queryRecordSummaryInfo;
	}
	/**
	 * Each Account in the returned list brings its own nested lists; mutating them affects this
	 * report because no copy is made.
	 */
	public List<Account> getAccounts() {
		return accounts;
	}
	/**
	 * Stores the caller's list, so appending to it afterwards adds accounts to this report as
	 * well.
	 */
	public void setAccounts(List<Account> accounts) {
		this.accounts = accounts;
	}
	public List<CreditAgreement> getCreditAgreements() {
		return creditAgreements;
	}
	public void setCreditAgreements(List<CreditAgreement> creditAgreements) {
		this.creditAgreements = creditAgreements;
	}
	public List<RepaymentLiability> getRepaymentLiabilities() {
		return repaymentLiabilities;
	}
	public void setRepaymentLiabilities(List<RepaymentLiability> repaymentLiabilities) {
		this.repaymentLiabilities = repaymentLiabilities;
	}
	public List<PostpaidBu> getPostpaidBus() {
		return postpaidBus;
	}
	public void setPostpaidBus(List<PostpaidBu> postpaidBus) {
		this.postpaidBus = postpaidBus;
	}
	public List<TaxArrears> getTaxArrears() {
		return taxArrears;
	}
	public void setTaxArrears(List<TaxArrears> taxArrears) {
		this.taxArrears = taxArrears;
	}
	public List<CivilJudgment> getCivilJudgments() {
		return civilJudgments;
	}
	public void setCivilJudgments(List<CivilJudgment> civilJudgments) {
		this.civilJudgments = civilJudgments;
	}
	public List<Enforcement> getEnforcements() {
		return enforcements;
	}
	public void setEnforcements(List<Enforcement> enforcements) {
		this.enforcements = enforcements;
	}
	public List<AdministrativePenalty> getAdministrativePenalties() {
		return administrativePenalties;
	}
	public void setAdministrativePenalties(List<AdministrativePenalty> administrativePenalties) {
		this.administrativePenalties = administrativePenalties;
	}
	public List<HousingFundPay> getHousingFundPays() {
		return housingFundPays;
	}
	public void setHousingFundPays(List<HousingFundPay> housingFundPays) {
		this.housingFundPays = housingFundPays;
	}
	public List<MinLivingSecurity> getMinLivingSecurities() {
		return minLivingSecurities;
	}
	public void setMinLivingSecurities(List<MinLivingSecurity> minLivingSecurities) {
		this.minLivingSecurities = minLivingSecurities;
	}
	public List<Qualification> getQualifications() {
		return qualifications;
	}
	public void setQualifications(List<Qualification> qualifications) {
		this.qualifications = qualifications;
	}
	public List<AdministrativeAward> getAdministrativeAwards() {
		return administrativeAwards;
	}
	public void setAdministrativeAwards(List<AdministrativeAward> administrativeAwards) {
		this.administrativeAwards = administrativeAwards;
	}
	public List<OtherAnnotation> getOtherAnnotations() {
		return otherAnnotations;
	}
	public void setOtherAnnotations(List<OtherAnnotation> otherAnnotations) {
		this.otherAnnotations = otherAnnotations;
	}
	public List<QueryRecordInfo> getQueryRecordInfos() {
		return queryRecordInfos;
	}
	public void setQueryRecordInfos(List<QueryRecordInfo> queryRecordInfos) {
		this.queryRecordInfos = queryRecordInfos;
	}
	/**
	 * Returns the stored text unmodified, or null if setIsBlank was never called.
	 */
	public String getIsBlank() {
		return isBlank;
	}
	public void setIsBlank(String isBlank) {
		this.isBlank = isBlank;
	}
	/**
	 * Returns the stored id unmodified; no lookup is performed.
	 */
	public String getQueryId() {
		return queryId;
	}
	/**
	 * Overwrites any earlier id; a null argument clears it.
	 */
	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
	

}
