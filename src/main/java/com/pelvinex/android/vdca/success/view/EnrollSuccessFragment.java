package com.pelvinex.android.vdca.success.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.android.vdca.app.cardadded2.CardAddedViewModel;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.login.LoginViewModel;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vmcp.databinding.FragmentUserEnrollSuccessBinding;

import javax.inject.Inject;

/** Shows the end of the enrollment / add card flow inside {@link SuccessActivity}. */
public class EnrollSuccessFragment extends BaseFragment {

    @Inject
    public CardAddedViewModel viewModel;

    @Inject
    public LoginViewModel analyticsTracker;

    private FragmentUserEnrollSuccessBinding binding;

    // Kotlin callers can't read the viewModel field: the Kotlin base class has a property of that name
    public CardAddedViewModel getCardAddedViewModel() {
        return viewModel;
    }

    public static EnrollSuccessFragment newInstance(Bundle extras) {
        EnrollSuccessFragment fragment = new EnrollSuccessFragment();
        fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent(ExtendedActivityComponent.class).injectEnrollSuccessFragment(this);
        viewModel.getGetLoadingMediatorLive().observe(this, unit -> {
        });
        viewModel.getMessageEvents().observe(this, message -> {
            if (message != null) {
                showErrorMessage(message);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentUserEnrollSuccessBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
