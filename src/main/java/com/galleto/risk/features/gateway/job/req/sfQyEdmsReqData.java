/*
 * Request payload of two Strings, company_no and qry_rsn; it differs from the by-name payload only
 * in carrying company_no instead of company_name.
 */
package com.galleto.risk.features.gateway.job.req;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * Jackson reads getCompany_no as company_no, and snake case leaves that unchanged, so the key
 * matches the field.
 */
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class sfQyEdmsReqData implements EdmsReqDataInterface{

	private String company_no; 
	private String qry_rsn;
	
	public sfQyEdmsReqData(String company_no, String qry_rsn) {
    	this.company_no = company_no;
    	this.qry_rsn = qry_rsn;
    }
	
	public String getCompany_no() {
		return company_no;
	}
	public void setCompany_no(String company_no) {
		this.company_no = company_no;
	}
	public String getQry_rsn() {
		return qry_rsn;
	}
	public void setQry_rsn(String qry_rsn) {
		this.qry_rsn = qry_rsn;
	}
}
