package com.pelvinex.android.vdca.app.contact2;

/**
 * Kinds of credential a user signs in with.
 */
public enum CredentialType {
    PASSWORD
}
