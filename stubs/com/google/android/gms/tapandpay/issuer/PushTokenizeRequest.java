// Stand-in for com.google.android.gms.tapandpay.issuer.PushTokenizeRequest (Google Pay issuer API of Play services), not on the class path.
package com.google.android.gms.tapandpay.issuer;

public final class PushTokenizeRequest {
    private byte[] opaquePaymentCard;
    private int network;
    private int tokenServiceProvider;
    private String displayName;
    private String lastDigits;
    private UserAddress userAddress;

    private PushTokenizeRequest() {
    }

    public byte[] getOpaquePaymentCard() {
        return opaquePaymentCard;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public static final class Builder {
        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setOpaquePaymentCard(byte[] value) {
            request.opaquePaymentCard = value;
            return this;
        }

        public Builder setNetwork(int value) {
            request.network = value;
            return this;
        }

        public Builder setTokenServiceProvider(int value) {
            request.tokenServiceProvider = value;
            return this;
        }

        public Builder setDisplayName(String value) {
            request.displayName = value;
            return this;
        }

        public Builder setLastDigits(String value) {
            request.lastDigits = value;
            return this;
        }

        public Builder setUserAddress(UserAddress value) {
            request.userAddress = value;
            return this;
        }

        public PushTokenizeRequest build() {
            return request;
        }
    }
}
