/*
 * Lists what a host supplies to the card eligibility feature: the hosting AppCompatActivity, a
 * Drawable, and one instance each of HttpConfiguration, TextTransformer, ResultCallback and
 * EnvironmentConfiguration, each returned by its own getter.
 */
package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvinex.android.vdca.app.callback2.ResultCallback;
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration;
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration;
import com.pelvinex.android.vdca.app.transform.TextTransformer;

public interface FeatureDependencies {
    AppCompatActivity getActivity();
    HttpConfiguration getCardDataSource();
    TextTransformer getResourceProvider();
    ResultCallback getNavigator();
    EnvironmentConfiguration getEligibilityService();
    Drawable getDrawable();
}
