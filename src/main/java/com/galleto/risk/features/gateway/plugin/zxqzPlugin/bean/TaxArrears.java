/*
 * Couples one tax arrears record, typed TaxArrearsRecord rather than an Info class, with the
 * annotations attached to it.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.TaxArrearsRecord;

import java.io.Serializable;
import java.util.List;

public class TaxArrears implements Serializable {

	private static final long serialVersionUID = 1L;
	private TaxArrearsRecord info;
	private List<AnnotationInfo> annotationInfos;

	public TaxArrearsRecord getInfo() {
		return info;
	}
	public void setInfo(TaxArrearsRecord info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	/**
	 * Stores the list reference directly, so later changes by the caller appear here; null is kept
	 * as null.
	 */
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
