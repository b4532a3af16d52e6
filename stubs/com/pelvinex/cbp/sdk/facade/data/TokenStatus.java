// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.data;

public enum TokenStatus
{
    ACTIVE("ACTIVE"),
    SUSPENDED("SUSPENDED"),
    RESUME("RESUME"),
    DELETED("DELETED"),
    OBSOLETE("OBSOLETE"),
    NOT_FOUND("NOT_FOUND");

    private final String value;

    TokenStatus(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public static TokenStatus getTokenStatus(String value)
    {
        for (TokenStatus status : values())
        {
            if (status.value.equalsIgnoreCase(value))
            {
                return status;
            }
        }
        return null;
    }
}
