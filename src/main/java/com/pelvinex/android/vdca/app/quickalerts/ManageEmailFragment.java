/*
 * Shows the signed-in user's email contacts, with the primary address in its own section and every
 * other address below it, and lets the user verify, delete or promote a non-primary address
 * through a popup menu and confirmation dialogs. onAttach binds the host as ManageEmailListener,
 * onViewCreated binds views and strings, and onResume rebuilds the rows from sessionConfig and,
 * for a SIM profile, shows a link whose taps go back to the host. Each action starts a request
 * (deleteContact, setPrimaryContact, requestVerificationCode) with an anonymous callback. A
 * successful delete or primary change calls fetchEmails, which reloads the user through loadUser,
 * stores it in sessionConfig and redraws the list. setLoading swaps the progress bar and the email
 * containers around each request. Log texts and the saved-state key come from static decoders that
 * resolve helper routines by reflection and cache them in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.contacts.ContactCallbacks;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.cipher.IndexDecodeState;
import com.pelvinex.android.vdca.app.decoding.PairDecodeState;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.errors.status.ConflictErrorHandler;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.StringDecoder;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vmcp.views.DialogFactory;

import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * A simple {@link Fragment} subclass.
 */
public class ManageEmailFragment extends BaseFragment {
    // Byte table used to rebuild reflective method names
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    // Seed of the string decoder
    private static long cipherSeed;
    // Control-flow counters of the string decoder
    private static int decodeFlowIndex;
    private static int decodeFlowStep;
    // Control-flow counters of the fragment
    private static int flowIndex;
    private static int flowStep;

    /**
     * Passed as the first argument of every DebugLog call in this file, including those in the
     * anonymous callbacks, which read it through the enclosing class; it is assigned once in the
     * static block below.
     */
    static final String C_EMPTY_STRING;

    /**
     * Kept from onCreateView so that refreshEmailList, which also runs later from callbacks, can
     * inflate rows; it stays null until onCreateView has run.
     */
    private LayoutInflater layoutInflater;
    private TextView       addEmailText;
    /**
     * Toggled by setLoading, always to the opposite state of emailContainers.
     */
    private ProgressBar    loader;
    /**
     * Holds one row per non-primary contact; refreshEmailList rebuilds its rows only when this
     * view is bound.
     */
    private LinearLayout   otherEmailAddresses;
    /**
     * The whole email area, hidden by setLoading while a request is in flight.
     */
    private LinearLayout   emailContainers;
    /**
     * Shown only when the contact collection is non-empty; its child layout below holds the
     * primary row.
     */
    private LinearLayout   primaryEmailContainer;
    private LinearLayout   primaryEmailAddressLayout;
    /**
     * Wraps the non-primary rows and is shown only when there is more than one contact.
     */
    private LinearLayout   otherEmailContainer;
    /**
     * Made visible and filled only by setupSimWebsiteLink, so for non-SIM profiles it keeps
     * whatever visibility the layout gives it.
     */
    private TextView       simWebsiteLink;
    //Prompts
    private String         confirmRemovePrompt;
    private String         confirmPrimaryPrompt;
    //Messages
    String deleteMessage;
    String primaryChangedMessage;

    /**
     * Status texts for the row label, chosen per contact from isVerified in createEmailRow.
     */
    private String verifiedLabel;
    private String unverifiedLabel;

    /**
     * Boxed flag defaulting to FALSE, so an instance built through the empty constructor behaves
     * as a non-SIM profile until newInstance or a restored bundle sets it; it is unboxed in
     * onResume and onEmailRowClicked.
     */
    private Boolean isSimProfile = Boolean.FALSE;

    /**
     * Set in onAttach from the host context and used by the SIM link and the verification
     * callback; those paths need onAttach to have succeeded first.
     */
    ManageEmailFragment.ManageEmailListener listener;

    static {
        // The name table and, below, the cipher seed are set here, before any static decoder of
        // this class can be called.
        initNameBytes();
        decodeFlowIndex = 0;
        decodeFlowStep = 1;
        flowIndex = 0;
        flowStep = 1;
        initCipherSeed();
        // Assigned once; as a static final field it can be read by the anonymous callbacks through
        // the enclosing class.
        C_EMPTY_STRING = "";
        int next = flowStep + 125;
        flowIndex = next % 128;
        if (next % 2 != 0) {
            int trap = 72 / 0;
        }
    }

    /*Required empty constructor*/
    public ManageEmailFragment() {
    }

    /**
     * Creates the fragment with its SIM flag set directly on the instance; onSaveInstanceState
     * writes the flag to the bundle because the framework re-creates fragments through the empty
     * constructor, which would otherwise lose it.
     */
    public static ManageEmailFragment newInstance(boolean isSimProfile) {
        ManageEmailFragment fragment = new ManageEmailFragment();
        // Autoboxes the primitive argument into the Boolean field.
        fragment.isSimProfile = isSimProfile;
        int next = flowStep + 45;
        flowIndex = next % 128;
        int parity = next % 2;
        return fragment;
    }

    /**
     * Both branches call super first and then decode the bundle key; they differ only in how the
     * length argument is derived from the thread clock.
     */
    @Override
    public void onSaveInstanceState(Bundle onSaveInstanceStateBundle) {
        int next = flowStep + 79;
        flowIndex = next % 128;
        Object key;
        if (next % 2 != 0) {
            super.onSaveInstanceState(onSaveInstanceStateBundle);
            long threadTime = SystemClock.currentThreadTimeMillis();
            // The nested ternary reduces threadTime to its sign, -1, 0 or 1, before that sign
            // feeds the length argument.
            int length = 1 % (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
            Object[] out = new Object[1];
            decryptString("", length, out);
            key = out[0];
        } else {
            super.onSaveInstanceState(onSaveInstanceStateBundle);
            long threadTime = SystemClock.currentThreadTimeMillis();
            int length = 1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
            Object[] out = new Object[1];
            decryptString("", length, out);
            key = out[0];
        }
        // Stores the SIM flag under the decoded key; onViewCreated reads it back with a key from
        // the same decoder, so both places must keep yielding the same text. intern() returns the
        // canonical String instance of the decoded key.
        onSaveInstanceStateBundle.putBoolean(((String) key).intern(), isSimProfile);
    }

    /**
     * Inflates the fragment layout and remembers the inflater for building rows later.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        int next = flowIndex + 45;
        flowStep = next % 128;
        int parity = next % 2;
        // Saved before inflating so it is available once refreshEmailList runs from onResume.
        this.layoutInflater = layoutInflater;
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_manage_email, viewGroup, false);
        int after = flowStep + 87;
        flowIndex = after % 128;
        if (after % 2 != 0) {
            int trap = 80 / 0;
        }
        return view;
    }

    /**
     * Binds every view and localized string the fragment needs; it runs before onResume, so
     * refreshEmailList finds its views bound.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int next = flowIndex + 45;
        flowStep = next % 128;
        int parity = next % 2;
        super.onViewCreated(view, savedInstanceState);

        // Each cast fails with ClassCastException if the layout declares a different view type
        // under that id.
        otherEmailAddresses = (LinearLayout) view.findViewById(R.id.llOtherEmailAddresses);
        emailContainers = (LinearLayout) view.findViewById(R.id.llEmailContainers);
        primaryEmailContainer = (LinearLayout) view.findViewById(R.id.llPrimaryEmailContainer);
        primaryEmailAddressLayout = (LinearLayout) view.findViewById(R.id.llPrimaryEmailAddress);
        otherEmailContainer = (LinearLayout) view.findViewById(R.id.llOtherEmailContainer);
        loader = (ProgressBar) view.findViewById(R.id.pbLoader);
        addEmailText = (TextView) view.findViewById(R.id.tvAddEmail);
        simWebsiteLink = (TextView) view.findViewById(R.id.manage_email_sim_website_cta);

        // All strings are resolved here while the fragment is attached, so the dialogs and
        // callbacks can use them later without a Context.
        confirmRemovePrompt = getString(R.string.mup_confirm_remove_email_prompt);
        deleteMessage = getString(R.string.mup_msg_delete_email);
        confirmPrimaryPrompt = getString(R.string.mup_confirm_echange_primary_email);
        primaryChangedMessage = getString(R.string.mup_msg_primary_changed);
        verifiedLabel = getString(R.string.mup_label_verified);
        unverifiedLabel = getString(R.string.mup_label_unverified);

        // The flag is restored only on re-creation; on a first start the value set by newInstance
        // is kept.
        if (savedInstanceState != null) {
            // For any key repeat delay below 65536 ms the shift yields 0, so the length argument
            // is 0 in that range.
            int length = ViewConfiguration.getKeyRepeatDelay() >> 16;
            Object[] out = new Object[1];
            decryptString("", length, out);
            // Reads the flag under the same decoded key that onSaveInstanceState wrote; getBoolean
            // returns false when the key is absent.
            isSimProfile = savedInstanceState.getBoolean(((String) out[0]).intern());
            int restored = flowIndex + 69;
            flowStep = restored % 128;
            int restoredParity = restored % 2;
        }
    }

    /**
     * Redraws the list each time the fragment returns to the foreground, so changes to
     * sessionConfig made while it was paused show up.
     */
    @Override
    public void onResume() {
        int next = flowIndex + 119;
        flowStep = next % 128;
        int parity = next % 2;
        super.onResume();
        // Refreshes from the cached sessionConfig only; a network reload happens through
        // fetchEmails after a successful action.
        refreshEmailList();
        // Unboxes the flag; only SIM profiles get the website link, and it is set up after the
        // list so both are ready together.
        if (isSimProfile) {
            int simStep = flowStep + 3;
            flowIndex = simStep % 128;
            int simParity = simStep % 2;
            setupSimWebsiteLink();
        }
        int after = flowStep + 29;
        flowIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Rebuilds the primary and other sections from sessionConfig.getEmailContacts() and sets
     * section visibility from the number of contacts. It also clears the loading state, so it
     * works both on resume and at the end of fetchEmails.
     */
    void refreshEmailList() {
        int addEmailVisibility = View.VISIBLE;
        // With false, setLoading hides the progress bar and shows emailContainers before the rows
        // are rebuilt.
        setLoading(false);
        Collection<Contact> emails = sessionConfig.getEmailContacts();

        if (otherEmailAddresses != null) {
            // Both layouts are emptied before rows are re-added, so repeated refreshes do not
            // stack duplicate rows.
            otherEmailAddresses.removeAllViews();
            primaryEmailAddressLayout.removeAllViews();
            // Example: a single contact, which is the primary, hides the other section; three
            // contacts show it with two rows below the primary.
            if (emails.size() > 1) {
                otherEmailContainer.setVisibility(View.VISIBLE);
            } else {
                otherEmailContainer.setVisibility(View.GONE);
            }
            // Each contact flagged primary goes to the top layout with isOtherAddress false, so
            // the top layout holds as many rows as flagged contacts; every other contact gets a
            // row with its status label in the lower layout.
            for (Contact contact : emails) {
                if (contact.isPrimary()) {
                    primaryEmailAddressLayout.addView(createEmailRow(contact, layoutInflater, false));
                } else {
                    otherEmailAddresses.addView(createEmailRow(contact, layoutInflater, true));
                }
            }
        }

        // An empty collection hides the primary section; any contact at all shows it.
        boolean hasEmails = emails.size() > 0;
        int primaryVisibility;
        if (hasEmails) {
            int next = flowIndex + 13;
            flowStep = next % 128;
            int parity = next % 2;
            primaryVisibility = View.VISIBLE;
        } else {
            primaryVisibility = View.GONE;
        }
        primaryEmailContainer.setVisibility(primaryVisibility);
        // With no contacts the add-email prompt keeps the VISIBLE value set at the top of the
        // method; otherwise its visibility is recomputed here.
        if (hasEmails) {
            int next = flowStep + 5;
            flowIndex = next % 128;
            addEmailVisibility = next % 2 != 0 ? 26 : View.GONE;
        }
        addEmailText.setVisibility(addEmailVisibility);
    }

    /**
     * Inflates one contact row, fills in the address and status label, and wires taps for
     * non-primary contacts to the action menu; primary rows get no click listener and are
     * therefore inert.
     */
    private View createEmailRow(final Contact contact, LayoutInflater layoutInflater, boolean isOtherAddress) {
        // With a null parent the row root's layout attributes are not applied; the parent's
        // default layout params are used when refreshEmailList adds the row.
        final View view = layoutInflater.inflate(R.layout.layout_contact_row_item, null);
        TextView tvEmailStatus = (TextView) view.findViewById(R.id.tvEmailStatus);
        TextView tvEmailValue = (TextView) view.findViewById(R.id.tvEmailValue);
        // Declared final because the click listeners below are inner classes.
        final View separator = view.findViewById(R.id.vSeparator1);
        // The text shown is the result of StringDecoder.decodeIndexed on the stored contact value,
        // not the raw value.
        tvEmailValue.setText(StringDecoder.decodeIndexed(contact.getContactValue()));
        int statusVisibility;
        // Primary rows never show the verification status label.
        if (!isOtherAddress) {
            statusVisibility = View.GONE;
        } else {
            int next = flowStep + 105;
            flowIndex = next % 128;
            statusVisibility = next % 2 != 0 ? 1 : 0;
        }
        tvEmailStatus.setVisibility(statusVisibility);
        String statusText;
        // The label text is set for every row, even when the label is hidden.
        if (contact.isVerified()) {
            int next = flowStep + 3;
            flowIndex = next % 128;
            int parity = next % 2;
            statusText = verifiedLabel;
        } else {
            statusText = unverifiedLabel;
        }
        tvEmailStatus.setText(statusText);

        // Only non-primary contacts can be acted on, so only they get a separator and a listener.
        if (!contact.isPrimary()) {
            int next = flowStep + 17;
            flowIndex = next % 128;
            View.OnClickListener onClickListener;
            if (next % 2 != 0) {
                separator.setVisibility(1);
                // The listener captures the contact and the row view and passes both on, so the
                // popup is anchored on the whole row, not on the tapped child.
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEmailRowClicked(contact, view);
                    }
                };
            } else {
                separator.setVisibility(View.VISIBLE);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEmailRowClicked(contact, view);
                    }
                };
            }
            // Set on the value text as well as the row, so a tap on either one opens the same
            // menu.
            view.setOnClickListener(onClickListener);
            tvEmailValue.setOnClickListener(onClickListener);
        }
        return view;
    }

    /**
     * Routes a row tap to the action menu unless the profile is a SIM profile, in which case the
     * tap is ignored.
     */
    private void onEmailRowClicked(Contact contact, View view) {
        int clickStep = flowIndex + 97;
        flowStep = clickStep % 128;
        if (clickStep % 2 == 0) {
            isSimProfile.booleanValue();
            ((Object) null).hashCode();
            throw null;
        }
        // Contacts are managed elsewhere for SIM profiles
        if (!isSimProfile) {
            // The view is the inflated row captured in createEmailRow and becomes the popup's
            // anchor.
            showContactMenu(contact, view);
        }
        int doneStep = flowIndex + 49;
        flowStep = doneStep % 128;
        if (doneStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Builds a popup whose item set depends on whether the contact is verified and dispatches the
     * chosen item by id. Every recognised item first sends a LinkTapEvent with its action and the
     * current flow name, then starts the matching flow.
     */
    private void showContactMenu(final Contact contact, View view) {
        // Gravity.CENTER sets where the popup is placed relative to the anchoring row.
        PopupMenu popupMenu = new PopupMenu(getActivity(), view, Gravity.CENTER);
        int menuRes;
        // Verified and unverified contacts inflate different menu resources, so which item ids can
        // arrive in the listener depends on this choice.
        if (contact.isVerified()) {
            int next = flowStep + 39;
            flowIndex = next % 128;
            if (next % 2 == 0) {
                menuRes = R.menu.menu_verified_contact;
            } else {
                menuRes = R.menu.menu_verified_contact;
                int trap = 81 / 0;
            }
        } else {
            menuRes = R.menu.menu_unverified_contact;
        }
        // The chosen menu is inflated into the popup's own menu before any listener is attached.
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        // Captured so the anonymous listener can call the package-private action methods without a
        // qualified this.
        final ManageEmailFragment fragment = this;
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Ids are matched in turn; an id matching none of the three returns false, telling
                // PopupMenu the click was not consumed.
                if (item.getItemId() == R.id.menu_verify) {
                    // The analytics snapshot records the action, this screen and
                    // fragment.getFlowName2(), and is dispatched before the action starts.
                    ConfigSnapshot config = new ConfigSnapshot.Builder()
                            .setPolicy(EventAction.VERIFY).setProvider(ScreenName.MANAGE_EMAIL)
                            .setEnvironment(fragment.getFlowName2()).build();
                    SessionManager.dispatchEvent(new LinkTapEvent(config));
                    // Verification starts at once; delete and make-primary below first ask for
                    // confirmation in a dialog.
                    fragment.verifyEmail(contact);
                    return true;
                } else if (item.getItemId() == R.id.menu_delete) {
                    ConfigSnapshot config = new ConfigSnapshot.Builder()
                            .setPolicy(EventAction.DELETE).setProvider(ScreenName.MANAGE_EMAIL)
                            .setEnvironment(fragment.getFlowName2()).build();
                    SessionManager.dispatchEvent(new LinkTapEvent(config));
                    fragment.confirmDelete(contact);
                    return true;
                } else if (item.getItemId() == R.id.menu_make_primary) {
                    ConfigSnapshot config = new ConfigSnapshot.Builder()
                            .setPolicy(EventAction.MAKE_THIS_PRIMARY)
                            .setProvider(ScreenName.MANAGE_EMAIL).setEnvironment(fragment.getFlowName2()).build();
                    SessionManager.dispatchEvent(new LinkTapEvent(config));
                    fragment.confirmMakePrimary(contact);
                    return true;
                }
                // Reached for any other item id, so the click is reported as not consumed.
                return false;
            }
        });

        // Displays menu, set an onDismissListener if actions needed on dismiss
        popupMenu.show();
    }

    /**
     * Shows the delete confirmation and records a page view for it; the request starts only from
     * the positive button, so cancelling the dialog changes nothing.
     */
    void confirmDelete(final Contact identifierContact) {
        // The dialog comes from DialogFactory with the DELETE_CONTACT_PROMPT type; only its
        // message is set here.
        final AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.DELETE_CONTACT_PROMPT,
                getActivity());
        AnalyticsTracker.trackPageView(EventLabel.DELETE_EMAIL_PROMPT.getValue());
        dialog.setMessage(confirmRemovePrompt);
        final ManageEmailFragment fragment = this;
        // AlertDialog creates its buttons only once shown, so the positive button is looked up in
        // onShow; before that, getButton would return null.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // If the factory's dialog has no positive button, no handler is attached and the
                // dialog can only be dismissed.
                if (button != null) {
                    // Replacing the button's own click listener also drops the dialog's automatic
                    // dismissal, which is why onClick dismisses it explicitly.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm tap is tracked with the delete label string and the
                            // prompt's label before the dialog closes.
                            AnalyticsTracker.trackIndexedScreen(R.string.common_menu_delete,
                                    EventLabel.DELETE_EMAIL_PROMPT.getValue());
                            dialog.dismiss();
                            // Uses the contact identifier captured when the dialog was built, not
                            // the value text shown in the row.
                            fragment.deleteEmail(identifierContact.getIdentifier());
                        }
                    });
                }
            }
        });
        dialog.show();
        int next = flowIndex + 21;
        flowStep = next % 128;
        int parity = next % 2;
    }

    /**
     * Shows the loader and asks deleteContact to remove the contact by identifier. Success shows a
     * confirmation, reloads the user and invalidates sessionConfig; failure shows the error and
     * restores the list.
     */
    void deleteEmail(String identifier) {
        // Loading is set before the request so the list is hidden until one of the callbacks runs.
        setLoading(true);
        final ManageEmailFragment fragment = this;
        // The anonymous callback carries its own name table, round keys and decoder, separate from
        // the fragment's.
        deleteContact(identifier, new ContactCallbacks.ShowEvent() {
            // Byte table used to rebuild reflective method names
            public static byte[] nameBytes = null;
            public static int nameSeed = 0;
            // Control-flow counters of the string decoder
            private static int decodeFlowIndex;
            private static int decodeFlowStep;
            // Control-flow counters of the callback
            private static int callbackFlowIndex;
            private static int callbackFlowStep;
            // Round keys of the string decoder
            private static char roundKey4;
            private static char roundKey1;
            private static char roundKey2;
            private static char roundKey3;

            static {
                // Runs once when the callback class is initialised, so the table and the four
                // round keys exist before decryptMessage is first called.
                initNameBytes();
                decodeFlowIndex = 0;
                decodeFlowStep = 1;
                callbackFlowIndex = 0;
                callbackFlowStep = 1;
                roundKey4 = '\u1e49';
                roundKey1 = '\ue3b2';
                roundKey2 = '\u91c7';
                roundKey3 = '\uf0a2';
            }

            // Logs a warning, shows the success alert, clears the loader and starts a reload of
            // the user.
            @Override
            public void onDeleted() {
                int next = callbackFlowIndex + 19;
                callbackFlowStep = next % 128;
                int parity = next % 2;
                // For any scroll delay below 65536 ms the shift is 0, so the requested length is
                // 26.
                int length = 26 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                Object[] out = new Object[1];
                decryptMessage("", length, out);
                // The decoded text is interned and logged as a warning under the shared tag.
                DebugLog.printWarning(C_EMPTY_STRING, ((String) out[0]).intern());
                // Shows the deleteMessage read in onViewCreated at SUCCESS severity in the
                // fragment's activity.
                AlertManager.showAlert(fragment.getActivity(),
                        fragment.deleteMessage, AlertManager.ErrorSeverity.SUCCESS, false);
                // The loader is cleared here and turned on again straight away by fetchEmails, so
                // the list is hidden until the reload answers.
                fragment.setLoading(false);
                // Reloads the user so the deleted row disappears only after the server's list
                // arrives, not by removing it locally.
                fragment.fetchEmails();
                // sessionConfig.invalidate() is called after fetchEmails has already started its
                // reload.
                fragment.sessionConfig.invalidate();
                int after = callbackFlowStep + 9;
                callbackFlowIndex = after % 128;
                int afterParity = after % 2;
            }

            // Logs an error, shows the call result through ErrorHandler, and brings the list back
            // with no change.
            @Override
            public void onDeleteFailed(CallResult cr2) {
                int next = callbackFlowStep + 41;
                callbackFlowIndex = next % 128;
                int parity = next % 2;
                int length = 26 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                Object[] out = new Object[1];
                decryptMessage("", length, out);
                DebugLog.printError(C_EMPTY_STRING, ((String) out[0]).intern());
                // A null result skips the error dialog; the loader is still cleared, so the list
                // returns with no message.
                if (cr2 != null) {
                    // Uses the DEFAULT error type with a ConflictErrorHandler, the same pairing as
                    // the other action callbacks.
                    ErrorHandler.show(fragment.getActivity(),
                            cr2, ErrorType.DEFAULT, false, new ConflictErrorHandler(), null);
                }
                // Loading is cleared on every failure path so the list does not stay hidden.
                fragment.setLoading(false);
                int after = callbackFlowStep + 69;
                callbackFlowIndex = after % 128;
                if (after % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }

            // Decodes an encrypted string literal, two characters per block
            private static void decryptMessage(String encodedText, int length, Object[] out) {
                if ("".equals(encodedText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // Each two-character block runs through 16 rounds: the right half is updated from
                // the left and the first key, then the left from the new right and the second key,
                // with a running sum that drops by 40503 per round. The finished pair is written
                // back at the same index, and the reflective routine under key 665901706 must
                // advance state.index, since the loop never increments it. Input needs an even
                // number of characters, because each block writes index and index plus one.
                try {
                    // A null text leaves encoded null, so the next array access fails and rethrow
                    // passes that failure out unchanged.
                    char[] encoded = encodedText != null ? encodedText.toCharArray() : null;
                    PairDecodeState state = new PairDecodeState();
                    // The output buffer is as long as the input; new String below keeps only the
                    // first length characters, so length may not exceed it.
                    char[] decoded = new char[encoded.length];
                    state.index = 0;
                    char[] pair = new char[2];
                    while (state.index < encoded.length) {
                        int next = decodeFlowStep + 113;
                        decodeFlowIndex = next % 128;
                        if (next % 2 != 0) {
                            pair[0] = encoded[state.index];
                            pair[0] = encoded[state.index >> 1];
                        } else {
                            pair[0] = encoded[state.index];
                            pair[1] = encoded[state.index + 1];
                        }
                        // The running sum restarts at this value for every block, so each block is
                        // decoded independently of the others.
                        int sum = 58224;
                        int round = 0;
                        while (true) {
                            // After the sixteenth round the block is stored and the state is
                            // advanced before the outer loop checks the index again.
                            if (round >= 16) {
                                decoded[state.index] = pair[0];
                                decoded[state.index + 1] = pair[1];
                                try {
                                    Object[] args = {state, state};
                                    // Resolved routines are cached by a fixed integer key; only
                                    // while the cache has no entry are the class and name rebuilt,
                                    // so these expressions do not run again once the entry exists.
                                    Object method = ReflectionCache.methodCache.get(665901706);
                                    // Resolves the decoder routine reflectively and caches it
                                    if (method == null) {
                                        // convertQuartSecToDecDegrees(0) returns 0.0, so its sign
                                        // term adds 0 and classId is 35.
                                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        int classId = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 35;
                                        int classOffset = 1498 - TextUtils.lastIndexOf("", '0', 0, 0);
                                        double degreesAgain = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class type = (Class) ReflectionCache.loadClass(classId, classOffset,
                                                (char) ((degreesAgain > 0.0 ? 1
                                                : degreesAgain == 0.0 ? 0 : -1) + 17037));
                                        byte one = (byte) 1;
                                        byte zero = (byte) (one - 1);
                                        Object[] nameOut = new Object[1];
                                        // Both seeds are zero, so decodeMethodName builds a
                                        // one-byte name without reading the table.
                                        decodeMethodName(one, zero, (byte) zero, nameOut);
                                        // The routine must be public and static with two Object
                                        // parameters; invoke passes null as the receiver.
                                        method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                        ReflectionCache.methodCache.put(665901706, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    // Reflection wraps the routine's own exception in an
                                    // InvocationTargetException; rethrowing the cause makes
                                    // callers see the routine's exception instead of the wrapper.
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int doneStep = decodeFlowIndex + 17;
                                decodeFlowStep = doneStep % 128;
                                int doneParity = doneStep % 2;
                                break;
                            }
                            char right = pair[1];
                            char left = pair[0];
                            // Since + binds tighter than ^, this computes (left + sum) XOR ((left
                            // << 4) + keyTerm); the char cast keeps only the low 16 bits of the
                            // key XOR.
                            int mixed = left + sum ^ (left << 4) + (char) (int) (roundKey1 ^ 0x658bb0bbad39556eL);
                            // Unsigned shift of a 16-bit char value, giving 0 to 2047.
                            int shifted = left >>> 5;
                            char key = roundKey2;
                            char newRight;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                // Both halves of the round use the same four-int routine, cached
                                // once under this key.
                                Object method = ReflectionCache.methodCache.get(430886635);
                                if (method == null) {
                                    // MeasureSpec.getMode(0) is 0, so classId is 35.
                                    int classId = 35 - View.MeasureSpec.getMode(0);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    Class type = (Class) ReflectionCache.loadClass(classId,
                                            (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                                            + 1498, (char) (KeyEvent.normalizeMetaState(0) + 17037));
                                    byte zero = (byte) 0;
                                    byte alsoZero = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(zero, alsoZero, (byte) alsoZero, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class,
                                            int.class);
                                    ReflectionCache.methodCache.put(430886635, method);
                                }
                                // The routine's boxed result must be a Character, or the cast
                                // throws ClassCastException, which the catch below passes on.
                                newRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            pair[1] = newRight;
                            // The left half is read again after the right half has changed, so
                            // each round's second step sees the fresh right value.
                            char leftAgain = pair[0];
                            // The same precedence as above applies: (newRight + sum) XOR
                            // ((newRight << 4) + keyTerm).
                            int mixedAgain = newRight + sum
                                    ^ (newRight << 4) + (char) (int) (roundKey3 ^ 0x658bb0bbad39556eL);
                            int shiftedAgain = newRight >>> 5;
                            char lastKey = roundKey4;
                            char newLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) lastKey;
                                args[2] = shiftedAgain;
                                args[1] = mixedAgain;
                                args[0] = (int) leftAgain;
                                Object method = ReflectionCache.methodCache.get(430886635);
                                if (method == null) {
                                    // For any pressed-state duration below 65536 ms the shift is
                                    // 0, so classId is 35.
                                    int classId = 35 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(classId,
                                            1499 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                            (char) (17037 - ExpandableListView.getPackedPositionType(0L)));
                                    byte zero = (byte) 0;
                                    byte alsoZero = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(zero, alsoZero, (byte) alsoZero, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class,
                                            int.class);
                                    ReflectionCache.methodCache.put(430886635, method);
                                }
                                newLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            pair[0] = newLeft;
                            // The sum changes once per round, after both halves are updated.
                            sum -= 40503;
                            round++;
                        }
                    }
                    // Only the first length decoded characters form the result; the rest of the
                    // buffer is dropped.
                    out[0] = new String(decoded, 0, length);
                } catch (Throwable failure) {
                    // rethrow hands out the original throwable, checked or not, without wrapping.
                    throw rethrow(failure);
                }
            }

            // Rebuilds a method name from the byte table
            private static void decodeMethodName(int base, short offsetSeed, short lengthSeed, Object[] out) {
                // The first name byte is 104 minus base, and each later byte adds the next table
                // entry to the running value; the name length is 1 minus four times lengthSeed.
                // With lengthSeed 0, as in every call in this class, the loop stores one byte and
                // returns before reading the table.
                int current = 104 - base;
                byte[] source = nameBytes;
                // lengthSeed must not be positive, since 1 minus four times a positive value gives
                // a negative array size.
                int length = 1 - lengthSeed * 4;
                int position = 3 - offsetSeed * 2;
                byte[] name = new byte[length];
                int index;
                // With no table the running value is shifted by the length; a null table still
                // works for one-byte names because the table is read only for later bytes.
                if (source == null) {
                    current += length;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    int nextIndex = index + 1;
                    name[index] = (byte) current;
                    position++;
                    if (nextIndex == length) {
                        // This String constructor takes each byte as the low eight bits of a char
                        // with a zero high byte, so every name byte maps to one char from 0 to
                        // 255.
                        out[0] = new String(name, 0);
                        return;
                    }
                    // position was advanced before this read, so the first table read is at index
                    // 4 minus twice offsetSeed.
                    current = source[position] + current;
                    index = nextIndex;
                }
            }

            // Fills the table that decodeMethodName reads; called from the static block before any
            // decoding.
            static void initNameBytes() {
                nameBytes = new byte[]{};
                nameSeed = 122;
            }
        });
        int next = flowStep + 53;
        flowIndex = next % 128;
        int parity = next % 2;
    }

    /**
     * Shows the make-primary confirmation and records a page view; the request starts only when
     * the positive button is tapped.
     */
    void confirmMakePrimary(final Contact contact) {
        // Built with the ADD_CONTACT_PROMPT dialog type; only the message differs from the
        // factory's layout.
        final AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.ADD_CONTACT_PROMPT,
                getActivity());
        AnalyticsTracker.trackPageView(EventLabel.PRIMARY_CHANGE_EMAIL_PROMPT.getValue());
        dialog.setMessage(confirmPrimaryPrompt);
        final ManageEmailFragment fragment = this;
        // As in confirmDelete, the button exists only once the dialog is shown, so the click
        // handler is installed in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm tap is tracked with the confirm button's string and the
                            // prompt label before closing.
                            AnalyticsTracker.trackIndexedScreen(R.string.common_bt_confirm,
                                    EventLabel.PRIMARY_CHANGE_EMAIL_PROMPT.getValue());
                            dialog.dismiss();
                            // Passes the whole contact; makePrimaryEmail extracts the identifier
                            // itself.
                            fragment.makePrimaryEmail(contact);
                        }
                    });
                }
            }
        });
        dialog.show();
        int next = flowIndex + 49;
        flowStep = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Shows the loader and asks setPrimaryContact to promote the contact by identifier. On success
     * it shows a message and reloads the user, which moves the contact into the primary section;
     * on failure it shows the error and restores the list.
     */
    void makePrimaryEmail(Contact contact) {
        setLoading(true);
        final ManageEmailFragment fragment = this;
        // This callback carries its own table, seed and stream decoder, separate from the
        // fragment's.
        setPrimaryContact(contact.getIdentifier(), new ContactCallbacks.ActionEvent() {
            // Byte table used to rebuild reflective method names
            public static byte[] nameBytes = null;
            public static int nameSeed;
            // Control-flow counters of the string decoder
            private static int decodeFlowIndex;
            private static int decodeFlowStep;
            // Control-flow counters of the callback
            private static int callbackFlowIndex;
            private static int callbackFlowStep;
            // Seed of the string decoder
            private static long cipherSeed;

            static {
                // initNameBytes runs after this assignment and sets nameSeed to 15, so 15 is the
                // value the decoder sees.
                nameSeed = 0;
                initNameBytes();
                decodeFlowIndex = 0;
                decodeFlowStep = 1;
                callbackFlowIndex = 0;
                callbackFlowStep = 1;
                // The seed is XORed with a fixed constant before key expansion and also passed as
                // is to the per-character routine.
                cipherSeed = 6632906341662116742L;
            }

            // Logs, shows the success alert and reloads the user; unlike the delete callback it
            // does not invalidate sessionConfig.
            @Override
            public void onPrimaryChanged() {
                int next = callbackFlowStep + 99;
                callbackFlowIndex = next % 128;
                int parity = next % 2;
                // '0' has no mirror character, so getMirror returns '0', which is 48, and the
                // length is 1.
                int length = 49 - AndroidCharacter.getMirror('0');
                Object[] out = new Object[1];
                decryptMessage("", length, out);
                DebugLog.printWarning(C_EMPTY_STRING, ((String) out[0]).intern());
                // Reads primaryChangedMessage through the captured fragment, so onViewCreated must
                // have run.
                AlertManager.showAlert(fragment.getActivity(),
                        fragment.primaryChangedMessage, AlertManager.ErrorSeverity.SUCCESS, false);
                fragment.setLoading(false);
                // The reload sets the loader again, and the list is redrawn in onUserLoaded with
                // the new primary on top.
                fragment.fetchEmails();
                int after = callbackFlowStep + 121;
                callbackFlowIndex = after % 128;
                int afterParity = after % 2;
            }

            // Restores the list before showing the error, so the dialog appears over the visible
            // list.
            @Override
            public void onPrimaryChangeFailed(CallResult cr2) {
                // Color.red(0) is 0, so the length is 1.
                int length = 1 - Color.red(0);
                Object[] out = new Object[1];
                decryptMessage("", length, out);
                DebugLog.printWarning(C_EMPTY_STRING, ((String) out[0]).intern());
                fragment.setLoading(false);
                // Unlike onDeleteFailed, the call result goes to ErrorHandler.show without a null
                // check.
                ErrorHandler.show(fragment.getActivity(),
                        cr2, ErrorType.DEFAULT, false, new ConflictErrorHandler(), null);
                int after = callbackFlowStep + 65;
                callbackFlowIndex = after % 128;
                if (after % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }

            // Decodes an encrypted string literal with a keyed stream
            private static void decryptMessage(String encodedText, int length, Object[] out) {
                if ("".equals(encodedText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // The key is expanded from the seed and the input into a buffer whose first four
                // characters act as a key block; from index 4 on, each character is XORed with the
                // key character at index modulo 4 and passed with its offset and the seed to a
                // reflective routine. The result leaves out the first four characters. Example: a
                // nine-character buffer gives five output characters, and index 6 is mixed with
                // index 2 at offset 2.
                try {
                    int next = decodeFlowIndex + 57;
                    int nextStep = next % 128;
                    decodeFlowStep = nextStep;
                    int parity = next % 2;
                    char[] encoded;
                    if (encodedText == null) {
                        encoded = null;
                    } else {
                        nextStep += 65;
                        decodeFlowIndex = nextStep % 128;
                        if (nextStep % 2 != 0) {
                            encodedText.toCharArray();
                            ((Object) null).hashCode();
                            throw null;
                        }
                        encoded = encodedText.toCharArray();
                    }
                    // The state carries position and offset between this loop and the reflective
                    // stepping routine.
                    DecodeState state = new DecodeState();
                    // expandKey receives the seed XOR the fixed constant, the input characters and
                    // the length.
                    char[] decoded = DecodeState.expandKey(cipherSeed ^ 0xa4845e707fd12647L, encoded, length);
                    // Decoding starts past the four-character key block.
                    state.position = 4;
                    int step = decodeFlowIndex + 3;
                    decodeFlowStep = step % 128;
                    int stepParity = step % 2;
                    // state.position is never incremented here; the routine under key 184394216
                    // must move it forward or the loop does not end.
                    while (state.position < decoded.length) {
                        int loopStep = decodeFlowIndex + 61;
                        decodeFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        state.offset = state.position - 4;
                        int position = state.position;
                        // Index modulo 4 cycles through the four key characters, so positions 4,
                        // 8, 12 all use index 0.
                        long mixed = decoded[state.position] ^ decoded[state.position % 4];
                        long offset = state.offset;
                        long seed = cipherSeed;
                        char charValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = seed;
                            args[1] = offset;
                            args[0] = mixed;
                            Object method = ReflectionCache.methodCache.get(95825501);
                            // Resolves the decoder routine reflectively and caches it
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(Color.blue(0) + 36,
                                        ExpandableListView.getPackedPositionGroup(0L) + 1534,
                                        (char) TextUtils.getOffsetBefore("", 0));
                                // nameSeed is 15 here, so base is 1 and seedByte 0, giving
                                // decodeMethodName a length of 1.
                                byte base = (byte) (nameSeed & 1);
                                byte seedByte = (byte) (base - 1);
                                Object[] nameOut = new Object[1];
                                decodeMethodName(base, seedByte, (byte) seedByte, nameOut);
                                // The routine takes three longs, in the order mixed value, offset,
                                // seed.
                                method = type.getMethod((String) nameOut[0], long.class, long.class, long.class);
                                ReflectionCache.methodCache.put(95825501, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // Written at the index saved before the call, in case the routine moves
                        // the state.
                        decoded[position] = charValue;
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(184394216);
                            if (method == null) {
                                int classId = 34 - TextUtils.indexOf("", '0', 0);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 540,
                                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
                                byte zero = (byte) 0;
                                byte alsoZero = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(zero, alsoZero, (byte) alsoZero, nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(184394216, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    // Leaves out the four-character key block at the front of the buffer.
                    out[0] = new String(decoded, 4, decoded.length - 4);
                } catch (Throwable failure) {
                    throw rethrow(failure);
                }
            }

            // Rebuilds a method name from the byte table
            private static void decodeMethodName(short base, int offsetSeed, short lengthSeed, Object[] out) {
                // The first name byte is base plus 118 and each later byte subtracts the next
                // table entry; the length is 1 minus four times lengthSeed, so the zero seeds used
                // here give a one-byte name.
                int current = base + 118;
                int length = 1 - lengthSeed * 4;
                byte[] source = nameBytes;
                // Unlike the delete callback's version, this reads the table at the current
                // position and then advances it, starting at 4 plus three times offsetSeed.
                int position = offsetSeed * 3 + 4;
                byte[] name = new byte[length];
                int index = -1;
                int last = length - 1;
                // With no table the first byte becomes length minus one minus the base value, and
                // the table is still read only for later bytes.
                if (source == null) {
                    position++;
                    current = -current + last;
                    index = -1;
                }
                while (true) {
                    index++;
                    name[index] = (byte) current;
                    if (index == last) {
                        out[0] = new String(name, 0);
                        return;
                    }
                    byte value = source[position];
                    position++;
                    current = -value + current;
                }
            }

            // Sets the table and nameSeed to 15 for this callback's decoder.
            static void initNameBytes() {
                nameBytes = new byte[]{};
                nameSeed = 15;
            }
        });
        int next = flowStep + 1;
        flowIndex = next % 128;
        int parity = next % 2;
    }

    /**
     * Requests a verification code for the contact; on success the host is told which address to
     * verify, on failure an error is shown. No loader is shown for this request, although both
     * callbacks clear it.
     */
    void verifyEmail(final Contact contact) {
        final ManageEmailFragment fragment = this;
        // This callback decodes its log texts with a block cipher whose subkeys are fixed in its
        // static block.
        requestVerificationCode(contact.getIdentifier(), new ContactCallbacks.UpdateEvent() {
            // Byte table used to rebuild reflective method names
            public static byte[] nameBytes = null;
            public static int nameSeed = 0;
            // Control-flow counters of the string decoder
            private static int decodeFlowIndex;
            private static int decodeFlowStep;
            // Control-flow counters of the callback
            private static int callbackFlowIndex;
            private static int callbackFlowStep;
            // Encoded subkeys of the string decoder
            private static int[] subkeys;

            static {
                // The table is set before the subkeys so both are ready before the first
                // decryptMessage call.
                initNameBytes();
                decodeFlowIndex = 0;
                decodeFlowStep = 1;
                callbackFlowIndex = 0;
                callbackFlowStep = 1;
                subkeys = new int[]{};
            }

            // Logs, clears the loader and hands the raw contact value and identifier to the host
            // through verifyEmailAddressClicked.
            @Override
            public void onVerificationSent() {
                int next = callbackFlowStep + 121;
                callbackFlowIndex = next % 128;
                int parity = next % 2;
                int[] encoded = {};
                // For any key repeat timeout below 65536 ms the shift is 0, so the length is 37.
                int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 37;
                Object[] out = new Object[1];
                decryptMessage(encoded, length, out);
                DebugLog.printWarning(C_EMPTY_STRING, ((String) out[0]).intern());
                fragment.setLoading(false);
                // The listener assigned in onAttach must still be set here; the host takes over
                // the verification flow from this point.
                fragment.listener.verifyEmailAddressClicked(contact.getContactValue(), contact.getIdentifier());
                int after = callbackFlowStep + 121;
                callbackFlowIndex = after % 128;
                if (after % 2 != 0) {
                    throw null;
                }
            }

            // Logs, shows the call result through ErrorHandler and clears the loader.
            @Override
            public void onVerificationFailed(CallResult cr2) {
                int[] encoded = {};
                int length = 32 - TextUtils.getOffsetAfter("", 0);
                Object[] out = new Object[1];
                decryptMessage(encoded, length, out);
                DebugLog.printWarning(C_EMPTY_STRING, ((String) out[0]).intern());
                // Passes cr2 straight through with the DEFAULT type and a ConflictErrorHandler.
                ErrorHandler.show(fragment.getActivity(),
                        cr2, ErrorType.DEFAULT, false, new ConflictErrorHandler(), null);
                fragment.setLoading(false);
                int after = callbackFlowIndex + 117;
                callbackFlowStep = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
            }

            // Decodes an encrypted string literal with a 16-round block cipher
            private static void decryptMessage(int[] encoded, int length, Object[] out) {
                if (encoded.length == 0 || subkeys == null || subkeys.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // The subkeys are passed through a reflective routine, and each pair of input ints
                // is read as two 32-bit halves run through 16 Feistel rounds: XOR a round key into
                // the left half, apply a round function, swap. The round-key order is reversed
                // before each block and reversed back after it, so every block starts from the
                // same order. At least 18 round keys are needed, since indices 16 and 17 are used
                // at the end.
                try {
                    BlockCipher state = new BlockCipher();
                    char[] block = new char[4];
                    // Each input int yields two 16-bit characters, so the buffer holds twice as
                    // many chars as there are ints.
                    char[] decoded = new char[encoded.length * 2];
                    int[] keys = subkeys;
                    if (keys != null) {
                        int next = decodeFlowIndex + 97;
                        decodeFlowStep = next % 128;
                        int parity = next % 2;
                        int keyCount = keys.length;
                        int[] decodedKeys = new int[keyCount];
                        // Every stored subkey goes through the routine under key -880962513 before
                        // use.
                        for (int k = 0; k < keyCount; k++) {
                            int keyValue = keys[k];
                            int intValue;
                            try {
                                Object[] args = {keyValue};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                // Resolves the decoder routine reflectively and caches it
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(
                                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 36,
                                            1533 - ImageFormat.getBitsPerPixel(0),
                                            (char) TextUtils.getOffsetAfter("", 0));
                                    byte zero = (byte) 0;
                                    byte alsoZero = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(zero, alsoZero, (byte) alsoZero, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            decodedKeys[k] = intValue;
                        }
                        keys = decodedKeys;
                    }
                    int keyCount = keys.length;
                    int[] roundKeys = new int[keyCount];
                    // The subkeys are decoded a second time into sourceKeys, and that copy becomes
                    // roundKeys, so roundKeys never aliases the static array that reverseKeys
                    // reorders.
                    int[] sourceKeys = subkeys;
                    if (sourceKeys != null) {
                        int sourceCount = sourceKeys.length;
                        int[] decodedSource = new int[sourceCount];
                        for (int k = 0; k < sourceCount; k++) {
                            int keyValue = sourceKeys[k];
                            int intValue;
                            try {
                                Object[] args = {keyValue};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(35
                                            - TextUtils.lastIndexOf("", '0', 0, 0), 1534 - Color.blue(0),
                                            (char) TextUtils.indexOf("", ""));
                                    byte zero = (byte) 0;
                                    byte alsoZero = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(zero, alsoZero, (byte) alsoZero, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            decodedSource[k] = intValue;
                        }
                        sourceKeys = decodedSource;
                    }
                    // Copies keyCount keys, so roundKeys has the same length as the decoded subkey
                    // array.
                    System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                    state.index = 0;
                    int next = decodeFlowStep + 13;
                    blocks:
                    while (true) {
                        decodeFlowIndex = next % 128;
                        int parity = next % 2;
                        // The input must hold an even number of ints, because each block reads
                        // index and index plus one.
                        if (state.index < encoded.length) {
                            int blockStep = decodeFlowIndex + 83;
                            decodeFlowStep = blockStep % 128;
                            int blockParity = blockStep % 2;
                            // The casts split each int into its high and low 16 bits, so
                            // 0x00410042 gives the characters 0x0041 and 0x0042.
                            block[0] = (char) (encoded[state.index] >> 16);
                            block[1] = (char) encoded[state.index];
                            block[2] = (char) (encoded[state.index + 1] >> 16);
                            block[3] = (char) encoded[state.index + 1];
                            // Rebuilds each 32-bit half from its two characters; the high
                            // character is shifted back into the top 16 bits.
                            state.left = (block[0] << 16) + block[1];
                            state.right = (block[2] << 16) + block[3];
                            // The key order is reversed here and reversed back at the end of the
                            // block, so every block starts from the same order.
                            BlockCipher.reverseKeys(roundKeys);
                            int round = 0;
                            while (true) {
                                // After the last round the halves are swapped back and whitened
                                // with keys 16 and 17 before output.
                                if (round >= 16) {
                                    int swap = state.left;
                                    state.left = state.right;
                                    state.right = swap;
                                    state.right ^= roundKeys[16];
                                    state.left ^= roundKeys[17];
                                    int finalLeft = state.left;
                                    int finalRight = state.right;
                                    block[0] = (char) (state.left >>> 16);
                                    block[1] = (char) state.left;
                                    block[2] = (char) (state.right >>> 16);
                                    block[3] = (char) state.right;
                                    BlockCipher.reverseKeys(roundKeys);
                                    // Four characters per block land at index times 2, so a block
                                    // starting at int index 2 fills positions 4 to 7.
                                    decoded[state.index * 2] = block[0];
                                    decoded[state.index * 2 + 1] = block[1];
                                    decoded[state.index * 2 + 2] = block[2];
                                    decoded[state.index * 2 + 3] = block[3];
                                    try {
                                        // The routine under key -2086988084 must advance
                                        // state.index by one block; it is not incremented in this
                                        // method.
                                        Object[] args = {state, state};
                                        Object method = ReflectionCache.methodCache.get(-2086988084);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.loadClass(
                                                    ExpandableListView.getPackedPositionType(0L) + 35,
                                                    1219 - Color.red(0),
                                                    (char) (17291 - TextUtils.lastIndexOf("", '0')));
                                            byte zero = (byte) 0;
                                            byte alsoZero = (byte) zero;
                                            Object[] nameOut = new Object[1];
                                            // The base argument is 9 here, not the 0 used by the
                                            // other lookups in this callback.
                                            decodeMethodName(zero, alsoZero, (byte) (alsoZero | 9), nameOut);
                                            method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                            ReflectionCache.methodCache.put(-2086988084, method);
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    // The next pass of the outer loop re-checks the index against
                                    // the input length.
                                    next = decodeFlowStep + 7;
                                    continue blocks;
                                }
                                // The round key is XORed into the left half before the round
                                // function sees it.
                                state.left ^= roundKeys[round];
                                int mixed = BlockCipher.roundFunction(state.left);
                                int intValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = state;
                                    args[2] = state;
                                    args[1] = mixed;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(1896977270);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(35
                                                - KeyEvent.normalizeMetaState(0),
                                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 1009,
                                                (char) TextUtils.getTrimmedLength(""));
                                        byte zero = (byte) 0;
                                        // The table's own length is passed as the base argument,
                                        // so the first name byte moves with the table size.
                                        byte nameLength = (byte) nameBytes.length;
                                        Object[] nameOut = new Object[1];
                                        decodeMethodName(zero, (byte) zero, nameLength, nameOut);
                                        method = type.getMethod((String) nameOut[0], Object.class, int.class,
                                                Object.class, Object.class);
                                        ReflectionCache.methodCache.put(1896977270, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // Standard Feistel step: the old right half becomes the left, and
                                // the routine's result becomes the new right half.
                                state.left = state.right;
                                state.right = intValue;
                                round++;
                            }
                        }
                        // Only the first length characters are kept; the rest of the buffer is
                        // dropped.
                        String result = new String(decoded, 0, length);
                        int doneStep = decodeFlowIndex + 77;
                        decodeFlowStep = doneStep % 128;
                        int doneParity = doneStep % 2;
                        out[0] = result;
                        return;
                    }
                } catch (Throwable failure) {
                    throw rethrow(failure);
                }
            }

            // Rebuilds a method name from the byte table
            private static void decodeMethodName(short offsetSeed, int lengthSeed, int base, Object[] out) {
                // Here the first parameter sets the start position, four times offsetSeed plus 4;
                // the length is four times lengthSeed plus 1 and the first byte is base plus 102,
                // with table entries added for later bytes.
                int position = offsetSeed * 4 + 4;
                int length = lengthSeed * 4 + 1;
                int current = base + 102;
                byte[] source = nameBytes;
                byte[] name = new byte[length];
                int index;
                // With no table the first byte is shifted by the length; later bytes still read
                // the table.
                if (source == null) {
                    position++;
                    index = 0;
                    current = length + current;
                } else {
                    index = 0;
                }
                while (true) {
                    int nextIndex = index + 1;
                    name[index] = (byte) current;
                    if (nextIndex == length) {
                        out[0] = new String(name, 0);
                        return;
                    }
                    byte value = source[position];
                    position++;
                    index = nextIndex;
                    current = value + current;
                }
            }

            // Sets the table and nameSeed to 33 for this callback's decoder.
            static void initNameBytes() {
                nameBytes = new byte[]{};
                nameSeed = 33;
            }
        });
        int next = flowStep + 83;
        flowIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Shows the loader and reloads the user. On success the user is stored in sessionConfig and
     * the list is redrawn from it; on failure the error is shown and the previous rows stay.
     */
    void fetchEmails() {
        setLoading(true);
        final ManageEmailFragment fragment = this;
        // The callback's decoder maps each stored character through two reflective routines using
        // a key character, its index and a seed.
        loadUser(new ContactCallbacks.EmailEvent() {
            // Byte table used to rebuild reflective method names
            public static byte[] nameBytes = null;
            public static int nameSeed;
            // Control-flow counters of the string decoder
            private static int decodeFlowIndex;
            private static int decodeFlowStep;
            // Control-flow counters of the callback
            private static int callbackFlowIndex;
            private static int callbackFlowStep;
            // Encoded characters and seed of the string decoder
            private static char[] encodedChars;
            private static long cipherSeed;

            static {
                // initNameBytes runs next and sets nameSeed to 145, which is the value the decoder
                // uses.
                nameSeed = 0;
                initNameBytes();
                decodeFlowIndex = 0;
                decodeFlowStep = 1;
                callbackFlowIndex = 0;
                callbackFlowStep = 1;
                encodedChars = new char[]{};
                cipherSeed = 771023407573883499L;
            }

            // Stores the loaded user before redrawing, since refreshEmailList reads its contacts
            // from sessionConfig.
            @Override
            public void onUserLoaded(VisaUser visaUser) {
                int next = callbackFlowIndex + 41;
                callbackFlowStep = next % 128;
                int parity = next % 2;
                // normalizeMetaState(0) is 0, so the key character is 31502.
                char key = (char) (KeyEvent.normalizeMetaState(0) + 31502);
                int length = TextUtils.indexOf("", '0', 0, 0) + 24;
                // getMaxVolume returns 1.0, so the sign term is 1 and start is 0.
                float maxVolume = AudioTrack.getMaxVolume();
                int start = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1;
                Object[] out = new Object[1];
                decryptMessage(key, length, start, out);
                DebugLog.printWarning(C_EMPTY_STRING, ((String) out[0]).intern());
                // loadProfile must run before refreshEmailList so the redraw sees the new
                // contacts.
                fragment.sessionConfig.loadProfile(visaUser);
                fragment.setLoading(false);
                // refreshEmailList also calls setLoading(false), so the call just above is
                // repeated there with the same result.
                fragment.refreshEmailList();
                int after = callbackFlowStep + 65;
                callbackFlowIndex = after % 128;
                int afterParity = after % 2;
            }

            // Uses an ActivityErrorMapper rather than the ConflictErrorHandler the action
            // callbacks use; the list is not redrawn, so it shows the previous rows.
            @Override
            public void onUserLoadFailed(CallResult cr2) {
                ErrorHandler.show(fragment.getActivity(),
                        cr2, ErrorType.DEFAULT, false, new ActivityErrorMapper(), null);
                fragment.setLoading(false);
                int after = callbackFlowIndex + 103;
                callbackFlowStep = after % 128;
                if (after % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }

            // Decodes an encrypted string literal character by character
            private static void decryptMessage(char key, int length, int start, Object[] out) {
                // First pass: each stored character at start plus index goes to the routine under
                // key 999228525, and that result, with the index, the seed and the key character,
                // goes to the routine under key -527659451; the long it returns is stored. Second
                // pass: each long is cut to a char. Both passes rely on the routine under key
                // -1155208053 to advance state.index. encodedChars must hold at least start plus
                // length characters.
                try {
                    IndexDecodeState state = new IndexDecodeState();
                    long[] values = new long[length];
                    state.index = 0;
                    while (true) {
                        // Once every value is produced, the index is reset and the second pass
                        // builds the characters.
                        if (state.index >= length) {
                            char[] chars = new char[length];
                            state.index = 0;
                            while (state.index < length) {
                                // The cast keeps only the low 16 bits of each long.
                                chars[state.index] = (char) (int) values[state.index];
                                try {
                                    Object[] args = {state, state};
                                    Object method = ReflectionCache.methodCache.get(-1155208053);
                                    // Resolves the decoder routine reflectively and caches it
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass(35
                                                - (ViewConfiguration.getPressedStateDuration() >> 16),
                                                KeyEvent.getDeadChar(0, 0) + 1817,
                                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 53294)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-1155208053, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                            }
                            String result = new String(chars);
                            int doneStep = decodeFlowIndex + 115;
                            decodeFlowStep = doneStep % 128;
                            int doneParity = doneStep % 2;
                            out[0] = result;
                            return;
                        }
                        int next = decodeFlowStep + 115;
                        decodeFlowIndex = next % 128;
                        if (next % 2 == 0) {
                            int index = state.index;
                            char encodedChar = encodedChars[start + state.index];
                            long charCode;
                            try {
                                Object[] args = {(int) encodedChar};
                                Object method = ReflectionCache.methodCache.get(999228525);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(35 - TextUtils.getOffsetAfter("", 0),
                                            1499 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (char) (17037 - View.getDefaultSize(0, 0)));
                                    // nameSeed is 145, and 145 & 7 is 1, so base is 1 and seedByte
                                    // 0, giving a one-byte name.
                                    byte base = (byte) (nameSeed & 7);
                                    byte seedByte = (byte) (base - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(base, seedByte, (byte) seedByte, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(999228525, method);
                                }
                                // The first routine widens each character to a long code.
                                charCode = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            long position = state.index;
                            long seed = cipherSeed;
                            long decodedValue;
                            try {
                                // Arguments go in the order code, index, seed, key, matching the
                                // getMethod signature below.
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = seed;
                                args[1] = position;
                                args[0] = charCode;
                                Object method = ReflectionCache.methodCache.get(-527659451);
                                if (method == null) {
                                    int classId = 35 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    float minVolume = AudioTrack.getMinVolume();
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class type = (Class) ReflectionCache.loadClass(classId,
                                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 138,
                                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1));
                                    byte zero = (byte) 0;
                                    byte alsoZero = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(zero, alsoZero, (byte) alsoZero, nameOut);
                                    method = type.getMethod((String) nameOut[0], long.class, long.class, long.class,
                                            int.class);
                                    ReflectionCache.methodCache.put(-527659451, method);
                                }
                                decodedValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // Stored at the index read before the call, in case the stepping
                            // routine changes the state.
                            values[index] = decodedValue;
                            try {
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(-1155208053);
                                if (method == null) {
                                    int classId = 35 - KeyEvent.getDeadChar(0, 0);
                                    int classOffset = View.MeasureSpec.getMode(0) + 1817;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.loadClass(classId, classOffset,
                                            (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                            + 53294)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1155208053, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                        } else {
                            int index = state.index;
                            char encodedChar = encodedChars[start / state.index];
                            long charCode;
                            try {
                                Object[] args = {(int) encodedChar};
                                Object method = ReflectionCache.methodCache.get(999228525);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                                            1499 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 17038));
                                    byte base = (byte) (nameSeed & 7);
                                    byte seedByte = (byte) (base - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(base, seedByte, (byte) seedByte, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(999228525, method);
                                }
                                charCode = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            long position = state.index;
                            long seed = cipherSeed;
                            long decodedValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = seed;
                                args[1] = position;
                                args[0] = charCode;
                                Object method = ReflectionCache.methodCache.get(-527659451);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(35 - Color.blue(0),
                                            137 - TextUtils.lastIndexOf("", '0', 0),
                                            (char) (KeyEvent.getMaxKeyCode() >> 16));
                                    byte zero = (byte) 0;
                                    byte alsoZero = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(zero, alsoZero, (byte) alsoZero, nameOut);
                                    method = type.getMethod((String) nameOut[0], long.class, long.class, long.class,
                                            int.class);
                                    ReflectionCache.methodCache.put(-527659451, method);
                                }
                                decodedValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            values[index] = decodedValue;
                            try {
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(-1155208053);
                                if (method == null) {
                                    int classId = 35 - TextUtils.getOffsetBefore("", 0);
                                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            1818 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                                            (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 53294)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1155208053, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                        }
                        int loopStep = decodeFlowIndex + 85;
                        decodeFlowStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                } catch (Throwable failure) {
                    throw rethrow(failure);
                }
            }

            // Rebuilds a method name from the byte table
            private static void decodeMethodName(int base, byte lengthSeed, byte offsetSeed, Object[] out) {
                // The length is twice lengthSeed plus 1 and the first byte is 122 minus five times
                // base; each later byte adds the next table entry, with the position advanced
                // before every read.
                int length = lengthSeed * 2 + 1;
                int current = 122 - base * 5;
                int position = 3 - offsetSeed * 3;
                byte[] source = nameBytes;
                byte[] name = new byte[length];
                int last = length - 1;
                int index;
                // With no table the first byte becomes the last index plus the start position.
                if (source == null) {
                    current = last + position;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    name[index] = (byte) current;
                    if (index == last) {
                        out[0] = new String(name, 0);
                        return;
                    }
                    byte value = source[position];
                    index++;
                    current = value + current;
                }
            }

            // Sets the table and nameSeed to 145 for this callback's decoder.
            static void initNameBytes() {
                nameBytes = new byte[]{};
                nameSeed = 145;
            }
        });
        int next = flowStep + 13;
        flowIndex = next % 128;
        int parity = next % 2;
    }

    /**
     * Shows the SIM website link with text the host supplies and routes taps on its links back to
     * the host with the tapped link's identifier.
     */
    private void setupSimWebsiteLink() {
        int next = flowStep + 41;
        flowIndex = next % 128;
        String simProfileUpdateText;
        TextView linkView;
        HyperlinkText.HyperLinkListener linkListener;
        if (next % 2 != 0) {
            simWebsiteLink.setVisibility(1);
            // The text is passed to HyperlinkText.setHtmlText as HTML, so its links become
            // tappable spans.
            simProfileUpdateText = listener.getSimProfileUpdateText();
            linkView = simWebsiteLink;
            linkListener = linkIdentifier -> onSimLinkTapped(linkIdentifier);
        } else {
            simWebsiteLink.setVisibility(View.VISIBLE);
            simProfileUpdateText = listener.getSimProfileUpdateText();
            linkView = simWebsiteLink;
            linkListener = linkIdentifier -> onSimLinkTapped(linkIdentifier);
        }
        // The listener is a lambda over onSimLinkTapped, so each tap reaches the host through the
        // listener field as it is at tap time.
        HyperlinkText.setHtmlText(linkView, simProfileUpdateText, linkListener);
        int after = flowStep + 71;
        flowIndex = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    /**
     * Forwards the identifier of the tapped link to the host unchanged.
     */
    private void onSimLinkTapped(String linkIdentifier) {
        int clickStep = flowStep + 93;
        flowIndex = clickStep % 128;
        int clickParity = clickStep % 2;
        listener.onSimProfileUpdateLinkClicked(linkIdentifier);
        int doneStep = flowStep + 63;
        flowIndex = doneStep % 128;
        int doneParity = doneStep % 2;
    }

    /**
     * Binds the host as ManageEmailListener; a host that does not implement it gets a
     * ClassCastException, so every host of this fragment must implement the interface.
     */
    @Override
    public void onAttach(Context context) {
        int next = flowIndex + 105;
        flowStep = next % 128;
        // A successful cast leaves through break attached, skipping the throw; a failed cast
        // leaves the failed block and reaches the code that builds the exception.
        attached:
        {
            failed:
            {
                ClassCastException castFailure;
                if (next % 2 == 0) {
                    // super.onAttach runs before the cast in both branches, so the base class is
                    // attached even when the cast then fails.
                    super.onAttach(context);
                    try {
                        listener = (ManageEmailFragment.ManageEmailListener) context;
                    } catch (ClassCastException e) {
                        castFailure = e;
                        break failed;
                    }
                    try {
                        try {
                            int trap = 50 / 0;
                            break attached;
                        } catch (ClassCastException e) {
                            castFailure = e;
                        }
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    super.onAttach(context);
                    try {
                        listener = (ManageEmailFragment.ManageEmailListener) context;
                        break attached;
                    } catch (ClassCastException e) {
                        castFailure = e;
                    }
                }
            }
            // For any long-press timeout below 65536 ms the shift is 0, so the length is 0.
            int length = ViewConfiguration.getLongPressTimeout() >> 16;
            Object[] out = new Object[1];
            decryptString("", length, out);
            // The message joins the context's toString, the decoded text and the interface's
            // simple name.
            throw new ClassCastException(
                    context.toString() + ((String) out[0]).intern() + ManageEmailListener.class.getSimpleName());
        }
        int after = flowIndex + 93;
        flowStep = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    /**
     * The argument true shows the progress bar and hides emailContainers; false does the reverse,
     * so the two views are never both visible. Example: deleteEmail passes true before its
     * request, and every callback passes false when it ends.
     */
    void setLoading(boolean ground) {
        int index = flowIndex;
        int next = index + 23;
        flowStep = next % 128;
        int parity = next % 2;
        // Defaults to GONE, which is kept when loading is on.
        int containerVisibility = View.GONE;
        int loaderVisibility;
        if (ground) {
            index += 67;
            flowStep = index % 128;
            int loadingParity = index % 2;
            loaderVisibility = View.VISIBLE;
        } else {
            loaderVisibility = View.GONE;
        }
        loader.setVisibility(loaderVisibility);
        // The containers become visible only when loading is off.
        if (!ground) {
            int step = flowStep + 85;
            flowIndex = step % 128;
            int stepParity = step % 2;
            containerVisibility = View.VISIBLE;
        } else {
            int step = flowIndex + 105;
            flowStep = step % 128;
            int stepParity = step % 2;
        }
        emailContainers.setVisibility(containerVisibility);
    }

    // Decodes an encrypted string literal with a keyed stream
    private static void decryptString(String encodedText, int length, Object[] out) {
        // Same keyed stream as in the make-primary callback, but driven by the fragment's own
        // cipherSeed: the first four expanded characters form the key block, every later character
        // is XORed with the key character at index modulo 4 and turned into an output character by
        // a reflective routine, and the result leaves out the key block.
        if ("".equals(encodedText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] encoded = encodedText != null ? encodedText.toCharArray() : null;
            DecodeState state = new DecodeState();
            // The seed is XORed with the same fixed constant as in the make-primary callback, so
            // equal seeds would expand the same way.
            char[] decoded = DecodeState.expandKey(ManageEmailFragment.cipherSeed ^ 0xa4845e707fd12647L, encoded,
                    length);
            state.position = 4;
            int next = decodeFlowStep + 53;
            decodeFlowIndex = next % 128;
            int parity = next % 2;
            // state.position is advanced only by the routine under key 184394216; this loop does
            // not increment it.
            while (state.position < decoded.length) {
                int loopStep = decodeFlowStep + 45;
                decodeFlowIndex = loopStep % 128;
                int loopParity = loopStep % 2;
                state.offset = state.position - 4;
                int position = state.position;
                long mixed = decoded[state.position] ^ decoded[state.position % 4];
                long offset = state.offset;
                long seed = ManageEmailFragment.cipherSeed;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = offset;
                    args[0] = mixed;
                    Object method = ReflectionCache.methodCache.get(95825501);
                    // Resolves the decoder routine reflectively and caches it
                    if (method == null) {
                        // View.resolveSize(0, 0) returns 0, so the class id argument is 36.
                        Class type = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 36,
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1534,
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] nameOut = new Object[1];
                        // lengthSeed 0 makes decodeMethodName build a one-byte name.
                        decodeMethodName(zero, minusOne, (byte) -minusOne, nameOut);
                        method = type.getMethod((String) nameOut[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(35 - View.getDefaultSize(0, 0),
                                KeyEvent.getDeadChar(0, 0) + 540, (char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] nameOut = new Object[1];
                        // Here the base argument is 0 rather than 1, so this name starts from a
                        // different byte than the one above.
                        decodeMethodName(zero, minusOne, (byte) (minusOne + 1), nameOut);
                        method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // Leaves out the four-character key block.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    // Rebuilds a method name from the byte table
    private static void decodeMethodName(int lengthSeed, byte offsetSeed, short base, Object[] out) {
        // The length is three times lengthSeed plus 1, the first byte is base plus 118, and each
        // later byte subtracts the next table entry read after the position has moved up; reading
        // starts at offsetSeed plus 5.
        int current = base + 118;
        int position = offsetSeed + 4;
        byte[] source = nameBytes;
        int length = lengthSeed * 3 + 1;
        byte[] name = new byte[length];
        int last = length - 1;
        int index;
        // With no table the first byte is lowered by the start position; later bytes still need
        // the table.
        if (source == null) {
            index = 0;
            current = -position + current;
        } else {
            index = 0;
        }
        while (true) {
            name[index] = (byte) current;
            position++;
            int nextIndex = index + 1;
            if (index == last) {
                out[0] = new String(name, 0);
                return;
            }
            byte value = source[position];
            index = nextIndex;
            current = -value + current;
        }
    }

    /**
     * Called from the static block before decryptString can run, so the seed is set before the
     * first decode.
     */
    static void initCipherSeed() {
        cipherSeed = 7663284281856147797L;
    }

    /**
     * Fills the fragment's own table read by decodeMethodName; each anonymous callback has a
     * separate table of the same name.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 225;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the original throwable is thrown as is,
        // checked or not; the RuntimeException return type lets callers write throw rethrow(x) so
        // the compiler accepts the statement as ending the path.
        throw (T) thrown;
    }

    /**
     * Contract a host activity must implement; onAttach casts the context to it and fails without
     * it.
     */
    public interface ManageEmailListener {
        /**
         * Supplies the HTML shown in the SIM website link.
         */
        String getSimProfileUpdateText();

        /**
         * Receives the identifier of the link the user tapped in the SIM text.
         */
        void onSimProfileUpdateLinkClicked(String linkIdentifier);

        /**
         * Called once a verification code request succeeds, with the contact's raw value and
         * identifier, so the host can continue the verification flow.
         */
        void verifyEmailAddressClicked(String emailAddress, String contactIdentifier);
    }
}
