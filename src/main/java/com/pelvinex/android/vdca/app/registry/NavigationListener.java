package com.pelvinex.android.vdca.app.registry;

import com.pelvinex.android.vdca.app.label.GsmLabel;

public interface NavigationListener extends ActionType {
  void showLoading();

  void hideLoading();

  void showError();

  void showSuccess();

  void navigateBack();

  void navigateNext();

  void refreshView();

  void dismiss();

  void showIdentity(GsmLabel identityType);
}
