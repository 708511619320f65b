/*
 * Holds a single enforcement case record together with the annotations attached to it; the two are
 * set independently, so either may be null while the other is present.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.EnforcementInfo;

import java.io.Serializable;
import java.util.List;

public class Enforcement implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The case details, such as court, cause, amounts and state, live in EnforcementInfo.
	 */
	private EnforcementInfo info;
	private List<AnnotationInfo> annotationInfos;

	public EnforcementInfo getInfo() {
		return info;
	}
	public void setInfo(EnforcementInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
