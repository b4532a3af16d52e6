/*
 * Slides a view down into place or up out of sight with a 300 ms TranslateAnimation, eased by an
 * AccelerateInterpolator with factor 0.5. slideIn measures the view before showing it so the
 * motion starts exactly one content height above. slideOut hands an optional listener to the
 * animation so the caller can react when the slide ends.
 */
package com.pelvinex.android.vdca.app.logging;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideAnimations {

    public static void slideIn(View contentView) {
        // Measuring before the view is visible gives a height even when it has not been laid out
        // yet; that height sets how far above the view the slide starts.
        contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int actualHeight = contentView.getMeasuredHeight();

        contentView.setVisibility(View.VISIBLE);

        // Moves from -actualHeight to 0 on the y axis; for a 200 px view, it starts 200 px above
        // its laid-out position.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -actualHeight, 0);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateInterpolator(0.5f));

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        contentView.startAnimation(anim);
    }


    public static void slideOut(View contentView, Animation.AnimationListener listener) {
        // Uses the current laid-out height, so a view that has not been laid out yet has height 0
        // and does not move.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -contentView.getHeight());
        // A null listener is skipped, and this method never changes visibility itself, so any
        // hiding after the slide has to happen in the listener.
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateInterpolator(0.5f));
        contentView.startAnimation(anim);
    }


}
