package com.pelvinex.android.vmcp.mainmenu.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelvinex.android.vdca.app.menu.MainMenuPagerAdapter;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerProvider;

import java.util.List;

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
        setContentView(pager);
    }
}
