/*
 * Edit text that, when the autoSizeEnable attribute is set, picks the largest whole-pixel text
 * size that fits its padded content area. The two-argument constructor reads the size attributes,
 * and loadFieldConfig then sets the minimum and maximum, builds the SizeTester and marks the view
 * initialized. Text changes, size changes and line-limit setters call autoSize, which does nothing
 * until that flag is set. autoSize binary-searches sizes with the tester and caches each result by
 * text length in sizeCache. The cache is cleared whenever the view size or the maximum text size
 * changes.
 */
package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import com.pelvinex.app.vbaagent.R;

import java.util.Objects;

/**
 * This is a custom EditText view that fits its text size to the available space.
 */
public class AutoSizingValidatableEditText extends ValidatableEditText {
    /**
     * check returns a negative value when text at that size fits the bounds and a positive one
     * when it does not; the tester built here never returns zero.
     */
    interface SizeTester {
        int check(int size, RectF bounds);
    }

    private final RectF availableSpace = new RectF();

    /**
     * Maps text length to the size found for it, so texts of equal length share one search result;
     * SparseIntArray.get yields 0 for a missing key, which findCachedSize treats as no entry.
     */
    private final SparseIntArray sizeCache = new SparseIntArray();
    /**
     * Own copy of the line limit: -1 means unlimited and 1 selects the cheaper single-line
     * measurement in the tester.
     */
    private int maxLines;
    private float minTextSize;
    private float maxTextSize;
    float spacingMultiplier = 1.0f;
    float spacingAdd = 0.0f;
    /**
     * Raw attribute values in sp, or -1 when the attribute is absent; loadFieldConfig compares
     * them against -1f.
     */
    private float configMaxSize;
    private float configMinSize;
    TextPaint textPaint;
    int availableWidth;
    /**
     * Set only by loadFieldConfig; until then autoSize returns at once.
     */
    private boolean initialized = false;
    private boolean autoSizeEnabled = false;

    public AutoSizingValidatableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray fieldAttributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ValidatableEditText, 0, 0);
        autoSizeEnabled = fieldAttributes.getBoolean(
                R.styleable.ValidatableEditText_autoSizeEnable, false);
        configMaxSize = fieldAttributes.getInteger(
                R.styleable.ValidatableEditText_autoSizeTextMaxSize, -1);
        configMinSize = fieldAttributes.getInteger(
                R.styleable.ValidatableEditText_autoSizeTextMinSize, -1);
        fieldAttributes.recycle();

        // Must run after the attributes are read, since it branches on configMinSize and
        // configMaxSize.
        loadFieldConfig();
    }

    /**
     * This constructor skips attribute reading and loadFieldConfig, so initialized stays false and
     * autoSize never changes the text size for views built this way.
     */
    public AutoSizingValidatableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadFieldConfig() {
        if (configMinSize == -1f) {
            // With no configured minimum, 12sp is converted to pixels for the display; at a scale
            // factor of 2 this gives 24px.
            minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    this.getResources().getDisplayMetrics());
        } else {
            minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, configMinSize,
                    this.getResources().getDisplayMetrics());
        }

        if (configMaxSize == -1f) {
            // With no configured maximum, the text size in effect at construction, already in
            // pixels, becomes the upper limit.
            maxTextSize = getTextSize();
        } else {
            maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, configMaxSize,
                    this.getResources().getDisplayMetrics());
        }

        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = -1;
        }
        sizeTester = createSizeTester();
        this.initialized = true;
    }

    private SizeTester sizeTester;
    private SizeTester createSizeTester() {
        final AutoSizingValidatableEditText view = this;
        return new SizeTester() {
            private RectF bounds = new RectF();

            @Override
            public int check(int size, final RectF availableSpace) {
                // Writes the candidate size into the shared textPaint, so textPaint must already
                // have been created by setTypeface.
                textPaint.setTextSize(size);
                final String text = view.getText().toString();
                final boolean singleline = view.getMaxLines() == 1;
                if (singleline) {
                    bounds.bottom = textPaint.getFontSpacing();
                    bounds.right = textPaint.measureText(text);
                } else {
                    // Multi-line text wraps at availableWidth, which autoSize sets before each
                    // search.
                    StaticLayout layout = new StaticLayout(text, textPaint, availableWidth,
                            Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
                    // Wrapping into more lines than the limit counts as too large, whatever the
                    // height.
                    if (view.getMaxLines() != -1 && layout.getLineCount() > view.getMaxLines()) {
                        return 1;
                    }
                    bounds.bottom = layout.getHeight();
                    // The widest wrapped line gives the width of the text block.
                    int maxWidth = -1;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = (int) layout.getLineWidth(i);
                        }
                    }
                    bounds.right = maxWidth;
                }

                // availableSpace has its left and top at 0, so bounds is moved to the origin
                // before contains compares the two rectangles.
                bounds.offsetTo(0, 0);
                if (availableSpace.contains(bounds)) {
                    return -1;
                }
                return 1;
            }
        };
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }
        textPaint.setTypeface(tf);
        super.setTypeface(tf);
    }

    /**
     * The size becomes the new upper limit instead of being applied directly; when auto-sizing is
     * off or not initialized, the call only stores the value.
     */
    @Override
    public void setTextSize(float size) {
        maxTextSize = size;
        sizeCache.clear();
        autoSize();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        requestAutoSize();
    }

    /**
     * Returns this class's field rather than the TextView value, so the tester sees the limit
     * stored by setMaxLines, setLines and setSingleLine.
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        requestAutoSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }
        requestAutoSize();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        requestAutoSize();
    }

    /**
     * A null context falls back to system resources; 20sp at a scale factor of 2 becomes a 40px
     * upper limit.
     */
    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        maxTextSize =
                TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        sizeCache.clear();
        autoSize();
    }

    /**
     * Only stores the values for the next StaticLayout and does not run autoSize again.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        requestAutoSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cleared on every call, even when the size is unchanged, because cached sizes depend on
        // the available space.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            requestAutoSize();
        }
    }

    private void requestAutoSize() {
        autoSize();
    }

    private void autoSize() {
        if(!initialized || !autoSizeEnabled) {
            return;
        }

        // The minimum is rounded here, while the maximum is truncated by the int cast below.
        int minTextSizeInPx = Math.round(minTextSize);

        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() -
                getCompoundPaddingTop();
        int widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() -
                getCompoundPaddingRight();
        availableWidth = widthLimit;
        // Before the first measure the width is 0, so no size is applied until the view has been
        // laid out.
        if (widthLimit <= 0) {
            return;
        }

        availableSpace.right = widthLimit;
        availableSpace.bottom = heightLimit;

        int textSize = findCachedSize(minTextSizeInPx, (int)maxTextSize,
                sizeTester, availableSpace);

        // Goes through super with pixel units, so this class's setTextSize overrides, which would
        // reset maxTextSize and call autoSize again, are bypassed.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private int findCachedSize(int min, int max, final SizeTester sizeTester, final RectF availableSpace){

        // The cache key is the text length, not the text itself.
        final int text = Objects.requireNonNull(this.getText()).toString().length();
        int key = sizeCache.get(text);
        if (key != 0) {
            return key;
        }
        // Ordinary binary search to optimize the size.
        key = binarySearchSize(min, max, sizeTester, availableSpace);
        sizeCache.put(text, key);
        return key;
    }

    /**
     * Searches sizes from min to max - 1. With min 10 and max 20, where sizes up to 15 fit: 14
     * fits (i=15), 17 fails (j=16), 15 fits (i=16), 16 fails (j=15), and the loop ends returning
     * 15.
     */
    private int binarySearchSize(int min, int max,
                                 final SizeTester sizeTester, final RectF availableSpace) {
        //Default return value
        int lastBestFit = min;
        int i = min;
        int j = max - 1;
        while (i <= j) {
            // The unsigned shift keeps the midpoint correct even if i + j overflows int.
            final int size = (i + j) >>> 1;
            final int nextSize = sizeTester.check(size, availableSpace);
            if (nextSize < 0) {
                final int temp = i;
                i = size + 1;
                lastBestFit = temp;
            } else if (nextSize > 0) {
                j = size - 1;
                lastBestFit = j;
            } else {
                lastBestFit = size;
                break;
            }
        }
        return lastBestFit;
    }
}
