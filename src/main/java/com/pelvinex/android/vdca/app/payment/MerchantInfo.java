package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

public class MerchantInfo {

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private Address address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public class Address {

        @SerializedName("city")
        private String city;

        @SerializedName("countryCode")
        private String countryCode;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }
    }
}
