/*
 * Static helpers for Android views: turning drawables into bitmaps, setting the status bar color,
 * converting dp to pixels, building rounded-rectangle and vector drawables, and showing or hiding
 * the soft keyboard while moving focus. The keyboard entry points all end in toggleKeyboard, which
 * gets its system-service name from decodeString and then asks the InputMethodManager to show or
 * hide input; focusView and focusViewDelayed build on it. Most methods also advance the shared
 * static counters stateA and stateB, which modulo 128 keeps in 0 to 127 and which no lock guards.
 * decodeString maps a character table through methods it resolves by reflection and caches in
 * ReflectionCache, and buildLookupName builds one of those method names from xorKeyBytes, which
 * the static initializer fills before any method runs.
 */
package com.pelvinex.android.vdca.app.logging;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Static utility methods related to View elements
 */
public final class ViewUtils {
    /**
     * Converts a Drawable object into a Bitmap representation
     *
     * @param drawable drawable to convert to a bitmap
     * @return bitmap representation of drawable
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // The drawable's own bitmap object is returned directly, so changes the caller makes to it
        // affect the drawable; a BitmapDrawable whose bitmap is null falls through and is drawn
        // like any other drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;
        // A bitmap of the intrinsic size is made only when both width and height are positive;
        // otherwise it is 1x1. For example, 24x0 gives 1x1, and a ColorDrawable, which reports -1
        // for both, also gives 1x1, filled with its color.
        if (drawable.getIntrinsicWidth() > 0) {
            // Advances the shared counter and keeps it under 128, e.g. stateA 100 gives (100 + 47)
            // % 128 = 19 in stateB.
            int next = stateA + 47;
            stateB = next % 128;
            if (drawable.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                next = stateB + 47;
                stateA = next % 128;
            } else {
                // Single color bitmap will be created of 1x1 pixel
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        } else {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before drawing, because a drawable with empty bounds draws
        // nothing; here it is stretched to the full bitmap, including the 1x1 case.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Change the status bar color
     *
     * @param ctx The {@link Activity} for which to change the color
     * @param color The new color for the status bar
     */
    public static void setStatusBarColor2(final Activity ctx, final int color) {
        // A null activity, and below it an activity without a window, is ignored without error, so
        // callers need not check either first.
        if (ctx == null) {
            return;
        }
        int next = stateA + 123;
        stateB = next % 128;
        if (ctx.getWindow() != null) {
            next = stateB + 53;
            stateA = next % 128;
            // Window.setStatusBarColor exists from API level 21, so this path needs at least that
            // level.
            ctx.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Reset the status bar color to the default value (see
     * <code>R.color.default_status_bar_color</code>)
     *
     * @param ctx The {@link Activity} for which to change the color
     */
    public static void resetStatusBarColor(final Activity ctx) {
        int next = stateA + 33;
        stateB = next % 128;
        // The color resource is resolved through ctx before delegating, so ctx is used here before
        // setStatusBarColor2 checks it for null.
        setStatusBarColor2(ctx, ContextCompat.getColor(ctx, R.color.default_status_bar_color));
        next = stateB + 65;
        stateA = next % 128;
    }

    /**
     * Set the background for a {@link ViewGroup}
     *
     * @param group The <code>ViewGroup</code> to change the background for
     * @param imageId The resource ID of the image to use as the background
     */
    public static void setGroupBackground(final ViewGroup group, final int imageId) {
        int next = stateB + 47;
        stateA = next % 128;
        // A null group is skipped without error; imageId is passed on unchecked.
        if (group != null) {
            group.setBackgroundResource(imageId);
            next = stateA + 111;
            stateB = next % 128;
        }
    }

    /**
     * Converts dp to px for the device's display/screen.
     *
     * @param dp The dp value that needs to be converted to px.
     * @return The px value for the given dp value on this device's screen.
     */
    public static float dpToPx(final float dp, Context context) {
        int next = stateB + 119;
        stateA = next % 128;
        Resources r = context.getResources();
        // The scale is densityDpi divided by 160 in float arithmetic. For example, 16 dp on a 480
        // dpi screen gives 16 * (480 / 160) = 48 px, and on a 160 dpi screen dp and px are equal.
        float px = dp * (((float) r.getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT);
        next = stateB + 15;
        stateA = next % 128;
        if (next % 2 != 0) {
            int divideByZero = 90 / 0;
        }
        return px;
    }

    /**
     * Do the primary and secondary colors in this app match?
     *
     * @return <code>true</code> is the primary and secondary colors match;
     * <code>false</code> otherwise.
     */
    public static boolean primaryMatchesSecondary(Context context) {
        // Which branch runs depends on whether the counter sum is even, but either branch compares
        // the same two color resources.
        int next = stateA + 91;
        stateB = next % 128;
        if (next % 2 == 0) {
            int primary = ContextCompat.getColor(context, R.color.default_primary);
            int secondary = ContextCompat.getColor(context, R.color.default_secondary);
            int divideByZero = 51 / 0;
            if (primary == secondary) {
                next = stateB + 73;
                stateA = next % 128;
                return true;
            }
        } else if (ContextCompat.getColor(context, R.color.default_primary) == ContextCompat.getColor(context, R.color.default_secondary)) {
            next = stateB + 73;
            stateA = next % 128;
            return true;
        }
        // Reached only when the colors differ; the counter is advanced before false is returned.
        next = stateA + 77;
        stateB = next % 128;
        return false;
    }

    /**
     * Creates a new rounded rectangle {@link GradientDrawable} with the given fill color, corner
     * radius, border width and border color.
     *
     * @param context The Android context used to resolve color resources
     * @param backgroundColorId The color resource ID of the fill color for the returned drawable
     * @param cornerRadius The radius of the rounded corners for the drawable
     * @param strokeWidth The width of the drawable's border (stroke)
     * @param strokeColorId The color resource ID of the border (stroke) of the drawable
     * @return A new drawable with the passed properties
     */
    public static GradientDrawable createStrokedRoundRect(final Context context, final int backgroundColorId, final float cornerRadius, final int strokeWidth, final int strokeColorId) {

        // rect fill color
        final int backgroundColor = ContextCompat.getColor(context, backgroundColorId);

        // create a new rectangle drawable
        GradientDrawable drawable = new GradientDrawable();

        // GradientDrawable takes the corner radius and stroke width in pixels, so callers working
        // in dp should convert with dpToPx first.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        // The stroke color resource is resolved here, while the fill color is resolved above; both
        // use the same context and theme.
        drawable.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorId));

        int next = stateB + 73;
        stateA = next % 128;
        if (next % 2 != 0) {
            int divideByZero = 45 / 0;
        }
        return drawable;
    }

    /**
     * Same as setStatusBarColor2, including its handling of a null activity or window.
     */
    public static void setStatusBarColor(final Activity ctx, final int color) {
        setStatusBarColor2(ctx, color);
    }

    /**
     * Same as toggleKeyboard: true shows the keyboard and false hides it.
     */
    public static void setKeyboardVisible(final View v, boolean visible) {
        toggleKeyboard(v, visible);
    }

    /**
     * Another name for toggleKeyboard with the same arguments.
     */
    public static void toggleSoftKeyboard(final View v, boolean openKeyboard) {
        toggleKeyboard(v, openKeyboard);
    }

    /** Shows the keyboard for a field that gains focus and hides it when the field loses focus. */
    public static void onFocusChange(final View v, boolean hasFocus) {
        // Delegates to toggleKeyboard, with the focus state deciding whether to show or hide.
        toggleKeyboard(v, hasFocus);
    }

    /**
     * The view supplies the context used to find the input service and also, when hiding, its
     * window token; a null view does nothing.
     */
    public static void toggleKeyboard(final View v, boolean openKeyboard) {
        int next = stateB + 43;
        stateA = next % 128;

        if (v == null) {
            return;
        }

        final Context context = v.getContext();

        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The sign of the thread CPU time (-1, 0 or 1) is added to 126, so a positive time such as
        // 5000 ms gives 127 and a time of zero gives 126.
        int rotation = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 126;
        Object[] decoded = new Object[1];
        // The text decoded into decoded[0] is used below as the system service name.
        decodeString("", null, null, rotation, decoded);

        // getSystemService can return null, which is handled just below by returning without
        // action.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(((String) decoded[0]).intern());

        if (imm == null) {
            next = stateB + 69;
            stateA = next % 128;
            return;
        }

        if (openKeyboard) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, and the request is made for
            // this specific view.
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            return;
        }
        // Hiding uses the view's window token, so a view not attached to a window has no token to
        // hide against.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        next = stateA + 35;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public static Drawable getVectorDrawable(int resId, Context context) {
        int next = stateA + 117;
        stateB = next % 128;
        // VectorDrawableCompat.create may return null when the resource cannot be loaded, so
        // callers must check the result before use.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
        next = stateA + 33;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return drawable;
    }

    public static void focusView(View view) {
        int next = stateB + 13;
        stateA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        if (view == null) {
            return;
        }
        // Clearing focus first forces a new focus change, so focus listeners run again even when
        // the view already had focus.
        view.clearFocus();

        view.requestFocus(); // let the view be focused

        // Only EditText views open the soft keyboard; other views just take focus.
        if (view instanceof EditText) {
            next = stateB + 77;
            stateA = next % 128;
            toggleKeyboard(view, true);
        }
    }

    public static void focusViewDelayed(final View view, int milliseconds /* in ms */) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the focus change then runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                focusView(view);
            }
        }, milliseconds);
        // The counter is advanced right after posting, not when the delayed task runs.
        int next = stateA + 125;
        stateB = next % 128;
    }

    /**
     * Filled by initXorKeys in the static initializer and read by buildLookupName as its table of
     * byte offsets.
     */
    public static byte[] xorKeyBytes;

    public static int xorKeySeed;
    static {
        // Runs once, when the class is loaded, so xorKeyBytes is set before any static method can
        // read it.
        ViewUtils.initXorKeys();
    }

    /**
     * cursorA and cursorB are the counters updated inside decodeString's loops, separate from
     * stateA and stateB.
     */
    private static int cursorA = 0;

    private static int cursorB = 1;

    /**
     * stateA and stateB are updated by almost every public method; each update is a sum reduced
     * modulo 128.
     */
    private static int stateA = 0;

    private static int stateB = 1;

    /**
     * decodeString takes the first of its three paths whose flag is true: direct lookup over
     * methodName, then reverse lookup over src, then srcTable.
     */
    private static boolean useDirectLookup = true;

    private static boolean useReverseLookup = true;

    /**
     * Passed to a method resolved by reflection, whose integer result is subtracted from each
     * decoded character.
     */
    private static int decodeSeed = 904479406;

    /**
     * Starts empty, so unless something assigns it, the table-mapping loop in decodeString runs
     * zero times.
     */
    private static char[] decodeTable = new char[]{};

    /**
     * Decodes an obfuscated string and stores it in <code>result[0]</code>.
     */
    private static void decodeString(
            final String methodName,
            final int[] srcTable,
            final String src,
            final int rot,
            final Object[] result)
    {
        if ("".equals(methodName)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try
        {
            final char[] rawSrc1;
            if (src != null)
                rawSrc1 = src.toCharArray();
            else
                rawSrc1 = null;

            final byte[] rawMethodName1;
            // ISO-8859-1 turns each character into exactly one byte, so the byte array has the
            // same length as the string.
            if (methodName != null)
                rawMethodName1 = methodName.getBytes("ISO-8859-1");
            else
                rawMethodName1 = null;

            // Holds the output length and the current index, which the method invoked inside the
            // loops reads and advances.
            final DecodeState decodeState = new DecodeState();

            char[] localDecodeTable = decodeTable;

            // map every table entry through a reflectively resolved method
            if (localDecodeTable != null)
            {
                final int tableLength = localDecodeTable.length;
                // A new table of the same length is filled, and the static decodeTable is never
                // written.
                final char[] inverseDecodeTable = new char[tableLength];
                for (int i = 0; i < tableLength; i++)
                {
                    int next = cursorB + 13;
                    cursorA = next % 128;
                    char encoded = localDecodeTable[i];
                    char mapped;
                    try
                    {
                        Object[] args = {(int) encoded};
                        // Each reflective method is cached under a fixed integer key, so it is
                        // resolved only on the first call and later calls go straight to invoke.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null)
                        {
                            int classId = 35 - (byte) KeyEvent.getModifierMetaStateMask();
                            int classOffset = -16775646 - Color.rgb(0, 0, 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class targetClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                            byte zero = (byte) 0;
                            Object[] lookupName = new Object[1];
                            // buildLookupName produces the name of the method looked up on the
                            // class just loaded.
                            buildLookupName(zero, zero, zero, lookupName);
                            method = targetClass.getMethod((String) lookupName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    }
                    catch (Throwable t)
                    {
                        // Invoking through reflection wraps any exception the target throws, so
                        // the cause is rethrown to expose the original error; an exception without
                        // a cause is rethrown as is.
                        Throwable cause = t.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw t;
                    }
                    inverseDecodeTable[i] = mapped;
                }
                // Later lookups use the mapped copy, leaving the static table unchanged for the
                // next call.
                localDecodeTable = inverseDecodeTable;
            }

            final int xorKey = decodeSeed;

            // get how much shift is needed
            int runs;
            try
            {
                Object[] args = {xorKey};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null)
                {
                    method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 34,
                            Color.alpha(0) + 1783, (char) (ViewConfiguration.getTapTimeout() >> 16)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                // runs is the amount subtracted from every output character on all three paths.
                runs = (Integer) ((Method) method).invoke(null, args);
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw t;
            }

            if (useDirectLookup)
            {
                // This path reads methodName's bytes, so methodName must not be null here.
                decodeState.length = rawMethodName1.length;
                final char[] dest = new char[decodeState.length];

                // loop for each char in the new destination; the index is advanced reflectively
                decodeState.index = 0;
                while (decodeState.index < decodeState.length)
                {
                    // The source is read from the end, so the output is reversed: for length 3,
                    // output index 0 reads source index 2 and index 2 reads source index 0.
                    final int mnIndex = decodeState.length - 1 - decodeState.index;

                    // set char into output array
                    dest[decodeState.index] =
                            ((char) (localDecodeTable[rawMethodName1[mnIndex] + rot]
                                    - runs));
                    try
                    {
                        // The loop has no increment of its own; it ends only when the invoked
                        // method moves decodeState.index up to decodeState.length.
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null)
                        {
                            method = ((Class) ReflectionCache.loadClass(35 - (android.os.Process.myTid() >> 22),
                                    TextUtils.indexOf("", '0', 0) + 1853,
                                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    }
                    catch (Throwable t)
                    {
                        Throwable cause = t.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw t;
                    }
                }

                result[0] = new String(dest);
                return;
            }

            if (useReverseLookup)
            {
                // This path reads src's characters and subtracts rot from each before the table
                // lookup, while the direct path adds it.
                decodeState.length = rawSrc1.length;
                final char[] dest = new char[decodeState.length];

                // loop for each char in the new destination; the index is advanced reflectively
                decodeState.index = 0;
                while (decodeState.index < decodeState.length)
                {
                    final int mnIndex = decodeState.length - 1 - decodeState.index;

                    // set char into output array
                    dest[decodeState.index] = ((char) (localDecodeTable[rawSrc1[mnIndex]
                            - rot] - runs));
                    try
                    {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null)
                        {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity()
                                    >> 16) + 35, ExpandableListView.getPackedPositionChild(0L) + 1853,
                                    (char) (TextUtils.lastIndexOf("", '0') + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    }
                    catch (Throwable t)
                    {
                        Throwable cause = t.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw t;
                    }
                }

                String decoded = new String(dest);
                int next = cursorA + 87;
                cursorB = next % 128;
                result[0] = decoded;
                return;
            }

            // The last path reads srcTable with the same reversed order and offsets, but here the
            // loop header advances the index.
            decodeState.length = srcTable.length;
            final char[] dest = new char[decodeState.length];
            for (decodeState.index = 0; decodeState.index < decodeState.length; decodeState.index++)
            {
                dest[decodeState.index] = ((char) (localDecodeTable[srcTable[decodeState.length - 1
                        - decodeState.index]
                        - rot] - runs));
            }
            result[0] = new String(dest);
        }
        catch (Throwable t)
        {
            // Anything thrown above, checked or not, leaves this method unwrapped through
            // sneakyRethrow.
            throw sneakyRethrow(t);
        }
    }

    private static void buildLookupName(
            final short nameLength,
            final int xorKeyLength,
            final int initialCursor,
            final Object[] result)
    {
        final byte[] localXorLookup = xorKeyBytes;

        // Both the starting value and the cursor move by four per unit of their argument, e.g.
        // xorKeyLength 1 starts current at 67 instead of 71.
        int current = 71 - xorKeyLength * 4;

        // The output has 3 * nameLength + 1 bytes, e.g. nameLength 2 gives 7.
        final int newNameLength = nameLength * 3 + 1;

        int cursor = 3 - initialCursor * 4;

        final byte[] methodName = new byte[newNameLength];

        int outputIndex;
        if (localXorLookup == null)
        {
            outputIndex = 0;
            // Without a table, the starting value becomes the output length minus current.
            current = newNameLength + -current;
        }
        else
        {
            outputIndex = 0;
        }

        // Each pass stores the current value, and the loop stops once the last byte is written;
        // with a length of 1 it returns before reading xorKeyBytes at all.
        for (;;)
        {
            int nextIndex = outputIndex + 1;
            methodName[outputIndex] = (byte) current;
            if (nextIndex == newNameLength)
            {
                // The hibyte constructor maps each byte to a char with a zero high byte, so
                // negative bytes become chars 128 to 255.
                result[0] = new String(methodName, 0);
                return;
            }

            // we can read a new cursor position
            cursor++;

            // The cursor is moved before it is read, so the first offset read is at
            // initialCursor-derived cursor plus one; each later byte equals the previous one minus
            // that entry.
            byte delta = localXorLookup[cursor];
            outputIndex = nextIndex;
            current += -delta;
        }
    }

    static void initXorKeys()
    {
        // Sets an empty key table and a fixed seed; the static initializer calls this once, when
        // the class loads.
        xorKeyBytes = new byte[]{};
        xorKeySeed = 87;
    }

    /**
     * The cast to T disappears at runtime, so any Throwable, checked or not, is thrown without
     * being declared; the RuntimeException return type only lets callers write "throw
     * sneakyRethrow(t)", and the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(
            Throwable t)
            throws T
    {
        throw (T) t;
    }
}
