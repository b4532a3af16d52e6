package com.pelvinex.android.vdca.app.error;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ServiceError extends ErrorBase {
    private String httpStatus;
    private String reason;
    private String message;
    private String error;

    @SerializedName("errorMessages")
    private List<ErrorMessage2> errorMessages = null;

    @SerializedName("error_details")
    public List<Map<String, String>> errorDetails;

    @Override
    public String getErrorDescription() {
        return message != null ? message : null;
    }

    @Override
    public String getDetailKey() {
        return httpStatus != null ? httpStatus : null;
    }

    @Override
    public String getError() {
        return reason != null ? reason : null;
    }

    // Return the value of the first entry in errorMessages list
    // Or the value of the error instance variable if list is null/empty
    @Override
    public String getFirstDetail() {
        if (errorMessages == null || errorMessages.isEmpty()) {
            return error;
        }

        return errorMessages.get(0).getMessage();
    }
}
