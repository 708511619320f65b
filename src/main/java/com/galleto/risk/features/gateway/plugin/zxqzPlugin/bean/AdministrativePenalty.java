/*
 * Pairs one administrative penalty record with its list of AnnotationInfo entries, both held as
 * plain fields that stay null until set.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AdministrativePenaltyInfo;

import java.io.Serializable;
import java.util.List;

public class AdministrativePenalty implements Serializable {

	private static final long serialVersionUID = 1L;
	private AdministrativePenaltyInfo info;
	private List<AnnotationInfo> annotationInfos;

	public AdministrativePenaltyInfo getInfo() {
		return info;
	}
	public void setInfo(AdministrativePenaltyInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	/**
	 * Stores the caller's list without copying; passing null leaves the penalty with no annotation
	 * list rather than an empty one.
	 */
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
