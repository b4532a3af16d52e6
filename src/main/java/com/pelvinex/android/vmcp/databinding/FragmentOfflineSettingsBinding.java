/*
 * Holds final references to ten views of the offline settings layout: four buttons, two switches,
 * a card, an edit text and two text views. The static inflate and bind overloads resolve through
 * the framework by R.layout.fragment_offline_settings. The deprecated overloads accept the
 * component as a plain Object, and the others fill in DataBindingUtil's default component.
 */
package com.pelvinex.android.vmcp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.app.vbaagent.R;

public abstract class FragmentOfflineSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button bnClearDmsIdentifiers;

  @NonNull
  public final Button btOfflineSettingsSwitchEnvironment;

  @NonNull
  public final Button btSaveOfflineDelay;

  @NonNull
  public final Switch debugSimEnabled;

  @NonNull
  public final CardView debugSimGroup;

  @NonNull
  public final Switch debugSimOverrideSwitch;

  @NonNull
  public final EditText etDelay;

  @NonNull
  public final Button test3dsPushNotificationBtn;

  @NonNull
  public final TextView tvDelayLabel;

  @NonNull
  public final TextView tvSwitcherCurrentEnvironment;

  /**
   * Subclasses pass views positionally in this order. The four Button and two Switch parameters
   * could be swapped without a compile error, so the order must be kept.
   */
  protected FragmentOfflineSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bnClearDmsIdentifiers, Button btOfflineSettingsSwitchEnvironment,
      Button btSaveOfflineDelay, Switch debugSimEnabled, CardView debugSimGroup,
      Switch debugSimOverrideSwitch, EditText etDelay, Button test3dsPushNotificationBtn,
      TextView tvDelayLabel, TextView tvSwitcherCurrentEnvironment) {
    // Stores the component, the root and the observable field count before the view fields are
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.bnClearDmsIdentifiers = bnClearDmsIdentifiers;
    this.btOfflineSettingsSwitchEnvironment = btOfflineSettingsSwitchEnvironment;
    this.btSaveOfflineDelay = btSaveOfflineDelay;
    this.debugSimEnabled = debugSimEnabled;
    this.debugSimGroup = debugSimGroup;
    this.debugSimOverrideSwitch = debugSimOverrideSwitch;
    this.etDelay = etDelay;
    this.test3dsPushNotificationBtn = test3dsPushNotificationBtn;
    this.tvDelayLabel = tvDelayLabel;
    this.tvSwitcherCurrentEnvironment = tvSwitcherCurrentEnvironment;
  }

  @NonNull
  public static FragmentOfflineSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates, with the default component, to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfflineSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters. With true, the new tree is
    // added to root.
    return ViewDataBinding.<FragmentOfflineSettingsBinding>inflateInternal(inflater, R.layout.fragment_offline_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOfflineSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfflineSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOfflineSettingsBinding>inflateInternal(inflater, R.layout.fragment_offline_settings, null, false, component);
  }

  @NonNull
  public static FragmentOfflineSettingsBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOfflineSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires a view inflated from this layout, because the lookup is keyed by its id.
    return (FragmentOfflineSettingsBinding)bind(component, view, R.layout.fragment_offline_settings);
  }
}
