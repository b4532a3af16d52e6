package com.pelvinex.android.vmcp.mainmenu.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.address.ProvisionConfigBuilder;
import com.pelvinex.android.vdca.app.biometric.BiometricsRepository;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging3.HttpLogger;
import com.pelvinex.android.vdca.app.provision2.ProvisionResultHandler;
import com.pelvinex.android.vdca.app.selection.SelectionPresenter;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.ProfileRecord;
import com.pelvinex.android.vdca.app.inappmessage.CardState;
import com.pelvinex.android.vdca.app.inappmessage.InAppMessageCardViewData;
import com.pelvinex.android.vdca.app.signal.InAppMessageViewModel;
import com.pelvinex.android.vdca.inappmessages.view.WhyPayInStoreActivity;
import com.pelvinex.android.vdca.app.stepup.StepUpManager;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vdca.editcardoptions.view.ManageCardOptionsActivity;
import com.pelvinex.android.vdca.mainmenu.viewmodel.CardEnrollmentViewModel;
import com.pelvinex.android.vdca.mainmenu.viewmodel.MainMenuViewModel;
import com.pelvinex.android.vdca.mainmenu.viewmodel.MerchantsViewModel;
import com.pelvinex.android.vdca.mainmenu.viewmodel.VivaViewModel;
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyTutorialActivity;
import com.pelvinex.android.vdca.success.view.SuccessActivity;
import com.pelvinex.android.vdca.vctc.TransactionControlActivity;
import com.pelvinex.android.vmcp.activities.ReviewCardDetailActivity;
import com.pelvinex.android.vmcp.activities.SetupQuickAlertsActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vdca.app.dialogs.DialogTracker;
import com.pelvinex.android.vdca.app.menu.MainMenuPagerAdapter;
import com.pelvinex.android.vdca.app.quickalerts.NavDrawerFragment;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity;
import com.pelvinex.android.vmcp.activities.AppInfoActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.activities.DebitAccountsActivity;
import com.pelvinex.android.vmcp.activities.LegalActivity;
import com.pelvinex.android.vmcp.activities.LocatorActivity;
import com.pelvinex.android.vmcp.activities.LogoutDialogListener;
import com.pelvinex.android.vmcp.activities.PayInStoreSettingsActivity;
import com.pelvinex.android.vmcp.activities.SettingsActivity;
import com.pelvinex.android.vmcp.activities.WebViewActivity;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerProvider;

import com.pelvinex.app.vbaagent.R;
import com.pelvinex.pushprovisioning.ProvisioningHelper;
import com.pelvinex.pushprovisioning.model.ProvisionError;

import java.util.List;

import javax.inject.Inject;

/**
 * Home screen: one main menu page per card, paged horizontally, with the navigation drawer
 * (NavDrawerFragment) at its start edge.
 */
public class MainMenuActivity extends BaseActivity implements NavDrawerFragment.NavDrawerListener, ProvisionResultHandler {

    private static final int REQUEST_LINK_CARD_OPTIONS = 302;

    private DrawerLayout drawerLayout;

    @Inject
    MainMenuViewModel mainMenuViewModel;

    @Inject
    UserSessionManager userSessionManager;

    @Inject
    SelectionPresenter selectionPresenter;

    @Inject
    BiometricsRepository biometricsRepository;

    @Inject
    CardManager2 cardManager;

    @Inject
    InAppMessageViewModel inAppMessageViewModel;

    private VivaViewModel vivaViewModel;

    private ProfileRecord shownVivaAlert;

    private TransferViewModel transferViewModel;

    private CardEnrollmentViewModel cardEnrollmentViewModel;

    private MainMenuDataManager currentDataManager;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainMenuActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectMainMenuActivity(this);
        transferViewModel = new ViewModelProvider(this).get(TransferViewModel.class);
        cardEnrollmentViewModel = new ViewModelProvider(this).get(CardEnrollmentViewModel.class);
        cardEnrollmentViewModel.issuanceBase = resourceProvider;
        cardEnrollmentViewModel.paymentSession = userSessionManager;
        cardEnrollmentViewModel.settingsStore = selectionPresenter;
        cardEnrollmentViewModel.cardStore = biometricsRepository;
        cardEnrollmentViewModel.walletStore = cardManager;
        vivaViewModel = new ViewModelProvider(this).get(VivaViewModel.class);
        observeViewModels();
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        final List<MainMenuDataManager> dataManagers = MainMenuDataManagerProvider.getInstance().loadDataManagers();
        pager.setAdapter(new MainMenuPagerAdapter(getSupportFragmentManager(), dataManagers));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MainMenuDataManagerProvider.getInstance().setDataManager(dataManagers.get(position));
                selectCard(dataManagers.get(position));
                showVivaFraudMessage();
            }
        });
        if (!dataManagers.isEmpty()) {
            MainMenuDataManagerProvider.getInstance().setDataManager(dataManagers.get(0));
            selectCard(dataManagers.get(0));
        }
        drawerLayout = new DrawerLayout(this);
        drawerLayout.addView(pager, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout drawer = new FrameLayout(this);
        drawer.setId(View.generateViewId());
        drawer.setBackgroundColor(0xFFFFFFFF);
        drawerLayout.addView(drawer, new DrawerLayout.LayoutParams(
                (int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        setContentView(drawerLayout);
        getSupportFragmentManager().beginTransaction().replace(drawer.getId(), NavDrawerFragment.newInstance()).commit();
    }

    /** The main menu view model of this screen, which the page of the shown card reports its banner taps to. */
    public MainMenuViewModel getMainMenuViewModel() {
        return mainMenuViewModel;
    }

    /** The in-app message view model of this screen, whose message the page of the shown card shows. */
    public InAppMessageViewModel getInAppMessageViewModel() {
        return inAppMessageViewModel;
    }

    /** The card of the shown page becomes the one the main menu and card enrollment view models work on. */
    private void selectCard(MainMenuDataManager dataManager) {
        currentDataManager = dataManager;
        mainMenuViewModel.initialize(dataManager, transferViewModel);
        cardEnrollmentViewModel.accountId = dataManager.cardId();
        inAppMessageViewModel.loadCard(dataManager.cardId(), true);
    }

    private void observeViewModels() {
        mainMenuViewModel.getAlertEvents().observe(this, event -> {
            if (event.getMessageType() == AlertManager.ErrorSeverity.SUCCESS) {
                showGsmSuccess(event.getMessage());
            } else {
                showGsmError(event.getMessage());
            }
        });
        mainMenuViewModel.getStatusMessage().observe(this, this::showGsmError);
        mainMenuViewModel.getNavigationEvents().observe(this, target -> {
            PaymentInstrument card = currentDataManager == null ? null : currentDataManager.getDefaultPaymentInstrument();
            if (card == null) {
                return;
            }
            switch (target) {
                case ONE_TIME_PASSWORD:
                    mainMenuViewModel.startPaymentVerification(card);
                    break;
                case REVIEW_CARD:
                    startActivity(ReviewCardDetailActivity.createIntent(this, card.getId()));
                    break;
                case MANAGE_CARD:
                    startActivity(ManageCardOptionsActivity.createIntent(this, card));
                    break;
                case TRANSACTION_CONTROL:
                    startActivity(TransactionControlActivity.createIntent(this, card.getId()));
                    break;
                case SUCCESS_SCREEN:
                    startActivity(SuccessActivity.createIntent(this, (Bundle) null));
                    break;
                case QUICK_ALERTS:
                    startActivity(SetupQuickAlertsActivity.createIntent(this, card.getId()));
                    break;
                case RECEIVE_MONEY:
                    startActivity(ReceiveMoneyTutorialActivity.createIntent(this, card.getId()));
                    break;
                default:
                    break;
            }
        });
        mainMenuViewModel.getDialogRequest().observe(this, info -> {
            if (info == null) {
                return;
            }
            mainMenuViewModel.clearDialogRequest();
            StepUpManager.INSTANCE.startStepUp(AppContainer.getInstance().getSession().getUserGuid(), info.getEventType(),
                    info.getReferenceId(), info.getStepUpType(), this, info.getCardGroupLevelDefaultLocale(),
                    info.getTermsAndConditionsListInfo(), info.getCallback(), false);
        });
        cardEnrollmentViewModel.getEventChannel().observe(this, model -> {
            if (model.getType() == AlertManager.ErrorSeverity.SUCCESS) {
                showGsmSuccess(model.getMessage());
            } else {
                showGsmError(model.getMessage());
            }
        });
        cardEnrollmentViewModel.getErrorState().observe(this, type -> {
            AlertDialog dialog = DialogFactory.createDialog(type, this);
            DialogTracker.track(dialog);
            dialog.show();
        });
        MerchantsViewModel merchantsViewModel = new ViewModelProvider(this).get(MerchantsViewModel.class);
        merchantsViewModel.getErrorMessage().observe(this, messageId -> showGsmError(getString(messageId)));
        inAppMessageViewModel.getStateEvents().observe(this, state -> {
            ProfileRecord alert = currentDataManager == null ? null : vivaViewModel.findAlert(currentDataManager);
            if (state == CardState.VIVA_FRAUD && alert != null) {
                vivaViewModel.startSession(this, vivaViewModel.createInitRequest(currentDataManager, true), alert);
            } else if (state == CardState.SET_UP_PAY_IN_STORE && currentDataManager != null) {
                startActivity(WhyPayInStoreActivity.createIntent(this, currentDataManager.cardId()));
            }
        });
        vivaViewModel.getErrorMessage().observe(this, messageId -> showGsmError(getString(messageId)));
        vivaViewModel.getFlowResult().observe(this, output -> {
            if (currentDataManager != null) {
                mainMenuViewModel.onResume();
            }
        });
    }

    /** The in-app message of a fraud alert pushed for the shown card (VmcpFcmListenerService); its action starts the review. */
    private void showVivaFraudMessage() {
        ProfileRecord alert = currentDataManager == null ? null : vivaViewModel.findAlert(currentDataManager);
        if (alert == null || alert == shownVivaAlert) {
            return;
        }
        shownVivaAlert = alert;
        inAppMessageViewModel.showVivaFraudMessage(vivaViewModel.inAppMessage(alert));
        InAppMessageCardViewData message = inAppMessageViewModel.getMessageLiveData().getValue();
        if (message != null) {
            new AlertDialog.Builder(this)
                    .setTitle(message.getHeaderText())
                    .setMessage(message.getMessageText())
                    .setPositiveButton(message.getActionText(), (dialog, which) -> inAppMessageViewModel.reloadCard())
                    .setNegativeButton(R.string.common_bt_cancel, null)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentDataManager != null) {
            mainMenuViewModel.onResume();
        }
        cardEnrollmentViewModel.onResume(this);
        showVivaFraudMessage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentDataManager != null) {
            mainMenuViewModel.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == MainMenuTileRouter.REQUEST_LINK_CARD && resultCode == RESULT_OK) {
            PaymentInstrument card = MainMenuDataManagerProvider.getInstance().getDataManager().getDefaultPaymentInstrument();
            if (card != null) {
                ProvisioningHelper.INSTANCE.createController(this, false)
                        .configure(this, ProvisionConfigBuilder.buildConfiguration(card, false));
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        startActivityForResult(intent, REQUEST_LINK_CARD_OPTIONS);
    }

    @Override
    public void onResult(ProvisionError error) {
        HttpLogger.INSTANCE.log("link card options not opened: " + error);
    }

    private void openFromDrawer(Intent intent) {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(intent);
    }

    @Override
    public void onAccountsItemClicked() {
        openFromDrawer(DebitAccountsActivity.createIntent(this));
    }

    @Override
    public void onCardsItemClicked() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onLocatorItemClicked() {
        openFromDrawer(new Intent(this, LocatorActivity.class));
    }

    @Override
    public void onPayInStoreItemClicked() {
        openFromDrawer(PayInStoreSettingsActivity.createIntent(this));
    }

    @Override
    public void onActivateCardItemClicked() {
        openFromDrawer(AddActivateCardActivity.createIntent(this));
    }

    @Override
    public void onSettingsItemClicked() {
        openFromDrawer(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onAboutUsItemClicked() {
        openFromDrawer(new Intent(this, AppInfoActivity.class));
    }

    @Override
    public void onLegalItemClicked() {
        openFromDrawer(LegalActivity.createIntent(this, EnvUrls.getTermsUrl(), EnvUrls.getPrivacyUrl(), EnvUrls.getLegalNoticesUrl()));
    }

    @Override
    public void onHelpItemClicked() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_URL_TO_LOAD, EnvUrls.getFaqUrl());
        intent.putExtra(WebViewActivity.KEY_WEB_VIEW_TITLE, getString(R.string.nav_help));
        intent.putExtra(WebViewActivity.KEY_FROM_HELP, true);
        intent.putExtra(WebViewActivity.KEY_SCREEN_NAME, ScreenName.HAMBURGER_MENU);
        openFromDrawer(intent);
    }

    @Override
    public void onSignOutItemClicked() {
        drawerLayout.closeDrawer(GravityCompat.START);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.si_info_signout)
                .setPositiveButton(R.string.common_bt_ok, null)
                .setNegativeButton(R.string.common_bt_cancel, null)
                .create();
        dialog.setOnShowListener(new LogoutDialogListener(dialog, this));
        dialog.show();
    }
}
