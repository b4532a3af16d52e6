/*
 * Shows a blocking screen that slides in from the bottom and asks the user to update the app.
 * onCreate sets up the window transition, lays out the screen, picks its background and posts a
 * screen-load event. Tapping the primary button posts a tap event and opens the store page through
 * FeatureFlags. Back presses are ignored, so the back key cannot dismiss this screen.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler;

public class MandatoryUpdateActivity extends AppCompatActivity {
    ProgressButton btPrimaryAction;

    public static Intent createIntent(Context context) {
        return new Intent(context, MandatoryUpdateActivity.class);
    }

    private static final int ANIMATION_DURATION = 250;


    /**
     * Every resource lookup made through this activity, including the boolean read in
     * backgroundSpecial, goes through the ButtonStyler wrapper.
     */
    @Override
    public Resources getResources() {
        return ButtonStyler.INSTANCE.wrapResources(super.getResources(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; Android throws if this runs
        // after content is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        Slide transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(ANIMATION_DURATION);
        // The system bar backgrounds are excluded so that they stay in place while the content
        // slides.
        transition.excludeTarget(android.R.id.statusBarBackground, true);
        transition.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition(transition);
        // The fade uses a literal 250 rather than ANIMATION_DURATION, so changing one does not
        // change the other.
        getWindow().setTransitionBackgroundFadeDuration(250);

        setContentView(R.layout.fragment_mandatory_update);
        getWindow().setBackgroundDrawableResource(backgroundSpecial());

        btPrimaryAction = findViewById(R.id.btPrimaryAction);
        btPrimaryAction.setOnClickListener((view)-> clickUpdateButton());
        setTitle(getString(R.string.app_mandatory_update_a11y_title));

        EventParams eventParams = new EventParams.Builder()
                .setScreenName(ScreenName.APP_UPDATE_REQUIRED)
                .build();
        SessionManager.post(new ScreenLoadEvent(eventParams));

    }
    /**
     * Posts the tap event before leaving for the store, so the event is sent even if the store
     * page takes the user away.
     */
    void clickUpdateButton() {
        CardDetails2 cardDetails2 = new CardDetails2.Builder()
                .setActionType(ActionType.UPDATE_THE_APP)
                .setScreenName(ScreenName.APP_UPDATE_REQUIRED)
                .build();
        SessionManager.post(new ButtonTapEvent(cardDetails2));
        FeatureFlags.openPlayStorePage(this);
    }

    /**
     * Picks the window background from a boolean resource: the issuer image when it is true, the
     * gradient otherwise.
     */
    private int backgroundSpecial() {
        if (getResources().getBoolean(R.bool.background_image)) {
            return R.drawable.img_issuer_background;
        } else {
            return R.drawable.background_gradient;
        }
    }

    @Override
    public void onBackPressed() {
        //prevent user from leaving this screen
    }
}
