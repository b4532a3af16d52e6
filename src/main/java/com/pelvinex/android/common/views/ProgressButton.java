package com.pelvinex.android.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.Arrays;

public class ProgressButton extends AppCompatButton implements View.OnClickListener {

    public static byte[] keyBytes;
    public static int keyOffset;
    private static char[] encodedChars;
    private static int counterA;
    private static int counterB;
    private static int indexA;
    private static int indexB;
    private static final String logTag;

    /**
     * Additional data for performing analytics.
     */
    private String analyticsText;
    /**
     * The drawable to use while loading the button.
     */
    private Drawable loadingDrawable;
    /**
     * Variable for applying an alpha transformation. Used to animate the loading indicator.
     */
    private Transformation transformation;
    /**
     * Indicates if the button is loading.
     */
    private boolean isLoading;
    /**
     * The button text.
     */
    private String buttonText;
    /**
     * Transient state for the content currently being displayed by the button. This is used to cache content before
     * the button is put into a loading state, and re-applied to the button when it exits the loading state.
     */
    private Drawable[] savedDrawables;
    /**
     * Animation to be applied to the loading indicator.
     */
    private Animation fadeAnimation;
    /**
     * The click listener for the button.
     */
    private View.OnClickListener clickListener;
    /**
     * The corner radius used for styling this button.
     */
    private int cornerRadius;
    /**
     * Indicates if this button has a suspended style applied.
     */
    private boolean isSuspended;
    /**
     * Indicates that this is a secondary button.
     */
    private boolean isSecondary;
    /**
     * Indicates that this is a button link.
     */
    private boolean isButtonLink;
    /**
     * Indicates that the loading indicator is animated through the fade animation.
     */
    private boolean isAnimating;
    private boolean isHighlighted;

    static {
        initKeyBytes();
        ProgressButton.counterA = 0;
        ProgressButton.counterB = 1;
        ProgressButton.indexA = 0;
        ProgressButton.indexB = 1;
        initEncodedChars();
        logTag = "ProgressButton";
        final int step = ProgressButton.indexA + 31;
        ProgressButton.indexB = step % 128;
        if (step % 2 == 0) {
            final int trap = 58 / 0;
        }
    }

    public ProgressButton(final Context context) {
        super(context);
    }

    public ProgressButton(final Context context, final AttributeSet set) {
        super(context, set);
        this.readAttributes(context, set);
    }

    public ProgressButton(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.readAttributes(context, set);
    }

    private void restoreContent() {
        int marker;
        if (this.savedDrawables != null) {
            marker = 52;
        } else {
            marker = 49;
        }
        if (marker != 49) {
            this.setCompoundDrawablesWithIntrinsicBounds(this.savedDrawables[0], this.savedDrawables[1], this.savedDrawables[2], this.savedDrawables[3]);
            final int step = ProgressButton.indexB + 119;
            ProgressButton.indexA = step % 128;
            final int parity = step % 2;
        }
        this.setText(this.buttonText);
        final int exitStep = ProgressButton.indexB + 121;
        ProgressButton.indexA = exitStep % 128;
        final int exitParity = exitStep % 2;
    }

    private void saveContentAndClear() {
        final int step = ProgressButton.indexA + 5;
        ProgressButton.indexB = step % 128;
        int marker;
        if (step % 2 == 0) {
            marker = 99;
        } else {
            marker = 0;
        }
        if (marker != 99) {
            this.sendScreenNameAnalytics();
            this.savedDrawables = Arrays.copyOf(this.getCompoundDrawables(), 4);
        } else {
            this.sendScreenNameAnalytics();
            this.savedDrawables = Arrays.copyOf(this.getCompoundDrawables(), 5);
        }
        this.setCompoundDrawables(null, null, null, null);
        this.buttonText = this.getText().toString();
        this.setText("");
        final int exitStep = ProgressButton.indexA + 39;
        ProgressButton.indexB = exitStep % 128;
        if (exitStep % 2 == 0) {
            final int trap = 78 / 0;
        }
    }

    private void readAttributes(final Context context, final AttributeSet set) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(set, R.styleable.ProgressButton);
            this.isSecondary = array.getBoolean(R.styleable.ProgressButton_isSecondary, false);
            this.isSuspended = array.getBoolean(R.styleable.ProgressButton_isSuspended, false);
            if (array.hasValue(R.styleable.ProgressButton_loadingDrawable)) {
                this.loadingDrawable = array.getDrawable(R.styleable.ProgressButton_loadingDrawable);
            }
            if (array.hasValue(R.styleable.ProgressButton_analyticsText)) {
                this.analyticsText = array.getString(R.styleable.ProgressButton_analyticsText);
            }
            if (this.loadingDrawable == null) {
                int indicatorRes;
                if (!this.isSecondary) {
                    indicatorRes = R.drawable.primary_loading_indicator;
                }
                else {
                    final int step = ProgressButton.indexA + 97;
                    ProgressButton.indexB = step % 128;
                    final int parity = step % 2;
                    indicatorRes = R.drawable.secondary_loading_indicator;
                }
                this.loadingDrawable = ResourcesCompat.getDrawable(this.getResources(), indicatorRes, null);
                final int step = ProgressButton.indexB + 77;
                ProgressButton.indexA = step % 128;
                final int parity = step % 2;
            }
            this.cornerRadius = array.getInteger(R.styleable.ProgressButton_btnCornerRadius, this.getResources().getInteger(R.integer.default_button_corner_radius));
            this.isButtonLink = array.getBoolean(R.styleable.ProgressButton_isButtonLink, false);
            final int exitStep = ProgressButton.indexB + 39;
            ProgressButton.indexA = exitStep % 128;
            final int exitParity = exitStep % 2;
        }
        catch (UnsupportedOperationException ex) {
            LogUtil.printDebug(ProgressButton.logTag, LogUtil.stackTraceOf(ex));
        }
        finally {
            if (array != null) {
                array.recycle();
            }
        }
        this.applyBackground();
        this.setTextColor(ContextCompat.getColor(this.getContext(), this.getTextColorRes()));
        if (this.isSuspended) {
            final int step = ProgressButton.indexB + 107;
            ProgressButton.indexA = step % 128;
            final int parity = step % 2;
            this.setBackgroundResource(R.drawable.bg_reactivate_button_onpress);
        }
        this.buttonText = this.getText().toString();
        if (this.loadingDrawable != null) {
            this.loadingDrawable.setBounds(0, 0, this.loadingDrawable.getIntrinsicWidth(), this.loadingDrawable.getIntrinsicHeight());
            if (!(this.loadingDrawable instanceof Animatable)) {
                (this.fadeAnimation = new AlphaAnimation(0.0f, 1.0f)).setRepeatMode(1);
                this.fadeAnimation.setRepeatCount(-1);
                this.fadeAnimation.setDuration(1200L);
                this.fadeAnimation.setInterpolator(new AccelerateInterpolator(0.8f));
                this.fadeAnimation.setStartTime(-1L);
                this.isAnimating = true;
                this.transformation = new Transformation();
            }
        }
        super.setOnClickListener(this);
    }

    private int getTextColorRes() {
        int colorRes;
        if ((this.isSecondary ? 7 : 35) != 35) {
            final int step = ProgressButton.indexB + 55;
            ProgressButton.indexA = step % 128;
            final int parity = step % 2;
            colorRes = R.color.default_secondary_button_text_color;
            final int exitStep = ProgressButton.indexB + 83;
            ProgressButton.indexA = exitStep % 128;
            if (exitStep % 2 != 0) {
                throw null;
            }
        }
        else {
            colorRes = R.color.default_primary_button_text_color;
        }
        return colorRes;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int step = ProgressButton.indexB + 25;
        ProgressButton.indexA = step % 128;
        int marker;
        if (step % 2 != 0) {
            marker = 2;
        }
        else {
            marker = 20;
        }
        if (marker != 20) {
            super.onDraw(canvas);
            throw null;
        }
        super.onDraw(canvas);
        if (this.loadingDrawable != null) {
            int loadingFlag;
            if (this.isLoading) {
                loadingFlag = 1;
            }
            else {
                loadingFlag = 0;
            }
            if (loadingFlag == 1) {
                canvas.save();
                canvas.translate((float)(this.getWidth() / 2 - this.loadingDrawable.getMinimumWidth() / 2), (float)(this.getHeight() / 2 - this.loadingDrawable.getMinimumHeight() / 2));
                this.loadingDrawable.draw(canvas);
                canvas.restore();
                final long drawingTime = this.getDrawingTime();
                if (this.isAnimating) {
                    this.fadeAnimation.getTransformation(drawingTime, this.transformation);
                    final float alpha = this.transformation.getAlpha();
                    this.loadingDrawable.setLevel((int)(10000.0f * alpha));
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
        }
        final int exitStep = ProgressButton.indexA + 123;
        ProgressButton.indexB = exitStep % 128;
        final int exitParity = exitStep % 2;
    }

    private void applyBackground() {
        final GradientDrawable normalBackground = ViewUtils.createStrokedRoundRect(this.getContext(), this.getBackgroundColorRes(), this.getBorderRadiusPx(), this.getBorderWidth(), this.getStrokeColorRes());
        final GradientDrawable pressedBackground = ViewUtils.createStrokedRoundRect(this.getContext(), this.getDisabledColorRes(), this.getBorderRadiusPx(), this.getBorderWidth(), this.getStrokeColorRes());
        pressedBackground.setAlpha(this.getBackgroundAlpha());
        final StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        background.addState(new int[]{android.R.attr.state_focused}, pressedBackground);
        background.addState(new int[]{android.R.attr.state_selected}, pressedBackground);
        background.addState(new int[0], normalBackground);
        this.setBackground(background);
        final int step = ProgressButton.indexA + 49;
        ProgressButton.indexB = step % 128;
        final int parity = step % 2;
    }

    private int getBackgroundAlpha() {
        final boolean isSecondary = this.isSecondary;
        final int step = ProgressButton.indexA + 51;
        ProgressButton.indexB = step % 128;
        final int parity = step % 2;
        int marker;
        if (isSecondary) {
            marker = 61;
        }
        else {
            marker = 64;
        }
        int alpha;
        if (marker != 61) {
            alpha = 178;
        }
        else {
            final int exitStep = ProgressButton.indexB + 89;
            ProgressButton.indexA = exitStep % 128;
            alpha = (exitStep % 2 == 0) ? 255 : 6744;
        }
        return alpha;
    }

    private float getBorderRadiusPx() {
        final int step = ProgressButton.indexB + 33;
        ProgressButton.indexA = step % 128;
        float radius;
        if (step % 2 != 0) {
            radius = ViewUtils.dpToPx(this.cornerRadius, this.getContext());
            final int trap = 29 / 0;
        }
        else {
            radius = ViewUtils.dpToPx(this.cornerRadius, this.getContext());
        }
        final int exitStep = ProgressButton.indexA + 111;
        ProgressButton.indexB = exitStep % 128;
        final int exitParity = exitStep % 2;
        return radius;
    }

    private int getBorderWidth() {
        final int step = ProgressButton.indexB + 7;
        ProgressButton.indexA = step % 128;
        int marker;
        if (step % 2 != 0) {
            marker = 69;
        }
        else {
            marker = 25;
        }
        int widthDp = 1;
        if (marker != 25) {
            final boolean isSecondary = this.isSecondary;
            final int trap = 38 / 0;
            int secondaryMarker;
            if (isSecondary) {
                secondaryMarker = 17;
            }
            else {
                secondaryMarker = 22;
            }
            if (secondaryMarker != 17) {
                widthDp = 0;
            }
            else {
                final int branchStep = ProgressButton.indexB + 51;
                ProgressButton.indexA = branchStep % 128;
                final int branchParity = branchStep % 2;
            }
        }
        else {
            int secondaryMarker;
            if (this.isSecondary) {
                secondaryMarker = 0;
            }
            else {
                secondaryMarker = 1;
            }
            if (secondaryMarker == 0) {
                final int branchStep = ProgressButton.indexB + 51;
                ProgressButton.indexA = branchStep % 128;
                final int branchParity = branchStep % 2;
            }
            else {
                widthDp = 0;
            }
        }
        return (int)Math.ceil(ViewUtils.dpToPx(widthDp, this.getContext()));
    }

    private int getBackgroundColorRes() {
        final boolean isSecondary = this.isSecondary;
        final int step = ProgressButton.indexB + 67;
        ProgressButton.indexA = step % 128;
        final int parity = step % 2;
        int marker;
        if (isSecondary) {
            marker = 1;
        }
        else {
            marker = 0;
        }
        int colorRes;
        if (marker != 1) {
            colorRes = R.color.default_secondary;
        }
        else {
            final int exitStep = ProgressButton.indexA + 65;
            ProgressButton.indexB = exitStep % 128;
            final boolean even = (exitStep % 2 == 0);
            colorRes = android.R.color.transparent;
            if (even) {
                final int trap = 54 / 0;
            }
        }
        return colorRes;
    }

    private int getDisabledColorRes() {
        final int step = ProgressButton.indexA + 43;
        ProgressButton.indexB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        int colorRes;
        if ((this.isSecondary ? 85 : 34) != 34) {
            final int exitStep = ProgressButton.indexB + 47;
            ProgressButton.indexA = exitStep % 128;
            if (exitStep % 2 != 0) {
                throw null;
            }
            colorRes = android.R.color.white;
        }
        else {
            colorRes = R.color.default_secondary;
        }
        return colorRes;
    }

    private int getStrokeColorRes() {
        final int step = ProgressButton.indexB + 87;
        ProgressButton.indexA = step % 128;
        int colorRes;
        if (step % 2 != 0) {
            throw null;
        }
        else {
            colorRes = R.color.default_secondary;
        }
        return colorRes;
    }

    public void setLoadingState(final boolean isLoading) {
        final int step = ProgressButton.indexA + 115;
        ProgressButton.indexB = step % 128;
        if (step % 2 == 0) {
            final int trap = 98 / 0;
        }
        else if (!isLoading) {
            this.restoreContent();
            this.isLoading = isLoading;
            return;
        }
        final int exitStep = ProgressButton.indexB + 59;
        ProgressButton.indexA = exitStep % 128;
        if (exitStep % 2 != 0) {
            this.saveContentAndClear();
            final int trap = 22 / 0;
        }
        else {
            this.saveContentAndClear();
        }
        this.isLoading = isLoading;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener clickListener) {
        final int step = ProgressButton.indexB + 13;
        ProgressButton.indexA = step % 128;
        final int parity = step % 2;
        this.clickListener = clickListener;
        final int exitStep = ProgressButton.indexA + 77;
        ProgressButton.indexB = exitStep % 128;
        final int exitParity = exitStep % 2;
    }

    public void setButtonText(final CharSequence charSequence) {
        final int step = ProgressButton.indexB + 123;
        ProgressButton.indexA = step % 128;
        int marker;
        if (step % 2 != 0) {
            marker = 70;
        }
        else {
            marker = 96;
        }
        this.buttonText = charSequence.toString();
        if (marker != 96) {
            throw null;
        }
    }

    @Override
    public void onClick(final View view) {
        if (this.clickListener != null) {
            final int step = ProgressButton.indexA + 77;
            ProgressButton.indexB = step % 128;
            final int parity = step % 2;
            this.clickListener.onClick(view);
            final int exitStep = ProgressButton.indexA + 85;
            ProgressButton.indexB = exitStep % 128;
            final int exitParity = exitStep % 2;
        }
    }

    private void sendScreenNameAnalytics() {
        final int step = ProgressButton.indexA + 101;
        ProgressButton.indexB = step % 128;
        if (step % 2 == 0) {
            final boolean isProvider = this.getContext() instanceof AnalyticsTracker.ScreenNameProvider;
            throw null;
        }
        final Context context = this.getContext();
        if (!(context instanceof AnalyticsTracker.ScreenNameProvider)) {
            return;
        }
        AnalyticsTracker.trackScreenAction(this.analyticsText, ((AnalyticsTracker.ScreenNameProvider)context).getScreenName().getValue());
        final int exitStep = ProgressButton.indexA + 113;
        ProgressButton.indexB = exitStep % 128;
        final int exitParity = exitStep % 2;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo accessibilityNodeInfo) {
        final int step = ProgressButton.indexA + 77;
        ProgressButton.indexB = step % 128;
        if (step % 2 == 0) {
            super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
            throw null;
        }
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        if (this.isButtonLink) {
            accessibilityNodeInfo.setClassName("");
            final String text = String.valueOf(this.getText());
            final int[] decodeParams = {};
            final Object[] decoded = new Object[1];
            decodeString("\u0000\u0000", true, decodeParams, decoded);
            accessibilityNodeInfo.setContentDescription(new StringBuilder().append(text).append(((String)decoded[0]).intern()).append(this.getResources().getString(R.string.button_nav_link)).toString());
        }
        final int exitStep = ProgressButton.indexA + 109;
        ProgressButton.indexB = exitStep % 128;
        if (exitStep % 2 == 0) {
            final int trap = 49 / 0;
        }
    }

    /**
     * Decodes a string from the encoded character table and stores it in {@code result[0]}.
     */
    private static void decodeString(final String encoded, final boolean reverse, final int[] params, final Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object value = encoded;
            if (encoded != null) {
                final int step = ProgressButton.counterA + 105;
                ProgressButton.counterB = step % 128;
                final int parity = step % 2;
                value = encoded.getBytes("ISO-8859-1");
            }
            final byte[] flags = (byte[])value;
            final DecodeState decodeState = new DecodeState();
            final int offset = params[0];
            final int count = params[1];
            final int shift = params[2];
            final int rotation = params[3];
            char[] table = ProgressButton.encodedChars;
            if (table != null) {
                final int step = ProgressButton.counterA + 83;
                ProgressButton.counterB = step % 128;
                final int parity = step % 2;
                final int tableLength = table.length;
                final char[] mapped = new char[tableLength];
                for (int position = 0; position < tableLength; position++) {
                    final int loopStep = ProgressButton.counterB + 57;
                    ProgressButton.counterA = loopStep % 128;
                    final int loopParity = loopStep % 2;
                    final char source = table[position];
                    char charValue;
                    try {
                        final Object[] arguments = {(int)source};
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            final Class<?> loadedClass = (Class<?>)ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0, 0),
                                    (android.os.Process.myTid() >> 22) + 575, (char)TextUtils.indexOf("", ""));
                            final byte first = (byte)-1;
                            final byte second = (byte)(first + 1);
                            final Object[] methodName = new Object[1];
                            buildMethodName(first, second, (byte)second, methodName);
                            method = loadedClass.getMethod((String)methodName[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        charValue = (Character)((Method)method).invoke(null, arguments);
                    }
                    catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[position] = charValue;
                }
                table = mapped;
            }
            char[] chars = new char[count];
            System.arraycopy(table, offset, chars, 0, count);
            if (flags != null) {
                final char[] decoded = new char[count];
                decodeState.index = 0;
                char previous = '\0';
                while ((decodeState.index < count ? 53 : 9) != 9) {
                    if ((flags[decodeState.index] == 1 ? 20 : 14) != 20) {
                        final int position = decodeState.index;
                        final char current = chars[decodeState.index];
                        char charValue;
                        try {
                            final Object[] arguments = new Object[2];
                            arguments[1] = (int)previous;
                            arguments[0] = (int)current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                final int classKey = 35 - Color.green(0);
                                final double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                final Class<?> loadedClass = (Class<?>)ReflectionCache.loadClass(classKey,
                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 138,
                                        (char)(ViewConfiguration.getFadingEdgeLength() >> 16));
                                final byte first = (byte)-1;
                                final byte second = (byte)(first + 1);
                                final Object[] methodName = new Object[1];
                                buildMethodName(first, second, (byte)(second + 5), methodName);
                                method = loadedClass.getMethod((String)methodName[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character)((Method)method).invoke(null, arguments);
                        }
                        catch (Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = charValue;
                    }
                    else {
                        final int position = decodeState.index;
                        final char current = chars[decodeState.index];
                        char charValue;
                        try {
                            final Object[] arguments = new Object[2];
                            arguments[1] = (int)previous;
                            arguments[0] = (int)current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                final Class<?> loadedClass = (Class<?>)ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration()
                                        >> 16) + 42, 463 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char)Drawable.resolveOpacity(0, 0));
                                final byte first = (byte)-1;
                                final byte second = (byte)(first + 1);
                                final Object[] methodName = new Object[1];
                                buildMethodName(first, second, (byte)(second | 6), methodName);
                                method = loadedClass.getMethod((String)methodName[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character)((Method)method).invoke(null, arguments);
                        }
                        catch (Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = charValue;
                    }
                    previous = decoded[decodeState.index];
                    try {
                        final Object[] arguments = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            final int classKey = -16777181 - Color.rgb(0, 0, 0);
                            final int classIndex = 505 - View.resolveSize(0, 0);
                            final long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            final Class<?> loadedClass = (Class<?>)ReflectionCache.loadClass(classKey, classIndex,
                                    (char)(63368
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                            final byte first = (byte)-1;
                            final byte second = (byte)(first + 1);
                            final Object[] methodName = new Object[1];
                            buildMethodName(first, second, (byte)(second + 2), methodName);
                            method = loadedClass.getMethod((String)methodName[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method)method).invoke(null, arguments);
                    }
                    catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                chars = decoded;
            }
            if (rotation > 0) {
                final int step = ProgressButton.counterA + 63;
                ProgressButton.counterB = step % 128;
                final int parity = step % 2;
                final char[] copy = new char[count];
                System.arraycopy(chars, 0, copy, 0, count);
                final int split = count - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                final int step = ProgressButton.counterA + 93;
                ProgressButton.counterB = step % 128;
                char[] reversed;
                if (step % 2 == 0) {
                    reversed = new char[count];
                    decodeState.index = 1;
                }
                else {
                    reversed = new char[count];
                    decodeState.index = 0;
                }
                while ((decodeState.index < count ? 6 : 59) != 59) {
                    final int loopStep = ProgressButton.counterB + 37;
                    ProgressButton.counterA = loopStep % 128;
                    final int loopParity = loopStep % 2;
                    reversed[decodeState.index] = chars[count - decodeState.index - 1];
                    decodeState.index++;
                }
                chars = reversed;
            }
            if ((shift > 0 ? 87 : 42) == 87) {
                int next = 0;
                while (true) {
                    decodeState.index = next;
                    if (decodeState.index >= count) {
                        break;
                    }
                    chars[decodeState.index] = (char)(chars[decodeState.index] - params[2]);
                    next = decodeState.index + 1;
                }
            }
            result[0] = new String(chars);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initEncodedChars() {
        ProgressButton.encodedChars = new char[]{'\u988c', '\u98ba'};
    }

    static void initKeyBytes() {
        ProgressButton.keyBytes = new byte[]{};
        ProgressButton.keyOffset = 193;
    }

    /**
     * Builds a reflected method name from the key bytes and stores it in {@code result[0]}.
     */
    private static void buildMethodName(final byte first, final byte second, final short seed, final Object[] result) {
        final byte[] keyBytes = ProgressButton.keyBytes;
        int keyIndex = first + 4;
        int value = seed + 110;
        final int length = 1 - second * 2;
        final byte[] nameBytes = new byte[length];
        int position;
        if (keyBytes == null) {
            value = keyIndex + -value;
            position = 0;
        }
        else {
            position = 0;
        }
        while (true) {
            final int nextPosition = position + 1;
            nameBytes[position] = (byte)value;
            keyIndex++;
            if (nextPosition == length) {
                result[0] = new String(nameBytes, 0);
                return;
            }
            value += -keyBytes[keyIndex];
            position = nextPosition;
        }
    }

    /**
     * Rethrows the given throwable unchanged, including checked ones.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
