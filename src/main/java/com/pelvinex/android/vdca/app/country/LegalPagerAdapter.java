/*
 * Supplies a three-page legal pager covering terms, privacy and disclosures, each shown as a
 * WebViewFragment built from an id given to the constructor. getItem creates each page's fragment
 * and dispatches a ButtonTapEvent for the TERMS_PRIVACY screen. titleResIds provides both the tab
 * titles and the page count. instantiateItem and destroyItem keep a SparseArray of the fragments
 * currently attached, so getFragment can return one by position.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.quickalerts.AgreementFragment;
import com.pelvinex.android.vdca.app.quickalerts.WebViewFragment;
import com.pelvinex.app.vbaagent.R;

public class LegalPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Holds a fragment only between instantiateItem and destroyItem; getFragment returns null for
     * any other position.
     */
    private SparseArray<Fragment> fragments;
    private String termsId;
    private String privacyId;
    private String disclosuresId;

    /**
     * Its length sets getCount, and its positions match getItem's cases 0 to 2.
     */
    private int[] titleResIds = {
            R.string.legal_terms,
            R.string.legal_privacy,
            R.string.legal_disclosures};

    public LegalPagerAdapter(FragmentManager supportFragmentManager,
                             Context context,
                             String termsId,
                             String privacyId,
                             String disclosuresId) {
        super(supportFragmentManager);
        this.fragments = new SparseArray<>();
        this.context = context;
        this.termsId = termsId;
        this.privacyId = privacyId;
        this.disclosuresId = disclosuresId;
    }

    @Override
    public int getCount() {
        return titleResIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        CardDetails2 details;
        // FragmentStatePagerAdapter calls getItem only when it holds no fragment for the position,
        // so the tap event fires when a page is created, which can happen again after the page is
        // destroyed and revisited.
        switch (position) {
            case 0:
                details = new CardDetails2.Builder()
                        .setStringButtonLabel(termsId)
                        .setScreenName(ScreenName.TERMS_PRIVACY)
                        .build();
                SessionManager.dispatchEvent(new ButtonTapEvent(details));
                return WebViewFragment.newInstance(termsId);
            case 1:
                details = new CardDetails2.Builder()
                    .setStringButtonLabel(privacyId)
                    .setScreenName(ScreenName.TERMS_PRIVACY)
                    .build();
                SessionManager.dispatchEvent(new ButtonTapEvent(details));
                return WebViewFragment.newInstance(privacyId);
            // Unlike the first two pages, the disclosures event carries an action type instead of
            // the id as its button label.
            case 2:
                details = new CardDetails2.Builder()
                        .setActionType(ActionType.DISCLOSURES)
                        .setScreenName(ScreenName.TERMS_PRIVACY)
                        .build();
                SessionManager.dispatchEvent(new ButtonTapEvent(details));
                return WebViewFragment.newInstance(disclosuresId);
            default:
                return AgreementFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 to 2, or the array access throws.
        return context.getString(titleResIds[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the existing fragment for the position when it has one, so the same
        // instance may be stored again.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super tears the fragment down, so getFragment no longer
        // returns it.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

}
