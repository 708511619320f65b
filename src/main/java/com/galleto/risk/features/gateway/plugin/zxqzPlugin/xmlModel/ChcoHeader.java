/*
 * Holds two strings, trackInfo and url, bound to XML through JAXB field access; the class is
 * package-private, so only types in this package can use it.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
class ChcoHeader {
    private String trackInfo;
    private String url;

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
