package com.pelvinex.android.vdca.app.cardless;

import androidx.lifecycle.ViewModel;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.ScreenName;

import javax.inject.Inject;

public final class CardlessAtmErrorViewModel extends ViewModel {
    private ScreenName issueType;

    @Inject
    public CardlessAtmErrorViewModel() {

    }

    /**
     * Sets the screen reported with the posted events.
     *
     * @param issueType The screen on which the error is shown
     */
    public void setIssueType(final ScreenName issueType) {
        this.issueType = issueType;
    }

    /**
     * Notify when user tries again.
     */
    public void postTryAgain() {
        CardDetails2 cardDetails2 =
                new CardDetails2.Builder()
                        .screenName(issueType)
                        .actionType(ActionType.TRY_AGAIN)
                        .build();
        SessionManager.post(new ButtonTapEvent(cardDetails2));
    }

    /**
     * Reports that the screen has been shown.
     */
    public void requestStatusRefresh() {
        EventParams eventParams = new EventParams.Builder()
                .screenName(issueType)
                .build();
        SessionManager.post(new ScreenLoadEvent(eventParams));
    }
}
