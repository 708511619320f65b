/*
 * Bundles one repayment liability record with its annotation list; both fields are mutable and
 * start as null.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepaymentLiabilityInfo;

import java.io.Serializable;
import java.util.List;

public class RepaymentLiability implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The liability details sit in RepaymentLiabilityInfo; this wrapper adds only the annotations,
	 * which are stored and returned by reference.
	 */
	private RepaymentLiabilityInfo info;
	private List<AnnotationInfo> annotationInfos;

	public RepaymentLiabilityInfo getInfo() {
		return info;
	}
	public void setInfo(RepaymentLiabilityInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
