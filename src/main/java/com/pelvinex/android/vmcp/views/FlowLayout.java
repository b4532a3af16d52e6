package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelvinex.app.vbaagent.R;

/**
 * A <code>ViewGroup</code> that arranges its children in a grid from left to right in order. The height of each grid
 * row is the height
 * of the tallest item in that row. The width of an individual item depends on its <code>LayoutParams</code> settings.
 * You can independently
 * specify the horizontal and vertical spacing between items using attributes.
 */
public class FlowLayout extends ViewGroup {

    public static final class FlowLayoutParams extends ViewGroup.LayoutParams {

        int top, left, horizontalSpacing;
        boolean breakLine;

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);

            final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout_Layout);

            try {
                horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_Layout_layout_horizontalSpacing, -1);
                breakLine = a.getBoolean(R.styleable.FlowLayout_Layout_layout_breakLine,
                    false);
            } finally {
                a.recycle();
            }
        }

    }

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private Paint paint;

    /**
     * Creates a new layout.
     *
     * @param context the current context.
     * @param attrs the attributes specified in the XML file.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxRight = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();

        boolean hasFixedWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        boolean newLine = false;

        int left = getPaddingLeft();
        int right = 0;
        int top = getPaddingTop();
        int bottom = 0;
        // 1 when the last child started a new row
        int widthUsed = 0;
        int horizontalSpacing = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {

            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            FlowLayoutParams flowLayoutParams = (FlowLayoutParams) child.getLayoutParams();

            horizontalSpacing = this.horizontalSpacing;

            if (flowLayoutParams.horizontalSpacing >= 0) {
                horizontalSpacing = flowLayoutParams.horizontalSpacing;
            }

            if (hasFixedWidth && (newLine || left + child.getMeasuredWidth() > maxRight)) {
                top += bottom + verticalSpacing;
                right = Math.max(right, left - horizontalSpacing);
                left = getPaddingLeft();
                widthUsed = 1;
                bottom = 0;
            } else {
                widthUsed = 0;
            }

            bottom = Math.max(bottom, child.getMeasuredHeight());

            flowLayoutParams.left = left;
            flowLayoutParams.top = top;

            left += child.getMeasuredWidth() + horizontalSpacing;

            newLine = flowLayoutParams.breakLine;
        }

        if (widthUsed == 0) {
            right = Math.max(right, left - horizontalSpacing);
        }

        right += getPaddingRight();

        bottom += top + getPaddingBottom();

        setMeasuredDimension(resolveSize(right, widthMeasureSpec), resolveSize(bottom, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {

            View child = getChildAt(i);

            FlowLayoutParams flowLayoutParams = (FlowLayoutParams) child.getLayoutParams();

            child.layout(flowLayoutParams.left, flowLayoutParams.top, flowLayoutParams.left + child.getMeasuredWidth(),
                flowLayoutParams.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        boolean result = super.drawChild(canvas, child, drawingTime);

        FlowLayoutParams flowLayoutParams = (FlowLayoutParams) child.getLayoutParams();

        // Draw indicator that we have a specific spacing set
        if (flowLayoutParams.horizontalSpacing > 0) {

            float x = child.getRight();
            float y = child.getTop() + child.getHeight() / 2.0F;

            canvas.drawLine(x, y - 4, x, y + 4, paint);

            canvas.drawLine(x, y, x + flowLayoutParams.horizontalSpacing, y, paint);

            canvas.drawLine(x + flowLayoutParams.horizontalSpacing, y - 4, x + flowLayoutParams.horizontalSpacing, y + 4,
                paint);
        }

        // Draw indicator that we have a line break set
        if (flowLayoutParams.breakLine) {

            float x = child.getRight();
            float y = child.getTop() + child.getHeight() / 2.0F;

            canvas.drawLine(x, y, x, y + 6, paint);

            canvas.drawLine(x, y + 6, x + 6, y + 6, paint);
        }

        return result;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return createLayoutParams(attributeSet);
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attributeSet) {
        return new FlowLayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParams(p);
    }

    protected FlowLayoutParams createLayoutParams(LayoutParams p) {
        return new FlowLayoutParams(p.width, p.height);
    }

}
