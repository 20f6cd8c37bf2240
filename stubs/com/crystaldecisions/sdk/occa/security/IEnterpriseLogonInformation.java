// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation:
// client details sent along with a logon.
package com.crystaldecisions.sdk.occa.security;

public interface IEnterpriseLogonInformation {

    void setResolvedHostname(String hostname);

    void setResolvedIP(String ip);

    void setClientType(String clientTypeCUID);
}
