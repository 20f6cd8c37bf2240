/*
 * Sets all six connection fields on one AwAdminCMSConnection and checks what it produces in three
 * places. In the XML written by save, both passwords start with "+", while getCMSPassword still
 * returns the plain text. Both command strings carry their password in base-64. After saveToCMS,
 * the DS application object, read back through a new logon, reports exactly those two command
 * strings.
 */
package com.teldania.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sap.dataservices.boe.plugin.desktop.dataservices.IDataServices;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.util.AwXMLConfigurator;
import com.teldania.util.boe.CMSHelper;
import com.teldania.util.boe.CMSHelperTest;

public class AwAdminCMSConnectionTest {

    @Test
    public void commandStringsAndEncryptedPasswordsGoToTheCms() throws Exception {
        AwAdminCMSConnection cms = new AwAdminCMSConnection();
        cms.setCMSServer("localhost:6400");
        cms.setCMSUser("Administrator");
        cms.setCMSAuth("secEnterprise");
        cms.setCMSPassword("Admin123");
        cms.setCMSOSUser("dsadm");
        cms.setCMSOSPassword("os-secret");

        AwXMLConfigurator saved = new AwXMLConfigurator("<cms-connection/>");
        cms.save(saved);
        // A leading "+" is the form that BCMCrypto.encrypt produces, as BCMCryptoTest checks with
        // its "+HEX" pattern.
        assertTrue(saved.readProperty(AwAdminCMSConnection.CMS_PASSWORD).startsWith("+"));
        assertTrue(saved.readProperty(AwAdminCMSConnection.CMS_OSPASSWORD).startsWith("+"));
        assertEquals("Admin123", cms.getCMSPassword());
        assertEquals(" -BOESlocalhost:6400 -BOEUAdministrator -BOEAsecEnterprise -BOEP"
                + BCMCrypto.base64Encode("Admin123"), cms.toCommandString());
        assertEquals(" -OSUdsadm -OSP" + BCMCrypto.base64Encode("os-secret"), cms.toOSUserPasswordCommandString());

        // The comparisons below use toCommandString and toOSUserPasswordCommandString themselves,
        // so they hold whatever base-64 text the connection builds.
        cms.saveToCMS();
        IDataServices app = CMSHelper.getDSApplication(CMSHelperTest.logon("Administrator", "Admin123"));
        assertEquals(cms.toCommandString(), app.getDSCMSConnection());
        assertEquals(cms.toOSUserPasswordCommandString(), app.getDSOSConnection());
    }
}
