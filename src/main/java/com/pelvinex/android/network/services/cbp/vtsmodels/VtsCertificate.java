/*
 * Write-only certificate reference: setters fill vCertificateID and certUsage, and
 * VtsSecurityContext collects instances in its vtsCerts list.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public final class VtsCertificate {
    private String vCertificateID;
    private String certUsage;



    public void setVCertificateID(String vCertificateID) {
        this.vCertificateID = vCertificateID;
    }

    public void setCertUsage(String certUsage) {
        this.certUsage = certUsage;
    }
}
