/*
 * Exposes an EnrollmentState view state and a loading flag, plus reset and refresh.
 */
package com.pelvinex.android.vdca.app.enrollment3;

public interface ViewStateController {

    EnrollmentState getViewState();
    boolean isLoading();

    void reset();
    void refresh();

    void setLoading(boolean isLoading);
}
