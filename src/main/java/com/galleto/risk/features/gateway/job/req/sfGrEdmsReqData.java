/*
 * Request payload of four String fields, set together by the constructor and replaceable through
 * camelCase setters.
 */
package com.galleto.risk.features.gateway.job.req;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * The getters here are camelCase, so Jackson reads getCertNo as certNo and snake case turns it
 * back into cert_no; getQryRsn likewise gives qry_rsn. Renaming a getter changes the emitted key.
 */
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class sfGrEdmsReqData implements EdmsReqDataInterface {

	private String cert_name;
	private String cert_no;
	private String cert_type;
	private String qry_rsn;
	
	  public sfGrEdmsReqData(String cert_name, String cert_no, String cert_type, String qry_rsn) {
	    	this.cert_name = cert_name;
	    	this.cert_no = cert_no;
	    	this.cert_type = cert_type;
	    	this.qry_rsn = qry_rsn;
	    }
	  
	public String getCertName() {
		return cert_name;
	}
	public void setCertName(String cert_name) {
		this.cert_name = cert_name;
	}
	public String getCertNo() {
		return cert_no;
	}
	public void setCertNo(String cert_no) {
		this.cert_no = cert_no;
	}
	public String getCertType() {
		return cert_type;
	}
	public void setCertType(String cert_type) {
		this.cert_type = cert_type;
	}
	public String getQryRsn() {
		return qry_rsn;
	}
	public void setQryRsn(String qry_rsn) {
		this.qry_rsn = qry_rsn;
	}
	
}
