/*
 * Shows a vertical list of app information entries. onCreateView inflates the layout without
 * attaching it to the container. Once the view exists, onViewCreated looks up the RecyclerView and
 * gives it a linear layout manager and an adapter over the entries from
 * AppInfoBuilder.buildAppInfo.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.info2.AppInfoBuilder;
import com.pelvinex.app.vbaagent.R;

public final class AppInfoFragment extends BaseFragment {

    private RecyclerView appInfoList;

    public static AppInfoFragment newInstance() {
        return new AppInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_appinfo_list, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // appInfoList must be assigned here, before setUpRecyclerView, because that method
        // dereferences it straight away.
        appInfoList = (RecyclerView) view.findViewById(R.id.rvAppInfoItemList);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter its own
        // size, so it can skip re-measuring itself.
        appInfoList.setHasFixedSize(true);
        appInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        appInfoList.setAdapter(new AppInfoAdapter(AppInfoBuilder.buildAppInfo()));
    }
}
