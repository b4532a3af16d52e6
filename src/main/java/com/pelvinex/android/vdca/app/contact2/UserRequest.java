package com.pelvinex.android.vdca.app.contact2;

import com.pelvinex.android.vdca.app.landing.RequestContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UserRequest implements Serializable {

  private VisaUser vuser;

  private List<Credential> credentials = new ArrayList<>();

  private List<Identity> identities = new ArrayList<>();

  private TermsAcceptance termsAcceptance;

  private RequestContext requestContext;

  public UserRequest() {
    super();
  }

  /**
   * Instantiates a new user request.
   *
   * @param user            the vuser
   * @param cred            the credentials
   * @param ids             the identities
   * @param terms           the terms acceptance
   */
  public UserRequest(final VisaUser user,
                     final List<Credential> cred,
                     final List<Identity> ids,
                     final TermsAcceptance terms
  ) {
    setVuser(user);
    setCredentials(cred);
    setIdentities(ids);
    setTermsAcceptance(terms);
  }

  /**
   * Sets the terms acceptance.
   *
   * @param termsAcceptance the terms acceptance
   */
  public void setTermsAcceptance(final TermsAcceptance termsAcceptance) {
    this.termsAcceptance = termsAcceptance;
  }


  /**
   * Sets the vuser.
   *
   * @param user the vuser
   */
  public void setVuser(final VisaUser user) {
    this.vuser = user;
  }

  /**
   * Sets the identities.
   *
   * @param identities the identities
   */
  public void setIdentities(final List<Identity> identities) {
    this.identities = identities;
  }

  /**
   * Sets the credentials.
   *
   * @param creds the credentials
   */
  public void setCredentials(final List<Credential> creds) {
    this.credentials = creds;
  }

}
