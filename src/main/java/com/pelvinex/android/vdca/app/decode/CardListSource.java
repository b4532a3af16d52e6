package com.pelvinex.android.vdca.app.decode;

import com.pelvinex.android.vdca.app.analytics6.AnalyticEvent;

import java.util.List;

public interface CardListSource {

    List<AnalyticEvent> getCardItems();
}
