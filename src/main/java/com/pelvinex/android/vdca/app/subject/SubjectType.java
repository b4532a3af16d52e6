package com.pelvinex.android.vdca.app.subject;

import com.google.gson.annotations.SerializedName;

public enum SubjectType
{
    @SerializedName("user")
    USER,
    @SerializedName("device")
    DEVICE
}
