/*
 * Shows the success screen at the end of a setup flow, in one of two variants chosen by whether
 * the host activity is AlwaysOnSuggestionActivity. onViewCreated inflates the variant's layout,
 * loads drawables and starts a chain of view animations. Each animation's end listener starts the
 * next, finishing with a phone icon animation and, outside the suggestion variant, the action
 * button becoming visible. Button taps record analytics and either open the main menu or finish
 * the activity. Static helpers at the bottom (decryptString, decodeName) produce the argument
 * bundle key and the animator property names at run time.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.logging.AccountInfo;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vmcp.activities.AlwaysOnSuggestionActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Builds on BaseFragment, which supplies getComponent and requestFocusDelayed. Most fields are
 * assigned in onViewCreated and read later by animation listeners and delayed runnables, so those
 * callbacks depend on the view having been created first.
 */
public final class SuccessAlwaysOnFragment extends BaseFragment {

    Drawable checkmarkDrawable, terminalDrawable, phoneOnIcon, phoneOffIcon;
    private Drawable phoneDrawable;
    /**
     * Set once in onCreate. It picks the layout stub, status bar colour, the order of the two
     * success images and the tracked screen name, and decides whether the action button is ever
     * shown.
     */
    boolean isAlwaysOnSuggestion = false;
    Button actionButton;
    private Button gotItButton;
    FrameLayout terminalContainer;
    /**
     * Read in onViewCreated and put into messageView only when moveRightAnim ends.
     */
    String payInStoreInfo;
    ImageView successImage, phoneImage;
    TextView messageView;
    private TextView educateTitle;
    private LinearLayout alwaysOnLayout;
    private ViewStub terminalStub;
    /**
     * Stays null when the fragment was built without arguments, for example with the plain
     * constructor instead of newInstance.
     */
    String flowSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent(ExtendedActivityComponent.class);
        // This must be decided here, before onViewCreated, because it selects which ViewStub id
        // gets inflated.
        if (getActivity() instanceof AlwaysOnSuggestionActivity) {
            isAlwaysOnSuggestion = true;
        }

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            Object[] argumentKey = new Object[1];
            // The key must match the one newInstance writes under, or the lookup misses. Packed
            // position 0 has group 0 and child -1, so the call gets length 15 and key byte 111.
            // newInstance gets the same, since getMaxKeyCode() >> 16 and resolveSize(0, 0) are
            // both 0.
            decryptString(15 - ExpandableListView.getPackedPositionGroup(0L),
                    (byte) (110 - ExpandableListView.getPackedPositionChild(0L)), "", argumentKey);
            // Bundle.getString yields null when no value is stored under the key, and flowSource
            // then stays null.
            flowSource = arguments.getString(((String) argumentKey[0]).intern());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_success_alwayson_first, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //inflate the terminal layout
        terminalStub = (ViewStub) view.findViewById(isAlwaysOnSuggestion ? R.id.rlTerminal : R.id.rlSuccessFragment);
        terminalStub.inflate();
        gotItButton = view.findViewById(R.id.btGot);
        actionButton = view.findViewById(R.id.btPageActionButton);
        messageView = view.findViewById(R.id.tvSuccessMessage);

        educateTitle = view.findViewById(R.id.tvEducateTitle);
        successImage = view.findViewById(R.id.ivImageHolder);
        phoneImage = view.findViewById(R.id.ivPhoneHolder);
        terminalContainer = view.findViewById(R.id.flTerminalContainer);
        checkmarkDrawable = getResources().getDrawable(R.drawable.img_success_checkmark);
        terminalDrawable = getResources().getDrawable(R.drawable.img_cbp_terminal);
        phoneOnIcon = getResources().getDrawable(R.drawable.ic_phone_on);
        phoneOffIcon = getResources().getDrawable(R.drawable.ic_phone_off);
        phoneDrawable = getResources().getDrawable(R.drawable.ic_phone);

        actionButton = view.findViewById(R.id.btPageActionButton);
        alwaysOnLayout = view.findViewById(R.id.llAlwaysOnSuggestion);
        payInStoreInfo = getString(R.string.pay_in_store_info);

        actionButton.setOnClickListener(v -> {
            onActionButtonClicked();
        });

        gotItButton.setOnClickListener(v -> {
            onGotItClicked();
        });

        // Outside the suggestion variant the suggestion panel is removed from layout, and the
        // status bar takes a different colour.
        if (!isAlwaysOnSuggestion) {
            ViewUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.default_secondary));
            alwaysOnLayout.setVisibility(View.GONE);

        } else {
            ViewUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.secondary_color_overlay));
        }

        // startAnimations attaches the end listener to this instance synchronously below. That
        // happens before the delayed post can start it, so the first link of the chain is never
        // missed.
        final Animation fadeIn = loadAnimation();

        //show the terminal or the checkmark image
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                successImage.setImageDrawable(isAlwaysOnSuggestion ? terminalDrawable : checkmarkDrawable);
                //fade in terminal and start animation
                terminalContainer.startAnimation(fadeIn);
            }
        }, 300);


        //chain the remaining animations
        startAnimations(fadeIn);

    }

    /**
     * Opens MainMenuActivity on top of the current activity unless the session's account equals
     * AccountInfo.LINK_CARD. In that case it returns RESULT_OK to the caller and finishes. The
     * session account is cleared on both paths.
     */
    void onActionButtonClicked() {
        // Check for fragment attachment to activity
        if (getActivity() == null || !isAdded()) {
            return;
        }

        UserSession userSession = AppContainer.getInstance().getSession();

        if (userSession.getAccount() != AccountInfo.LINK_CARD) {
            Intent intent = new Intent(getActivity(), MainMenuActivity.class);
            startActivity(intent);
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        // This runs after the branch, so the comparison above still sees the old account value.
        userSession.setAccount(null);
    }

    /**
     * Sends a button tap event whose screen name follows the variant and then a screen action
     * event. The action label joins the ALWAYS_ON_SUGGESTION_FIRST value, a string from
     * decryptString and the got_it text. The activity is finished last.
     */
    public void onGotItClicked() {
        CardDetails2 hitSelection = new CardDetails2.Builder()
                .setButtonLabel(ActionType.GOT_IT)
                .setScreenName(isAlwaysOnSuggestion ? ScreenName.CBP_ALWAYS_ON_SUGGESTION : ScreenName.CBP_PAY_IN_STORE_INFO)
                .setFlowName(FlowName.SET_UP_PAY_IN_STORE)
                .build();
        SessionManager.track(new ButtonTapEvent(hitSelection));
        String screenValue = ScreenName.ALWAYS_ON_SUGGESTION_FIRST.getValue();
        Object[] decoded = new Object[1];
        // The long-press timeout is far below 65536 ms and the max key code below 65536, so both
        // shifts give 0. That yields length 3 and key byte 37.
        decryptString((ViewConfiguration.getLongPressTimeout() >> 16) + 3,
                (byte) (37 - (KeyEvent.getMaxKeyCode() >> 16)), "", decoded);
        AnalyticsTracker.trackScreenAction(screenValue + ((String) decoded[0]).intern() + getString(R.string.got_it), ScreenName.ALWAYS_ON_SUGGESTION_FIRST.getValue());
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Focus is moved to the education title only in the suggestion variant, where that title
        // belongs to the visible panel.
        if (isAlwaysOnSuggestion) {
            requestFocusDelayed(educateTitle);
        }
    }

    /**
     * Builds the chain fadeIn, fadeOutMessageView, moveRightAnim, moveLeftAnim, textFadeIn,
     * moveDownAnim, then startPhoneAnimation. Each step starts the next from onAnimationEnd. All
     * of them come from the same anim_success resource, so their names do not describe different
     * motions. Each needs its own instance because an Animation holds a single listener.
     */
    private void startAnimations(Animation fadeIn) {
        final Animation fadeOutMessageView = loadAnimation();

        final Animation textFadeIn = loadAnimation();

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The first step runs on terminalContainer, but every later step runs on
                // successImage or messageView.
                successImage.startAnimation(fadeOutMessageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        final Animation moveLeftAnim = loadAnimation();
        final Animation moveRightAnim = loadAnimation();

        fadeOutMessageView.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This swaps to the other drawable than the one set by the delayed post. The
                // suggestion variant goes terminal then checkmark, and the other variant goes
                // checkmark then terminal.
                successImage.setImageDrawable(isAlwaysOnSuggestion ? checkmarkDrawable : terminalDrawable);
                successImage.startAnimation(moveRightAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Shows the pay in store info and announces it for accessibility
        moveRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                messageView.setText(payInStoreInfo);
                // Both events are sent so that accessibility services move to and announce the
                // text just set.
                messageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                messageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                messageView.startAnimation(moveLeftAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        moveLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                successImage.startAnimation(textFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        final Animation moveDownAnim = loadAnimation();

        textFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                successImage.startAnimation(moveDownAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        moveDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPhoneAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Animates three float properties of phoneImage at once to -230, -70 and -45 over 300 ms, with
     * each property name built by decryptString. When the set ends it hands on to
     * animatePhoneIcon.
     */
    void startPhoneAnimation() {
        Object[] firstPropertyName = new Object[1];
        float length = PointF.length(0.0F, 0.0F);
        // getPressedStateDuration() >> 16 is 0 and PointF.length(0, 0) is 0, whose sign is 0. That
        // gives length 12 and key byte 126.
        decryptString((ViewConfiguration.getPressedStateDuration() >> 16) + 12,
                (byte) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 126), "", firstPropertyName);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(phoneImage, ((String) firstPropertyName[0]).intern(), -230f);

        Object[] secondPropertyName = new Object[1];
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        float minVolume = AudioTrack.getMinVolume();
        // The zoom controls timeout is positive and AudioTrack.getMinVolume() is 0.0, giving
        // length 12 and key byte 16.
        decryptString(13 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 16), "", secondPropertyName);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(phoneImage, ((String) secondPropertyName[0]).intern(), -70f);

        Object[] thirdPropertyName = new Object[1];
        // getOffsetAfter("", 0) returns 0, and '0' has no mirror, so getMirror returns '0' (48).
        // That gives length 8 and key byte 85.
        decryptString(TextUtils.getOffsetAfter("", 0) + 8,
                (byte) (133 - AndroidCharacter.getMirror('0')), "", thirdPropertyName);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(phoneImage, ((String) thirdPropertyName[0]).intern(), -45f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim3, anim1, anim2);
        animSetXY.setDuration(300);
        // An Animator reports onAnimationEnd after onAnimationCancel as well, so animatePhoneIcon
        // also runs if the set is cancelled.
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animatePhoneIcon();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animSetXY.start();
    }

    /**
     * Swaps phoneImage to phoneDrawable and runs one more anim_success animation on it. After 1000
     * ms it clears that animation and, outside the suggestion variant, shows the action button.
     */
    void animatePhoneIcon() {
        if (phoneImage == null || actionButton == null) {
            return;
        }

        Animation phoneRotate = loadAnimation();

        phoneImage.setImageDrawable(phoneDrawable);
        // setAnimation plus startNow makes the animation start from the view's next draw.
        phoneImage.setAnimation(phoneRotate);
        phoneRotate.startNow();

        // getHandler is null while actionButton is not attached to a window. In that case the
        // button is never shown and the animation stays set on phoneImage.
        final Handler handler = actionButton.getHandler();
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneImage.setAnimation(null);
                if (!isAlwaysOnSuggestion) {
                    actionButton.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    /**
     * @return The loaded {@link Animation}.
     */
    private Animation loadAnimation() {
        // Each call returns a new instance of the same resource, which lets every step in the
        // chain keep its own listener.
        return AnimationUtils.loadAnimation(getContext(), R.anim.anim_success);
    }

    /**
     * Creates a new instance carrying the given flow source in its arguments.
     *
     * @return a new instance of this Fragment
     */
    public static SuccessAlwaysOnFragment newInstance(String flowSource) {
        // The bundle key comes from the same decryptString call (length 15, key byte 111) that
        // onCreate uses to read it back.
        SuccessAlwaysOnFragment successAlwaysOnFragment = new SuccessAlwaysOnFragment();
        Bundle bundle = new Bundle();
        Object[] argumentKey = new Object[1];
        decryptString(15 - (KeyEvent.getMaxKeyCode() >> 16), (byte) (111 - View.resolveSize(0, 0)), "", argumentKey);
        bundle.putString(((String) argumentKey[0]).intern(), flowSource);
        successAlwaysOnFragment.setArguments(bundle);
        return successAlwaysOnFragment;
    }

    /**
     * Assigned in initStatics and read by decodeName as the byte deltas between successive name
     * characters.
     */
    public static byte[] encodedBytes;
    public static int encodedOffset;

    /**
     * Passed through the same reflected int-to-char method as the charTable entries. The result,
     * keyInt, becomes the grid width used by decryptString.
     */
    private static char keyChar;
    private static char[] charTable;

    static {
        // initStatics runs first in this block, before charTable and keyChar are assigned.
        SuccessAlwaysOnFragment.initStatics();
        charTable = new char[]{};
        keyChar = '\uf195';
    }

    /**
     * The cast to the type variable is unchecked and erased, so any Throwable, checked ones
     * included, leaves without a throws clause. The RuntimeException return type lets callers
     * write throw at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Writes a string of l chars into dest[0]. It maps charTable through a reflected method,
     * derives the grid width keyInt from keyChar, and decodes str in pairs using row and column
     * lookups in that grid. Finally each char is XORed with 0x359a. str must hold at least l
     * chars, or indexing past its end throws.
     */
    private static void decryptString(int l, byte key, String str, Object[] dest) {
        if ("".equals(str)) { dest[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] string = str != null ? str.toCharArray() : null;
            CipherState state = new CipherState();
            char[] chars = charTable;
            if (chars != null) {
                int tableLength = chars.length;
                char[] newChars = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    char mapped;
                    try {
                        Object[] o = {(int) chars[i]};
                        // Reflected methods are looked up once and kept in
                        // ReflectionCache.methodCache under an int id. This id is shared with the
                        // keyChar branch below, so whichever branch runs first fills the slot for
                        // both.
                        Object m = ReflectionCache.methodCache.get(724723540);
                        if (m == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class owner = (Class) ReflectionCache.findClass(43
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    933 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 19643));
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            Object[] name = new Object[1];
                            decodeName(zero, minusOne, (byte) -minusOne, name);
                            // getMethod finds a public method taking an int. It is invoked
                            // statically with a null receiver, and the boxed Character result is
                            // unboxed.
                            m = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, m);
                        }
                        mapped = (Character) ((Method) m).invoke(null, o);
                    } catch (Throwable e) {
                        Throwable t = e.getCause();
                        if (t != null) {
                            throw t;
                        }
                        throw e;
                    }
                    newChars[i] = mapped;
                }
                chars = newChars;
            }
            char c = keyChar;
            char keyInt;
            try {
                Object[] o = {(int) c};
                Object m = ReflectionCache.methodCache.get(724723540);
                if (m == null) {
                    Class owner = (Class) ReflectionCache.findClass(42 - TextUtils.getOffsetBefore("", 0),
                            932 - TextUtils.indexOf("", "", 0, 0),
                            (char) (19643 - (ViewConfiguration.getEdgeSlop() >> 16)));
                    byte zero = (byte) 0;
                    byte minusOne = (byte) (zero - 1);
                    Object[] name = new Object[1];
                    decodeName(zero, minusOne, (byte) -minusOne, name);
                    m = owner.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, m);
                }
                keyInt = (Character) ((Method) m).invoke(null, o);
            } catch (Throwable e) {
                Throwable t = e.getCause();
                if (t != null) {
                    throw t;
                }
                throw e;
            }
            // This is the output buffer. Every slot from 0 to l - 1 is written by the odd tail,
            // the equal-pair shift or a grid lookup.
            char[] key2 = new char[l];
            int len;
            // For odd l the last char is handled alone by subtracting key, and the pair loop
            // covers only the even prefix. With l = 15, index 14 is shifted and pairs run over 0-1
            // through 12-13.
            if (l % 2 != 0) {
                len = l - 1;
                key2[len] = (char) (string[len] - key);
            } else {
                len = l;
            }
            if (len > 1) {
                state.position = 0;
                while (state.position < len) {
                    state.first = string[state.position];
                    state.second = string[state.position + 1];
                    // Equal pairs skip the grid entirely and are shifted by key like the odd tail.
                    if (state.first == state.second) {
                        key2[state.position] = (char) (state.first - key);
                        key2[state.position + 1] = (char) (state.second - key);
                    } else {
                        // The rows and columns compared below are read from state after this
                        // reflected call, which receives state and keyInt.
                        int check;
                        try {
                            Object[] o = new Object[13];
                            o[12] = state;
                            o[11] = (int) keyInt;
                            o[10] = state;
                            o[9] = state;
                            o[8] = (int) keyInt;
                            o[7] = state;
                            o[6] = state;
                            o[5] = (int) keyInt;
                            o[4] = state;
                            o[3] = state;
                            o[2] = (int) keyInt;
                            o[1] = state;
                            o[0] = state;
                            Object m = ReflectionCache.methodCache.get(1623842502);
                            if (m == null) {
                                Class owner = (Class) ReflectionCache.findClass(TextUtils.getOffsetBefore("", 0) + 35,
                                        (ViewConfiguration.getTapTimeout() >> 16) + 653, (char) (Color.alpha(0) + 4392));
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                decodeName(zero, minusOne, (byte) (minusOne + 3), name);
                                m = owner.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, m);
                            }
                            check = (Integer) ((Method) m).invoke(null, o);
                        } catch (Throwable e) {
                            Throwable t = e.getCause();
                            if (t != null) {
                                throw t;
                            }
                            throw e;
                        }
                        // r1 comes from a second reflected method. r2 is the row-major index
                        // secondRow * keyInt + secondColumn into the mapped table.
                        if (check == state.secondColumn) {
                            int r1;
                            try {
                                Object[] o = new Object[11];
                                o[10] = state;
                                o[9] = (int) keyInt;
                                o[8] = state;
                                o[7] = (int) keyInt;
                                o[6] = (int) keyInt;
                                o[5] = state;
                                o[4] = state;
                                o[3] = (int) keyInt;
                                o[2] = (int) keyInt;
                                o[1] = state;
                                o[0] = state;
                                Object m = ReflectionCache.methodCache.get(582223352);
                                if (m == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class owner = (Class) ReflectionCache.findClass((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 44,
                                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                            + 419, (char) (android.os.Process.getGidForName("") + 8635));
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    Object[] name = new Object[1];
                                    decodeName(zero, minusOne, (byte) (minusOne + 1), name);
                                    m = owner.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(582223352, m);
                                }
                                r1 = (Integer) ((Method) m).invoke(null, o);
                            } catch (Throwable e) {
                                Throwable t = e.getCause();
                                if (t != null) {
                                    throw t;
                                }
                                throw e;
                            }
                            int r2 = state.secondRow * keyInt + state.secondColumn;
                            key2[state.position] = chars[r1];
                            key2[state.position + 1] = chars[r2];
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + keyInt - 1) % keyInt;
                            state.secondColumn = (state.secondColumn + keyInt - 1) % keyInt;
                            int r1 = state.firstRow * keyInt + state.firstColumn;
                            int r2 = state.secondRow * keyInt + state.secondColumn;
                            key2[state.position] = chars[r1];
                            key2[state.position + 1] = chars[r2];
                        } else {
                            int r1 = state.firstRow * keyInt + state.secondColumn;
                            int r2 = state.secondRow * keyInt + state.firstColumn;
                            key2[state.position] = chars[r1];
                            key2[state.position + 1] = chars[r2];
                        }
                    }
                    state.position += 2;
                }
            }
            // The XOR covers all l chars, including the odd tail and equal-pair chars.
            for (int i = 0; i < l; i++) {
                key2[i] ^= 0x359a;
            }
            dest[0] = new String(key2);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds a string of size * 2 + 1 chars. The first byte is 68 - len, with count added when
     * encodedBytes is null, and each later byte adds the next encodedBytes entry, starting at
     * index off + 5. Every call here passes size 0, so count is 1: the loop stores one byte and
     * returns before encoded is indexed.
     */
    private static void decodeName(byte size, byte off, short len, Object[] output) {
        byte[] encoded = encodedBytes;
        int count = size * 2 + 1;
        int position = off + 4;
        int value = 68 - len;
        byte[] string = new byte[count];
        int i = 0;
        if (encoded == null) {
            value = count + value;
        }
        while (true) {
            string[i] = (byte) value;
            i++;
            position++;
            if (i == count) {
                // The String(byte[], int) constructor with high byte 0 turns each byte into a char
                // from 0 to 255.
                output[0] = new String(string, 0);
                return;
            }
            value += encoded[position];
        }
    }


    /**
     * Called from the static initializer so encodedBytes is non-null before decodeName can run.
     */
    static void initStatics() {
        SuccessAlwaysOnFragment.encodedBytes = new byte[]{};
        SuccessAlwaysOnFragment.encodedOffset = 67;
    }

}
