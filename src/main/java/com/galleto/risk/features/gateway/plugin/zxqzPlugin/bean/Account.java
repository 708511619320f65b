/*
 * Holds one account entry as a mutable bean: a base-info segment, latest and monthly performance
 * segments, a 24-month and a 5-year repayment summary each paired with a list of detail rows, and
 * lists of special-transaction, special-event, large-instalment and annotation segments. No
 * constructor or initialiser sets a field, so every segment reads as null until its setter runs,
 * and no list is replaced by an empty one. Each getter returns the stored reference and each
 * setter stores its argument as is, with no copy or check.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AccountBaseInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LargeAmountInstalmentInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RecentMonthlyPerformanceInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RecentPerformanceInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayDetailIn24Month;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayDetailIn5Year;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayInfoIn24Month;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayInfoIn5Year;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.SpecialEventInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.SpecialTransInfo;

import java.io.Serializable;
import java.util.List;

public class Account implements Serializable{

	/**
	 * Fixed so a serialized Account stays readable after recompiling; changing the value makes
	 * streams written under the old one fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6284755888431713456L;
	//账户基本信息段
	private AccountBaseInfo baseInfo;
	//账户最新表现信息段
	private RecentPerformanceInfo recentPerformanceInfo;
	//账户历史表现信息段
	private RecentMonthlyPerformanceInfo recentMonthlyPerformanceInfo;
	//24个月内还款情况信息段
	private RepayInfoIn24Month repayInfoIn24Month;
	/**
	 * Nothing here ties this list's size to the count in repayInfoIn24Month; a setter may store a
	 * shorter, longer or null list.
	 */
	private List<RepayDetailIn24Month> repayDetailIn24Months;	//还款期数个数=count的循环
	
	//5年内还款情况信息段
	private RepayInfoIn5Year repayInfoIn5Year;
	/**
	 * As with the 24-month pair, the size of this list is not checked against repayInfoIn5Year.
	 */
	private List<RepayDetailIn5Year> repayDetailIn5Years;	//还款期数个数=count的循环
	
	/**
	 * The two special segments live in separate typed lists split by schemeType; both may be set,
	 * or neither, since the bean does not enforce the split.
	 */
	private List<SpecialTransInfo> specialTransInfos;	//特殊事件交易信息段 schemeType=1
	private List<SpecialEventInfo> specialEventInfos;	//特殊事件信息段 schemeType=2
	//大额分期还款信息段
	private List<LargeAmountInstalmentInfo> largeAmountInstalmentInfos;
	//账户备注信息段
	private List<AnnotationInfo> annotationInfos;
	
	
	public AccountBaseInfo getBaseInfo() {
		return baseInfo;
	}
	public void setBaseInfo(AccountBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
	public RecentPerformanceInfo getRecentPerformanceInfo() {
		return recentPerformanceInfo;
	}
	public void setRecentPerformanceInfo(RecentPerformanceInfo recentPerformanceInfo) {
		this.recentPerformanceInfo = recentPerformanceInfo;
	}
	public RecentMonthlyPerformanceInfo getRecentMonthlyPerformanceInfo() {
		return recentMonthlyPerformanceInfo;
	}
	public void setRecentMonthlyPerformanceInfo(RecentMonthlyPerformanceInfo recentMonthlyPerformanceInfo) {
		this.recentMonthlyPerformanceInfo = recentMonthlyPerformanceInfo;
	}
	public RepayInfoIn24Month getRepayInfoIn24Month() {
		return repayInfoIn24Month;
	}
	public void setRepayInfoIn24Month(RepayInfoIn24Month repayInfoIn24Month) {
		this.repayInfoIn24Month = repayInfoIn24Month;
	}
	/**
	 * Returns the live list, so adding or removing rows through it changes this Account directly.
	 */
	public List<RepayDetailIn24Month> getRepayDetailIn24Months() {
		return repayDetailIn24Months;
	}
	/**
	 * Keeps the caller's list reference, so later changes made by the caller show up here.
	 */
	public void setRepayDetailIn24Months(List<RepayDetailIn24Month> repayDetailIn24Months) {
		this.repayDetailIn24Months = repayDetailIn24Months;
	}
	public RepayInfoIn5Year getRepayInfoIn5Year() {
		return repayInfoIn5Year;
	}
	public void setRepayInfoIn5Year(RepayInfoIn5Year repayInfoIn5Year) {
		this.repayInfoIn5Year = repayInfoIn5Year;
	}
	public List<RepayDetailIn5Year> getRepayDetailIn5Years() {
		return repayDetailIn5Years;
	}
	public void setRepayDetailIn5Years(List<RepayDetailIn5Year> repayDetailIn5Years) {
		this.repayDetailIn5Years = repayDetailIn5Years;
	}
	public List<SpecialTransInfo> getSpecialTransInfos() {
		return specialTransInfos;
	}
	public void setSpecialTransInfos(List<SpecialTransInfo> specialTransInfos) {
		this.specialTransInfos = specialTransInfos;
	}
	public List<SpecialEventInfo> getSpecialEventInfos() {
		return specialEventInfos;
	}
	public void setSpecialEventInfos(List<SpecialEventInfo> specialEventInfos) {
		this.specialEventInfos = specialEventInfos;
	}
	public List<LargeAmountInstalmentInfo> getLargeAmountInstalmentInfos() {
		return largeAmountInstalmentInfos;
	}
	public void setLargeAmountInstalmentInfos(List<LargeAmountInstalmentInfo> largeAmountInstalmentInfos) {
		this.largeAmountInstalmentInfos = largeAmountInstalmentInfos;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
	


}
