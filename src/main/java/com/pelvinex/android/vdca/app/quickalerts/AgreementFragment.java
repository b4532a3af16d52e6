package com.pelvinex.android.vdca.app.quickalerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelvinex.app.vbaagent.R;

/**
 * Page of the legal screen beyond its document tabs.
 */
public class AgreementFragment extends Fragment {

    /** Implemented by the legal screen, which switches to the tab at the given position. */
    public interface TabListener {
        void loadParticularTab(int tabPosition);
    }

    public static AgreementFragment newInstance() {
        return new AgreementFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legal, container, false);
    }
}
