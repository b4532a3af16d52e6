/*
 * Contract for a toolbar back icon: handling its click, setting its listener, spoken description
 * and drawable resource, plus the background drawable.
 */
package com.pelvinex.android.vdca.app.toolbar;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

public interface BackToolbarView {

    void onBackIconClicked();

    void setBackIconAccessibility(String textToBeSpoken);
    void setBackIconClickListener(View.OnClickListener onClickListener);
    void setBackIconRes(int drawableRes);
    void setBackgroundDrawable(ColorDrawable drawable);
}
