package com.pelvinex.android.network.services.di;

public interface IDigitalIssuanceServiceAPI {
}
