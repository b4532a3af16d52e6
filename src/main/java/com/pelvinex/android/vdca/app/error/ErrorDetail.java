/*
 * Holds a single location string for one error detail entry.
 */
package com.pelvinex.android.vdca.app.error;

public class ErrorDetail {
    private String location;
}
