package com.pelvinex.android.vmcp.activities;

import javax.inject.Inject;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.component.ActivityComponent;
import com.pelvinex.android.vdca.app.component.AppComponent;
import com.pelvinex.android.vdca.app.component.ComponentFactory;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.errors2.ErrorDialogs;
import com.pelvinex.android.vdca.app.landing.ErrorCode;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.module.ActivityModule;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.payinstoreui.view.LabelClickBlocker;
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager;
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType;

/**
 * Base of the app's activities: analytics names of the screen, fragment loading, toolbar set up
 * and global status messages.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String FLASH_MESSAGE = BaseActivity.class.getName() + ".FLASH_MESSAGE";

    @Inject public DigitalIssuanceNavigator navigator;

    @Inject public ResourceProvider resourceProvider;

    public final Context mContext = this;

    protected UserSession mUserSessionData = AppContainer.getInstance().getSession();

    private ActivityComponent activityComponent;

    protected PaymentInstrumentRegistry mUserOwnedData = AppContainer.getInstance().getAppSettings();

    public Context getMContext() {
        return mContext;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public ScreenName getScreenName() {
        return ScreenName.UNDEFINED;
    }

    public FlowName getFlowName() {
        return FlowName.defaultFor(getScreenName());
    }

    /** Params of this screen's load event: its screen and flow; subclasses add a label. */
    protected EventParams.Builder getScreenLoadParamsBuilder() {
        return new EventParams.Builder().setScreenName(getScreenName()).setFlowName(getFlowName());
    }

    /** Session value key of the help link shown with SMS alerts; null when the screen has none. */
    protected String getSmsHelpAnchor() {
        return null;
    }

    public AppComponent getApplicationComponent() {
        return VMCPApplication.getInstance().getComponent();
    }

    public ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    public ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = ComponentFactory.builder()
                    .applicationComponent(getApplicationComponent())
                    .activityModule(getActivityModule())
                    .build();
        }
        return activityComponent;
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    public void loadFragment(Fragment fragment, boolean addToBackStack, int container) {
        loadFragment(fragment, addToBackStack, container, null);
    }

    public void loadFragment(Fragment fragment, boolean addToBackStack, int container, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    protected void setSoftInputModeVisible() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void configureToolbarWithBackButton(String title) {
        configureToolbarWithBackButton(title, R.color.default_primary_background_text_color);
    }

    protected void configureToolbarWithBackButton(String title, int textColorRes) {
        setToolbarTitle(title);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        if (drawable == null) {
            return;
        }
        int textColor = ContextCompat.getColor(this, textColorRes);
        drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitleTextColor(textColor);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void configureToolbarWithCloseButton(String title) {
        setToolbarTitle(title);
        configureToolbarWithIconAndColor(ContextCompat.getDrawable(this, R.drawable.ic_black_close),
                R.color.default_primary_background_text_color);
    }

    protected void configureToolbarUpArrowColor(int colorRes) {
        configureToolbarWithIconAndColor(ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material), colorRes);
    }

    private void configureToolbarWithIconAndColor(Drawable drawable, int colorRes) {
        if (drawable == null) {
            return;
        }
        int color = ContextCompat.getColor(this, colorRes);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void configureToolbarWithTitleAndNoBackButton(String title) {
        setToolbarTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void configureToolbarColor(int colorRes) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setBackground(new ColorDrawable(ContextCompat.getColor(this, colorRes)));
        }
    }

    protected void configureToolbarTheme(int themeRes) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setPopupTheme(themeRes);
        }
    }

    private void setToolbarTitle(String title) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        TextView titleView = toolbar.findViewById(R.id.tvToolbarTitle);
        if (titleView != null) {
            titleView.setText(title);
            makeLabelNonClickable(titleView);
        }
        setSupportActionBar(toolbar);
    }

    protected void setAccessibilityFocusOnNavigationUp(boolean focus) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.setFocusable(focus);
                if (focus) {
                    child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        }
    }

    public void makeLabelNonClickable(TextView... textViews) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (TextView textView : textViews) {
            handler.post(new LabelClickBlocker(textView));
        }
    }

    public void showGsmError(String message) {
        showGsm(GlobalStatusMessageType.ERROR, message);
    }

    public void showGsmSuccess(String message) {
        showGsm(GlobalStatusMessageType.SUCCESS, message);
    }

    private void showGsm(GlobalStatusMessageType type, String message) {
        if (TextUtils.isEmpty(message) || !isActivityActive(this)) {
            return;
        }
        GlobalStatusMessageManager.INSTANCE.displayGSMMessage(this, type, message);
    }

    /** The device failed the integrity check: the app may not be used, so closing the dialog closes the app. */
    public void showRootDetectorDialog() {
        if (!isActivityActive(this)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finishAffinity())
                .show();
    }

    private static String dfpSessionId;

    private static boolean appRateDialogShown;

    protected AlertDialog sessionWarningDialog;

    /** Makes sure a device fingerprint session id exists; a new one is made when renew is true. */
    public void checkDfpSessionId(boolean renew) {
        if (renew || TextUtils.isEmpty(dfpSessionId)) {
            dfpSessionId = java.util.UUID.randomUUID().toString();
        }
    }

    public static String getDfpSessionId() {
        return dfpSessionId;
    }

    public void dismissSessionWarningDialogIfShowing() {
        if (sessionWarningDialog != null && sessionWarningDialog.isShowing()) {
            sessionWarningDialog.dismiss();
        }
        sessionWarningDialog = null;
    }

    /** Asks once per app run for a rating of the app after a successful flow. */
    public void checkAndShowAppRateReviewDialog(ScreenName screenName, FlowName flowName) {
        if (appRateDialogShown || !isActivityActive(this)) {
            return;
        }
        appRateDialogShown = true;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.alert_maybe_later, null)
                .setNeutralButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new RateDialogListener(screenName, flowName, dialog, this));
        dialog.show();
    }

    public void logoutUser() {
        SessionHelper.performLogout(this, ErrorCode.USER_LOGOUT.name(), null, false);
    }

    /** First field that failed the last {@link #validateAllEditTextsInView}; callers reset it before validating. */
    protected EditText mFirstNonValidEditText;

    /** Dialog that {@link #promptUserOfDataLost()} shows. */
    protected DialogFactory.DialogType dialogUsecase = DialogFactory.DialogType.FORGOT_PASS_VERIFY_OTP_BACK_PRESS_DIALOG;

    public void showDialogError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage) || !isActivityActive(this)) {
            return;
        }
        ErrorDialogs.showDialog(this, errorMessage, false);
    }

    /** Shows the error dialog and runs onDismiss once it is closed. */
    public void showDialogError(String errorMessage, Runnable onDismiss) {
        if (TextUtils.isEmpty(errorMessage) || !isActivityActive(this)) {
            return;
        }
        android.app.Dialog dialog = ErrorDialogs.showDialog(this, errorMessage, false);
        if (dialog != null && onDismiss != null) {
            dialog.setOnDismissListener(d -> onDismiss.run());
        }
    }

    protected void configureToolbarWithTitle(String title) {
        setToolbarTitle(title);
    }

    protected void setToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    public void enableOrDisableWidgets(ViewGroup viewGroup, boolean enable) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                enableOrDisableWidgets((ViewGroup) child, enable);
            } else {
                child.setEnabled(enable);
            }
        }
    }

    protected void disableTouchables(boolean disable) {
        if (disable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    protected void validateAllEditTextsInView(ViewGroup viewGroup, EventLabel event) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                validateAllEditTextsInView((ViewGroup) child, event);
            } else if (child instanceof ValidatableEditText && child.getVisibility() == View.VISIBLE) {
                if (!((ValidatableEditText) child).validateWithDetails(event) && mFirstNonValidEditText == null) {
                    mFirstNonValidEditText = (EditText) child;
                }
            }
        }
    }

    public void setAccessibilityFocus(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        AccessibilityHelper.sendAccessibilityEvent(view);
    }

    public void setAccessibilityFocus(View view, int delayInMillis) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        AccessibilityHelper.sendAccessibilityEventDelayed(view, delayInMillis);
    }

    /** Leaving this screen ends the session: asks before signing the user out. */
    public void promptForUserLogout() {
        if (!isActivityActive(this)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.si_info_signout)
                .setPositiveButton(R.string.common_bt_ok, (dialog, which) -> logoutUser())
                .setNegativeButton(R.string.common_bt_cancel, null)
                .show();
    }

    /** Leaving this screen drops what was entered: asks before closing it. */
    public void promptUserOfDataLost() {
        if (!isActivityActive(this)) {
            return;
        }
        AlertDialog dialog = DialogFactory.createDialog(dialogUsecase, this);
        dialog.setOnShowListener(d -> {
            View positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setOnClickListener(v -> {
                    dialog.dismiss();
                    finish();
                });
            }
        });
        dialog.show();
    }
}
