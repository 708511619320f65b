/*
 * Combines one credit agreement base record with its list of annotation entries; getters hand back
 * the stored objects directly and setters replace them without copying.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CreditAgreementBaseInfo;

import java.io.Serializable;
import java.util.List;

public class CreditAgreement implements Serializable {

	/**
	 * Fixed at 1, so Java serialization treats every build of this class as the same version.
	 */
	private static final long serialVersionUID = 1L;
	private CreditAgreementBaseInfo info;
	private List<AnnotationInfo> annotationInfos;

	public CreditAgreementBaseInfo getInfo() {
		return info;
	}
	public void setInfo(CreditAgreementBaseInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
