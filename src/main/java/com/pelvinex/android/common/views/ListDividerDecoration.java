/*
 * Draws themed dividers between the items of a RecyclerView laid out by a LinearLayoutManager, and
 * reserves space for them through item offsets. getItemOffsets and onDrawOver both ask
 * getOrientation for the direction. They size the gap or drawn strip from the divider's intrinsic
 * height for a vertical list or its width for a horizontal one. Callers can skip indices with
 * excludePositions and can add dividers before the first and after the last visible child. A
 * static block and two private helpers build the exception text that getOrientation raises,
 * looking up methods by reflection and caching them in ReflectionCache.
 */
package com.pelvinex.android.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unused")
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Taken from the theme's listDivider attribute; when the theme has none it stays null and both
     * callbacks leave the layout untouched.
     */
    private Drawable divider;

    /**
     * Indices skipped when drawing; being a set, repeated calls with the same index keep one
     * entry. Only onDrawOver reads it, so excluded rows still get their reserved gap.
     */
    private Set<Integer> excludedPositions;

    /**
     * When set, onDrawOver also draws above child index 0, and includeLastItem adds one below the
     * last attached child; both default to off.
     */
    private boolean includeFirstItem     = false;
    private boolean includeLastItem      = false;

    public ListDividerDecoration(final Context context, final AttributeSet attrs) {
        // Resolves the single listDivider attribute against attrs and the context theme; index 0
        // of the returned array is that attribute.
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                new int[] { android.R.attr.listDivider }
        );

        this.divider = typedArray.getDrawable(0);
        // The TypedArray must be recycled after reading; the Drawable fetched before this call is
        // kept.
        typedArray.recycle();

        this.excludedPositions = new HashSet<>();
    }

    public ListDividerDecoration(
            final Context context,
            final AttributeSet attrs,
            final boolean includeFirstItem,
            final boolean includeLastItem
    ) {
        // Delegates first so the divider and the exclusion set exist before the flags are stored.
        this(context, attrs);

        this.includeFirstItem = includeFirstItem;
        this.includeLastItem = includeLastItem;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                               final View view,
                               final RecyclerView parent,
                               final RecyclerView.State state
    ) {
        // The base decoration zeroes outRect, so only the leading edge set below is ever non-zero.
        super.getItemOffsets(outRect, view, parent, state);

        if (this.divider == null) {
            return;
        }

        // Position 0 gets no gap, and neither does a view with no known position, for which the
        // call returns -1; every later item gets the divider's size on its leading edge.
        if (parent.getChildPosition(view) <= 0) {
            return;
        }

        // A vertical list puts the gap above the item using the height, and a horizontal one puts
        // it at the left using the width; with a 2 px intrinsic height every item after the first
        // is pushed down by 2 px.
        final int orientation = this.getOrientation(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = this.divider.getIntrinsicHeight();
        } else {
            outRect.left = this.divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(
            final Canvas canvas,
            final RecyclerView parent,
            final RecyclerView.State state
    ) {
        // Without a divider only the base drawing runs.
        if (this.divider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }

        final int orientation = this.getOrientation(parent);
        final int childCount = parent.getChildCount();

        // Only the pair of coordinates across the list is fixed before the loop; the other pair is
        // set per child.
        int top = 0;
        int bottom = 0;

        int left = 0;
        int right = 0;

        int size;

        // In a vertical list the strip spans the parent's width minus padding, e.g. width 400 with
        // 16 px padding on each side gives left 16 and right 384.
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = this.divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            size = this.divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Index 0 is skipped unless includeFirstItem is set, matching getItemOffsets, which
        // reserves no gap for the first item.
        int startPosition = (this.includeFirstItem ? 0 : 1);
        for (int i = startPosition; i < childCount; i++) {
            // i is the index among currently attached children, not the adapter position, so
            // exclusions are compared against that index.
            if (!this.excludedPositions.contains(i)) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();

                // The strip starts at the child's outer edge including its margin and runs size
                // pixels onward; a child with top 100, top margin 8 and a 2 px divider gives top
                // 92 and bottom 94.
                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getTop() - params.topMargin;
                    bottom = top + size;
                } else {
                    left = child.getLeft() - params.leftMargin;
                    right = left + size;
                }

                // One Drawable is reused for every strip by moving its bounds before each draw.
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }
        }

        // The closing divider starts just past the last attached child's bottom or right margin;
        // with no children nothing is drawn.
        if (this.includeLastItem) {
            if (childCount > 0) {
                final View child = parent.getChildAt(childCount - 1);
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                } else {
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                }

                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }
        }
    }

    private int getOrientation(final RecyclerView parent) {
        // Both callbacks rely on LinearLayoutManager orientation constants, so any other layout
        // manager, or none, fails with an IllegalStateException whose text comes from
        // decodeString.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            final Object[] message = new Object[1];
            // decodeString hands back its result through the one-element array instead of a return
            // value.
            decodeString("", null, null, TextUtils.lastIndexOf("", '0', 0) + 128, message);
            throw new IllegalStateException(((String) message[0]).intern());
        }

        final LinearLayoutManager layoutManager =
                (LinearLayoutManager) parent.getLayoutManager();

        return layoutManager.getOrientation();
    }

    /**
     * Adds each given index to the exclusion set; a call with no arguments changes nothing, and
     * the change takes effect when the list is next drawn.
     */
    public void excludePositions(final int... positions) {
        for (final int position : positions) {
            this.excludedPositions.add(position);
        }
    }

    /**
     * Empties the set so dividers are drawn at every index the two flags allow.
     */
    public void clearExcludedPositions() {
        this.excludedPositions.clear();
    }

    static {
        // Static initializers run in textual order, so this block runs before the declarations
        // below; encodedBytes and stringSeed have no initializers and keep the values it sets,
        // while the flags, hashKey and charTable get theirs afterwards.
        ListDividerDecoration.initEncodedBytes();
    }

    public static byte[] encodedBytes;
    public static int stringSeed;
    private static boolean useForwardOrder = true;
    private static boolean useReverseOrder = true;
    private static int hashKey = 904479400;
    /**
     * The table that decodeString maps through a reflected method before indexing; when null, that
     * mapping step is skipped.
     */
    private static char[] charTable = {};

    static void initEncodedBytes() {
        ListDividerDecoration.encodedBytes = new byte[]{};
        ListDividerDecoration.stringSeed = 74;
    }

    // Decodes an obfuscated string with helpers that are looked up through reflection.
    private static void decodeString(String encodedText, int[] encodedValues, String encodedChars, int offset, Object[] result) {
        if ("".equals(encodedText)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Each input form is converted only when present; the branch chosen below needs its
            // own input to be non-null.
            char[] keyData = encodedChars != null ? encodedChars.toCharArray() : null;
            // ISO-8859-1 turns each character into exactly one byte, so the array has one entry
            // per character.
            byte[] encodedInput = encodedText != null ? encodedText.getBytes("ISO-8859-1") : null;
            DecodeState state = new DecodeState();
            char[] mappedKeyData = ListDividerDecoration.charTable;

            // Every table entry is passed through a static int-to-Character method that is found
            // once by reflection and cached in ReflectionCache.methodCache under a fixed key, so
            // later calls skip the lookup.
            if (mappedKeyData != null) {
                int mappedLen = mappedKeyData.length;
                char[] mappedChars = new char[mappedLen];
                for (int idx = 0; idx < mappedLen; idx++) {
                    char original = mappedKeyData[idx];
                    char mappedChar;
                    try {
                        Object[] args = {(int) original};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode() >> 16) + 36,
                                    1569 - TextUtils.lastIndexOf("", '0'), (char) TextUtils.getOffsetBefore("", 0));
                            byte zero = (byte) 0;
                            byte zeroCopy = zero;
                            Object[] methodName = new Object[1];
                            // decodeBytes fills methodName[0] with the method name used in the
                            // lookup below.
                            decodeBytes(zero, zeroCopy, zeroCopy, methodName);
                            method = owner.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        mappedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps anything the target throws in an
                        // InvocationTargetException; rethrowing the cause surfaces the target's
                        // own exception, and the outer catch passes it on.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mappedChars[idx] = mappedChar;
                }
                mappedKeyData = mappedChars;
            }

            // globalKey comes from handing hashKey to another cached static method, and it is
            // subtracted from every mapped character below.
            int globalKey;
            try {
                Object[] args = {hashKey};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.resolveClass(34
                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                            ExpandableListView.getPackedPositionType(0L) + 1783, (char) Color.red(0)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                globalKey = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The flags pick the input: useForwardOrder reads the bytes of encodedText,
            // useReverseOrder reads encodedChars, and otherwise encodedValues is used; each branch
            // returns as soon as its string is built.
            if (ListDividerDecoration.useForwardOrder) {
                state.length = encodedInput.length;
                char[] decoded = new char[state.length];
                state.index = 0;

                // Input is read from its last element backwards, shifted by offset to index the
                // mapped table, then reduced by globalKey; with length 3, step 0 reads element 2.
                // The loop never increments state.index itself, so the reflected method called
                // with state as both arguments must advance it.
                while (state.index < state.length) {
                    decoded[state.index] = (char) (mappedKeyData[encodedInput[state.length - 1 - state.index] + offset] - globalKey);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int classKey = 35 - View.resolveSizeAndState(0, 0, 0);
                            int classIndex = 1851 - TextUtils.lastIndexOf("", '0', 0, 0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class<?>) ReflectionCache.resolveClass(classKey, classIndex,
                                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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

                result[0] = new String(decoded);
                return;
            }

            if (ListDividerDecoration.useReverseOrder) {
                state.length = keyData.length;
                char[] decoded = new char[state.length];
                state.index = 0;

                while (state.index < state.length) {
                    // Same reversed walk over encodedChars, except offset is subtracted before the
                    // table lookup instead of added.
                    decoded[state.index] = (char) (mappedKeyData[keyData[state.length - 1 - state.index] - offset] - globalKey);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.resolveClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                    1852 - ExpandableListView.getPackedPositionType(0L),
                                    (char) (TextUtils.lastIndexOf("", '0') + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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

                result[0] = new String(decoded);
                return;
            }

            // In this last form a plain for loop advances state.index, with no reflected call
            // between steps.
            state.length = encodedValues.length;
            char[] decoded = new char[state.length];

            for (state.index = 0; state.index < state.length; state.index++) {
                decoded[state.index] = (char) (mappedKeyData[encodedValues[state.length - 1 - state.index] - offset] - globalKey);
            }

            result[0] = new String(decoded);
        } catch (Throwable e) {
            // Checked exceptions from reflection leave through rethrowUnchecked without being
            // wrapped or declared.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds bytes as a running sum: the first byte is seed * 4 + 71, and each further byte adds
     * the next delta from encodedBytes, read from index 4 - indexBase * 4 onward; the length is 1
     * - lengthBase * 2, so lengthBase -2 yields five bytes from four deltas.
     */
    private static void decodeBytes(short seed, byte indexBase, byte lengthBase, Object[] output) {
        int sourceIndex = 4 - indexBase * 4;
        byte[] source = ListDividerDecoration.encodedBytes;
        int decodedValue = seed * 4 + 71;
        int length = 1 - lengthBase * 2;
        byte[] decodedBytes = new byte[length];
        int lastIndex = length - 1;
        int position = 0;

        if (source == null) {
            decodedValue += lastIndex;
            sourceIndex++;
        }

        while (true) {
            // The byte is stored before the end check, so the last byte needs no further delta,
            // and a length of one reads no delta at all.
            decodedBytes[position] = (byte) decodedValue;
            if (position == lastIndex) {
                // This String constructor uses 0 as the high byte of every char, so each byte
                // becomes one char from 0 to 255.
                output[0] = new String(decodedBytes, 0);
                return;
            }
            byte delta = source[sourceIndex];
            position++;
            decodedValue = delta + decodedValue;
            sourceIndex++;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
