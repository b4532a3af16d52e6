package com.pelvinex.android.vdca.app.cardadded;

import com.pelvinex.android.vdca.app.dialog3.DialogNavigation;
import com.pelvinex.mobileEnablement.scenes.CardAddedSceneConfig;

import kotlinx.coroutines.flow.Flow;

/** What the card-added screen needs from its view model. */
public interface CardAddedContract {

    /** Supplies the scene state the screen renders. */
    interface SceneSource<T> {
        Flow<T> getSceneFlow();
    }

    /** The card-added view model: the scene state plus the back dialog and its navigation. */
    interface SceneViewModel extends SceneSource<CardAddedSceneConfig>, DialogNavigation.DialogHost {
    }
}
