package com.pelvinex.android.common.rest.model.addcard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.common.rest.model.customfeatures.CustomFeature;
import com.pelvinex.android.vdca.app.brand.CardBrand;
import com.pelvinex.android.vdca.app.card.CardCategory;
import com.pelvinex.android.vdca.app.logging.SheetSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A card (payment instrument) of the user as the server describes it.
 */
public class PaymentInstrument implements Parcelable {

    private String id;
    private String virtualInstrumentId;
    private String referenceId;
    private String userId;
    private String type;
    private String cardId;
    private String cardName;
    private String cardNumber;
    private String expirationDate;
    private String cvv;
    private String nickname;
    private String productId;
    private String productName;
    private String tokenType;
    private String lastFourDigits;
    private String accountNumber;
    private String cardArtUrl;
    private String consumerUrl;
    private String phoneNumber;
    private String serviceId;
    private String api;
    private String provisioningStatus;
    private String toggleConfig;
    private String summary;
    private String details;
    private Integer status;
    private Integer statusCode;
    private Boolean alertsEligible;
    private Boolean inactive;
    private int sortOrder;
    private boolean alertsEnabled;
    private boolean provisioned;
    private boolean restricted;
    private boolean primary;
    private boolean toggleAllowed;
    private boolean verified;
    private AddressDetails addressDetails;
    private CardBalance cardBalance;
    private ArrayList<CardFeature> features;
    private ArrayList<CustomFeature> customFeatures;
    private List<CardGroupProperty> cardGroupProperties;
    private String cardBrand;
    private CardStatus cardStatus;
    private transient boolean stepUpRequired;
    private transient String densityKey;

    public PaymentInstrument() {
    }

    protected PaymentInstrument(Parcel in) {
        id = in.readString();
        virtualInstrumentId = in.readString();
        referenceId = in.readString();
        userId = in.readString();
        type = in.readString();
        cardId = in.readString();
        cardName = in.readString();
        cardNumber = in.readString();
        expirationDate = in.readString();
        cvv = in.readString();
        nickname = in.readString();
        productId = in.readString();
        productName = in.readString();
        tokenType = in.readString();
        lastFourDigits = in.readString();
        accountNumber = in.readString();
        cardArtUrl = in.readString();
        consumerUrl = in.readString();
        phoneNumber = in.readString();
        serviceId = in.readString();
        api = in.readString();
        provisioningStatus = in.readString();
        toggleConfig = in.readString();
        summary = in.readString();
        details = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
        alertsEligible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        inactive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        sortOrder = in.readInt();
        alertsEnabled = in.readByte() != 0;
        provisioned = in.readByte() != 0;
        restricted = in.readByte() != 0;
        primary = in.readByte() != 0;
        toggleAllowed = in.readByte() != 0;
        verified = in.readByte() != 0;
        addressDetails = (AddressDetails) in.readSerializable();
        cardBalance = (CardBalance) in.readSerializable();
        features = readSerializableList(in);
        customFeatures = readSerializableList(in);
        cardGroupProperties = in.createTypedArrayList(CardGroupProperty.CREATOR);
        cardBrand = in.readString();
        cardStatus = (CardStatus) in.readSerializable();
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> readSerializableList(Parcel in) {
        return (ArrayList<T>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(virtualInstrumentId);
        dest.writeString(referenceId);
        dest.writeString(userId);
        dest.writeString(type);
        dest.writeString(cardId);
        dest.writeString(cardName);
        dest.writeString(cardNumber);
        dest.writeString(expirationDate);
        dest.writeString(cvv);
        dest.writeString(nickname);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(tokenType);
        dest.writeString(lastFourDigits);
        dest.writeString(accountNumber);
        dest.writeString(cardArtUrl);
        dest.writeString(consumerUrl);
        dest.writeString(phoneNumber);
        dest.writeString(serviceId);
        dest.writeString(api);
        dest.writeString(provisioningStatus);
        dest.writeString(toggleConfig);
        dest.writeString(summary);
        dest.writeString(details);
        dest.writeValue(status);
        dest.writeValue(statusCode);
        dest.writeValue(alertsEligible);
        dest.writeValue(inactive);
        dest.writeInt(sortOrder);
        dest.writeByte((byte) (alertsEnabled ? 1 : 0));
        dest.writeByte((byte) (provisioned ? 1 : 0));
        dest.writeByte((byte) (restricted ? 1 : 0));
        dest.writeByte((byte) (primary ? 1 : 0));
        dest.writeByte((byte) (toggleAllowed ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeSerializable(addressDetails);
        dest.writeSerializable(cardBalance);
        dest.writeSerializable(features);
        dest.writeSerializable(customFeatures);
        dest.writeTypedList(cardGroupProperties);
        dest.writeString(cardBrand);
        dest.writeSerializable(cardStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentInstrument> CREATOR = new Creator<PaymentInstrument>() {
        @Override
        public PaymentInstrument createFromParcel(Parcel in) {
            return new PaymentInstrument(in);
        }

        @Override
        public PaymentInstrument[] newArray(int size) {
            return new PaymentInstrument[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPaymentInstrumentId() {
        return id;
    }

    public String getInstrumentId() {
        return id;
    }

    public String identifier() {
        return id;
    }

    public void setVirtualInstrumentId(String virtualInstrumentId) {
        this.virtualInstrumentId = virtualInstrumentId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String cardReference() {
        return referenceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getFormattedCardNumber() {
        if (cardNumber == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(cardNumber.charAt(i));
        }
        return builder.toString();
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getLastFour() {
        return lastFourDigits;
    }

    public String getLastDigits() {
        return lastFourDigits;
    }

    public String getDisplayName() {
        String name = !TextUtils.isEmpty(nickname) ? nickname : productName;
        if (TextUtils.isEmpty(lastFourDigits)) {
            return name;
        }
        return TextUtils.isEmpty(name) ? lastFourDigits : name + " " + lastFourDigits;
    }

    public String getAccessibilityDescription() {
        String name = !TextUtils.isEmpty(nickname) ? nickname : productName;
        StringBuilder builder = new StringBuilder(name == null ? "" : name);
        if (!TextUtils.isEmpty(lastFourDigits)) {
            for (int i = 0; i < lastFourDigits.length(); i++) {
                builder.append(' ').append(lastFourDigits.charAt(i));
            }
        }
        return builder.toString().trim();
    }

    public String getCardDetails() {
        return getDisplayName();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getCardArtUrl() {
        return cardArtUrl;
    }

    public boolean hasCardArt() {
        return !TextUtils.isEmpty(cardArtUrl);
    }

    public boolean isCardArtAvailable() {
        return hasCardArt();
    }

    public String consumerUrl() {
        return consumerUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getServiceId() {
        return serviceId;
    }

    public boolean hasServiceId() {
        return !TextUtils.isEmpty(serviceId);
    }

    public String getApi() {
        return api;
    }

    public String getProvisioningStatus() {
        return provisioningStatus;
    }

    public boolean isProvisioned() {
        return provisioned;
    }

    public String getToggleConfig() {
        return toggleConfig;
    }

    public void setToggleAllowed(boolean toggleAllowed) {
        this.toggleAllowed = toggleAllowed;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isToggleAllowed() {
        return toggleAllowed;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetails() {
        return details;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Boolean getAlertsEligible() {
        return alertsEligible;
    }

    public Boolean isInactive() {
        return inactive != null && inactive;
    }

    public boolean isAlertsEnabled() {
        return alertsEnabled;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isPrimary() {
        return primary;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setBillingAddress(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    public CardBalance getCardBalance() {
        return cardBalance;
    }

    public ArrayList<CardFeature> getFeatures() {
        return features;
    }

    public ArrayList<CardFeature> getCardFeatures() {
        return features;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public SimpleArrayMap<String, LaunchFeature> getFeatureMap() {
        return SheetSection.buildEnabledFeatureMap(features == null ? new ArrayList<CardFeature>() : features);
    }

    public boolean hasFeature(LaunchFeature feature) {
        return getFeatureMap().containsValue(feature);
    }

    public boolean isFeatureSupported(LaunchFeature feature) {
        return hasFeature(feature);
    }

    public boolean supportsFeature(LaunchFeature feature) {
        return hasFeature(feature);
    }

    public ArrayList<CustomFeature> getCustomFeatures() {
        return customFeatures;
    }

    public void setCustomFeatures(ArrayList<CustomFeature> customFeatures) {
        this.customFeatures = customFeatures;
    }

    public List<CardGroupProperty> getCardGroupProperties() {
        return cardGroupProperties;
    }

    /** The card number with all but its last four digits masked, or the last four digits when the number is not held. */
    public String getMaskedNumber() {
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() <= 4) {
            return lastFourDigits;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cardNumber.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(cardNumber.substring(cardNumber.length() - 4)).toString();
    }

    public String getCardReference() {
        return referenceId;
    }

    public String getCardArt() {
        return cardArtUrl;
    }

    public boolean isDebitCard() {
        return getProduct() == CardType.DEBIT_CARD;
    }

    /** An active card that the issuer does not restrict. */
    public boolean isEligible() {
        return !restricted && !isInactive();
    }

    public boolean isReady() {
        return provisioned;
    }

    public String getCardholderName() {
        return cardName;
    }

    public CardType getProduct() {
        return CardType.fromType(type);
    }

    public CardType getCardProduct() {
        return getProduct();
    }

    public String instrumentId() {
        return id;
    }

    public List<CardGroupProperty> cardGroupProperties() {
        return cardGroupProperties;
    }

    /** Set while the card needs a step-up verification before it can be used. */
    public boolean isStepUpRequired() {
        return stepUpRequired;
    }

    public void setStepUpRequired(boolean stepUpRequired) {
        this.stepUpRequired = stepUpRequired;
    }

    public boolean hasAlertsConfigured() {
        return alertsEnabled;
    }

    public boolean isCardDisabled() {
        return isInactive();
    }

    public String getPanGuid() {
        return id;
    }

    public String getPanLastFour() {
        return lastFourDigits;
    }

    /** The screen density variant for the card art when a caller names none (see [getCardArtUrl(String)]). */
    public void setDensityKey(String densityKey) {
        this.densityKey = densityKey;
    }

    /** The card art URL for the screen density variant [resolution], else the one set by [setDensityKey]. */
    public String getCardArtUrl(String resolution) {
        resolution = TextUtils.isEmpty(resolution) ? densityKey : resolution;
        if (TextUtils.isEmpty(cardArtUrl) || TextUtils.isEmpty(resolution)) {
            return cardArtUrl;
        }
        return cardArtUrl + resolution;
    }

    public void setCardCategory(CardCategory category) {
        this.type = CardType.valueOf(category.name()).getAccessibilityName();
    }

    public void setCardBrand(CardBrand brand) {
        this.cardBrand = brand == null ? null : brand.name();
    }

    public String getNetworkName() {
        return cardBrand;
    }

    public CardStatus getCardStatus() {
        return cardStatus;
    }

    /** Quick alerts are not offered for a card the server marks as not eligible for alerts. */
    public boolean blocksQuickAlerts() {
        return Boolean.FALSE.equals(alertsEligible);
    }

    /** Marks whether the card still waits for owner verification; a verified card is set with false. */
    public void setFlag(boolean verificationPending) {
        this.verified = !verificationPending;
    }

    public boolean requiresOwnerVerification() {
        return !verified;
    }

    public boolean allowsQuickAlerts() {
        return alertsEnabled;
    }

    public boolean isPayInStoreSupported() {
        return hasFeature(LaunchFeature.NFC_PAYMENTS);
    }

    public boolean isPayInStoreEnabled() {
        return SheetSection.isFeatureSupported(LaunchFeature.NFC_PAYMENTS) && isPayInStoreSupported();
    }

    /**
     * The stored card with the values the user edited laid over it; fields the edit leaves null keep the stored value.
     */
    public static PaymentInstrument merge(PaymentInstrument stored, PaymentInstrument edited) {
        if (stored == null) {
            return edited;
        }
        Parcel parcel = Parcel.obtain();
        PaymentInstrument merged;
        try {
            stored.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            merged = new PaymentInstrument(parcel);
        } finally {
            parcel.recycle();
        }
        if (edited == null) {
            return merged;
        }
        if (edited.virtualInstrumentId != null) merged.virtualInstrumentId = edited.virtualInstrumentId;
        if (edited.userId != null) merged.userId = edited.userId;
        if (edited.type != null) merged.type = edited.type;
        if (edited.cardNumber != null) merged.cardNumber = edited.cardNumber;
        if (edited.expirationDate != null) merged.expirationDate = edited.expirationDate;
        if (edited.cvv != null) merged.cvv = edited.cvv;
        if (edited.nickname != null) merged.nickname = edited.nickname;
        if (edited.status != null) merged.status = edited.status;
        if (edited.statusCode != null) merged.statusCode = edited.statusCode;
        if (edited.addressDetails != null) merged.addressDetails = edited.addressDetails;
        if (edited.customFeatures != null) merged.customFeatures = edited.customFeatures;
        return merged;
    }

    public enum CardType {
        CREDIT_CARD("credit"),
        DEBIT_CARD("debit"),
        PREPAID_CARD("prepaid");

        private final String accessibilityName;

        CardType(String accessibilityName) {
            this.accessibilityName = accessibilityName;
        }

        public String getAccessibilityName() {
            return accessibilityName;
        }

        public static CardType fromType(String type) {
            if (type != null) {
                String lower = type.toLowerCase(java.util.Locale.US);
                for (CardType cardType : values()) {
                    if (lower.contains(cardType.accessibilityName)) {
                        return cardType;
                    }
                }
            }
            return PREPAID_CARD;
        }
    }
}
