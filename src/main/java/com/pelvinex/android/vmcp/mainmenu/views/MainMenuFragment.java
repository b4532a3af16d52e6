package com.pelvinex.android.vmcp.mainmenu.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvinex.android.vmcp.databinding.MainMenuPageBinding;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;

/**
 * One page of the main menu, showing a single card.
 */
public class MainMenuFragment extends Fragment {

    private static final String ARG_DATA_MANAGER = "arg_data_manager";
    private static final String ARG_FIRST_PAGE = "arg_first_page";

    private MainMenuPageBinding binding;

    public static MainMenuFragment newInstance(MainMenuDataManager dataManager, boolean firstPage) {
        MainMenuFragment fragment = new MainMenuFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DATA_MANAGER, dataManager);
        args.putBoolean(ARG_FIRST_PAGE, firstPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    public MainMenuDataManager getDataManager() {
        Bundle args = getArguments();
        return args == null ? null : (MainMenuDataManager) args.getParcelable(ARG_DATA_MANAGER);
    }

    public boolean isFirstPage() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(ARG_FIRST_PAGE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = MainMenuPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
