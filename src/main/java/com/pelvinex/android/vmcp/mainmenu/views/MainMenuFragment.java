package com.pelvinex.android.vmcp.mainmenu.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pelvinex.android.vdca.app.menu.MainMenuAdapter;

import com.pelvinex.android.vmcp.databinding.MainMenuPageBinding;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;
import com.pelvinex.android.vmcp.mainmenu.model.DashBoardMenuItem;

/**
 * One page of the main menu, showing a single card.
 */
public class MainMenuFragment extends Fragment {

    private static final String ARG_DATA_MANAGER = "arg_data_manager";
    private static final String ARG_FIRST_PAGE = "arg_first_page";
    private static final int MENU_COLUMNS = 3;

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
        MainMenuDataManager dataManager = getDataManager();
        if (dataManager != null && dataManager.getDashboardMenuItems() != null) {
            binding.tvCardId.setText(dataManager.getAlwaysOnCardName());
            if (getActivity() instanceof MainMenuActivity) {
                binding.btCardArt.setOnClickListener(
                        v -> ((MainMenuActivity) getActivity()).getMainMenuViewModel().routeByCardState());
            }
            binding.rvNoSkittleMenuItem.setLayoutManager(new GridLayoutManager(getContext(), MENU_COLUMNS));
            binding.rvNoSkittleMenuItem.setAdapter(new MainMenuAdapter(dataManager,
                    (view, item) -> MainMenuTileRouter.open(getActivity(), dataManager.getDefaultPaymentInstrument(),
                            (DashBoardMenuItem) item),
                    requireContext()));
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
