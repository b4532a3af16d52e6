package com.pelvinex.android.vdca.app.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuFragment;

import java.util.List;

/**
 * PagerAdapter for controlling the main menu cards
 *
 */
public class MainMenuPagerAdapter extends FragmentStatePagerAdapter {
    //This is the list of Items for the pager to construct each fragment in the pager.
    private final List<MainMenuDataManager> pagerItems;
    private boolean firstPage;

    /**
     * @param fm the fragement manager
     * @param pagerItems the pager main menu items
     */
    public MainMenuPagerAdapter(FragmentManager fm, List<MainMenuDataManager> pagerItems) {
        super(fm);
        this.pagerItems = pagerItems;
        firstPage = true;
    }

    @Override
    public Fragment getItem(int position) {
        if (0 != position)
            firstPage = false;
        return MainMenuFragment.newInstance(pagerItems.get(position), firstPage);
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }
}
