package com.pelvinex.android.vmcp.mainmenu.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.menu.MainMenuPagerAdapter;
import com.pelvinex.android.vdca.app.quickalerts.NavDrawerFragment;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity;
import com.pelvinex.android.vmcp.activities.AppInfoActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.activities.DebitAccountsActivity;
import com.pelvinex.android.vmcp.activities.LegalActivity;
import com.pelvinex.android.vmcp.activities.LocatorActivity;
import com.pelvinex.android.vmcp.activities.LogoutDialogListener;
import com.pelvinex.android.vmcp.activities.PayInStoreSettingsActivity;
import com.pelvinex.android.vmcp.activities.SettingsActivity;
import com.pelvinex.android.vmcp.activities.WebViewActivity;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerProvider;

import com.pelvinex.app.vbaagent.R;

import java.util.List;

/**
 * Home screen: one main menu page per card, paged horizontally, with the navigation drawer
 * (NavDrawerFragment) at its start edge.
 */
public class MainMenuActivity extends BaseActivity implements NavDrawerFragment.NavDrawerListener {

    private DrawerLayout drawerLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainMenuActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        final List<MainMenuDataManager> dataManagers = MainMenuDataManagerProvider.getInstance().loadDataManagers();
        pager.setAdapter(new MainMenuPagerAdapter(getSupportFragmentManager(), dataManagers));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MainMenuDataManagerProvider.getInstance().setDataManager(dataManagers.get(position));
            }
        });
        if (!dataManagers.isEmpty()) {
            MainMenuDataManagerProvider.getInstance().setDataManager(dataManagers.get(0));
        }
        drawerLayout = new DrawerLayout(this);
        drawerLayout.addView(pager, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout drawer = new FrameLayout(this);
        drawer.setId(View.generateViewId());
        drawer.setBackgroundColor(0xFFFFFFFF);
        drawerLayout.addView(drawer, new DrawerLayout.LayoutParams(
                (int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        setContentView(drawerLayout);
        getSupportFragmentManager().beginTransaction().replace(drawer.getId(), NavDrawerFragment.newInstance()).commit();
    }

    private void openFromDrawer(Intent intent) {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(intent);
    }

    @Override
    public void onAccountsItemClicked() {
        openFromDrawer(DebitAccountsActivity.createIntent(this));
    }

    @Override
    public void onCardsItemClicked() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onLocatorItemClicked() {
        openFromDrawer(new Intent(this, LocatorActivity.class));
    }

    @Override
    public void onPayInStoreItemClicked() {
        openFromDrawer(PayInStoreSettingsActivity.createIntent(this));
    }

    @Override
    public void onActivateCardItemClicked() {
        openFromDrawer(AddActivateCardActivity.createIntent(this));
    }

    @Override
    public void onSettingsItemClicked() {
        openFromDrawer(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onAboutUsItemClicked() {
        openFromDrawer(new Intent(this, AppInfoActivity.class));
    }

    @Override
    public void onLegalItemClicked() {
        openFromDrawer(LegalActivity.createIntent(this, EnvUrls.getTermsUrl(), EnvUrls.getPrivacyUrl(), EnvUrls.getLegalNoticesUrl()));
    }

    @Override
    public void onHelpItemClicked() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_URL_TO_LOAD, EnvUrls.getFaqUrl());
        intent.putExtra(WebViewActivity.KEY_WEB_VIEW_TITLE, getString(R.string.nav_help));
        intent.putExtra(WebViewActivity.KEY_FROM_HELP, true);
        intent.putExtra(WebViewActivity.KEY_SCREEN_NAME, ScreenName.HAMBURGER_MENU);
        openFromDrawer(intent);
    }

    @Override
    public void onSignOutItemClicked() {
        drawerLayout.closeDrawer(GravityCompat.START);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.si_info_signout)
                .setPositiveButton(R.string.common_bt_ok, null)
                .setNegativeButton(R.string.common_bt_cancel, null)
                .create();
        dialog.setOnShowListener(new LogoutDialogListener(dialog, this));
        dialog.show();
    }
}
