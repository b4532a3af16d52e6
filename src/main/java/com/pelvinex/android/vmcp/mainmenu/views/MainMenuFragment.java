package com.pelvinex.android.vmcp.mainmenu.views;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.vdca.app.address.CardArtBindings;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.inappmessage.InAppMessageCardViewData;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.menu.MainMenuAdapter;
import com.pelvinex.android.vdca.app.signal.InAppMessageViewModel;
import com.pelvinex.android.vdca.app.unloadfunds.BalanceCallback;
import com.pelvinex.android.vdca.app.unloadfunds.BalanceLoader;
import com.pelvinex.android.vdca.app.unloadfunds.LocatorViewModel;

import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.databinding.MainMenuPageBinding;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerProvider;
import com.pelvinex.android.vmcp.mainmenu.model.DashBoardMenuItem;
import com.pelvinex.app.vbaagent.R;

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
            PaymentInstrument card = dataManager.getDefaultPaymentInstrument();
            if (card.hasCardArt()) {
                Drawable defaultCardArt = ContextCompat.getDrawable(requireContext(), R.drawable.img_default_card_art);
                VMCPApplication.getImageLoader().load(card.getCardArtUrl(SessionHelper.getDensityKey(requireContext())))
                        .error(defaultCardArt).placeholder(defaultCardArt).into(binding.ivCardArt);
            } else {
                CardArtBindings.applyDefaultCardArtId(binding.ivCardArt, R.drawable.img_default_card_art);
            }
            BalanceLoader.loadBalance(new ViewModelProvider(requireActivity()).get(LocatorViewModel.class), card.getId(),
                    false, false, new BalanceCallback() {
                        @Override
                        public void onBalance(CardBalance balance) {
                            dataManager.updateCardBalance(balance);
                            if (binding != null) {
                                binding.tvBalanceOne.setText(Html.fromHtml(dataManager.getBalanceText(), Html.FROM_HTML_MODE_LEGACY));
                            }
                        }

                        @Override
                        public void handleError(CallResult errorResult) {
                        }
                    });
            if (getActivity() instanceof MainMenuActivity) {
                binding.btCardArt.setOnClickListener(
                        v -> ((MainMenuActivity) getActivity()).getMainMenuViewModel().routeByCardState());
                InAppMessageViewModel messages = ((MainMenuActivity) getActivity()).getInAppMessageViewModel();
                messages.getMessageLiveData().observe(getViewLifecycleOwner(), message -> {
                    if (TextUtils.equals(dataManager.cardId(), MainMenuDataManagerProvider.getInstance().getDataManager().cardId())) {
                        showInAppMessage(message);
                    }
                });
                // as the fraud alert's dialog does, the message's action hands the shown card's state to the screen
                binding.inAppMessageView.cardAction.setOnClickListener(v -> messages.reloadCard());
            }
            binding.rvNoSkittleMenuItem.setLayoutManager(new GridLayoutManager(getContext(), MENU_COLUMNS));
            binding.rvNoSkittleMenuItem.setAdapter(new MainMenuAdapter(dataManager,
                    (view, item) -> MainMenuTileRouter.open(getActivity(), dataManager.getDefaultPaymentInstrument(),
                            (DashBoardMenuItem) item),
                    requireContext()));
        }
        return binding.getRoot();
    }

    /** The message the in-app message view model built for the shown card, in the page's message card. */
    private void showInAppMessage(InAppMessageCardViewData message) {
        binding.inAppMessageView.cardIcon.setImageResource(message.getIconResourceIdentifier());
        binding.inAppMessageView.cardHeading.setText(message.getHeaderText());
        binding.inAppMessageView.cardMessage.setText(message.getMessageText());
        binding.inAppMessageView.cardAction.setText(message.getActionText());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
