package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.model.LatLng;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.common.rest.model.locator.LocationSearchResult;
import com.pelvinex.android.common.rest.model.locator.LocationStrings;
import com.pelvinex.android.vdca.app.logging.LocationTracker;
import com.pelvinex.android.vdca.app.logging.LocationTypeMapper;
import com.pelvinex.android.vdca.app.logging.LocationUtils;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.quickalerts.LocatorDetailFragment;
import com.pelvinex.android.vdca.app.quickalerts.LocatorListFragment;
import com.pelvinex.android.vdca.app.quickalerts.LocatorListFragment2;
import com.pelvinex.android.vdca.app.quickalerts.LocatorMapFragment;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.FetchLocatorsKt;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vdca.app.unloadfunds.ViewHandler;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Map of the locations near the user, with the list and detail screens of the selected pins.
 */
public class LocatorActivity extends BaseActivity implements LocatorMapFragment.MapCallback,
        LocatorListFragment.OnLocatorClickListener, LocatorListFragment2.SuggestionListener,
        LocatorDetailFragment.LocationSettingsNavigator, LocationTracker.LocationCallback, ViewHandler {

    public static final String EXTRA_CARDLESS_ATM = LocatorActivity.class.getName() + ".CARDLESS_ATM";

    private static final String TAG_MAP = LocatorMapFragment.class.getName();

    private LocatorMapFragment mapFragment;

    private TransferViewModel transferViewModel;

    public static Intent createIntent(Context context, boolean cardlessAtm) {
        Intent intent = new Intent(context, LocatorActivity.class);
        intent.putExtra(EXTRA_CARDLESS_ATM, cardlessAtm);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        transferViewModel = new ViewModelProvider(this).get(TransferViewModel.class);
        LocationTracker.getInstance().start(this, this);
        if (savedInstanceState == null) {
            mapFragment = LocatorMapFragment.newInstance();
            loadFragment(mapFragment, false, R.id.fragment_container, TAG_MAP);
        } else {
            mapFragment = (LocatorMapFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAP);
        }
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.LOCATOR;
    }

    public boolean isCardlessAtm() {
        return getIntent().getBooleanExtra(EXTRA_CARDLESS_ATM, false);
    }

    private List<LocationMarker> getLocators() {
        List<LocationMarker> locators = AppContainer.getInstance().getFeatureFlags().getLocatorItems();
        return locators != null ? locators : new ArrayList<>();
    }

    @Override
    public void onMapReady() {
        if (mapFragment != null) {
            mapFragment.showPins(getLocators(), null);
        }
    }

    @Override
    public void onLocationAvailable(LatLng latLng) {
        FetchLocatorsKt.fetchLocators(transferViewModel, LocationUtils.buildLocationParams(latLng), this);
    }

    @Override
    public void handleLocator(LocationSearchResult location) {
        AppContainer.getInstance().getFeatureFlags().setLocatorItems(
                LocationTypeMapper.buildFilteredLocations(location.getLocation(), true, isCardlessAtm()));
        onMapReady();
    }

    @Override
    public void handleSession(CallResult session) {
        showDialogError(getString(R.string.error_network_unavailable_try_again));
    }

    @Override
    public void onAction() {
        showDialogError(getString(R.string.error_network_unavailable_try_again));
    }

    @Override
    public void onLocationSettingsChanged() {
        if (mapFragment != null) {
            mapFragment.refreshLocation();
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        onMapReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationTracker.getInstance().unregisterSettingsReceiver(this);
    }

    @Override
    public void onPinSelected(List<LocationMarker> locationMarkers) {
        if (locationMarkers == null || locationMarkers.isEmpty()) {
            return;
        }
        if (locationMarkers.size() == 1) {
            onListItemClicked(locationMarkers.get(0));
        } else {
            loadFragment(LocatorListFragment.newInstance(locationMarkers), true, R.id.fragment_container);
        }
    }

    @Override
    public void onListItemClicked(LocationMarker lm) {
        loadFragment(LocatorDetailFragment.newInstance(lm), true, R.id.fragment_container);
    }

    @Override
    public void onSuggestionItemClicked(LocationStrings location) {
        getSupportFragmentManager().popBackStack();
        if (mapFragment != null) {
            mapFragment.refreshLocation();
        }
    }

    @Override
    public void gotoLocationSettings() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
