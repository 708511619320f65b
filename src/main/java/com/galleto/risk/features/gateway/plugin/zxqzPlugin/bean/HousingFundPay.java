/*
 * Joins one housing fund payment record to the list of annotations on it, as a mutable pair of
 * fields with no validation and no defensive copies.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.HousingFundPayInfo;

import java.io.Serializable;
import java.util.List;

public class HousingFundPay implements Serializable {

	private static final long serialVersionUID = 1L;
	private HousingFundPayInfo info;
	private List<AnnotationInfo> annotationInfos;

	/**
	 * Returns the stored HousingFundPayInfo, or null when setInfo was never called.
	 */
	public HousingFundPayInfo getInfo() {
		return info;
	}
	public void setInfo(HousingFundPayInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
