package com.pelvinex.android.vdca.app.core;

/** The core service that the cardless ATM presenter is injected with; it calls none of its members. */
public interface CoreService {
}
