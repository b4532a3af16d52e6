package com.pelvinex.android.network.services.cardnumber;

public interface CardNumberRepository {
}
