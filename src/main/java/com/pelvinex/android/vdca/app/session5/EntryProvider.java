package com.pelvinex.android.vdca.app.session5;

import com.pelvinex.android.vdca.app.qo.AnalyticsEvent;

import java.util.List;

/**
 * Interface for classes that provide a list of entries.
 */
public interface EntryProvider {

  List<AnalyticsEvent> listEntries();

}
