package com.pelvinex.android.vdca.app.menu;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.app.vbaagent.R;

/** The items of the navigation drawer, in the order they are shown. */
public enum ContactPreference {
    PAY_IN_STORE(R.drawable.icon_pay_in_store, R.string.pay_in_store, R.id.nav_pay_in_store, LaunchFeature.NFC_PAYMENTS),
    LOCATOR(R.drawable.ic_nav_locator, R.string.mep_signin_mep_nav_locator, R.id.action_locator, LaunchFeature.LOCATOR_SERVICE),
    ACCOUNTS(R.drawable.ic_vpds_account, R.string.debit_accounts_title, R.id.nav_accounts, LaunchFeature.BALANCE_INQUIRY),
    ACTIVATE_CARD(R.drawable.ic_nav_activate_card, R.string.nav_activate_card, R.id.nav_activate_card, LaunchFeature.CARD_ACTIVATION),
    SETTINGS(R.drawable.ic_nav_settings, R.string.settings_title, R.id.nav_settings, null),
    SIGN_OUT(R.drawable.ic_nav_sign_out, R.string.si_info_signout, R.id.nav_sign_out, null),
    ABOUT_US(R.drawable.ic_nav_about_us, R.string.mep_signin_mep_nav_aboutus, R.id.action_aboutus, null),
    HELP(R.drawable.ic_nav_help, R.string.nav_help, R.id.action_help, null),
    LEGAL(R.drawable.ic_nav_legal, R.string.mcoe_nav_legal, R.id.nav_legal, null);

    private final int iconResource;
    private final int stringResource;
    private final int id;
    private final LaunchFeature relatedFeature;

    ContactPreference(int iconResource, int stringResource, int id, LaunchFeature relatedFeature) {
        this.iconResource = iconResource;
        this.stringResource = stringResource;
        this.id = id;
        this.relatedFeature = relatedFeature;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getStringResource() {
        return stringResource;
    }

    public int getId() {
        return id;
    }

    public LaunchFeature getRelatedFeature() {
        return relatedFeature;
    }
}
