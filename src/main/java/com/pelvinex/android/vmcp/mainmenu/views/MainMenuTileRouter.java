package com.pelvinex.android.vmcp.mainmenu.views;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.alerts.view.AlertsCardsListActivity;
import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmActivity;
import com.pelvinex.android.vdca.customfeature.view.CustomFeatureActivity;
import com.pelvinex.android.vdca.customfeature.view.CustomFeatureFragment;
import com.pelvinex.android.vdca.editcardoptions.view.ManageCardOptionsActivity;
import com.pelvinex.android.vdca.ezcard.payments.view.PaymentDueActivity;
import com.pelvinex.android.vdca.ezcard.payments.view.PaymentsFragment;
import com.pelvinex.android.vdca.ezcard.rewards.view.RewardsActivity;
import com.pelvinex.android.vdca.ezcard.rewards.view.RewardsFragment;
import com.pelvinex.android.vdca.mainmenu.viewmodel.MerchantsViewModel;
import com.pelvinex.android.vdca.pushpayments.scantopay.ScanToPayTutorialActivity;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyActivity;
import com.pelvinex.android.vdca.pushpayments.transactionhistory.view.TransactionsActivity;
import com.pelvinex.android.vdca.vctc.ManageCardActivity;
import com.pelvinex.android.vdca.vtns.travelnotices.TravelNoticesActivity;
import com.pelvinex.android.vmcp.activities.AddFundActivity;
import com.pelvinex.android.vmcp.activities.IngoSplashActivity;
import com.pelvinex.android.vmcp.activities.MoreAppSiteActivity;
import com.pelvinex.android.vmcp.activities.TransactionHistoryActivity;
import com.pelvinex.android.vmcp.mainmenu.model.DashBoardMenuItem;
import com.pelvinex.android.vmcp.mainmenu.model.MainMenuRegistry;
import com.pelvinex.android.vmcp.mainmenu.model.MenuItem2;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.payinstoreservice.interfaces.IPayInStore;
import com.pelvinex.payinstoreservice.model.CardDetail;

/**
 * Opens the screen of a tapped main menu tile for the card of the page.
 */
public final class MainMenuTileRouter {

    public static final int REQUEST_LINK_CARD = 301;

    private MainMenuTileRouter() {
    }

    /**
     * @return true when the tile has a screen and it was started
     */
    public static boolean open(Activity activity, PaymentInstrument card, DashBoardMenuItem item) {
        if (activity == null || card == null || item == null) {
            return false;
        }
        if (item.getCustomFeature() != null) {
            activity.startActivity(CustomFeatureActivity.createIntent(activity,
                    CustomFeatureFragment.createArguments(item.getCustomFeature())));
            return true;
        }
        MenuItem2 tile = MainMenuRegistry.getMenuItem(item.getFeatureCode());
        if (tile == null) {
            return false;
        }
        String panGuid = card.getId();
        int id = tile.getViewId();
        Intent intent = null;
        if (id == R.id.mainmenu_send_money) {
            intent = SendMoneyActivity.createIntent(activity, panGuid, null);
        } else if (id == R.id.mainmenu_scan_to_pay) {
            intent = ScanToPayTutorialActivity.Companion.createIntent(activity, panGuid, null);
        } else if (id == R.id.mainmenu_push_payments_transactions) {
            intent = TransactionsActivity.createIntent(activity, panGuid);
        } else if (id == R.id.mainmenu_paywave) {
            IPayInStore payInStore = PayInStoreHolder.resolvePayInStore();
            if (payInStore == null) {
                return false;
            }
            payInStore.launch(activity, new CardDetail(panGuid, card.getNickname(), card.getLastFourDigits(),
                    card.getCardArtUrl(), payInStore.getProvisionedToken(panGuid)), false);
            return true;
        } else if (id == R.id.mainmenu_add_funds || id == R.id.mainmenu_transfer_funds
                || id == R.id.mainmenu_one_time_transfer) {
            intent = AddFundActivity.createIntent(activity, panGuid, null, item.getFeatureCode());
        } else if (id == R.id.mainmenu_load_checks) {
            intent = IngoSplashActivity.createIntent(activity, panGuid);
        } else if (id == R.id.mainmenu_card_controls) {
            intent = ManageCardActivity.createIntent(activity, panGuid);
        } else if (id == R.id.mainmenu_alerts) {
            intent = AlertsCardsListActivity.IntentFactory.createIntent(activity);
        } else if (id == R.id.mainmenu_cardless_atm) {
            intent = CardlessAtmActivity.createIntent(activity, panGuid, false);
        } else if (id == R.id.mainmenu_transactions) {
            intent = TransactionHistoryActivity.createIntent(activity, panGuid);
        } else if (id == R.id.mainmenu_manage_card) {
            intent = ManageCardOptionsActivity.createIntent(activity, card);
        } else if (id == R.id.mainmenu_payments) {
            intent = PaymentDueActivity.createIntent(activity,
                    PaymentsFragment.createArguments(card.getCardName(), panGuid));
        } else if (id == R.id.mainmenu_rewards) {
            intent = RewardsActivity.createIntent(activity,
                    RewardsFragment.createArguments(card.getCardName(), panGuid));
        } else if (id == R.id.mainmenu_travel_notices) {
            intent = TravelNoticesActivity.createIntent(activity, TravelNoticesActivity.createArguments(panGuid));
        } else if (id == R.id.mainmenu_link_card) {
            String cardArtUrl = card.getCardArtUrl() == null ? "" : card.getCardArtUrl();
            String cardName = card.getCardName() == null ? "" : card.getCardName();
            activity.startActivityForResult(
                    LinkCardWelcomeActivity.Navigator2.createIntent(activity, cardArtUrl, cardName),
                    REQUEST_LINK_CARD);
            return true;
        } else if (id == R.id.mainmenu_more_app_site) {
            intent = MoreAppSiteActivity.Companion.createIntent(activity);
        } else if (id == R.id.mainmenu_manage_payments && activity instanceof ViewModelStoreOwner) {
            new ViewModelProvider((ViewModelStoreOwner) activity).get(MerchantsViewModel.class).startSession(card);
            return true;
        }
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
