/*
 * Bundles a civil judgment record with the annotations attached to it, in the same layout of one
 * info field plus one annotation list as the other beans in this package.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CivilJudgmentInfo;

import java.io.Serializable;
import java.util.List;

public class CivilJudgment implements Serializable {

	private static final long serialVersionUID = 1L;
	private CivilJudgmentInfo info;
	/**
	 * A fresh object returns null here, not an empty list.
	 */
	private List<AnnotationInfo> annotationInfos;

	public CivilJudgmentInfo getInfo() {
		return info;
	}
	public void setInfo(CivilJudgmentInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
