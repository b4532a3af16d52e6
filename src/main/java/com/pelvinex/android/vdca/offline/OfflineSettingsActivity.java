/*
 * Shows one OfflineSettingsFragment, reusing the offline configuration layout and its toolbar;
 * every onStart builds a fresh fragment and swaps it into the container without a back-stack
 * entry.
 */
package com.pelvinex.android.vdca.offline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvinex.app.vbaagent.R;

/**
 * Container activity to hold the UI for offline settings.
 */
public class OfflineSettingsActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(((int) R.layout.activity_offline_config));
        this.setSupportActionBar((Toolbar) this.findViewById(((int) R.id.toolbar)));
    }
    @Override protected void onStart() {
        super.onStart();
        // A new fragment on each start means the settings screen is rebuilt whenever the activity
        // returns to the foreground.
        Fragment fragment = new OfflineSettingsFragment();
        this.loadFragment(fragment, false, ((int) R.id.fragment_container));
    }
    public void loadFragment(Fragment fragment, boolean addToBackStack, int containerId) {
        // Same transaction rules as OfflineConfigActivity.loadFragment: nothing happens while
        // finishing, the container's fragment is replaced, and an optional back-stack entry is
        // named after the fragment's class.
        if (!this.isFinishing()) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(containerId, fragment);
            FragmentTransaction finalTransaction = addToBackStack ? transaction.addToBackStack(fragment.getClass().getSimpleName()) : transaction.disallowAddToBackStack();
            finalTransaction.commit();
        }
    }
}
