package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

public class AdditionalDataFields {

    @SerializedName("reference")
    private String reference;

    @SerializedName("entry")
    private Entry entry;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public class Entry {

        @SerializedName("key")
        private String key;

        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
