/*
 * A CardView that shows card art as its own background and rounds bitmap drawables to
 * cornerRadius. A darkened mode puts a colour filter over that background. The view can flip
 * between frontDrawable and flipDrawable, either at once or through FlipAnimation, which turns the
 * view half a rotation with a Camera and swaps the drawable at the midpoint. initAttributes reads
 * the XML attributes once. As a Picasso Target, the load, failure and placeholder callbacks all go
 * through setImageDrawable.
 */
package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pelvinex.app.vbaagent.R;

public class RoundedCardArtView extends CardView implements Target {

    /**
     * The artwork is drawn through setBackground, not through this ImageView; setVisibility
     * mirrors the card's visibility onto it.
     */
    private ImageView imageView;
    /**
     * Applied only to drawables that are BitmapDrawable instances; other drawables are shown
     * without rounding.
     */
    private int cornerRadius;
    /**
     * The cardElevation attribute as read at inflation, so resetCardElevation can put it back
     * after a caller changes it.
     */
    private float elevation;

    private CardArtLoadListener cardArtLoadListener;
    /**
     * flipped is true while flipDrawable is, or is about to be, shown.
     */
    private boolean animated, flipped;
    private FlipAnimation flipAnimation;
    private boolean darkened;

    private Drawable frontDrawable;
    private Drawable flipDrawable;

    boolean reverseRotation;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Decoded from the flipRotations bitmask, and each one gates one Camera rotation in
     * FlipAnimation.
     */
    boolean rotateXEnabled, rotateYEnabled, rotateZEnabled;

    public interface CardArtLoadListener {

    }

    public RoundedCardArtView(final Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RoundedCardArtView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundedCardArtView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // These resource defaults apply whenever the matching XML attribute is absent.
        int defaultDuration = context.getResources().getInteger(R.integer.default_fiv_duration);
        int defaultRotations = context.getResources().getInteger(R.integer.default_fiv_rotations);
        boolean defaultIsAnimated = context.getResources().getBoolean(R.bool.default_fiv_isAnimated);
        boolean defaultIsFlipped = context.getResources().getBoolean(R.bool.default_fiv_isFlipped);
        boolean defaultIsRotationReversed = context.getResources().getBoolean(R.bool.default_fiv_isRotationReversed);
        
        imageView = new ImageView(context, attrs, defStyleAttr);
        imageView.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // Both TypedArrays are recycled in the finally block, even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCardArtView,
                defStyleAttr, 0);
        TypedArray cvA = context.obtainStyledAttributes(attrs, R.styleable.CardView, defStyleAttr, 0);
        
        Drawable drawable;
        int interpolatorId, flips, flipDuration, elevation;
        try { // Read attributes
            drawable  = a.getDrawable(R.styleable.RoundedCardArtView_imgSrc);
            cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedCardArtView_roundedCornerRadius, 0);
            animated = a.getBoolean(R.styleable.RoundedCardArtView_isAnimated, defaultIsAnimated);
            flipped  = a.getBoolean(R.styleable.RoundedCardArtView_isFlipped, defaultIsFlipped);
            flipDrawable = a.getDrawable(R.styleable.RoundedCardArtView_flipDrawable);
            reverseRotation = a.getBoolean(R.styleable.RoundedCardArtView_reverseRotation, defaultIsRotationReversed);
            interpolatorId  = a.getResourceId(R.styleable.RoundedCardArtView_flipInterpolator, 0);
            flips = a.getInteger(R.styleable.RoundedCardArtView_flipRotations, defaultRotations);
            flipDuration = a.getInt(R.styleable.RoundedCardArtView_flipDuration, defaultDuration);
            elevation = cvA.getDimensionPixelSize(R.styleable.CardView_cardElevation, 0);
        } finally {
            a.recycle();
            cvA.recycle();
        }

        // Process the data read
        if (drawable != null) {
            // Without imgSrc, frontDrawable stays null and nothing is shown. When isFlipped is
            // set, flipDrawable is shown instead, and it may itself be null.
            frontDrawable = drawable;
            setImageDrawable(flipped ? flipDrawable : drawable);
        }
        this.elevation = elevation;

        // A value of 3 enables X and Y, and 4 enables only Z.
        rotateXEnabled = ((flips & Axis.X) != 0);
        rotateYEnabled = ((flips & Axis.Y) != 0);
        rotateZEnabled = ((flips & Axis.Z) != 0);

        // A resource id of 0 means no interpolator attribute, so the field's
        // DecelerateInterpolator is used.
        Interpolator interpolator =
                interpolatorId > 0 ? AnimationUtils.loadInterpolator(context, interpolatorId)
                        : this.interpolator;

        flipAnimation = new FlipAnimation();
        flipAnimation.setInterpolator(interpolator);
        flipAnimation.setDuration(flipDuration);

        setClipChildren(true);
    }

    @Override public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        imageView.setVisibility(visibility);
    }

    public void setImageBitmap(final Bitmap bm) {
        setImageDrawable(new BitmapDrawable(getResources(), bm));
    }

    /**
     * A null drawable, such as a missing Picasso error drawable, clears the background;
     * updateDarkenedOverlay then returns early.
     */
    public void setImageDrawable(final Drawable drawable) {
        Drawable dr = drawable;
        if (drawable instanceof BitmapDrawable) {
            RoundedBitmapDrawable roundedDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(),
                            ((BitmapDrawable) drawable).getBitmap());
            roundedDrawable.setCornerRadius(cornerRadius);
            dr = roundedDrawable;
        }
        setBackground(dr);
        // A new background drawable carries no filter, so the darkened state has to be applied
        // again.
        updateDarkenedOverlay();
    }

    public void setImageResource(final int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setCardArtLoadListener(final CardArtLoadListener cardArtLoadListener) {
        this.cardArtLoadListener = cardArtLoadListener;
    }

    public void clearCardArtLoadListener() {
        this.cardArtLoadListener = null;
    }

    public void setDarkenedCardMode(final boolean darkened) {
        this.darkened = darkened;
        updateDarkenedOverlay();
    }

    public void resetCardElevation() {
        setCardElevation(elevation);
    }

    private void updateDarkenedOverlay() {
        Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable == null) {
            return;
        }
        if (darkened) {
            // SRC_ATOP tints only the drawable's opaque pixels, so the rounded corners stay
            // transparent.
            backgroundDrawable.setColorFilter(
                    getResources().getColor(R.color.suspendcard_overlay_colour),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            backgroundDrawable.clearColorFilter();
        }
    }

    public void setRotationReversed(final boolean rotationReversed) {
        this.reverseRotation = rotationReversed;
    }

    public void setFrontDrawable(final Drawable d) {
        frontDrawable = d;
        // While the back is shown, the new front is only stored, and it appears on the next flip
        // back.
        if (!flipped) {
            setImageDrawable(d);
        }
    }

    public void setFlipped(final boolean flipped) {
        setFlipped(flipped, animated);
    }

    /**
     * Calls flip only when the state differs, so asking for the current state does nothing.
     */
    public void setFlipped(final boolean flipped, final boolean animated) {
        if (flipped != this.flipped) {
            flip(animated);
        }
    }

    /**
     * The flag toggles at once even when animated; the animation applies the new drawable only
     * halfway through.
     */
    public void flip(final boolean animated) {
        if (animated) {
            flipAnimation.setNextDrawable(flipped ? frontDrawable : flipDrawable);
            startAnimation(flipAnimation);
        } else {
            setImageDrawable(flipped ? frontDrawable : flipDrawable);
        }
        flipped = !flipped;
    }

    @Override public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
    }

    @Override public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
        setImageDrawable(errorDrawable);
    }

    @Override public void onPrepareLoad(final Drawable placeHolderDrawable) {
        setImageDrawable(placeHolderDrawable);
    }

    /**
     * Axis in 3D space
     */
    private static class Axis {
        static final int X = 1, Y = 2, Z = 4;
    }

    /**
     * A half turn about the enabled axes. setFillAfter keeps the last frame's transform once it
     * ends.
     */
    public final class FlipAnimation extends Animation {
        private Camera camera;

        private float centerX;
        private float centerY;
        private boolean drawableSwapped;

        private Drawable pendingDrawable;

        FlipAnimation() {
            setFillAfter(true);
        }

        /**
         * Clearing drawableSwapped lets each run swap the drawable exactly once.
         */
        public void setNextDrawable(Drawable d) {
            this.pendingDrawable = d;
            drawableSwapped = false;
        }

        /**
         * The pivot is the view's centre, from the size given when the animation starts.
         */
        @Override public void initialize(final int width, final int height, final int parentWidth,
                final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            this.centerX = width / 2f;
            this.centerY = height / 2f;
        }

        @Override
        protected void applyTransformation(final float interpolatedTime,
                final Transformation transformation) {
            // Time from 0 to 1 maps to 0 to π radians, and so to 0 to 180 degrees; for example,
            // 0.25 gives 45°.
            double radians = Math.PI * interpolatedTime;
            float degrees = (float) (180.0 * radians / Math.PI);

            if (reverseRotation) {
                degrees = -degrees;
            }

            // From the midpoint on, the angle is moved back by 180 so the new side faces forward
            // unmirrored. At 0.75 that gives 135 - 180 = -45, and the turn ends at 0; reversed,
            // -135 + 180 gives 45.
            if (interpolatedTime >= 0.5f) {
                degrees = reverseRotation ? (degrees + 180.0f) : (degrees - 180.0f);
                if (!drawableSwapped) {
                    setImageDrawable(pendingDrawable);
                    drawableSwapped = true;
                }
            }

            Matrix matrix = transformation.getMatrix();

            camera.save();
            // Pushes the view back by up to 400 at the midpoint, where sin is 1, and by nothing at
            // either end.
            camera.translate(0.0f, 0.0f, (float) (400.0 * Math.sin(radians)));

            camera.rotateX(rotateXEnabled ? degrees : 0.0f);
            camera.rotateY(rotateYEnabled ? degrees : 0.0f);
            camera.rotateZ(rotateZEnabled ? degrees : 0.0f);

            camera.getMatrix(matrix);
            camera.restore();

            // Moving the centre to the origin first and back afterwards makes the rotation turn
            // about the view's centre, not its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
