/*
 * Shows the user's phone contacts as rows, or an empty-state layout when there are none, and
 * routes add, verify and delete actions through dialogs, analytics events and the host's
 * ManageMobileListener. The lifecycle order matters: newInstance sets canManage, onAttach casts
 * the host to the listener, onCreateView keeps the inflater, onViewCreated binds the views and
 * restores canManage, and onResume calls refreshView to build rows from sessionConfig. Tapping a
 * row opens a popup menu. Verify goes through showAddNumberPrompt to verifyUnverifiedNumber, and
 * delete goes through confirmDeletePhoneNumber to deletePhoneNumber, whose success path calls
 * reloadPhoneNumbers and ends in refreshView. Bundle keys, log texts, link targets and reflective
 * method names are rebuilt at runtime by the decode helpers from static tables, and most instance
 * methods also advance the shared static counters stepIndex and stepIndexNext modulo 128.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenParams;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.contacts.ContactCallbacks;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.errors.status.ConflictErrorHandler;
import com.pelvinex.android.vdca.app.events.ButtonToggleEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.StringDecoder;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Hosts the manage-mobile screen. canManage decides how rows display and react to taps and whether
 * the SIM link is refreshed, and the attaching context must implement ManageMobileListener because
 * onAttach casts it.
 */
public class ManageMobileFragment extends BaseFragment {
    public static int keySeed;
    /**
     * Step table read by decodeLabel: after the first byte, each further output byte is the
     * running value minus keyData[pos], with pos advancing by one per byte.
     */
    public static byte[] keyData;
    /**
     * Source table for decryptString; each call reads length consecutive entries starting at
     * offset and turns each entry into one output char through two reflective calls.
     */
    private static char[] lookupChars;
    /**
     * Passed unchanged as the third argument of the per-character reflective call in
     * decryptString, so every character that method produces depends on it.
     */
    private static long lookupSeed;
    /**
     * Counters used only inside decryptString; each pass adds a fixed step and keeps the sum
     * modulo 128, and the parity picks which path reads the next character.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Shared counters advanced by most instance methods and callbacks: each adds a fixed step to
     * one and stores the sum modulo 128 into the other, so both stay within 0..127 after every
     * update.
     */
    private static int stepIndex;
    private static int stepIndexNext;

    static {
        // Runs once when the class loads, so lookupChars and lookupSeed are ready before any
        // instance method can reach decryptString.
        initKeyData();
        stateA = 0;
        stateB = 1;
        stepIndex = 0;
        stepIndexNext = 1;
        initLookupTable();
        // emptyText is assigned here even though it is declared further down; it is the log tag
        // every callback passes to DebugLog.
        emptyText = "";
        // stepIndex was just set to 0, so next is always 67: stepIndexNext becomes 67, 67 is odd,
        // the ternary yields 10 and the throw below is never reached.
        int next = stepIndex + 67;
        stepIndexNext = next % 128;
        if ((next % 2 == 0 ? 30 : 10) != 10) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Empty-state layout; refreshView shows it (visibility 0) only when there are no phone
     * contacts and hides it (8) otherwise.
     */
    private LinearLayout addPhoneNumberLayout;
    /**
     * Add-number button; the click listener set in onViewCreated forwards to addPhoneNumber, and
     * refreshView sets its visibility from canManage.
     */
    private ProgressButton addMobileButton;
    /**
     * Row container; refreshView clears it with removeAllViews before adding one row per contact,
     * and setLoading hides it while the loader is shown.
     */
    private LinearLayout phoneNumbersList;
    /**
     * Progress indicator, changed only through setLoading, which always gives it and the list
     * opposite visibilities.
     */
    private ProgressBar loader;
    /**
     * Boxed flag set by newInstance or restored in onViewCreated. onResume, refreshView and the
     * row listeners unbox it, so it must be non-null before the first resume or those calls throw
     * NullPointerException.
     */
    private Boolean canManage;
    /**
     * Host activity cast in onAttach; package-private so the anonymous callbacks reach it through
     * the captured fragment reference.
     */
    ManageMobileListener listener;
    /**
     * Format string with one placeholder, loaded once in onViewCreated; showAddNumberPrompt fills
     * it with the decoded phone number.
     */
    private String addPhoneDialogMessage;
    private TextView simWebsiteLink;
    /**
     * Message for the delete confirmation dialog, loaded once in onViewCreated.
     */
    private String removePromptMessage;
    /**
     * Success text shown by AlertManager after a delete; package-private so the delete callback
     * reads it through the captured fragment.
     */
    String deletePhoneMessage;
    /**
     * Inflater kept from onCreateView so refreshView can build rows later; rows cannot be built
     * before onCreateView has stored it.
     */
    private LayoutInflater inflater;
    /**
     * Log tag for the DebugLog calls in the callbacks; its value is fixed once the static block
     * assigns it.
     */
    static final String emptyText;

    /**
     * Builds the fragment with canManage written straight to the field rather than into an
     * arguments Bundle; onSaveInstanceState persists it and onViewCreated reads it back when the
     * system recreates the fragment.
     */
    public static ManageMobileFragment newInstance(boolean canManage) {
        ManageMobileFragment fragment = new ManageMobileFragment();
        fragment.canManage = canManage;
        // If this is the first counter update after class loading, stepIndexNext is 67, so next is
        // 100, stepIndex becomes 100 and the even result returns the fragment.
        int next = stepIndexNext + 33;
        stepIndex = next % 128;
        boolean z = next % 2 != 0;
        if (z) {
            throw null;
        }
        return fragment;
    }

    /**
     * Saves canManage under a key that decryptString builds at runtime; onViewCreated must rebuild
     * the same key for the restore to find the value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Object obj;
        // The counter's parity only picks which argument set builds the key. Both paths call super
        // first and then run decryptString into a one-element array.
        int next = stepIndex + 103;
        stepIndexNext = next % 128;
        if ((next % 2 == 0 ? (char) 1 : 0) != 0) {
            super.onSaveInstanceState(outState);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
            char key = (char) (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1);
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int length = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 97;
            int offset = ExpandableListView.getPackedPositionGroup(1L);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            obj = result[0];
        } else {
            super.onSaveInstanceState(outState);
            // convertQuartSecToDecDegrees(0) is 0.0, so the key char is 0. A positive CPU time
            // adds 1 to 19, giving length 20, and getPackedPositionGroup(0) gives offset 0.
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char key = (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int length = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 19;
            int offset = ExpandableListView.getPackedPositionGroup(0L);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            obj = result[0];
        }
        // intern returns the canonical instance of the key text; Bundle matches keys by string
        // equality, so the call does not change which entry is written.
        outState.putBoolean(((String) obj).intern(), this.canManage);
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to
     * container itself, and stores the inflater for createContactRow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int next = stepIndex + 69;
        stepIndexNext = next % 128;
        int i = next % 2;
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_manage_mobile, container, false);
        int next2 = stepIndex + 47;
        stepIndexNext = next2 % 128;
        int i2 = next2 % 2;
        return view;
    }

    /**
     * Binds every view field and loads the three dialog strings once; setLoading and refreshView
     * dereference these fields, so both depend on this having run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int next = stepIndexNext + 19;
        stepIndex = next % 128;
        int i = next % 2;
        super.onViewCreated(view, savedInstanceState);
        this.addPhoneNumberLayout = (LinearLayout) view.findViewById(R.id.llAddPhoneNumber);
        this.phoneNumbersList = (LinearLayout) view.findViewById(R.id.llPhoneNumbersList);
        this.loader = (ProgressBar) view.findViewById(R.id.pbLoader);
        this.addMobileButton = (ProgressButton) view.findViewById(R.id.btAddMobileNumber);
        this.simWebsiteLink = (TextView) view.findViewById(R.id.manage_mobile_sim_website_cta);
        this.removePromptMessage = getString(R.string.mup_confirm_remove_mobile_prompt);
        this.deletePhoneMessage = getString(R.string.mup_msg_delete_phone);
        this.addPhoneDialogMessage = getString(R.string.mup_alert_phone_number_dialog_message);
        // The listener only forwards to addPhoneNumber; the counter updates around the call do not
        // affect it.
        this.addMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = stepIndex + 55;
                stepIndexNext = next % 128;
                int i = next % 2;
                ManageMobileFragment.this.addPhoneNumber();
                int next2 = stepIndexNext + 61;
                stepIndex = next2 % 128;
                int i2 = next2 % 2;
            }
        });
        // Only a recreated fragment has saved state; on first creation canManage keeps the value
        // newInstance gave it.
        boolean z = savedInstanceState != null;
        if (z) {
            Object obj;
            int next2 = stepIndex + 85;
            stepIndexNext = next2 % 128;
            if ((next2 % 2 == 0 ? (char) 1 : 0) != 0) {
                char key = (char) (ViewConfiguration.getKeyRepeatTimeout() + 30);
                int length = 5 >>> Color.blue(0);
                int offset = Color.alpha(0);
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                obj = result[0];
            } else {
                // For any key repeat timeout below 65536 ms the shift gives key 0. With length 20
                // and offset 0, these are the same arguments as the odd-parity save path in
                // onSaveInstanceState when CPU time is positive, so the rebuilt key matches.
                char key = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int length = 20 - Color.blue(0);
                int offset = Color.alpha(0);
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                obj = result[0];
            }
            // getBoolean returns false when the key is absent, so a key that does not match the
            // saved one turns canManage off without any error.
            this.canManage = Boolean.valueOf(savedInstanceState.getBoolean(((String) obj).intern()));
        }
    }

    /**
     * Rebuilds the rows on every resume so that changes to sessionConfig show up, then refreshes
     * the SIM link only when canManage is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView();
        // Worked case: canManage true selects 91, which differs from 29, so updateSimProfileLink
        // runs; false selects 29 and skips it.
        int i = this.canManage.booleanValue() ? 91 : 29;
        if (i != 29) {
            int next = stepIndexNext + 13;
            stepIndex = next % 128;
            int parity = next % 2 != 0 ? 0 : 1;
            updateSimProfileLink();
            if (parity == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }
        int next2 = stepIndexNext + 51;
        stepIndex = next2 % 128;
        if (next2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Hides the loader, rebuilds the rows from sessionConfig and sets the add button's visibility;
     * onResume calls it on every resume and the profile reload calls it after loading.
     */
    void refreshView() {
        int next = stepIndex + 43;
        stepIndexNext = next % 128;
        int i2 = next % 2;
        int buttonVisibility = 0;
        // setLoading(false) makes the list visible first; the branches below then override that
        // with the empty-state decision, so this call must stay before them.
        setLoading(false);
        LinearLayout phoneNumbersList = this.phoneNumbersList;
        // Null until onViewCreated has bound it; in that case no rows are built and only the
        // button step runs.
        if (phoneNumbersList != null) {
            phoneNumbersList.removeAllViews();
            // When FeatureFlags.hasItems is true for the contact list the ternary yields 87 and
            // rows are built; otherwise 18 selects the empty-state layout.
            if ((FeatureFlags.hasItems(this.sessionConfig.getPhoneContacts()) ? 87 : 18) != 18) {
                int next2 = stepIndex + 69;
                stepIndexNext = next2 % 128;
                if (next2 % 2 == 0) {
                    this.sessionConfig.getPhoneContacts().iterator();
                    throw null;
                }
                // removeAllViews above keeps repeated refreshes from duplicating rows; each
                // contact gets a freshly inflated row from the saved inflater.
                for (Contact contact : this.sessionConfig.getPhoneContacts()) {
                    this.phoneNumbersList.addView(createContactRow(contact, this.inflater));
                    int next3 = stepIndexNext + 93;
                    stepIndex = next3 % 128;
                    int i4 = next3 % 2;
                }
                // 8 is View.GONE and 0 is View.VISIBLE: with contacts, only the list shows.
                this.addPhoneNumberLayout.setVisibility(8);
                this.phoneNumbersList.setVisibility(0);
            } else {
                // With no contacts the list leaves the layout and the add-number layout shows
                // instead.
                this.phoneNumbersList.setVisibility(8);
                this.addPhoneNumberLayout.setVisibility(0);
            }
        }
        // buttonVisibility starts at 0 (View.VISIBLE) and keeps that value when canManage is
        // false; when canManage is true, the counter's parity picks the value passed to
        // setVisibility.
        ProgressButton progressButton = this.addMobileButton;
        if ((this.canManage.booleanValue() ? 23 : 77) != 77) {
            int next4 = stepIndexNext + 101;
            stepIndex = next4 % 128;
            if (next4 % 2 == 0) {
                buttonVisibility = 1;
            }
            if (buttonVisibility != 1) {
                buttonVisibility = 75;
            } else {
                buttonVisibility = 8;
            }
        }
        progressButton.setVisibility(buttonVisibility);
    }

    /**
     * Reports the add-number tap as a ButtonToggleEvent carrying the action, screen and flow
     * names, then lets the host start the add flow; listener must already be set by onAttach.
     */
    public void addPhoneNumber() {
        ScreenParams screenParams = new ScreenParams.Builder().withActionType(ActionType.ADD_MOBILE_NUMBER)
                .withScreenName(ScreenName.MANAGE_MOBILE).withFlowName(getFlowName2()).build();
        // The event is dispatched before the host is told, so the tap is recorded even if the
        // host's handler throws.
        SessionManager.dispatchEvent(new ButtonToggleEvent(screenParams));
        this.listener.addPhoneNumberClicked();
        int next = stepIndex + 117;
        stepIndexNext = next % 128;
        if ((next % 2 == 0 ? 88 : 55) == 88) {
            throw null;
        }
    }

    /**
     * Builds one contact row and sets its status visibility, number text and tap handling from
     * contact.
     */
    private View createContactRow(final Contact contact, LayoutInflater inflater) {
        int next = stepIndexNext + 41;
        stepIndex = next % 128;
        int i = next % 2;
        // Inflating with a null parent drops the row root's XML layout parameters; addView in
        // refreshView gives it the container's default parameters instead.
        final View row = inflater.inflate(R.layout.layout_contact_row_item, null);
        TextView tvEmailStatus = (TextView) row.findViewById(R.id.tvEmailStatus);
        TextView textView = (TextView) row.findViewById(R.id.tvEmailValue);
        View view = row.findViewById(R.id.vSeparator1);
        int statusVisibility = 0;
        view.setVisibility(0);
        // A verified contact selects 9, which differs from 15, so the status text is hidden (8);
        // unverified contacts keep it visible (0).
        if ((contact.isVerified() ? 9 : 15) != 15) {
            int next2 = stepIndexNext + 55;
            int current = stepIndex = next2 % 128;
            int i2 = next2 % 2;
            int next3 = current + 7;
            stepIndexNext = next3 % 128;
            int i3 = next3 % 2;
            statusVisibility = 8;
        }
        tvEmailStatus.setVisibility(statusVisibility);
        // The stored number goes through StringDecoder.decodeSafely. When canManage is true (67),
        // decodeTail is applied on top before display; otherwise (62) the decoded number is shown
        // as it is.
        String phoneNumber = StringDecoder.decodeSafely(contact.getPhoneNumber());
        textView.setText((this.canManage.booleanValue() ? 67 : 62) == 67 ? StringDecoder.decodeTail(phoneNumber)
                : phoneNumber);
        // One listener serves both the row and the number text, so a tap on either opens the same
        // menu; it reads canManage at tap time, not when the row was built.
        View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only when canManage is false: !canManage then selects 12, which
                // differs from 29. A true canManage selects 29 and the tap does nothing more.
                if ((!ManageMobileFragment.this.canManage.booleanValue() ? 12 : 29) != 29) {
                    int next = stepIndexNext + 85;
                    stepIndex = next % 128;
                    int i = next % 2;
                    ManageMobileFragment.this.showContactMenu(contact, row);
                    int next2 = stepIndexNext + 123;
                    stepIndex = next2 % 128;
                    int i2 = next2 % 2;
                }
                int next3 = stepIndexNext + 9;
                stepIndex = next3 % 128;
                int i3 = next3 % 2;
            }
        };
        row.setOnClickListener(rowClickListener);
        textView.setOnClickListener(rowClickListener);
        return row;
    }

    /**
     * Shows the SIM profile link using HTML supplied by the host and forwards any tapped link back
     * to it; the two branches differ only in the value given to setVisibility.
     */
    private void updateSimProfileLink() {
        int next = stepIndex + 123;
        stepIndexNext = next % 128;
        String link;
        TextView textView;
        HyperlinkText.HyperLinkListener hyperLinkListener;
        if ((next % 2 == 0 ? 'P' : 'W') != 'P') {
            this.simWebsiteLink.setVisibility(0);
            // The host provides the text, so the HTML and its links are whatever
            // getSimProfileUpdateText returns at the time of the resume.
            link = listener.getSimProfileUpdateText();
            textView = this.simWebsiteLink;
            hyperLinkListener = new HyperlinkText.HyperLinkListener() {
                @Override
                public void onHyperLinkClicked(String url) {
                    int next = stepIndexNext + 11;
                    stepIndex = next % 128;
                    int i = next % 2;
                    // The tapped URL is passed on unchanged, leaving the choice of destination to
                    // the host.
                    ManageMobileFragment.this.listener.onSimProfileUpdateLinkClicked(url);
                    int next2 = stepIndexNext + 27;
                    stepIndex = next2 % 128;
                    if ((next2 % 2 != 0 ? (char) 1 : 0) == 1) {
                        throw null;
                    }
                }
            };
        } else {
            this.simWebsiteLink.setVisibility(1);
            link = listener.getSimProfileUpdateText();
            textView = this.simWebsiteLink;
            hyperLinkListener = new HyperlinkText.HyperLinkListener() {
                @Override
                public void onHyperLinkClicked(String url) {
                    int next = stepIndexNext + 11;
                    stepIndex = next % 128;
                    int i = next % 2;
                    ManageMobileFragment.this.listener.onSimProfileUpdateLinkClicked(url);
                    int next2 = stepIndexNext + 27;
                    stepIndex = next2 % 128;
                    if ((next2 % 2 != 0 ? (char) 1 : 0) == 1) {
                        throw null;
                    }
                }
            };
        }
        // setHtmlText receives the view, the text and the listener from whichever branch ran; both
        // listener bodies are identical.
        HyperlinkText.setHtmlText(textView, link, hyperLinkListener);
        int next2 = stepIndex + 79;
        stepIndexNext = next2 % 128;
        int i = next2 % 2;
    }

    /**
     * Anchors a popup to the tapped row; gravity 17 is Gravity.CENTER. Unverified contacts get
     * menu_unverified_contact and verified ones get menu_verified_phone.
     */
    private void showContactMenu(final Contact contact, View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v, 17);
        int menuToShow;
        int next;
        // isVerified true selects 64, so the else branch loads the verified-phone menu; false
        // selects 7 and loads the unverified menu.
        if ((contact.isVerified() ? 64 : 7) != 64) {
            menuToShow = R.menu.menu_unverified_contact;
            next = stepIndexNext + 7;
        } else {
            menuToShow = R.menu.menu_verified_phone;
            next = stepIndexNext + 125;
        }
        stepIndex = next % 128;
        int i = next % 2;
        // The chosen resource fills the popup's own menu, so only that resource's item ids can
        // reach the listener below.
        popup.getMenuInflater().inflate(menuToShow, popup.getMenu());
        final ManageMobileFragment fragment = this;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Verify dispatches a LinkTapEvent with the VERIFY action, then opens the consent
                // prompt; the event goes out first, so the tap is recorded even if the user
                // cancels.
                if (item.getItemId() == R.id.menu_verify) {
                    ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder().setPolicy(EventAction.VERIFY)
                            .setProvider(ScreenName.MANAGE_MOBILE).setEnvironment(fragment.getFlowName2()).build();
                    SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));
                    fragment.showAddNumberPrompt(contact);
                    return true;
                } else if (item.getItemId() != R.id.menu_delete) {
                    return false;
                } else {
                    // Delete opens the confirmation dialog before the DELETE event is dispatched;
                    // nothing is deleted until the dialog's positive button is pressed.
                    fragment.confirmDeletePhoneNumber(contact);
                    ConfigSnapshot configSnapshot2 = new ConfigSnapshot.Builder().setPolicy(EventAction.DELETE)
                            .setProvider(ScreenName.MANAGE_MOBILE).setEnvironment(fragment.getFlowName2()).build();
                    SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot2));
                    return true;
                }
            }
        });
        popup.show();
    }

    /**
     * Shows a delete confirmation built by DialogFactory and logs its page view; confirming
     * dismisses the dialog and starts deletePhoneNumber for the same contact.
     */
    void confirmDeletePhoneNumber(final Contact contact) {
        final AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.DELETE_CONTACT_PROMPT,
                getActivity());
        AnalyticsTracker.trackPageView(EventLabel.DELETE_NUMBER_PROMPT.getValue());
        dialog.setMessage(this.removePromptMessage);
        final ManageMobileFragment fragment = this;
        // Dialog buttons exist only once the dialog is shown, so the positive button is wired in
        // onShow. getButton(-1) asks for DialogInterface.BUTTON_POSITIVE and may return null if
        // the dialog has none.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button button = dialog.getButton(-1);
                if (button != null) {
                    // Replacing the button's own click listener stops AlertDialog's automatic
                    // dismissal, so dismiss is called explicitly before the delete starts.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.trackIndexedScreen(R.string.common_menu_delete,
                                    EventLabel.DELETE_NUMBER_PROMPT.getValue());
                            dialog.dismiss();
                            // The delete starts after dismiss, so the loader is shown with the
                            // dialog already gone.
                            fragment.deletePhoneNumber(contact);
                        }
                    });
                }
            }
        });
        // show is called after the listener is attached so that onShow is sure to see it.
        dialog.show();
        int next = stepIndexNext + 113;
        stepIndex = next % 128;
        int i = next % 2;
    }

    /**
     * Shows the loader and asks the inherited deleteContact to remove the contact by id; the
     * callback decides what follows.
     */
    void deletePhoneNumber(final Contact contact) {
        setLoading(true);
        final ManageMobileFragment fragment = this;
        deleteContact(contact.getId(), new ContactCallbacks.DeleteNumberCallback() {
            public static byte[] keyData;
            public static int keySeed;
            private static int stateA;
            private static int stateB;
            // Counters for this callback only; each callback method adds a step and stores the sum
            // modulo 128.
            private static int keyCounter;
            private static int keyIndex;
            // Key words for decodeText; each is passed through a reflective method before use.
            private static int[] keyInts;

            static {
                initKeyData();
                stateA = 0;
                stateB = 1;
                keyCounter = 0;
                keyIndex = 1;
                keyInts = new int[]{};
            }

            // On success: log, show the success alert, hide the loader, request a reload of the
            // user's numbers and invalidate the cached contacts in sessionConfig.
            @Override
            public void onSuccess() {
                int next = keyCounter + 85;
                keyIndex = next % 128;
                int i = next % 2;
                String tag = ManageMobileFragment.emptyText;
                int[] data = {};
                int length = View.resolveSizeAndState(0, 0, 0) + 37;
                Object[] result = new Object[1];
                decodeText(data, length, result);
                // The decoded message is interned and logged as a warning under emptyText.
                DebugLog.printWarning(tag, ((String) result[0]).intern());
                AlertManager.show(fragment.getActivity(), fragment.deletePhoneMessage,
                        AlertManager.ErrorSeverity.SUCCESS, false);
                // The loader is hidden and then reloadPhoneNumbers shows it again straight away,
                // so it stays up until the reload answers; invalidateContacts runs only after the
                // reload has been requested.
                fragment.setLoading(false);
                fragment.reloadPhoneNumbers();
                fragment.sessionConfig.invalidateContacts();
                int next2 = keyCounter + 81;
                keyIndex = next2 % 128;
                if ((next2 % 2 == 0 ? 0 : 1) != 0) {
                    return;
                }
                int i2 = 52 / 0;
            }

            // On failure the list is left as it was: the error goes to ErrorHandler with DEFAULT
            // type and a ConflictErrorHandler, and only the loader is hidden.
            @Override
            public void onFailure(CallResult callResult) {
                String tag = ManageMobileFragment.emptyText;
                int[] data = {};
                int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 33;
                Object[] result = new Object[1];
                decodeText(data, length, result);
                DebugLog.printInfo(tag, ((String) result[0]).intern());
                ErrorHandler.show(fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                        new ConflictErrorHandler(), null);
                fragment.setLoading(false);
                int next = keyCounter + 109;
                keyIndex = next % 128;
                if ((next % 2 == 0 ? 1 : 0) == 1) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }

            // Decodes an obfuscated text block into result[0].
            private static void decodeText(int[] data, int length, Object[] result) {
                if (data.length == 0 || keyInts == null || keyInts.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    // Decrypts data two ints at a time with a 16-round network. keyInts are mapped
                    // through a reflective method to form the round keys, each block's output is
                    // written as four chars, and the result is cut to length chars.
                    BlockCipher state = new BlockCipher();
                    char[] block = new char[4];
                    char[] charBuffer = new char[data.length * 2];
                    // This first pass maps every key word through the reflective method, but only
                    // its length is used afterwards, to size roundKeys.
                    int[] keys = keyInts;
                    if (keys != null) {
                        int sourceCount = keys.length;
                        int[] decodedKeys = new int[sourceCount];
                        for (int keyPos = 0; keyPos < sourceCount; keyPos++) {
                            int key = keys[keyPos];
                            int intValue;
                            try {
                                Object[] args = {key};
                                // Each reflective method is looked up once and cached in
                                // ReflectionCache.methodCache under a fixed int id; later calls
                                // reuse the cached Method.
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass(35
                                            - TextUtils.lastIndexOf("", '0', 0),
                                            android.os.Process.getGidForName("") + 1535,
                                            (char) KeyEvent.keyCodeFromString(""));
                                    byte b1 = (byte) 0;
                                    Object[] nameResult = new Object[1];
                                    decodeName(b1, (byte) (b1 | 9), b1, nameResult);
                                    method = cls.getMethod((String) nameResult[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                // The target is static, so invoke gets a null receiver; an
                                // InvocationTargetException is unwrapped below so the caller sees
                                // the target's own exception.
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // getCause is non-null for an InvocationTargetException, so the
                                // real error is rethrown; a throwable without a cause, such as a
                                // failed lookup, is rethrown as it is.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decodedKeys[keyPos] = intValue;
                        }
                        keys = decodedKeys;
                    }
                    int keyCount = keys.length;
                    int[] roundKeys = new int[keyCount];
                    int[] sourceKeys = keyInts;
                    // keyInts is non-null here, so 76 is chosen and the words are mapped again;
                    // this second mapping is what fills roundKeys.
                    if ((sourceKeys != null ? 76 : 65) == 76) {
                        int next = stateA + 85;
                        stateB = next % 128;
                        int sourceCount;
                        int[] decodedKeys;
                        if ((next % 2 == 0 ? 1 : 0) != 0) {
                            sourceCount = sourceKeys.length;
                            decodedKeys = new int[sourceCount];
                        } else {
                            sourceCount = sourceKeys.length;
                            decodedKeys = new int[sourceCount];
                        }
                        for (int keyPos = 0; keyPos < sourceCount; keyPos++) {
                            int key = sourceKeys[keyPos];
                            int intValue;
                            try {
                                Object[] args = {key};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    long uptimeMillis1 = SystemClock.uptimeMillis();
                                    Class cls = (Class) ReflectionCache.loadClass(37
                                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1533,
                                            (char) ((uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) - 1));
                                    byte b1 = (byte) 0;
                                    Object[] nameResult = new Object[1];
                                    decodeName(b1, (byte) (b1 | 9), b1, nameResult);
                                    method = cls.getMethod((String) nameResult[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decodedKeys[keyPos] = intValue;
                        }
                        sourceKeys = decodedKeys;
                    }
                    // roundKeys must hold at least 18 words: indexes 0..15 feed the rounds, and 16
                    // and 17 are XORed in after the last round.
                    System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                    state.left = 0;
                    while (state.left < data.length) {
                        int next = stateA + 43;
                        stateB = next % 128;
                        int parity = next % 2;
                        // Each int is split into its high and low 16 bits. For example, data[left]
                        // = 0x00410042 gives block[0] = 0x0041 and block[1] = 0x0042, and high is
                        // rebuilt as 0x00410042.
                        block[0] = (char) (data[state.left] >> 16);
                        block[1] = (char) data[state.left];
                        // data[left + 1] is read as well, so data needs an even length for the
                        // last block not to run past the end.
                        block[2] = (char) (data[state.left + 1] >> 16);
                        block[3] = (char) data[state.left + 1];
                        state.high = (block[0] << 16) + block[1];
                        state.low = (block[2] << 16) + block[3];
                        // The key order is reversed before the rounds and reversed back after
                        // them, so roundKeys is in its original order again when the next block
                        // starts.
                        BlockCipher.reverseKeys(roundKeys);
                        int round = 0;
                        while (true) {
                            // Once round reaches 16 (90 chosen), the halves are swapped back, low
                            // is XORed with roundKeys[16] and high with roundKeys[17], and the
                            // four chars are written out.
                            if ((round < 16 ? 34 : 90) != 34) {
                                int swap = state.high;
                                state.high = state.low;
                                state.low = swap;
                                state.low ^= roundKeys[16];
                                state.high ^= roundKeys[17];
                                int high = state.high;
                                int low = state.low;
                                block[0] = (char) (state.high >>> 16);
                                block[1] = (char) state.high;
                                block[2] = (char) (state.low >>> 16);
                                block[3] = (char) state.low;
                                BlockCipher.reverseKeys(roundKeys);
                                // The block at left covers data[left] and data[left + 1] and lands
                                // in charBuffer[2*left] through charBuffer[2*left + 3], which is
                                // why charBuffer holds twice as many chars as data has ints.
                                charBuffer[state.left * 2] = block[0];
                                charBuffer[state.left * 2 + 1] = block[1];
                                charBuffer[state.left * 2 + 2] = block[2];
                                charBuffer[state.left * 2 + 3] = block[3];
                                try {
                                    Object[] args = {state, state};
                                    Object method = ReflectionCache.methodCache.get(-2086988084);
                                    if (method == null) {
                                        int classIndex = 35 - KeyEvent.getDeadChar(0, 0);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        float scrollFriction1 = ViewConfiguration.getScrollFriction();
                                        Class cls = (Class) ReflectionCache.loadClass(classIndex,
                                                1220 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                                (char) (17293
                                                - (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1)));
                                        byte b1 = (byte) 0;
                                        byte b2 = (byte) b1;
                                        Object[] nameResult = new Object[1];
                                        decodeName(b1, b2, (byte) b2, nameResult);
                                        method = cls.getMethod((String) nameResult[0], Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-2086988084, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                int next2 = stateB + 101;
                                stateA = next2 % 128;
                                int parity2 = next2 % 2;
                                break;
                            }
                            // One round: XOR the high half with this round's key, mix it with
                            // BlockCipher.roundFunction, combine through the four-argument
                            // reflective call, then move low into high and the result into low.
                            state.high ^= roundKeys[round];
                            int mixed = BlockCipher.roundFunction(state.high);
                            int intValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(1896977270);
                                if (method == null) {
                                    int classIndex = Drawable.resolveOpacity(0, 0) + 35;
                                    int classOffset = (KeyEvent.getMaxKeyCode() >> 16) + 1009;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class cls = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                            (char) ((globalActionKeyTimeout < 0L ? -1
                                            : globalActionKeyTimeout == 0L ? 0 : 1) - 1));
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) (b1 + 5);
                                    Object[] nameResult = new Object[1];
                                    decodeName(b1, b2, (byte) (b2 - 5), nameResult);
                                    method = cls.getMethod((String) nameResult[0], Object.class, int.class,
                                            Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1896977270, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            state.high = state.low;
                            state.low = intValue;
                            round++;
                        }
                    }
                    // Only the first length chars are kept; length must not exceed twice
                    // data.length or the String constructor throws.
                    result[0] = new String(charBuffer, 0, length);
                } catch (Throwable thrown) {
                    // rethrow passes the original throwable on without wrapping, checked ones
                    // included.
                    throw ManageMobileFragment.rethrow(thrown);
                }
            }

            // Builds a reflective method name from keyData into result[0].
            private static void decodeName(byte index, int length, byte buffer, Object[] result) {
                // Builds a name of index*4 + 1 bytes. The first byte is 111 - length and each next
                // byte adds keyData[pos], with pos starting at buffer*2 + 4. The calls here pass
                // index 0, so one byte is written and keyData is not read.
                int size = index * 4 + 1;
                byte[] source = keyData;
                int value = 111 - length;
                int pos = buffer * 2 + 4;
                byte[] out = new byte[size];
                int last = size - 1;
                int outIndex;
                if (source == null) {
                    int step = pos;
                    outIndex = 0;
                    pos++;
                    value += step;
                } else {
                    outIndex = 0;
                }
                while (true) {
                    out[outIndex] = (byte) value;
                    if (outIndex == last) {
                        // new String(out, 0) is the high-byte constructor: each char is (0 << 8) |
                        // (byte & 0xff), so bytes map one to one onto chars 0..255.
                        result[0] = new String(out, 0);
                        return;
                    }
                    outIndex++;
                    byte delta = source[pos];
                    pos++;
                    value += delta;
                }
            }

            // Called from this callback's static initializer, giving the callback its own keyData
            // and keySeed, separate from the fragment's.
            static void initKeyData() {
                keyData = new byte[]{};
                keySeed = 199;
            }
        });
        int next = stepIndexNext + 115;
        stepIndex = next % 128;
        int i = next % 2;
    }

    /**
     * Shows the loader and asks the inherited loadUser for a fresh profile; on success the profile
     * is loaded into sessionConfig and refreshView rebuilds the rows.
     */
    void reloadPhoneNumbers() {
        setLoading(true);
        final ManageMobileFragment fragment = this;
        // The callback captures fragment, so its methods act on this instance's views and
        // sessionConfig.
        loadUser(new ContactCallbacks.OnUserLoaded() {
            public static byte[] keyData;
            public static int keySeed;
            private static int stateA;
            private static int stateB;
            private static int dispatchCounter;
            private static int dispatchIndex;
            // Constants combined into every output character of decodeString; each is XORed with
            // the same 64-bit mask before use.
            private static long dispatchKey;
            private static int dispatchSeed;
            private static char dispatchChar;

            static {
                initKeyData();
                stateA = 0;
                stateB = 1;
                dispatchCounter = 0;
                dispatchIndex = 1;
                dispatchKey = -8579020982524338112L;
                dispatchSeed = -583313992;
                dispatchChar = '\u55b8';
            }

            @Override
            public void onUserLoaded(VisaUser userProfile) {
                int next = dispatchIndex + 87;
                dispatchCounter = next % 128;
                int i = next % 2;
                String tag = ManageMobileFragment.emptyText;
                char delimiter = (char) TextUtils.getTrimmedLength("");
                int startIndex = -1559236894 + TextUtils.indexOf("", "");
                Object[] result = new Object[1];
                decodeString("", delimiter, startIndex, "",
                        "",
                        result);
                DebugLog.printWarning(tag, ((String) result[0]).intern());
                // loadProfile runs before refreshView so the rebuilt rows come from the new
                // profile; refreshView itself calls setLoading(false) again as its first step.
                fragment.sessionConfig.loadProfile(userProfile);
                fragment.setLoading(false);
                fragment.refreshView();
                int next2 = dispatchIndex + 121;
                dispatchCounter = next2 % 128;
                if ((next2 % 2 != 0 ? 73 : 76) != 73) {
                    return;
                }
                int i2 = 11 / 0;
            }

            // On failure the error is shown through ActivityErrorMapper and the existing rows stay
            // as they were.
            @Override
            public void onFailure(CallResult callResult) {
                String tag = ManageMobileFragment.emptyText;
                char delimiter = (char) (14961 - (ViewConfiguration.getScrollBarSize() >> 8));
                int startIndex = TextUtils.indexOf("", '0', 0) - 1617723314;
                Object[] result = new Object[1];
                decodeString("", delimiter, startIndex, "",
                        "",
                        result);
                DebugLog.printWarning(tag, ((String) result[0]).intern());
                ErrorHandler.show(fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                        new ActivityErrorMapper(), null);
                fragment.setLoading(false);
                int next = dispatchIndex + 77;
                dispatchCounter = next % 128;
                int i = next % 2;
            }

            // Decodes an obfuscated string into result[0].
            private static void decodeString(String word, char delimiter, int startIndex, String data, String postfix,
                    Object[] result) {
                if ("".equals(word)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // Produces one output char per char of postfix by running a shared state through
                // four reflective calls per position; word and data seed two working tables that
                // the loop rewrites as it goes.
                try {
                    Object postfixObject;
                    // A null postfix is carried through as null, and reading its length below then
                    // throws NullPointerException, which the outer catch rethrows; null word and
                    // data behave the same way.
                    if (postfix != null) {
                        int next = stateB + 105;
                        stateA = next % 128;
                        if ((next % 2 != 0 ? 21 : 56) == 21) {
                            postfix.toCharArray();
                            ((Object) null).hashCode();
                            throw null;
                        }
                        postfixObject = postfix.toCharArray();
                    } else {
                        postfixObject = postfix;
                    }
                    char[] postfixChars = (char[]) postfixObject;
                    Object dataObject;
                    if ((data != null ? 1 : 0) != 0) {
                        dataObject = data.toCharArray();
                        int next = stateB + 49;
                        stateA = next % 128;
                        int i = next % 2;
                    } else {
                        dataObject = data;
                    }
                    char[] dataChars = (char[]) dataObject;
                    Object wordObject;
                    if (word != null) {
                        int next = stateA + 49;
                        stateB = next % 128;
                        if ((next % 2 == 0 ? 56 : 63) != 56) {
                            wordObject = word.toCharArray();
                        } else {
                            wordObject = word.toCharArray();
                            int i = 50 / 0;
                        }
                    } else {
                        wordObject = word;
                    }
                    char[] wordChars = (char[]) wordObject;
                    DecodeState state = new DecodeState();
                    int wordLength = wordChars.length;
                    char[] weight1Chars = new char[wordLength];
                    int dataLength = dataChars.length;
                    char[] weight2Chars = new char[dataLength];
                    System.arraycopy(wordChars, 0, weight1Chars, 0, wordLength);
                    System.arraycopy(dataChars, 0, weight2Chars, 0, dataLength);
                    // The first word char is XORed with delimiter and the third data char is
                    // raised by startIndex, so data needs at least three chars.
                    weight1Chars[0] ^= delimiter;
                    weight2Chars[2] += (char) startIndex;
                    int outLength = postfixChars.length;
                    char[] charBuffer = new char[outLength];
                    state.index = 0;
                    while ((state.index < outLength ? 1 : 0) != 0) {
                        int tableIndex;
                        try {
                            Object[] args = {state};
                            Object method = ReflectionCache.methodCache.get(604072804);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay()
                                        >> 16) + 35, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 540,
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) (b1 + 1);
                                Object[] nameResult = new Object[1];
                                decodeBytes(b1, b2, (byte) (b2 - 1), nameResult);
                                method = cls.getMethod((String) nameResult[0], Object.class);
                                ReflectionCache.methodCache.put(604072804, method);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int keyIndex;
                        try {
                            Object[] args = {state};
                            Object method = ReflectionCache.methodCache.get(-848850641);
                            if (method == null) {
                                int classIndex = 35 - Color.argb(0, 0, 0, 0);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionCache.loadClass(classIndex,
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                        + 1853, (char) View.combineMeasuredStates(0, 0))).getMethod("", Object.class);
                                ReflectionCache.methodCache.put(-848850641, method);
                            }
                            keyIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // state.index % 4 cycles through the first four word chars, so word needs
                        // at least four; the product with 32718 goes to the state-updating call as
                        // an int.
                        int mixed = weight1Chars[state.index % 4] * 32718;
                        char tableChar = weight2Chars[tableIndex];
                        try {
                            Object[] args = new Object[3];
                            args[2] = (int) tableChar;
                            args[1] = mixed;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(615826438);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class cls = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                        : maxVolume == 0.0F ? 0 : -1) + 34,
                                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1009,
                                        (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                Object[] nameResult = new Object[1];
                                decodeBytes(b1, b2, (byte) b2, nameResult);
                                method = cls.getMethod((String) nameResult[0], Object.class, int.class, int.class);
                                ReflectionCache.methodCache.put(615826438, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The two-int reflective call returns the new table char for keyIndex, and
                        // the state's currentChar then replaces the word-table entry at the same
                        // position.
                        int mixed2 = weight1Chars[keyIndex] * 32718;
                        char tableChar2 = weight2Chars[tableIndex];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) tableChar2;
                            args[0] = mixed2;
                            Object method = ReflectionCache.methodCache.get(-180882360);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 35,
                                        -16777147 - Color.rgb(0, 0, 0),
                                        (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 54458)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-180882360, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        weight2Chars[keyIndex] = charValue;
                        weight1Chars[keyIndex] = state.currentChar;
                        int outIndex = state.index;
                        char inputChar = postfixChars[state.index];
                        // The output char is the updated word-table entry XORed with the input
                        // char and the three masked constants; the cast to char keeps only the low
                        // 16 bits.
                        long mix = weight1Chars[keyIndex] ^ inputChar ^ (dispatchKey ^ 0x4be1c877dd3b55b8L);
                        charBuffer[outIndex] = (char) (int) ((int) (dispatchSeed ^ 0x4be1c877dd3b55b8L) ^ mix
                                ^ (char) (int) (dispatchChar ^ 0x4be1c877dd3b55b8L));
                        state.index++;
                    }
                    result[0] = new String(charBuffer);
                } catch (Throwable thrown) {
                    throw ManageMobileFragment.rethrow(thrown);
                }
            }

            // Builds a reflective method name from keyData into result[0].
            private static void decodeBytes(short index, short buffer, int length, Object[] result) {
                // Builds a name of index*3 + 1 bytes. The first is buffer + 97 and each next one
                // subtracts keyData at a pre-incremented pos that starts from 3 - length*4. With
                // index 0, only the first byte is written.
                byte[] source = keyData;
                int value = buffer + 97;
                int size = index * 3 + 1;
                int pos = 3 - length * 4;
                byte[] out = new byte[size];
                int outIndex;
                if (source == null) {
                    outIndex = 0;
                    value = size + -value;
                } else {
                    outIndex = 0;
                }
                while (true) {
                    int nextIndex = outIndex + 1;
                    out[outIndex] = (byte) value;
                    if (nextIndex == size) {
                        result[0] = new String(out, 0);
                        return;
                    }
                    pos++;
                    byte delta = source[pos];
                    outIndex = nextIndex;
                    value += -delta;
                }
            }

            // Called from the load callback's static initializer, so that callback keeps its own
            // keyData and keySeed.
            static void initKeyData() {
                keyData = new byte[]{};
                keySeed = 205;
            }
        });
        int next = stepIndexNext + 115;
        stepIndex = next % 128;
        boolean z = next % 2 != 0;
        if (z) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Asks the inherited requestVerification to start verifying the contact by id. On success the
     * host continues with the number and id; on failure an error is shown. The loader is hidden in
     * both cases.
     */
    void verifyUnverifiedNumber(final Contact contact) {
        final ManageMobileFragment fragment = this;
        requestVerification(contact.getId(), new ContactCallbacks.CommandEvent() {
            public static byte[] keyData;
            public static int keySeed;
            private static int stateA;
            private static int stateB;
            private static int commandIndex;
            private static int commandCounter;
            // Source table for decodeChars, read from index offset onward.
            private static char[] commandChars;
            // Passed as the third argument of the per-character reflective call in decodeChars.
            private static long commandKey;

            static {
                initKeyData();
                stateA = 0;
                stateB = 1;
                commandIndex = 0;
                commandCounter = 1;
                commandChars = new char[]{};
                commandKey = -3660958378373172352L;
            }

            @Override
            public void onSuccess() {
                int next = commandCounter + 51;
                commandIndex = next % 128;
                int i = next % 2;
                String tag = ManageMobileFragment.emptyText;
                char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int length = View.MeasureSpec.getMode(0) + 44;
                int offset = Color.argb(0, 0, 0, 0);
                Object[] result = new Object[1];
                decodeChars(key, length, offset, result);
                DebugLog.printWarning(tag, ((String) result[0]).intern());
                // The host receives the stored phone number, not the display form built in
                // createContactRow, followed by the contact id.
                fragment.listener.doVerifyUnverifiedPhoneNumber(contact.getPhoneNumber(), contact.getId());
                fragment.setLoading(false);
                int next2 = commandIndex + 75;
                commandCounter = next2 % 128;
                int i2 = next2 % 2;
            }

            @Override
            public void onFailure(CallResult callResult) {
                String tag = ManageMobileFragment.emptyText;
                char key = (char) (6170 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                int length = (ViewConfiguration.getScrollBarSize() >> 8) + 39;
                // The static getMaximumDrawingCacheSize stays below 2^24 and the static scroll bar
                // size below 256, so both shifts give 0: decodeChars gets length 39 and offset 44
                // and reads commandChars[44] through commandChars[82].
                int offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 44;
                Object[] result = new Object[1];
                decodeChars(key, length, offset, result);
                DebugLog.printWarning(tag, ((String) result[0]).intern());
                ErrorHandler.show(fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                        new ConflictErrorHandler(), null);
                fragment.setLoading(false);
                int next = commandIndex + 103;
                commandCounter = next % 128;
                int i = next % 2;
            }

            // Decodes an obfuscated string from commandChars into result[0].
            private static void decodeChars(char key, int length, int offset, Object[] result) {
                try {
                    // Two passes over length positions: the first turns commandChars[offset + i]
                    // into a long through two reflective calls, and the second narrows each long
                    // to a char. Both passes step through positions with the shared state object.
                    DecodeState state = new DecodeState();
                    long[] decoded = new long[length];
                    state.index = 0;
                    while (true) {
                        // When the first pass is done (83 chosen), the second pass restarts at
                        // index 0 and fills the char array.
                        if ((state.index < length ? 35 : 83) != 35) {
                            char[] chars = new char[length];
                            state.index = 0;
                            while (true) {
                                if ((state.index < length ? 57 : 23) != 57) {
                                    result[0] = new String(chars);
                                    return;
                                }
                                int next = stateA + 103;
                                stateB = next % 128;
                                if (next % 2 == 0) {
                                    // (char)(int) keeps only the low 16 bits of the long stored
                                    // for this position.
                                    chars[state.index] = (char) (int) decoded[state.index];
                                    try {
                                        Object[] args = {state, state};
                                        Object method = ReflectionCache.methodCache.get(-1155208053);
                                        if (method == null) {
                                            float maxVolume = AudioTrack.getMaxVolume();
                                            method = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                                    : maxVolume == 0.0F ? 0 : -1) + 34, -16775399 - Color.rgb(0, 0, 0),
                                                    (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 53294)))
                                                    .getMethod("", Object.class, Object.class);
                                            ReflectionCache.methodCache.put(-1155208053, method);
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    int i = 38 / 0;
                                    continue;
                                }
                                chars[state.index] = (char) (int) decoded[state.index];
                                try {
                                    Object[] args = {state, state};
                                    Object method = ReflectionCache.methodCache.get(-1155208053);
                                    if (method == null) {
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        method = ((Class) ReflectionCache.loadClass(36
                                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                                View.getDefaultSize(0, 0) + 1817,
                                                (char) (TextUtils.indexOf("", '0', 0) + 53295)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-1155208053, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                            }
                        }
                        int next = stateA + 69;
                        stateB = next % 128;
                        int parity = next % 2;
                        int outIndex = state.index;
                        // Entries offset to offset + length - 1 are read, so commandChars must
                        // hold at least offset + length chars.
                        char encoded = commandChars[offset + state.index];
                        long longValue;
                        try {
                            Object[] args = {(int) encoded};
                            Object method = ReflectionCache.methodCache.get(999228525);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 36,
                                        1499 - TextUtils.indexOf("", ""),
                                        (char) (17085 - AndroidCharacter.getMirror('0')));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                Object[] nameResult = new Object[1];
                                decodeMethodName(b1, b2, (byte) b2, nameResult);
                                method = cls.getMethod((String) nameResult[0], int.class);
                                ReflectionCache.methodCache.put(999228525, method);
                            }
                            // The first call widens the encoded char to a long; the second
                            // combines that long with the position, commandKey and the key char.
                            longValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        long position = state.index;
                        long seed = commandKey;
                        long longValue1;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = longValue;
                            Object method = ReflectionCache.methodCache.get(-527659451);
                            if (method == null) {
                                int classIndex = TextUtils.indexOf("", "", 0) + 35;
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class cls = (Class) ReflectionCache.loadClass(classIndex,
                                        138 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        (char) View.resolveSizeAndState(0, 0, 0));
                                byte b1 = (byte) 1;
                                byte b2 = (byte) (b1 - 1);
                                Object[] nameResult = new Object[1];
                                decodeMethodName(b1, b2, (byte) b2, nameResult);
                                method = cls.getMethod((String) nameResult[0], long.class, long.class, long.class,
                                        int.class);
                                ReflectionCache.methodCache.put(-527659451, method);
                            }
                            longValue1 = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[outIndex] = longValue1;
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                int classIndex = 34 - ExpandableListView.getPackedPositionChild(0L);
                                int classOffset = 1817 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                        (char) (53295 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int next2 = stateA + 101;
                        stateB = next2 % 128;
                        int parity2 = next2 % 2;
                    }
                } catch (Throwable thrown) {
                    throw ManageMobileFragment.rethrow(thrown);
                }
            }

            // Builds a reflective method name from keyData into result[0].
            private static void decodeMethodName(int index, byte buffer, int length, Object[] result) {
                // Builds a name of 1 - length*3 bytes. The first is index*5 + 117 and each next
                // one adds keyData at a pre-incremented pos that starts from 3 - buffer*4. Calls
                // here pass length 0, giving one byte; any positive length makes the size negative
                // and the allocation throws NegativeArraySizeException.
                int pos = 3 - buffer * 4;
                byte[] source = keyData;
                int size = 1 - length * 3;
                int value = index * 5 + 117;
                byte[] out = new byte[size];
                int outIndex;
                if (source == null) {
                    value += size;
                    outIndex = 0;
                } else {
                    outIndex = 0;
                }
                while (true) {
                    int nextIndex = outIndex + 1;
                    out[outIndex] = (byte) value;
                    if (nextIndex == size) {
                        result[0] = new String(out, 0);
                        return;
                    }
                    pos++;
                    value = source[pos] + value;
                    outIndex = nextIndex;
                }
            }

            // Called from the verification callback's static initializer, giving it its own
            // keyData and keySeed.
            static void initKeyData() {
                keyData = new byte[]{};
                keySeed = 122;
            }
        });
        int next = stepIndex + 55;
        stepIndexNext = next % 128;
        if ((next % 2 == 0 ? 20 : 99) != 20) {
            return;
        }
        int i = 22 / 0;
    }

    /**
     * Requires the attaching context to implement ManageMobileListener. Otherwise a new
     * ClassCastException is thrown whose message joins the context's toString, a runtime-decoded
     * middle part and the interface's simple name; the original exception is not attached as its
     * cause.
     */
    @Override
    public void onAttach(Context context) {
        int i = stepIndex + 111;
        stepIndexNext = i % 128;
        int i2 = i % 2;
        super.onAttach(context);
        try {
            // super.onAttach runs first, so the fragment is attached even when this cast fails and
            // the exception propagates.
            this.listener = (ManageMobileListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            char key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
            float pointLength = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is 0, so the sign term is 0 and length is 15; a fading edge
            // length below 65536 gives offset 20.
            int length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 15;
            int offset = 20 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] objArr = new Object[1];
            decryptString(key, length, offset, objArr);
            String message = contextName + ((String) objArr[0]).intern() + ManageMobileListener.class.getSimpleName();
            throw new ClassCastException(message);
        }
        int next = stepIndex + 69;
        stepIndexNext = next % 128;
        int i3 = next % 2;
    }

    /**
     * true shows the loader and takes the list out of the layout; false does the opposite. Worked:
     * setLoading(true) gives the loader 0 (VISIBLE) and the list 8 (GONE).
     */
    void setLoading(boolean showLoader) {
        int next = stepIndexNext + 69;
        stepIndex = next % 128;
        int i = next % 2;
        int listVisibility = 8;
        // Both views are dereferenced without checks, so this must not run before onViewCreated.
        this.loader.setVisibility(showLoader ? 0 : 8);
        LinearLayout linearLayout = this.phoneNumbersList;
        if ((!showLoader ? 0 : 1) != 0) {
            int i2 = stepIndex + 95;
            stepIndexNext = i2 % 128;
            int i3 = i2 % 2;
        } else {
            listVisibility = 0;
        }
        linearLayout.setVisibility(listVisibility);
    }

    /**
     * Shows the consent prompt for verifying contact: the message is addPhoneDialogMessage filled
     * with the cleaned and decoded number, its links open the legal screens, and the positive
     * button calls verifyUnverifiedNumber.
     */
    void showAddNumberPrompt(final Contact contact) {
        // The number is cleaned with cleanPattern first and then decoded in the format call,
        // unlike createContactRow, which only decodes.
        String phoneNumber = StringDecoder.cleanPattern(contact.getPhoneNumber());
        final AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.ADD_PHONE_NUMBER_PROMPT,
                getActivity());
        AnalyticsTracker.trackPageView(EventLabel.ADD_NUMBER_PROMPT.getValue());
        final String message = String.format(this.addPhoneDialogMessage,
                new Object[]{StringDecoder.decodeSafely(phoneNumber)});
        final ManageMobileFragment fragment = this;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button button = dialog.getButton(-1);
                if (button != null) {
                    // As in confirmDeletePhoneNumber, replacing the button's click listener
                    // suppresses automatic dismissal, so dismiss is called before verification
                    // starts.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.trackIndexedScreen(R.string.common_bt_i_agree,
                                    EventLabel.ADD_NUMBER_PROMPT.getValue());
                            dialog.dismiss();
                            fragment.verifyUnverifiedNumber(contact);
                        }
                    });
                }
            }
        });
        // The dialog must be shown before findViewById(android.R.id.message), because AlertDialog
        // builds its content during show and the lookup would return null before that.
        dialog.show();
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        // LinkMovementMethod makes links in the message respond to taps; setHtmlText then replaces
        // the text with the formatted HTML message.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        HyperlinkText.setHtmlText(textView, message, new HyperlinkText.HyperLinkListener() {
            @Override
            public void onHyperLinkClicked(String url) {
                // The tapped URL is compared with two runtime-decoded strings. A match with the
                // first opens TERMS_CONDITIONS, a match with the second opens PRIVACY_POLICY, and
                // any other URL is ignored.
                int i = stepIndex + 51;
                stepIndexNext = i % 128;
                int i2 = i % 2;
                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char termsKey = (char) ((actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 9272);
                int termsLength = 4 - TextUtils.lastIndexOf("", '0');
                float minVolume = AudioTrack.getMinVolume();
                int termsOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 35;
                Object[] termsResult = new Object[1];
                decryptString(termsKey, termsLength, termsOffset, termsResult);
                int noMatch = 0;
                if ((TextUtils.equals(((String) termsResult[0]).intern(), url) ? 1 : 0) != 1) {
                    float minVolume1 = AudioTrack.getMinVolume();
                    char privacyKey = (char) (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1);
                    float minVolume2 = AudioTrack.getMinVolume();
                    int privacyLength = (minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1) + 7;
                    int privacyOffset = ImageFormat.getBitsPerPixel(0) + 41;
                    Object[] privacyResult = new Object[1];
                    decryptString(privacyKey, privacyLength, privacyOffset, privacyResult);
                    // The ternary yields 1 on a mismatch, so the host is called only when
                    // TextUtils.equals finds the second string equal to url.
                    if ((!TextUtils.equals(((String) privacyResult[0]).intern(), url) ? 1 : noMatch) != 1) {
                        fragment.listener.onLinkClickedOnManagePhoneNumberScreen(
                                LegalLinks.LegalDocType.PRIVACY_POLICY);
                    }
                    i = stepIndexNext + 19;
                    stepIndex = i % 128;
                    i2 = i % 2;
                    return;
                }
                fragment.listener.onLinkClickedOnManagePhoneNumberScreen(LegalLinks.LegalDocType.TERMS_CONDITIONS);
            }
        });
        int next = stepIndexNext + 85;
        stepIndex = next % 128;
        if ((next % 2 != 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Decodes an obfuscated string from lookupChars into result[0].
    private static void decryptString(char key, int length, int offset, Object[] result) {
        // Turns length entries of lookupChars, starting at offset, into a String. Each entry
        // becomes a long through the reflective int-to-long method, which is then combined with
        // its position, lookupSeed and key; a second pass narrows every long to a char.
        try {
            DecodeState state = new DecodeState();
            long[] decoded = new long[length];
            state.index = 0;
            int next = stateB + 55;
            stateA = next % 128;
            int parity = next % 2;
            // For each position the counter's parity picks one of two read paths; both store one
            // long per position in decoded.
            while ((state.index < length ? 1 : 0) != 0) {
                int next2 = stateA + 119;
                stateB = next2 % 128;
                if ((next2 % 2 == 0 ? 13 : 85) != 85) {
                    int outIndex = state.index;
                    char encoded = lookupChars[offset << state.index];
                    long longValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionCache.methodCache.get(999228525);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class cls = (Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 34, -16775717 - Color.rgb(0, 0, 0),
                                    (char) (-16760179 - Color.rgb(0, 0, 0)));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) b1;
                            Object[] nameResult = new Object[1];
                            decodeLabel(b1, b2, (byte) (b2 + 1), nameResult);
                            method = cls.getMethod((String) nameResult[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    long position = state.index;
                    long seed = lookupSeed;
                    long longValue1;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = longValue;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                                    + 35, 137 - MotionEvent.axisFromString(""), (char) View.MeasureSpec.getSize(0));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) b1;
                            Object[] nameResult = new Object[1];
                            decodeLabel(b1, b2, (byte) b2, nameResult);
                            method = cls.getMethod((String) nameResult[0], long.class, long.class, long.class,
                                    int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }
                        longValue1 = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[outIndex] = longValue1;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                    1817 - View.resolveSizeAndState(0, 0, 0),
                                    (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int outIndex = state.index;
                // Entries offset to offset + length - 1 are read, so the table must be at least
                // offset + length long. Example: offset 0 and length 20 read lookupChars[0]
                // through lookupChars[19].
                char encoded = lookupChars[offset + state.index];
                long longValue;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        int classIndex = 35 - Gravity.getAbsoluteGravity(0, 0);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class cls = (Class) ReflectionCache.loadClass(classIndex,
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1499,
                                (char) (17037 - (ViewConfiguration.getTapTimeout() >> 16)));
                        byte b1 = (byte) 0;
                        byte b2 = (byte) b1;
                        Object[] nameResult = new Object[1];
                        decodeLabel(b1, b2, (byte) (b2 + 1), nameResult);
                        method = cls.getMethod((String) nameResult[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long position = state.index;
                long seed = lookupSeed;
                long longValue1;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = longValue;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class cls = (Class) ReflectionCache.loadClass(36
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                View.resolveSizeAndState(0, 0, 0) + 138,
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte b1 = (byte) 0;
                        byte b2 = (byte) b1;
                        Object[] nameResult = new Object[1];
                        decodeLabel(b1, b2, (byte) b2, nameResult);
                        method = cls.getMethod((String) nameResult[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    longValue1 = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[outIndex] = longValue1;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        int classIndex = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 34;
                        int classOffset = Color.argb(0, 0, 0, 0) + 1817;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) (53294 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Second pass: each long is cut to its low 16 bits, so any stored value above 0xFFFF
            // wraps.
            char[] chars = new char[length];
            state.index = 0;
            while (true) {
                if ((state.index < length ? 0 : 1) != 0) {
                    // With length 0 neither loop body runs and the result is a String with no
                    // characters.
                    result[0] = new String(chars);
                    return;
                }
                chars[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        int classIndex = 35 - TextUtils.indexOf("", "", 0);
                        int classOffset = 1817 - (android.os.Process.myPid() >> 22);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                + 53293))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions from the reflective calls leave this method
            // unwrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Called first in the static block; this is the only place keyData and keySeed are assigned in
     * the outer class.
     */
    static void initKeyData() {
        keyData = new byte[]{};
        keySeed = 37;
    }

    /**
     * Called from the static block after initKeyData; no other method of this class assigns
     * lookupChars or lookupSeed.
     */
    static void initLookupTable() {
        lookupChars = new char[]{};
        lookupSeed = 607657150476173485L;
    }

    // Builds a reflective method name from keyData into result[0].
    private static void decodeLabel(byte index, byte input, short buffer, Object[] result) {
        // Builds a name of input*3 + 1 bytes. The first is 122 - buffer*5 and each next one is the
        // previous value minus keyData[pos], with pos starting at index*4 + 4. With input 0 the
        // first byte is written and the labelled block exits at once.
        int value = 122 - buffer * 5;
        int pos = index * 4 + 4;
        int size = input * 3 + 1;
        byte[] source = keyData;
        byte[] out = new byte[size];
        int accumulator = size - 1;
        decode: {
            int step;
            int outIndex;
            int end;
            if (source == null) {
                step = value;
                outIndex = 0;
                end = accumulator;
            } else {
                int current = 0;
                out[current] = (byte) value;
                outIndex = current + 1;
                if (current == accumulator) {
                    break decode;
                }
                step = source[pos];
                end = accumulator;
                accumulator = value;
            }
            while (true) {
                pos++;
                int current = outIndex;
                accumulator += -step;
                out[current] = (byte) accumulator;
                outIndex = current + 1;
                if (current == end) {
                    break;
                }
                step = source[pos];
            }
        }
        // The high-byte String constructor maps each byte onto one char in 0..255.
        result[0] = new String(out, 0);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased, so no check happens and the throwable is
        // thrown as it is; the RuntimeException return type lets callers write throw rethrow(x) so
        // the compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Callbacks the host activity provides; onAttach requires the attaching context to implement
     * them.
     */
    public interface ManageMobileListener {
        /**
         * Called by addPhoneNumber after the analytics event has been dispatched.
         */
        void addPhoneNumberClicked();

        /**
         * Called after a verification request succeeds, with the contact's stored phone number
         * first and its id second.
         */
        void doVerifyUnverifiedPhoneNumber(String str, String str2);

        /**
         * Supplies the HTML for the SIM profile link; read by updateSimProfileLink on resume when
         * canManage is true.
         */
        String getSimProfileUpdateText();

        /**
         * Receives TERMS_CONDITIONS or PRIVACY_POLICY when the matching link in the add-number
         * prompt is tapped.
         */
        void onLinkClickedOnManagePhoneNumberScreen(LegalLinks.LegalDocType legalDocType);

        /**
         * Receives the URL of a link tapped in the SIM profile text, unchanged.
         */
        void onSimProfileUpdateLinkClicked(String str);
    }
}
