/*
 * Holds one qualification record and its list of annotations; nothing here checks that the
 * annotations belong to that record.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.QualificationInfo;

import java.io.Serializable;
import java.util.List;

public class Qualification implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setInfo is called; the getter returns it unchanged.
	 */
	private QualificationInfo info;
	private List<AnnotationInfo> annotationInfos;

	public QualificationInfo getInfo() {
		return info;
	}
	public void setInfo(QualificationInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
