/*
 * Empty marker interface that lets Data hold any of the request-data payload classes.
 */
package com.galleto.risk.features.gateway.job.req;

public interface EdmsReqDataInterface {

}
