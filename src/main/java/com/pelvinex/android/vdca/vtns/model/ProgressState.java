package com.pelvinex.android.vdca.vtns.model;

/**
 * Which itinerary operation is in progress, if any.
 */
public enum ProgressState {
    PROGRESS_NONE,
    PROGRESS_ADD_EDIT,
    PROGRESS_DELETE
}
