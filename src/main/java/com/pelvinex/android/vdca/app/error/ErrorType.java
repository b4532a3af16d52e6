package com.pelvinex.android.vdca.app.error;

public enum ErrorType {
    changePassword,
    promise
}
