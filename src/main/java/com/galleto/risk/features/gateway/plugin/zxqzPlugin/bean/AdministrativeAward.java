/*
 * Wraps one administrative award record with the AnnotationInfo entries attached to it; both
 * fields start null and are set through plain setters.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AdministrativeAwardInfo;

import java.io.Serializable;
import java.util.List;

public class AdministrativeAward implements Serializable {

	private static final long serialVersionUID = 1L;
	private AdministrativeAwardInfo info;
	private List<AnnotationInfo> annotationInfos;

	public AdministrativeAwardInfo getInfo() {
		return info;
	}
	public void setInfo(AdministrativeAwardInfo info) {
		this.info = info;
	}
	/**
	 * Returns the stored list itself, so a caller adding or removing entries changes this object's
	 * annotations.
	 */
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
