/*
 * Holds the envelope of one gateway request in thirteen mutable fields: twelve Strings and one
 * payload typed by EdmsReqDataInterface, so any of this package's request-data classes can be
 * attached. The constructor fills every field at once, and the setters can change them later one
 * at a time. Nothing is validated, trimmed or defaulted, so a null passed in comes back unchanged
 * from the matching getter.
 */
package com.galleto.risk.features.gateway.job.req;

public class Data {
	
    private String edmsBranchId;
    private String edmsClientNo;
    private String edmsCorp;
    private String edmsCustNo;
    private String edmsProdId;
    /**
     * Holds whichever request-data class the caller attaches; FddGsDriverPlugin reads its payload
     * from a JSON key with this same name, edmsReqData, inside the data object.
     */
    private EdmsReqDataInterface edmsReqData;     
    private String edmsSvrId;
    private String edmsSysId;
    private String edmsToken;
    private String edmsUserId;
    /**
     * Both validity values are kept as raw Strings, so no format or range is enforced here.
     */
    private String edmsValidDays;
    private String edmsValidTime;
    private String individualId;
    
	/**
	 * Parameters follow the field order, which is alphabetical by name. Twelve of the thirteen are
	 * Strings, so two swapped positional arguments still compile and show up only in the stored
	 * values.
	 */
	public Data(String edmsBranchId, String edmsClientNo, String edmsCorp, String edmsCustNo, String edmsProdId,
			EdmsReqDataInterface edmsReqData, String edmsSvrId, String edmsSysId, String edmsToken, String edmsUserId,
			String edmsValidDays, String edmsValidTime, String individualId) {
		this.edmsBranchId = edmsBranchId;
		this.edmsClientNo = edmsClientNo;
		this.edmsCorp = edmsCorp;
		this.edmsCustNo = edmsCustNo;
		this.edmsProdId = edmsProdId;
		this.edmsReqData = edmsReqData;
		this.edmsSvrId = edmsSvrId;
		this.edmsSysId = edmsSysId;
		this.edmsToken = edmsToken;
		this.edmsUserId = edmsUserId;
		this.edmsValidDays = edmsValidDays;
		this.edmsValidTime = edmsValidTime;
		this.individualId = individualId;
	}
	
	public String getEdmsBranchId() {
		return edmsBranchId;
	}
	
	public void setEdmsBranchId(String edmsBranchId) {
		this.edmsBranchId = edmsBranchId;
	}
	
	public String getEdmsClientNo() {
		return edmsClientNo;
	}
	
	public void setEdmsClientNo(String edmsClientNo) {
		this.edmsClientNo = edmsClientNo;
	}
	
	public String getEdmsCorp() {
		return edmsCorp;
	}
	
	public void setEdmsCorp(String edmsCorp) {
		this.edmsCorp = edmsCorp;
	}
	
	public String getEdmsCustNo() {
		return edmsCustNo;
	}
	
	public void setEdmsCustNo(String edmsCustNo) {
		this.edmsCustNo = edmsCustNo;
	}
	
	public String getEdmsProdId() {
		return edmsProdId;
	}
	
	public void setEdmsProdId(String edmsProdId) {
		this.edmsProdId = edmsProdId;
	}
	
	public EdmsReqDataInterface getEdmsReqData() {
		return edmsReqData;
	}
	
	public void setEdmsReqData(EdmsReqDataInterface edmsReqData) {
		this.edmsReqData = edmsReqData;
	}
	
	public String getEdmsSvrId() {
		return edmsSvrId;
	}
	
	public void setEdmsSvrId(String edmsSvrId) {
		this.edmsSvrId = edmsSvrId;
	}
	
	public String getEdmsSysId() {
		return edmsSysId;
	}
	
	public void setEdmsSysId(String edmsSysId) {
		this.edmsSysId = edmsSysId;
	}
	
	public String getEdmsToken() {
		return edmsToken;
	}
	
	public void setEdmsToken(String edmsToken) {
		this.edmsToken = edmsToken;
	}
	
	public String getEdmsUserId() {
		return edmsUserId;
	}
	
	public void setEdmsUserId(String edmsUserId) {
		this.edmsUserId = edmsUserId;
	}
	
	public String getEdmsValidDays() {
		return edmsValidDays;
	}
	
	public void setEdmsValidDays(String edmsValidDays) {
		this.edmsValidDays = edmsValidDays;
	}
	
	public String getEdmsValidTime() {
		return edmsValidTime;
	}
	
	public void setEdmsValidTime(String edmsValidTime) {
		this.edmsValidTime = edmsValidTime;
	}
	
	public String getIndividualId() {
		return individualId;
	}
	
	public void setIndividualId(String individualId) {
		this.individualId = individualId;
	}

}
