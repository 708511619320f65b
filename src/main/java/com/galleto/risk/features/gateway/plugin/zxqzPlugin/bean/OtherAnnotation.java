/*
 * Groups an OtherAnnotationInfo record with a list of AnnotationInfo entries; the two are
 * independent fields, each null until its setter is called.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.OtherAnnotationInfo;

import java.io.Serializable;
import java.util.List;

public class OtherAnnotation implements Serializable {

	private static final long serialVersionUID = 1L;
	private OtherAnnotationInfo info;
	private List<AnnotationInfo> annotationInfos;

	public OtherAnnotationInfo getInfo() {
		return info;
	}
	public void setInfo(OtherAnnotationInfo info) {
		this.info = info;
	}
	/**
	 * The list is shared, not copied, so edits made through the returned reference change this
	 * bean.
	 */
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
