/*
 * Declares one method that returns a list of VivaAnalyticEvent entries.
 */
package com.pelvinex.android.vdca.app.screens;

import java.util.List;

import com.pelvinex.android.vdca.app.analytics8.VivaAnalyticEvent;

public interface EntryProvider {
    List<VivaAnalyticEvent> getEntries();
}
