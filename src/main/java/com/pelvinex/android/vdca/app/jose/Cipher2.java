/*
 * Contract for importing and exporting key bytes, writing, reading and wiping a byte blob, and
 * encrypting, decrypting and hashing strings, with all behaviour left to implementations.
 */
package com.pelvinex.android.vdca.app.jose;

public interface Cipher2 {
    public void importKey(byte[] keyBytes);

    public void exportKey(byte[] keyBytes);

    public void writeBlob(byte[] blob);

    public byte[] readBlob();

    public void wipeBlob(byte[] blob);

    public String encryptString(String value);

    public String decryptString(String value);

    public String hashString(String value);


}
