/*
 * Pairs one minimum living security record with its annotation list; the setters accept any value,
 * null included, and the getters return exactly what was stored.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.MinLivingSecurityInfo;

import java.io.Serializable;
import java.util.List;

public class MinLivingSecurity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the record itself; its annotations sit in the separate list below.
	 */
	private MinLivingSecurityInfo info;
	private List<AnnotationInfo> annotationInfos;

	public MinLivingSecurityInfo getInfo() {
		return info;
	}
	public void setInfo(MinLivingSecurityInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
