package com.pelvinex.android.network.services.ddt;

public interface IDdtServiceAPI {
}
