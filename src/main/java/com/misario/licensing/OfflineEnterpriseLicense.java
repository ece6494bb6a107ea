/*
 * Wraps the external licensing libraries around one fixed public key, given as modulus and
 * exponent. With that key it verifies signed offline licenses, recognises enterprise offline
 * licenses and decodes the list of domains such a license allows. The domain list decides whether
 * a web calendar entry's URL is covered by the license.
 */
package com.misario.licensing;

import com.Dalvarel.Enterprise.offline.EnterpriseOfflineLicensing;
import com.Dalvarel.PubPrivKeyLicensing;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valretor.StringUtilsNew;

import java.math.BigInteger;

public class OfflineEnterpriseLicense {

    private final BigInteger publicKeyModuloForLicensing = new BigInteger
            ("107734395387099591172900580505650361684599669746254802960184777121977025834849924441452475093054116383258924287447933095928027929806787499518035597256017837825149060647981607527872779135512308577651734857281699832175565539757949435750749843279714857829127897177409419963723163048023054867833152196696276626723");
    private final BigInteger publicKeyExponentForLicensing = new BigInteger("65537");

    /**
     * Returns the library's verdict on whether the key is valid for this client ID, and logs it at
     * info level.
     */
    public boolean CheckOfflineLicense(String licenseKey, String clientId){
        PubPrivKeyLicensing lic = new PubPrivKeyLicensing();
        boolean licence = lic.CheckLicense(licenseKey, clientId, publicKeyModuloForLicensing, publicKeyExponentForLicensing);
        MyLogger.Log(MessageType.Info, "License correct:" + licence);
        return licence;
    }

    public boolean IsEnterpriseOfflineLicense(String licenseKey){
        boolean isEnterpriseLicense = false;
        // Null keys and keys of 40 characters or fewer are rejected without calling the library,
        // which matches the length rule in ManualLicense.CheckLicense.
        if(licenseKey != null && licenseKey.length() > 40) {
            EnterpriseOfflineLicensing offlineLicense = new EnterpriseOfflineLicensing();
            isEnterpriseLicense = offlineLicense.IsEnterpriseOfflineLicense(licenseKey, publicKeyModuloForLicensing, publicKeyExponentForLicensing);
        }
        return isEnterpriseLicense;
    }

    /**
     * Returns true as soon as any allowed domain matches. A null entry, or one whose getHasWebiCal
     * is false, gives false.
     */
    public  boolean IsWebContactValidForEnterprise(String licenseKey, DBWebiCalEntry entry){
        boolean isValid = false;
        if(entry != null && entry.getHasWebiCal()) {
            String webContactUrl = entry.getWebiCal().getURL();

            EnterpriseOfflineLicensing offlineLicense = new EnterpriseOfflineLicensing();
            String[] allowedDomains = offlineLicense.DecodeEnterpriseOfflineLicense(licenseKey, publicKeyModuloForLicensing, publicKeyExponentForLicensing).GetAllowedDomains();
            for (String domain : allowedDomains) {
                if(entry.getWebiCal().getConnectionType() == ESyncMode.File 
                        || entry.getWebiCal().getConnectionType() == ESyncMode.Cloud) {
                    isValid = StringUtilsNew.ContainsIgnoreCaseAndNull(webContactUrl, domain);
                }else {
                    //only compare the scheme and host part (up to the third '/')
                    int beginIndex = StringUtilsNew.IndexOf(webContactUrl, '/', 3);
                    // A URL without that '/' cannot match this domain here.
                    if (beginIndex != -1) {
                        String toLook = webContactUrl.substring(0, beginIndex);
                        isValid = StringUtilsNew.ContainsIgnoreCaseAndNull(toLook, domain);
                        if (isValid) {
                            break;
                        }
                    }
                }
                if(isValid){
                    break;
                }
            }
            return isValid;
        }
        return isValid;
    }
}
