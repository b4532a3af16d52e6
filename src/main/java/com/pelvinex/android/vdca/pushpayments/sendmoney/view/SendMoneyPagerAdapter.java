/*
 * Supplies two ready-made fragments and their tab titles to a ViewPager. Page 0 is the card
 * fragment and page 1 is the mobile fragment, so the titles list must give their titles in that
 * order.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SendMoneyPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private MobileNumberFragment mobileFragment;
    private CardNumberFragment cardFragment;


    public SendMoneyPagerAdapter(FragmentManager fm, List<String> titles, MobileNumberFragment mobileFragment, CardNumberFragment cardFragment) {
        super(fm);
        this.titles = titles;
        this.mobileFragment = mobileFragment;
        this.cardFragment = cardFragment;
    }


    @Override
    public int getCount() {
        // The page count comes only from titles, while getItem knows only positions 0 and 1.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instances passed to the constructor, not new fragments built here.
        switch (position) {
            case 0:
                return cardFragment;
            case 1:
                return mobileFragment;
            default:
                // Any position other than 0 or 1 yields null.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if position is outside the titles list.
        return titles.get(position);
    }
}
