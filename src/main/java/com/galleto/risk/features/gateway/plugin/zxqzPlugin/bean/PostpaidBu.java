/*
 * Keeps one PostpaidBuInfo record alongside the annotation entries linked to it, as two mutable
 * fields with plain accessors.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean;

import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PostpaidBuInfo;

import java.io.Serializable;
import java.util.List;

public class PostpaidBu implements Serializable {

	private static final long serialVersionUID = 1L;
	private PostpaidBuInfo info;
	private List<AnnotationInfo> annotationInfos;

	public PostpaidBuInfo getInfo() {
		return info;
	}
	public void setInfo(PostpaidBuInfo info) {
		this.info = info;
	}
	public List<AnnotationInfo> getAnnotationInfos() {
		return annotationInfos;
	}
	/**
	 * Replaces the whole list reference; an earlier list is dropped, not merged, and null is
	 * accepted.
	 */
	public void setAnnotationInfos(List<AnnotationInfo> annotationInfos) {
		this.annotationInfos = annotationInfos;
	}
}
