package com.pelvinex.android.vdca.app.core;

/** The core service that the cardless ATM presenter is injected with (the app's DataSource); it calls none of its members. */
public interface CoreService {
}
