package com.pelvinex.android.common.rest.model.travel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A travel notice: where the user travels, when, and with which cards.
 */
public class Itinerary implements Parcelable, Comparable<Itinerary> {

    @SerializedName("id")
    private String id;
    @SerializedName("itineraryId")
    private String itineraryId;
    @SerializedName("departureDate")
    private String departureDate;
    @SerializedName("returnDate")
    private String returnDate;
    @SerializedName("status")
    private String status;
    @SerializedName("destinations")
    private List<Destination> destinations = new ArrayList<>();
    @SerializedName("cardIdentifiers")
    private List<CardIdentifier> cardIdentifiers = new ArrayList<>();

    public Itinerary() {
    }

    protected Itinerary(Parcel in) {
        id = in.readString();
        itineraryId = in.readString();
        departureDate = in.readString();
        returnDate = in.readString();
        status = in.readString();
        destinations = in.createTypedArrayList(Destination.CREATOR);
        cardIdentifiers = new ArrayList<>();
        ArrayList<String> panGuids = in.createStringArrayList();
        if (panGuids != null) {
            for (String panGuid : panGuids) {
                CardIdentifier identifier = new CardIdentifier();
                identifier.setPanGuid(panGuid);
                cardIdentifiers.add(identifier);
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getStartDate() {
        return departureDate;
    }

    public String getEndDate() {
        return returnDate;
    }

    public String getDate() {
        return departureDate;
    }

    @Override
    public int compareTo(Itinerary other) {
        return ItineraryUtils.compareItineraries(this, other);
    }

    public String getStatus() {
        return status;
    }

    public List<Destination> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<Destination> destinations) {
        this.destinations = destinations;
    }

    public List<CardIdentifier> getCardIdentifiers() {
        return cardIdentifiers;
    }

    public void setCardIdentifiers(List<CardIdentifier> cardIdentifiers) {
        this.cardIdentifiers = cardIdentifiers;
    }

    public void update(Itinerary other) {
        if (other == null) {
            return;
        }
        itineraryId = other.itineraryId;
        departureDate = other.departureDate;
        returnDate = other.returnDate;
        status = other.status;
        destinations = other.destinations;
        cardIdentifiers = other.cardIdentifiers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(itineraryId);
        dest.writeString(departureDate);
        dest.writeString(returnDate);
        dest.writeString(status);
        dest.writeTypedList(destinations);
        ArrayList<String> panGuids = new ArrayList<>();
        if (cardIdentifiers != null) {
            for (CardIdentifier identifier : cardIdentifiers) {
                panGuids.add(identifier.getPanGuid());
            }
        }
        dest.writeStringList(panGuids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Itinerary> CREATOR = new Creator<Itinerary>() {
        @Override
        public Itinerary createFromParcel(Parcel in) {
            return new Itinerary(in);
        }

        @Override
        public Itinerary[] newArray(int size) {
            return new Itinerary[size];
        }
    };
}
