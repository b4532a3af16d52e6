package com.pelvinex.android.vdca.app.resource;

import com.pelvinex.android.vdca.app.network.ApiException2;

import java.util.List;
import java.util.Map;

/**
 * Result of a repository call: the data on success, or the error and its message.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS,
        ERROR
    }

    public final Status status;
    public final T data;
    public final ApiException2 error;
    public final String message;
    public final Map<String, List<String>> headers;

    private Resource(Status status, T data, ApiException2 error, String message, Map<String, List<String>> headers) {
        this.status = status;
        this.data = data;
        this.error = error;
        this.message = message;
        this.headers = headers;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null, null, null);
    }

    public static <T> Resource<T> success(T data, Map<String, List<String>> headers) {
        return new Resource<>(Status.SUCCESS, data, null, null, headers);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, null, null, message, null);
    }

    public static <T> Resource<T> error(Throwable throwable) {
        ApiException2 exception = toApiException(throwable);
        return new Resource<>(Status.ERROR, null, exception, exception.getMessage(), null);
    }

    public static <T> Resource<T> apiError(ApiException2 exception) {
        return error(exception);
    }

    public static <T> Resource<T> networkError(Throwable throwable) {
        return error(throwable);
    }

    public static <T> Resource<T> fromException(Throwable throwable) {
        return error(throwable);
    }

    public static <T> Resource<T> fromError(Throwable throwable) {
        return error(throwable);
    }

    public static <T> Resource<T> failure(Throwable throwable) {
        return error(throwable);
    }

    public static <T> Resource<T> failure(String message) {
        return error(message);
    }

    private static ApiException2 toApiException(Throwable throwable) {
        if (throwable instanceof ApiException2) {
            return (ApiException2) throwable;
        }
        return new ApiException2(throwable);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public ApiException2 getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    /**
     * The first value of the named response header, or null.
     */
    public String findValue(String name) {
        if (headers == null) {
            return null;
        }
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String requireValue(String name) {
        String value = findValue(name);
        if (value == null) {
            throw new IllegalStateException("Missing response header " + name);
        }
        return value;
    }
}
