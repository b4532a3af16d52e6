package com.pelvinex.android.vmcp.mainmenu.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelvinex.android.vdca.app.menu.MainMenuPagerAdapter;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerProvider;

/**
 * Home screen: one main menu page per card, paged horizontally.
 */
public class MainMenuActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MainMenuActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new MainMenuPagerAdapter(getSupportFragmentManager(),
                MainMenuDataManagerProvider.getInstance().loadDataManagers()));
        setContentView(pager);
    }
}
