// Stand-in for the outside CMS web helper class com.businessobjects.webutil.IPAuditor:
// the requesting client's host name and address, for the CMS audit trail.
package com.businessobjects.webutil;

import javax.servlet.http.HttpServletRequest;

public class IPAuditor {

    private final HttpServletRequest request;

    public IPAuditor(HttpServletRequest request) {
        this.request = request;
    }

    public String getResolvedHost() {
        return request.getRemoteHost();
    }

    public String getResolvedClientIP() {
        return request.getRemoteAddr();
    }
}
