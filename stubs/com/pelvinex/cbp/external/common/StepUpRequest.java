// Stand-in for the step-up request model of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.external.common;

import android.os.Parcel;
import android.os.Parcelable;

public class StepUpRequest implements Parcelable
{
    private String method;
    private String value;
    private String source;
    private String identifier;

    public StepUpRequest()
    {
    }

    protected StepUpRequest(Parcel in)
    {
        method = in.readString();
        value = in.readString();
        identifier = in.readString();
        source = in.readString();
    }

    public String getMethod()
    {
        return method;
    }

    public String getValue()
    {
        return value;
    }

    public String getSource()
    {
        return source;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(method);
        dest.writeString(value);
        dest.writeString(identifier);
        dest.writeString(source);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<StepUpRequest> CREATOR = new Creator<StepUpRequest>()
    {
        @Override
        public StepUpRequest createFromParcel(Parcel in)
        {
            return new StepUpRequest(in);
        }

        @Override
        public StepUpRequest[] newArray(int size)
        {
            return new StepUpRequest[size];
        }
    };
}
