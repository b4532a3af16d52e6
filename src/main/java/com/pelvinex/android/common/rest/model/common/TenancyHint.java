package com.pelvinex.android.common.rest.model.common;

/** The tenancy hint the server returns with the auth data; NONE when it sends none or an unknown one. */
public enum TenancyHint
{
    NONE(null);

    private final String value;

    TenancyHint(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public static TenancyHint getTenancyHintForValue(String value)
    {
        for (TenancyHint hint : values())
        {
            if (hint.value != null && hint.value.equalsIgnoreCase(value))
            {
                return hint;
            }
        }
        return NONE;
    }
}
