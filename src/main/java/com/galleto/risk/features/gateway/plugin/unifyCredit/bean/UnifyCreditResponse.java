/*
 * Serializable holder for one UnifyCreditHeader and one UnifyCreditBody; both are references set
 * independently, so either may be null.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit.bean;

import java.io.Serializable;

public class UnifyCreditResponse implements Serializable {
    /**
     * Serializing a response also serializes the header and body objects it holds.
     */
    private static final long serialVersionUID = 7594763117884233794L;

    private UnifyCreditHeader unifyCreditHeader;
    private UnifyCreditBody unifyCreditBody;

    public UnifyCreditHeader getUnifyCreditHeader() {
        return unifyCreditHeader;
    }

    public void setUnifyCreditHeader(UnifyCreditHeader unifyCreditHeader) {
        this.unifyCreditHeader = unifyCreditHeader;
    }

    public UnifyCreditBody getUnifyCreditBody() {
        return unifyCreditBody;
    }

    public void setUnifyCreditBody(UnifyCreditBody unifyCreditBody) {
        this.unifyCreditBody = unifyCreditBody;
    }
}
