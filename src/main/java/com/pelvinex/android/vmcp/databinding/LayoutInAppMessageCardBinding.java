/*
 * Gives typed access to the views of layout_in_app_message_card: a Button, an ImageButton, two
 * TextViews, an ImageView, a plain View, and the CardView that is the layout root. Instances come
 * from the static inflate methods, which build a new tree, or from bind, which wraps an existing
 * one. Both routes pass through ViewDataBinding. The constructor only stores the views the
 * concrete subclass found. MainMenuPageBinding holds one of these as its inAppMessageView field,
 * so the same views can also be reached through that page's binding.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class LayoutInAppMessageCardBinding extends ViewDataBinding {
  @NonNull
  public final Button cardAction;

  @NonNull
  public final ImageButton cardClose;

  @NonNull
  public final TextView cardHeading;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardMessage;

  /**
   * This is the root of the layout, so it is the same view that getRoot() returns.
   */
  @NonNull
  public final CardView inAppMessageView;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vInAppMessageCloseForAccessibility;

  /**
   * LayoutInAppMessageCardBindingImpl passes 0 for _localFieldCount and supplies every view from
   * its bindings array.
   */
  protected LayoutInAppMessageCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cardAction, ImageButton cardClose, TextView cardHeading,
      ImageView cardIcon, TextView cardMessage, CardView inAppMessageView,
      View vInAppMessageCloseForAccessibility) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardAction = cardAction;
    this.cardClose = cardClose;
    this.cardHeading = cardHeading;
    this.cardIcon = cardIcon;
    this.cardMessage = cardMessage;
    this.inAppMessageView = inAppMessageView;
    this.vInAppMessageCloseForAccessibility = vInAppMessageCloseForAccessibility;
  }

  @NonNull
  public static LayoutInAppMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root, adding the result to it only when attachToRoot is true, with the default
    // DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInAppMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that DataBindingUtil creates for R.layout.layout_in_app_message_card.
    return ViewDataBinding.<LayoutInAppMessageCardBinding>inflateInternal(inflater, R.layout.layout_in_app_message_card, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInAppMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches, so the caller must place the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInAppMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutInAppMessageCardBinding>inflateInternal(inflater, R.layout.layout_in_app_message_card, null, false, component);
  }

  public static LayoutInAppMessageCardBinding bind(@NonNull View view) {
    // Use this for a view tree that was already inflated from layout_in_app_message_card.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInAppMessageCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of that layout, because the layout id decides which
    // binding class is built.
    return (LayoutInAppMessageCardBinding)bind(component, view, R.layout.layout_in_app_message_card);
  }
}
