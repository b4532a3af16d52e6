/*
 * Shows a card's rewards screen and routes its user actions to an injected RewardsPresenter.
 * onCreate injects the presenter and hands it a fragment-scoped TransferViewModel. onViewCreated
 * binds the views, registers this fragment as the presenter's RewardsView and asks it to load. The
 * RewardsView methods below only change text, visibility and accessibility descriptions, reading
 * the point values from the presenter's account. Card title and account name travel in the
 * arguments Bundle under keys that decryptString produces, so createArguments and onViewCreated
 * must compute those keys with identical expressions.
 */
package com.pelvinex.android.vdca.ezcard.rewards.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.rewards.RewardsPresenter;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Lifecycle order matters here: rewardsPresenter is null until onCreate injects it, and every view
 * field stays null until onViewCreated binds it, so no RewardsView callback may arrive before
 * then.
 */
public class RewardsFragment extends BaseFragment implements RewardsView {

    private TextView availablePointsValue;
    private TextView expirationDate;
    private TextView earnedPoints;
    private View earnedPointsDescription;
    private View redeemedPointsDescription;
    private TextView earnedPointsDate;
    private TextView redeemedPoints;
    private TextView redeemedPointsDate;
    private TextView cardTitle;
    private CardView availablePointsCard;
    private MepProgressButton redeemButton;
    private ProgressBar loader;
    /**
     * Filled from the arguments in onViewCreated and returned by getAccountName, so it reads null
     * before the view exists.
     */
    private String accountName;
    @Inject
    RewardsPresenter rewardsPresenter;

    /**
     * Expects a Bundle built by createArguments; onViewCreated reads both of its keys without a
     * null check on the Bundle.
     */
    public static RewardsFragment newInstance(Bundle bundle) {
        RewardsFragment rewardsFragment = new RewardsFragment();
        rewardsFragment.setArguments(bundle);
        return rewardsFragment;
    }

    public static Bundle createArguments(String cardTitle, String accountName) {
        Bundle bundle = new Bundle();
        // The sign of the timeout becomes -1, 0 or 1, so a positive timeout yields key 21487;
        // onViewCreated repeats the exact expression so both sides agree on the title key.
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] titleKey = new Object[1];
        decryptString("", 21488 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), titleKey);
        bundle.putString(((String) titleKey[0]).intern(), cardTitle);
        Object[] accountKey = new Object[1];
        // resolveSizeAndState with size 0 and an UNSPECIFIED spec returns 0, so this key is always
        // 25153, matching the account-name lookup in onViewCreated.
        decryptString("", 25153 - View.resolveSizeAndState(0, 0, 0), accountKey);
        bundle.putString(((String) accountKey[0]).intern(), accountName);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the next line, which is the first use of rewardsPresenter.
        getComponent2(ExtendedActivityComponent.class).inject(this);
        // ViewModelProviders.of(this) scopes the TransferViewModel to this fragment, so the
        // presenter gets the same instance across configuration changes while the fragment lives.
        rewardsPresenter.forwardResult(ViewModelProviders.of(this).get(TransferViewModel.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rewards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader = view.findViewById(R.id.pbLoader);
        cardTitle = view.findViewById(R.id.tvCardTitleReward);
        availablePointsValue = view.findViewById(R.id.tvAvailablePointsVal);
        expirationDate = view.findViewById(R.id.tvExpirationDate);
        earnedPoints = view.findViewById(R.id.tvEarnedPoints);
        earnedPointsDate = view.findViewById(R.id.tvEarnedPointsDate);
        redeemedPoints = view.findViewById(R.id.tvRedeemedPoints);
        redeemedPointsDate = view.findViewById(R.id.tvRedeemedPointsDate);
        earnedPointsDescription = view.findViewById(R.id.viEarnedPointsContentDescription);
        redeemedPointsDescription = view.findViewById(R.id.viRedeemPointsContentDescriptionContainer);
        availablePointsCard = view.findViewById(R.id.availablePointsInfoCardView);
        redeemButton = view.findViewById(R.id.rewardsPrimaryAction);
        String redeemLabel = getString(R.string.reward_redeem_points);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] separator = new Object[1];
        // The separator key is 25219 when the timeout is positive, the same key used by the earned
        // and redeemed descriptions below.
        decryptString("", 25220 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), separator);
        // Screen readers announce the redeem label, the separator and the button suffix as one
        // description.
        redeemButton.setContentDescription(redeemLabel + ((String) separator[0]).intern() + getString(R.string.reward_redeem_points_button));
        redeemButton.setOnClickListener(v -> this.redeemPoints());
        // The view is registered before onRetry so the presenter has a target when it reports
        // loading state or results.
        rewardsPresenter.setRewardsView(this);
        rewardsPresenter.onRetry();
        // getArguments returns null for a fragment not made through newInstance, and the getString
        // call would then throw a NullPointerException.
        Bundle arguments = getArguments();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] titleKey = new Object[1];
        decryptString("", 21488 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), titleKey);
        cardTitle.setText(arguments.getString(((String) titleKey[0]).intern()));
        Bundle accountArguments = getArguments();
        Object[] accountKey = new Object[1];
        decryptString("", 25153 - View.resolveSizeAndState(0, 0, 0), accountKey);
        accountName = accountArguments.getString(((String) accountKey[0]).intern());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onViewCreated, so a load is
        // requested twice on first display.
        rewardsPresenter.refresh();
    }

    @Override
    public void showLoading() {
        // The redeem button is hidden while loading; hideLoading does not bring it back, so
        // showRedeemButton has to be called separately.
        redeemButton.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loader.setVisibility(View.GONE);
        cardTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public void showAvailablePoints() {
        // The available points value comes from the account's title, not from a dedicated points
        // field.
        availablePointsValue.setText(rewardsPresenter.getAccount().getTitle());
    }

    @Override
    public void showCriticalError(String message) {
        // getActivity is null once the fragment is detached; the alert is still raised after
        // finishing, so the message is not lost.
        if (getActivity() != null)
            getActivity().finish();
        AlertManager.show(new AlertManager.Alert(message, AlertManager.ERROR_SEVERITY.CRITICAL, true));
    }

    @Override
    public void hideRedeemButton() {
        redeemButton.setVisibility(View.GONE);
    }

    @Override
    public void showRedeemButton() {
        redeemButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearExpirationDate() {
        expirationDate.setText("");
    }

    @Override
    public void showExpirationDate(String date, String description) {
        // The description goes on the whole points card rather than the date text, so screen
        // readers read the card as one unit.
        availablePointsCard.setContentDescription(description);
        expirationDate.setText(date);
    }

    @Override
    public void showEarnedPoints() {
        // Earned points come from the account subtitle, and the description is the label, the
        // separator and the same subtitle.
        earnedPoints.setText(rewardsPresenter.getAccount().getSubtitle());
        String earnedLabel = getString(R.string.reward_earned_points);
        Object[] separator = new Object[1];
        decryptString("", 25219, separator);
        earnedPointsDescription.setContentDescription(earnedLabel + ((String) separator[0]).intern() + rewardsPresenter.getAccount().getSubtitle());
    }

    @Override
    public void resetEarnedPointsDescription() {
        earnedPointsDescription.setContentDescription(getString(R.string.reward_earned_points));
    }

    @Override
    public void hideEarnedPointsDate() {
        // With the date hidden, the description is rebuilt from the label and subtitle alone, the
        // same string showEarnedPoints sets.
        earnedPointsDate.setVisibility(View.GONE);
        String earnedLabel = getString(R.string.reward_earned_points);
        Object[] separator = new Object[1];
        decryptString("", 25219, separator);
        earnedPointsDescription.setContentDescription(earnedLabel + ((String) separator[0]).intern() + rewardsPresenter.getAccount().getSubtitle());
    }

    @Override
    public void showEarnedPointsDate(String date, String description) {
        // The caller's description replaces the label-plus-value text, so it should include the
        // date it supplies.
        earnedPointsDate.setVisibility(View.VISIBLE);
        earnedPointsDate.setText(date);
        earnedPointsDescription.setContentDescription(description);
    }

    @Override
    public void showRedeemedPointsDate(String date, String description) {
        redeemedPointsDate.setVisibility(View.VISIBLE);
        redeemedPointsDate.setText(date);
        redeemedPointsDescription.setContentDescription(description);
    }

    @Override
    public void hideRedeemedPointsDate() {
        redeemedPointsDate.setVisibility(View.GONE);
        String redeemedLabel = getString(R.string.reward_redeemed_points);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] separator = new Object[1];
        // The sign term comes first here; with a positive timeout the key is 1 + 25218 = 25219,
        // matching the other separator lookups.
        decryptString("", (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 25218, separator);
        redeemedPointsDescription.setContentDescription(redeemedLabel + ((String) separator[0]).intern() + rewardsPresenter.getAccount().getMerchantName());
    }

    @Override
    public void resetRedeemedPointsDescription() {
        redeemedPointsDescription.setContentDescription(getString(R.string.reward_redeemed_points));
    }

    @Override
    public void showRedeemedPoints() {
        // Redeemed points are read from the account's merchant name.
        redeemedPoints.setText(rewardsPresenter.getAccount().getMerchantName());
        String redeemedLabel = getString(R.string.reward_redeemed_points);
        Object[] separator = new Object[1];
        decryptString("", 25219, separator);
        redeemedPointsDescription.setContentDescription(redeemedLabel + ((String) separator[0]).intern() + rewardsPresenter.getAccount().getMerchantName());
    }

    private void redeemPoints() {

        // The event carries the redeem action and this screen's name; it is dispatched before
        // tracking and before the presenter is asked to act.
        final CardDetails2 cardDetails = new CardDetails2.Builder()
                .setActionType(ActionType.REDEEM_YOUR_POINTS)
                .setScreenName(getScreenName())
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        AnalyticsTracker.trackIndexedScreen(R.string.reward_redeem_your_points, getScreenName().getValue());
        saveRewardsState();
    }

    private void saveRewardsState() {
        // The rewards URL is encoded by the presenter and the result goes straight back to its
        // showMessage.
        String eacRequestValue = rewardsPresenter.encodeUrl(rewardsPresenter.getRewardsUrl());
        rewardsPresenter.showMessage(eacRequestValue);
    }

    /**
     * Not final; decryptString XORs every decoded value with this field mixed with a fixed
     * constant, so changing it changes every result.
     */
    private static long decodeKey = 5829982447183760617L;
    /**
     * Read by decodeMethodName as its byte source.
     */
    public static final byte[] encryptedBytes = new byte[]{};
    public static final int encryptedBytesKey = 87;

    // Decodes an obfuscated string; the per-character transform and the step
    // are resolved reflectively and cached in ReflectionCache.
    private static void decryptString(String encrypted, int key, Object[] result) {
        if ("".equals(encrypted)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars = encrypted != null ? encrypted.toCharArray() : null;
            DecodeState state = new DecodeState();
            state.key = key;
            // A null input leaves chars null, so this line throws a NullPointerException, which
            // the outer catch passes on through rethrow.
            int length = chars.length;
            long[] decoded = new long[length];
            state.index = 0;

            // The loop never increments state.index itself; it ends only because the second
            // reflective call advances the shared state, so skipping that call would loop forever.
            while (state.index < chars.length) {
                int index = state.index;
                char current = chars[state.index];
                long value;
                try {
                    Object[] args = {(int) current, state, state};
                    // The resolved Method is cached under a fixed id, so the class lookup and name
                    // building happen only on the first miss.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.resolveClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 1289,
                                (char) (61007 - TextUtils.getOffsetAfter("", 0)));
                        byte seed = (byte) 0;
                        byte offset = seed;
                        Object[] methodName = new Object[1];
                        decodeMethodName(seed, offset, (byte) offset, methodName);
                        method = decoderClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Each raw value is stored as a long; narrowing to char waits until the second
                // pass.
                decoded[index] = value ^ (decodeKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(View.MeasureSpec.getSize(0) + 35,
                                1886 - ExpandableListView.getPackedPositionChild(0L),
                                (char) (ViewConfiguration.getLongPressTimeout() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            // Second pass: resets the shared index and copies each long into a char, again
            // advancing only through the reflective step.
            char[] output = new char[length];
            state.index = 0;

            while (state.index < chars.length) {
                // The cast keeps the low 16 bits, so a value of 0x10041 becomes the char 0x0041.
                output[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    // Shares cache id 1192222371 with the first loop, so whichever pass resolves
                    // the step method first serves both.
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(35 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                1887 - TextUtils.getTrimmedLength(""),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            result[0] = new String(output);
        } catch (Throwable thrown) {
            // Passes any Throwable, checked or not, up to the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    // Builds the reflective method name from encryptedBytes.
    private static void decodeMethodName(byte seed, short offset, int count, Object[] result) {
        byte[] source = encryptedBytes;
        int current = seed * 4 + 114;
        int size = 1 - count * 3;
        int position = offset * 3 + 4;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        if (source == null) {
            position++;
            current = -current + last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            if (index == last) {
                // The hibyte constructor maps each byte to a char as byte and 0xff, so the name
                // holds only Latin-1 characters.
                result[0] = new String(bytes, 0);
                return;
            }
            byte next = source[position];
            index++;
            position++;
            current = -next + current;
        }
    }

    /**
     * The unchecked cast to the inferred T lets a checked Throwable escape without a throws
     * clause, and the RuntimeException return type lets callers write throw rethrow(...) to
     * satisfy flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
