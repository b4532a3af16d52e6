/*
 * Supplies the fragments and tab titles for a two-tab help pager. Position 0 shows a web view of
 * the URL given to the constructor, position 1 shows the contact form, and each title is read from
 * the matching string resource in tabTitles.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelvinex.android.vdca.app.quickalerts.ContactUsFragment;
import com.pelvinex.android.vdca.app.quickalerts.WebViewFragment;
import com.pelvinex.app.vbaagent.R;

public final class HelpPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private String url;
    /**
     * The order must match the cases in getItem. The array's length of two is also the page count,
     * so getPageTitle is only asked for indexes 0 and 1.
     */
    private int[] tabTitles = {R.string.help_tab_using_app, R.string.contact_us};

    public HelpPagerAdapter(FragmentManager fm, Context context, String url) {
        super(fm);
        this.context = context;
        this.url = url;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return WebViewFragment.newInstance(url);
            case 1:
                return ContactUsFragment.newInstance(true);
            default:
                return WebViewFragment.newInstance(context.getString(R.string.help_url));
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabTitles[position]);
    }
}
