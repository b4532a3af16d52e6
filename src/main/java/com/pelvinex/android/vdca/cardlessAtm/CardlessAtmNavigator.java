/*
 * Maps each cardless-ATM step to one action on the host VdcaActivity: loading a fragment into
 * R.id.fragment_container, starting another activity, or finishing the host. Callers enter through
 * handleResult, navigateTo or dispatch, which differ only in where the flow name comes from, and
 * all three funnel into the private navigate switch. A null step becomes SHOW_ERROR. The
 * allow-ATM-option fragment is created once per navigator and reused. Two static counters are
 * shared by every instance and updated on each call.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import androidx.fragment.app.Fragment;

import com.pelvinex.android.vdca.app.cardlessatm.CardlessAtmCodeFragment;
import com.pelvinex.android.vdca.app.allowatm.AllowAtmOptionFragment;
import com.pelvinex.android.vdca.app.cardless.CardlessAtmErrorFragment;
import com.pelvinex.android.vdca.app.firsttime.FirstTimeUserFragment;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.requestcode.CardlessAtmRequestCodeFragment;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vmcp.activities.LocatorActivity;
import com.pelvinex.android.vmcp.activities.TransactionControlActivity;
import com.pelvinex.app.vbaagent.R;

public class CardlessAtmNavigator {
    // Counters driving the opaque branch conditions.
    private static int routeSeed = 1;
    /**
     * Both counters are static, so all navigator instances in the process update the same pair;
     * every update stores a sum modulo 128, keeping each in 0..127.
     */
    private static int routeState;
    /**
     * Holds the allow-ATM-option fragment after its first creation so later SHOW_ALLOW_ATM_OPTION
     * steps load the same instance.
     */
    private Fragment currentFragment;
    private VdcaActivity activity;
    /**
     * Forwarded unchanged to every fragment factory and intent builder that takes an ATM id.
     */
    private final String atmId;

    static {
        initStatics();
        // routeSeed is 1 here, so round is 86, routeState becomes 86, and because 86 is even the
        // test selects 51 and the block is skipped.
        int round = routeSeed + 85;
        routeState = round % 128;
        if ((round % 2 != 0 ? 71 : 51) != 51) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public CardlessAtmNavigator(VdcaActivity vdcaActivity, String atmId) {
        this.activity = vdcaActivity;
        this.atmId = atmId;
    }

    /**
     * Performs the side effect for one step; flowName is used only by SHOW_ACCESS_CODE and ignored
     * by the other cases.
     */
    private void navigate(CardlessAtmStep cardlessAtmStep, FlowName flowName) {
        // A switch on a null enum throws NullPointerException, so a null step is replaced with
        // SHOW_ERROR before the switch and the error screen is shown instead.
        if ((cardlessAtmStep == null ? 60 : 95) == 60) {
            int round = routeState + 83;
            routeSeed = round % 128;
            int parity = round % 2;
            cardlessAtmStep = CardlessAtmStep.SHOW_ERROR;
        }
        switch (cardlessAtmStep) {
            case FIRST_TIME_USER:
                // The only case that passes true as the second loadFragment argument; all other
                // fragment loads pass false.
                this.activity.loadFragment(FirstTimeUserFragment.newInstance(this.atmId), true, R.id.fragment_container);
                break;
            case GET_ACCESS_CODE:
                this.activity.loadFragment(CardlessAtmRequestCodeFragment.newInstance(this.atmId), false, R.id.fragment_container);
                return;
            case SHOW_ACCESS_CODE:
                this.activity.loadFragment(CardlessAtmCodeFragment.newInstance(this.atmId, flowName), false, R.id.fragment_container);
                return;
            case START_TRANSACTION_CONTROL_ACTIVITY:
                VdcaActivity vdcaActivity = this.activity;
                // Request code 100 is the value the activity's onActivityResult receives when
                // TransactionControlActivity returns.
                vdcaActivity.startActivityForResult(TransactionControlActivity.createIntent(vdcaActivity, this.atmId), 100);
                return;
            case SHOW_ALLOW_ATM_OPTION:
                // The fragment is built only when none is cached, so repeated visits to this step
                // reuse one instance.
                if ((this.currentFragment == null ? 11 : 87) != 87) {
                    int round = routeState + 55;
                    routeSeed = round % 128;
                    int parity = round % 2;
                    this.currentFragment = AllowAtmOptionFragment.newInstance();
                    int nextRound = routeState + 99;
                    routeSeed = nextRound % 128;
                    int nextParity = nextRound % 2;
                }
                this.activity.loadFragment(this.currentFragment, false, R.id.fragment_container);
                return;
            case FIND_NEARBY_ATM:
                VdcaActivity vdcaActivity2 = this.activity;
                vdcaActivity2.startActivity(LocatorActivity.createIntent(vdcaActivity2, true));
                return;
            case FINISH_ACTIVITY:
                this.activity.finish();
                int round = routeState + 103;
                routeSeed = round % 128;
                int parity = round % 2;
                return;
            case SHOW_ERROR:
                // Unlike the other loads, this one also passes
                // CardlessAtmActivity.errorFragmentTag as a fourth argument.
                this.activity.loadFragment(CardlessAtmErrorFragment.newInstance(), false, R.id.fragment_container,
                        CardlessAtmActivity.errorFragmentTag);
                break;
            default:
                break;
        }
    }

    /**
     * Takes both the step and the flow from the event; the event's arguments are passed on as the
     * FlowName.
     */
    void handleResult(DestinationChangeEvent destinationChangeEvent) {
        int round = routeState + 1;
        routeSeed = round % 128;
        int parity = round % 2 == 0 ? 0 : 1;
        navigate(destinationChangeEvent.getDestination(), destinationChangeEvent.getArguments());
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * For callers without a flow of their own; it always passes FlowName.CARDLESS_ATM.
     */
    void navigateTo(CardlessAtmStep cardlessAtmStep) {
        int round = routeState + 57;
        routeSeed = round % 128;
        int parity = round % 2;
        navigate(cardlessAtmStep, FlowName.CARDLESS_ATM);
        int nextRound = routeState + 119;
        routeSeed = nextRound % 128;
        if ((nextRound % 2 == 0 ? 1 : 0) != 0) {
            int unused = 25 / 0;
        }
    }

    /**
     * Same as navigateTo but with the flow chosen by the caller; null handling is left to
     * navigate.
     */
    void dispatch(CardlessAtmStep cardlessAtmStep, FlowName flowName) {
        int round = routeSeed + 57;
        routeState = round % 128;
        int parity = round % 2;
        navigate(cardlessAtmStep, flowName);
        int nextRound = routeSeed + 105;
        routeState = nextRound % 128;
        if ((nextRound % 2 != 0 ? 15 : 62) == 15) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Runs first in the static initializer, before routeState is computed; its body is empty.
     */
    static void initStatics() {
    }
}
