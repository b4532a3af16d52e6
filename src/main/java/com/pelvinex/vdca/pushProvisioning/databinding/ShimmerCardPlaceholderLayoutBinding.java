/*
 * Declares the abstract binding for the shimmer card placeholder layout, which holds five non-null
 * view references that are set once in the constructor and never reassigned. Static factories
 * either inflate the layout or bind an existing view, and every route goes through ViewDataBinding
 * with the id R.layout.shimmer_card_placeholder_layout. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(), and the concrete subclass decides which views are passed
 * in.
 */
package com.pelvinex.vdca.pushProvisioning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class ShimmerCardPlaceholderLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView activityLinkCardOptionsCardArtV2;
    @NonNull
    public final View activityLinkCardOptionsCardBgCircleV2;
    @NonNull
    public final ConstraintLayout activityLinkCardOptionsCardViewGroupV2;
    @NonNull
    public final CardView activityLinkCardOptionsCardViewV2;
    @NonNull
    public final ImageView activityLinkCardOptionsLinkBubbleV2;
    /**
     * Views are stored exactly as given, so a subclass must pass them in this parameter order;
     * swapping two same-typed arguments, such as the two ImageViews, would compile but wire the
     * wrong views.
     */
    protected ShimmerCardPlaceholderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView activityLinkCardOptionsCardArtV2
        , View activityLinkCardOptionsCardBgCircleV2
        , ConstraintLayout activityLinkCardOptionsCardViewGroupV2
        , CardView activityLinkCardOptionsCardViewV2
        , ImageView activityLinkCardOptionsLinkBubbleV2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityLinkCardOptionsCardArtV2 = activityLinkCardOptionsCardArtV2;
        this.activityLinkCardOptionsCardBgCircleV2 = activityLinkCardOptionsCardBgCircleV2;
        this.activityLinkCardOptionsCardViewGroupV2 = activityLinkCardOptionsCardViewGroupV2;
        this.activityLinkCardOptionsCardViewV2 = activityLinkCardOptionsCardViewV2;
        this.activityLinkCardOptionsLinkBubbleV2 = activityLinkCardOptionsLinkBubbleV2;
    }

    @NonNull
    public static ShimmerCardPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component, so both
        // paths inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShimmerCardPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The attachToRoot flag decides whether the inflated view is added to root or only uses
        // root for its layout parameters.
        return ViewDataBinding.<ShimmerCardPlaceholderLayoutBinding>inflateInternal(inflater, R.layout.shimmer_card_placeholder_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ShimmerCardPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShimmerCardPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and false mean the inflated view is neither attached nor given parent layout
        // parameters.
        return ViewDataBinding.<ShimmerCardPlaceholderLayoutBinding>inflateInternal(inflater, R.layout.shimmer_card_placeholder_layout, null, false, component);
    }
    public static ShimmerCardPlaceholderLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ShimmerCardPlaceholderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the layout id resolving to a subclass of this type.
        return (ShimmerCardPlaceholderLayoutBinding)bind(component, view, R.layout.shimmer_card_placeholder_layout);
    }
}
