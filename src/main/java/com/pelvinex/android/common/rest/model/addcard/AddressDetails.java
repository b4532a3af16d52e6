/*
 * Serializable address record with getters and setters, plus a static diff that builds a new
 * address carrying only the fields that changed between two others. Most fields are plain strings,
 * but stateProvinceCode is upper-cased when stored and read back as an empty string when blank, so
 * the diff can compare states without null checks. phoneNumber has only a setter, and
 * addressLine3, accountName, guid and isActive have no accessors in this class.
 */
package com.pelvinex.android.common.rest.model.addcard;

import android.text.TextUtils;

import java.io.Serializable;

public class AddressDetails implements Serializable {
    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressNickName() {
        return addressNickName;
    }

    public void setAddressNickName(String addressNickName) {
        this.addressNickName = addressNickName;
    }



    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    private String addressName, addressNickName, phoneNumber, addressLine1, addressLine2;
    private String city, postalCode, countryCode, addressLine3, accountName, guid, stateProvinceCode;
    private Boolean isActive;

    // Returns an address holding only the fields of newAddr that differ from oldAddr.
    public static AddressDetails diffAddresses(AddressDetails oldAddr, AddressDetails newAddr){
        AddressDetails addressDetails = new AddressDetails();
        // The comparison ignores case, so an old 1 Main St and a new 1 MAIN ST count as equal and
        // the result keeps addressLine1 null; a null new line is never copied.
        if(newAddr.addressLine1!=null && !newAddr.addressLine1.equalsIgnoreCase(oldAddr.addressLine1)){
            addressDetails.addressLine1 = newAddr.addressLine1;
        }

        String addressLine2 = oldAddr.addressLine2;
        if(TextUtils.isEmpty(addressLine2))
            addressLine2 = "";
        String newAddrLine2 = newAddr.addressLine2;
        if(TextUtils.isEmpty(newAddrLine2))
            newAddrLine2 = "";

        if(!addressLine2.equalsIgnoreCase(newAddrLine2))
            addressDetails.addressLine2 = newAddr.addressLine2;
        if(newAddr.addressLine2!=null && !newAddr.addressLine2.equalsIgnoreCase(oldAddr.addressLine2)){
            addressDetails.addressLine2 = newAddr.addressLine2;
        }

        if(!oldAddr.city.equalsIgnoreCase(newAddr.city)){
            addressDetails.city = newAddr.city;
        }

        // getStateProvinceCode maps blank to empty and upper-cases, so an old null and a new empty
        // value are equal, and ca against CA is no change.
        if(!oldAddr.getStateProvinceCode().equalsIgnoreCase(newAddr.getStateProvinceCode())){
            addressDetails.setStateProvinceCode(newAddr.getStateProvinceCode());
        }

        // Unlike the other fields, postal codes are compared case-sensitively, so ab1 2cd against
        // AB1 2CD counts as a change.
        if(newAddr.postalCode!=null && !newAddr.postalCode.equals(oldAddr.postalCode)){
            addressDetails.postalCode = newAddr.postalCode;
        }



        // Fields that did not change stay null in the returned object; neither input is modified.
        return addressDetails;

    }

    /**
     * Returns upper case, and an empty string rather than null when the stored value is blank.
     */
    public String getStateProvinceCode() {
        if(TextUtils.isEmpty(stateProvinceCode))
            return "";
        return stateProvinceCode.toUpperCase();
    }

    /**
     * Stores the upper-cased code, so later reads and comparisons see a single case.
     */
    public void setStateProvinceCode(String stateProvinceCode) {
        this.stateProvinceCode = stateProvinceCode.toUpperCase();
    }
}
