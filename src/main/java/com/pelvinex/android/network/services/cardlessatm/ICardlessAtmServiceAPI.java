package com.pelvinex.android.network.services.cardlessatm;

public interface ICardlessAtmServiceAPI {
}
