/*
 * Request payload of three String query fields, set together by the constructor and replaceable
 * through the setters.
 */
package com.galleto.risk.features.gateway.job.req;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * Jackson takes property names from the getters, so getQuery_entity_paper_code gives
 * query_entity_paper_code. Snake case adds underscores only before capitals, and there are none,
 * so each JSON key equals its field name; these are the keys FddGsDriverPlugin rewrites.
 */
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class GsEdmsReqData implements EdmsReqDataInterface{
	
    private String query_entity_paper_code;
    private String query_entity_paper_type;
    private String query_type;
    
    public GsEdmsReqData(String query_entity_paper_code, String query_entity_paper_type, String query_type) {
    	this.query_entity_paper_code = query_entity_paper_code;
    	this.query_entity_paper_type = query_entity_paper_type;
    	this.query_type = query_type;
    }
    
	public String getQuery_entity_paper_code() {
		return query_entity_paper_code;
	}
	public void setQuery_entity_paper_code(String query_entity_paper_code) {
		this.query_entity_paper_code = query_entity_paper_code;
	}
	public String getQuery_entity_paper_type() {
		return query_entity_paper_type;
	}
	public void setQuery_entity_paper_type(String query_entity_paper_type) {
		this.query_entity_paper_type = query_entity_paper_type;
	}
	public String getQuery_type() {
		return query_type;
	}
	public void setQuery_type(String query_type) {
		this.query_type = query_type;
	}
	
}
