// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa;

public final class QRCodeTag {

    private QRCodeTag() {
    }

    /** Sub-tags of the additional data field template (tag 62) of a merchant QR code. */
    public enum SubTag {
        BILL_NUMBER("01", "billNumber"),
        MOBILE_NUMBER("02", "mobileNumber"),
        STORE_LABEL("03", "storeLabel"),
        LOYALTY_NUMBER("04", "loyaltyNumber"),
        REFERENCE_LABEL("05", "referenceLabel"),
        CUSTOMER_LABEL("06", "customerLabel"),
        TERMINAL_LABEL("07", "terminalLabel"),
        PURPOSE_OF_TRANSACTION("08", "purposeOfTransaction"),
        ADDITIONAL_CONSUMER_DATA_REQUEST("09", "additionalConsumerDataRequest");

        private final String tagCode;
        private final String tagName;

        SubTag(String tagCode, String tagName) {
            this.tagCode = tagCode;
            this.tagName = tagName;
        }

        public String getTagCode() {
            return tagCode;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
