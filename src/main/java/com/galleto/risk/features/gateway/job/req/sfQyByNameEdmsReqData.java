/*
 * Request payload of two Strings, company_name and qry_rsn, set by the constructor and replaceable
 * through the setters.
 */
package com.galleto.risk.features.gateway.job.req;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * The getters keep the underscores, so getCompany_name yields company_name, which snake case
 * leaves as it is.
 */
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class sfQyByNameEdmsReqData implements EdmsReqDataInterface{

	private String company_name; 
	private String qry_rsn;
	
	public sfQyByNameEdmsReqData(String company_name, String qry_rsn) {
    	this.company_name = company_name;
    	this.qry_rsn = qry_rsn;
    }
	
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getQry_rsn() {
		return qry_rsn;
	}
	public void setQry_rsn(String qry_rsn) {
		this.qry_rsn = qry_rsn;
	}
}
