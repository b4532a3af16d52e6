/*
 * Shows a list of cards for the receive-money flow and lets the user pick one, save it, or unlink
 * it. onCreate reads an alias response and a card type from the launching intent (built by
 * createIntent) and hands both to the injected SelectCardViewModel. After that, the screen reacts
 * only to the view model's LiveData streams: card lists go to the adapter, error strings go to
 * dialogs, destination values toggle the unlink layout and a progress dialog, and selection or
 * unlink results end the activity through setResult and finish. Every intent extra key is produced
 * at runtime by decodeString from static tables set in the static initializer. Every method also
 * updates a shared pair of static counters.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.receivemoney.SelectCardViewModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.selectcard.CardItemType;
import com.pelvinex.android.vdca.app.selectcard.CardListItem;
import com.pelvinex.android.vdca.app.selectcard.SelectCardDestination;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.DialogFactory.DialogType;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

public class SelectCardActivity extends VdcaActivity {
    // Constants ---------------------------------------------------------------------------------
    private static boolean useCharInput;
    /**
     * Integer passed to a reflected int method; its result z is subtracted from every looked-up
     * table entry in decodeString.
     */
    private static int decodeKey;
    /**
     * Picks the byte-array decode path. initDecodeTables sets both this flag and useCharInput to
     * true, so decodeString takes the byte path first whenever it gets past its empty-input check.
     */
    private static boolean useByteInput;
    /**
     * Lookup table indexed by input values plus or minus the seed. decodeString passes each entry
     * through a reflected char method before using the table.
     */
    private static char[] charTable;
    // Opaque branch counters updated throughout the class
    private static int decodeBranchState;
    /**
     * Counters are stored as a sum modulo 128, so they stay between 0 and 127; the parity of each
     * sum decides which branch runs.
     */
    private static int decodeBranchCounter;
    private static int branchState;
    private static int branchCounter;
    // Fields ------------------------------------------------------------------------------------

    public static byte[] nameBytes;
    /**
     * Source bytes read by buildDecodedName; index 0 also sets its starting arguments when the
     * reflected char method is first looked up.
     */
    public static int nameSeed;
    /**
     * Extra key constants filled in by the static initializer through decodeString.
     */
    private static final String EXTRA_ALIAS_INFO_TYPE;
    private static final String EXTRA_ALIAS_RESPONSE;


    /**
     * Filled by getActivityComponent().inject(this) in onCreate. Anything that touches the view
     * model must run after that call.
     */
    @Inject
    SelectCardViewModel selectCardViewModel;

    /**
     * Title and unlink-progress texts, plus the views below them, are loaded in onCreate right
     * after setContentView.
     */
    String strSelectCardTitle;
    String strUnlinkCardProgress;
    RecyclerView selectCardRecyclerView;
    ConstraintLayout layoutUnlinkCard;
    ProgressButton btPrimaryAction;

    /**
     * Created in initializeCardListView. loadCardListData dereferences it, so the list must be set
     * up before the card-list observer can fire.
     */
    private CardListAdapter selectCardListAdapter;
    /**
     * Holds the dialog only while an unlink is in progress. It is created by
     * showProgressDialogWhileUnlinking and set back to null by hideProgressDialog.
     */
    private ProgressDialog unlinkingProgressDialog;

    // Static ------------------------------------------------------------------------------------

    public static Intent createIntent(Context parent, AliasResponse2 aliasResponse, CardItemType cardItemType) {
        // Puts the alias response under one decoded key and the card type's enum name, as a plain
        // string, under another. onCreate reads them back with getSerializableExtra and
        // getStringExtra.
        Intent intent = new Intent(parent, SelectCardActivity.class);
        // MeasureSpec.getMode(0) is 0, so the seed is 127. The same expression builds
        // EXTRA_ALIAS_RESPONSE.
        int responseSeed = View.MeasureSpec.getMode(0) + 127;
        Object[] objArr = new Object[1];
        decodeString("", null, null, responseSeed, objArr);
        intent.putExtra(((String) objArr[0]).intern(), aliasResponse);
        // The packed position type of 0L is the group type 0, so this seed is also 127.
        int typeSeed = 127 - ExpandableListView.getPackedPositionType(0L);
        Object[] objArr2 = new Object[1];
        decodeString("", null, null, typeSeed, objArr2);
        intent.putExtra(((String) objArr2[0]).intern(), cardItemType.name());
        int branch = branchCounter + 53;
        branchState = branch % 128;
        if (branch % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return intent;
    }

    // VDCA -------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int branch = branchCounter + 111;
        branchState = branch % 128;
        // The layout must be set before the findViewById calls below can find their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);

        btPrimaryAction = findViewById(R.id.btPrimaryAction);
        strSelectCardTitle = getString(R.string.select_card_title);
        selectCardRecyclerView = findViewById(R.id.rvCardList);
        layoutUnlinkCard = findViewById(R.id.layoutUnlinkCard);
        strUnlinkCardProgress = getString(R.string.receive_money_unlink_card_progress);
        // Both click handlers only delegate: Save goes to onSaveBtnClicked, and the unlink row
        // goes to onUnlinkCardClicked.
        btPrimaryAction.setOnClickListener((v) -> {
            int clickBranch = branchCounter + 95;
            branchState = clickBranch % 128;
            boolean odd = clickBranch % 2 != 0;
            onSaveBtnClicked();
            if (odd) {
                throw null;
            }
            int afterBranch = branchCounter + 25;
            branchState = afterBranch % 128;
        });

        layoutUnlinkCard.setOnClickListener((v) -> {
            int clickBranch = branchState + 87;
            branchCounter = clickBranch % 128;
            boolean even = clickBranch % 2 == 0;
            onUnlinkCardClicked();
            if (even) {
                throw null;
            }
            int afterBranch = branchState + 97;
            branchCounter = afterBranch % 128;
            if (afterBranch % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });

        // Injection happens here because the listeners above use selectCardViewModel only when
        // clicked, while the steps below need it immediately.
        getActivityComponent().inject(this);

        // Uses strSelectCardTitle, which was loaded from resources above.
        configureToolbarWithBackButton(this.strSelectCardTitle);
        Intent intent = getIntent();
        // Fade durations below 65536 ms shift to 0, which gives seed 127 to match the response key
        // used in createIntent.
        int fadeSeed = 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] objArr = new Object[1];
        decodeString("", null, null, fadeSeed, objArr);
        AliasResponse2 serializableExtra = (AliasResponse2) intent.getSerializableExtra(((String) objArr[0]).intern());
        Intent intent2 = getIntent();
        // indexOf of an empty string in an empty string is 0, which gives seed 127.
        int indexSeed = 127 - TextUtils.indexOf("", "", 0);
        Object[] objArr2 = new Object[1];
        decodeString("", null, null, indexSeed, objArr2);
        String stringExtra2 = intent2.getStringExtra(((String) objArr2[0]).intern());
        // Order matters: the adapter must exist before observers deliver card lists, and observers
        // are attached before initialize so its emissions reach this screen.
        initializeCardListView();
        initializeObservers();
        selectCardViewModel.initialize(serializableExtra, stringExtra2);
        int endBranch = branchState + 9;
        branchCounter = endBranch % 128;
        if (endBranch % 2 == 0) {
            int crash = 74 / 0;
        }
    }

    // Private -----------------------------------------------------------------------------------

    private void initializeObservers() {
        int branch = branchCounter + 61;
        branchState = branch % 128;

        // Each emitted list replaces the adapter's contents through loadCardListData.
        selectCardViewModel.getCardList().observe(this, this::loadCardListData);

        // GSM errors and dialog errors arrive as message strings and are passed to the inherited
        // display methods.
        selectCardViewModel.observeGsmError().observe(this, (String errorMessage) -> {
            int errorBranch = branchState + 31;
            branchCounter = errorBranch % 128;
            boolean even = errorBranch % 2 == 0;
            showGsmError(errorMessage);
            if (even) {
                int crash = 59 / 0;
            }
            int afterBranch = branchState + 125;
            branchCounter = afterBranch % 128;
        });

        selectCardViewModel.observeDialogError().observe(this, (String err) -> {
            int errorBranch = branchCounter + 1;
            branchState = errorBranch % 128;
            showDialogError(err);
            int afterBranch = branchState + 85;
            branchCounter = afterBranch % 128;
            if (afterBranch % 2 == 0) {
                int crash = 7 / 0;
            }
        });

        // A selected card and an unlink result each end the screen through a navigateBack
        // overload. The overload is chosen by the element type of each LiveData.
        selectCardViewModel.getSelectedCard().observe(this, this::navigateBack);

        selectCardViewModel.getDestination().observe(this, this::onDestinationChanged);
        // Navigation Triggers

        selectCardViewModel.getUnlinkResult().observe(this, this::navigateBack);
        // Show confirmation dialog for unlink card
        selectCardViewModel.getUnlinkConfirmation().observe(this, show -> {
            // The emitted value is ignored; every emission opens a new confirmation dialog.
            int showBranch = branchState + 113;
            branchCounter = showBranch % 128;
            showConfirmationDialog();
            int afterBranch = branchCounter + 111;
            branchState = afterBranch % 128;
        });
        int endBranch = branchCounter + 23;
        branchState = endBranch % 128;
        if (endBranch % 2 != 0) {
            int crash = 4 / 0;
        }
    }

    /**
     * Function to load the card list into the view
     *
     * @param cards cards to display
     */
    private void loadCardListData(final List<CardListItem> cards) {
        int branch = branchCounter + 109;
        branchState = branch % 128;
        // The adapter receives the whole list on each call instead of incremental changes.
        selectCardListAdapter.setCards(cards);
        int afterBranch = branchCounter + 29;
        branchState = afterBranch % 128;
    }

    /**
     * function to initialize the card list for display
     */
    private void initializeCardListView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Tapping a row only records the selection in the view model. The result goes back to the
        // caller when Save is pressed.
        selectCardListAdapter = new CardListAdapter((card) -> {
            int selectBranch = branchState + 125;
            branchCounter = selectBranch % 128;
            selectCardViewModel.selectCard(card);
            int afterBranch = branchState + 31;
            branchCounter = afterBranch % 128;
        });
        selectCardRecyclerView.setLayoutManager(linearLayoutManager);
        selectCardRecyclerView.setAdapter(selectCardListAdapter);
        int branch = branchCounter + 1;
        branchState = branch % 128;
    }

    /**
     * Send the selected card back to the Receive Money flow
     */
    public void onSaveBtnClicked() {
        int branch = branchState + 49;
        branchCounter = branch % 128;
        if (branch % 2 == 0) {
            selectCardViewModel.saveSelectedCard();
            ((Object) null).hashCode();
            throw null;
        }
        // Saving does not finish the activity here. The view model then emits on getSelectedCard,
        // and that observer calls navigateBack.
        selectCardViewModel.saveSelectedCard();
    }

    /**
     * Send the selected card info back to the Receive Money flow
     *
     * @param cardInfo card info of a card
     */
    private void navigateBack(String cardInfo) {
        // Returns the chosen card's info to the caller under a decoded key.
        Intent cardDetails = new Intent();
        // Touch slop values below 256 pixels shift to 0, so the seed is 127.
        int touchSlop = ViewConfiguration.getTouchSlop() >> 8;
        Object[] objArr = new Object[1];
        decodeString("", null, null, touchSlop + 127, objArr);
        cardDetails.putExtra(((String) objArr[0]).intern(), cardInfo);
        // setResult must run before finish so that the caller receives RESULT_OK together with the
        // card info.
        setResult(Activity.RESULT_OK, cardDetails);
        finish();
        int branch = branchState + 59;
        branchCounter = branch % 128;
    }

    /**
     * Call  view model to unlink the selected card
     */
    public void onUnlinkCardClicked() {
        int branch = branchState + 61;
        branchCounter = branch % 128;
        if (branch % 2 == 0) {
            selectCardViewModel.requestUnlinkCard();
            throw null;
        }
        // This only asks for confirmation. The unlink itself runs from the dialog's positive
        // button once the view model emits on getUnlinkConfirmation.
        selectCardViewModel.requestUnlinkCard();   //Unlink the selected card from Receive Money flow
        int afterBranch = branchState + 13;
        branchCounter = afterBranch % 128;
        if (afterBranch % 2 == 0) {
            int crash = 72 / 0;
        }
    }

    /**
     * function to show the confirmation dialog for unlinking card
     * Dialog will have two buttons : Proceed : Will perform unlink card for this entity
     * Cancel : Dismiss the dialog
     */
    public void showConfirmationDialog() {
        final AlertDialog dialog = DialogFactory.createDialog(DialogType.UNLINK_CARD_FROM_RECEIVE_MONEY, mContext);

        // Buttons are looked up in onShow because an AlertDialog's buttons are available only
        // after it is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    // Replacing the button's own click listener stops the dialog from closing on
                    // its own, so each handler calls dismiss explicitly.
                    button.setOnClickListener(view -> {
                        dialog.dismiss();
                        // The dialog is dismissed before unlinkCard, so the progress dialog shown
                        // next does not appear behind it.
                        selectCardViewModel.unlinkCard();
                    });
                }

                Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (cancelButton != null) {
                    cancelButton.setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                }

            }
        });
        dialog.show();
        int branch = branchCounter + 39;
        branchState = branch % 128;
        if (branch % 2 != 0) {
            throw null;
        }
    }

    private void onDestinationChanged(final SelectCardDestination destinationChanged) {
        int branch = branchState + 79;
        branchCounter = branch % 128;
        // Four values drive the UI: two toggle the unlink row between visible and gone, and two
        // show or hide the progress dialog. Any other value does nothing.
        switch (destinationChanged) {
            case UNLINK_CARD_LAYOUT_VISIBLE:
                layoutUnlinkCard.setVisibility(View.VISIBLE);
                break;
            case UNLINK_CARD_LAYOUT_NOT_VISIBLE:
                layoutUnlinkCard.setVisibility(View.GONE);
                int goneBranch = branchState + 65;
                branchCounter = goneBranch % 128;
                break;
            case SHOW_PROGRESS_DIALOG:
                showProgressDialogWhileUnlinking();
                break;
            case HIDE_PROGRESS_DIALOG:
                hideProgressDialog();
                int hideBranch = branchState + 63;
                branchCounter = hideBranch % 128;
                break;
            default:
                break;
        }
    }

    /**
     * method to display progress dialog while unlinking the card
     */
    private void showProgressDialogWhileUnlinking() {

        // Each call creates a new dialog and overwrites the reference. It is not cancelable, so
        // the user cannot close it while the unlink runs.
        unlinkingProgressDialog = new ProgressDialog(this);
        unlinkingProgressDialog.setMessage(strUnlinkCardProgress);
        unlinkingProgressDialog.setCancelable(false);
        unlinkingProgressDialog.show();
        int branch = branchCounter + 29;
        branchState = branch % 128;
    }

    /**
     * method to hide progress dialog when card is unlinked
     */
    private void hideProgressDialog() {

        // The null check makes a hide without a prior show, or a repeated hide, do nothing.
        // Clearing the field afterwards keeps a second hide from dismissing the dialog again.
        if (unlinkingProgressDialog != null) {
            int branch = branchState + 45;
            branchCounter = branch % 128;
            unlinkingProgressDialog.dismiss();
            unlinkingProgressDialog = null;
            if (branch % 2 == 0) {
                int crash = 62 / 0;
            }
            int afterBranch = branchState + 63;
            branchCounter = afterBranch % 128;
        }
        int endBranch = branchCounter + 37;
        branchState = endBranch % 128;
        if (endBranch % 2 != 0) {
            int crash = 65 / 0;
        }
    }

    private void navigateBack(final boolean shouldLaunchTransactionDetail) {
        int branch = branchCounter + 41;
        int state = branch % 128;
        branchState = state;
        if (shouldLaunchTransactionDetail) {
            state += 57;
            int counter = branchCounter = state % 128;
            int afterBranch = counter + 47;
            branchState = afterBranch % 128;
        }

        // true returns result code 102, which tells the caller to open transaction details; false
        // returns RESULT_CANCELED. No data intent is attached in either case.
        setResult(shouldLaunchTransactionDetail ? 102 : Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public ScreenName getScreenName() {
        int branch = branchCounter + 89;
        branchState = branch % 128;
        if (branch % 2 != 0) {
            int crash = 10 / 0;
        }
        // Screen identifier reported for this activity.
        return ScreenName.SELECT_CARD;
    }

    // Decodes an obfuscated string into result[0]
    private static void decodeString(String input, int[] key, String transform, int seed, Object[] result) {
        // An empty input ends the call at once; otherwise the input string becomes the source
        // bytes and transform becomes keyChars.
        if ("".equals(input)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object inputData = input;
            int currentA = decodeBranchState;
            int next = currentA + 47;
            decodeBranchCounter = next % 128;

            Object transformData;
            if (transform != null) {
                currentA += 43;
                decodeBranchCounter = currentA % 128;
                if (currentA % 2 == 0) {
                    transform.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                transformData = transform.toCharArray();
            } else {
                transformData = transform;
            }
            char[] keyChars = (char[]) transformData;
            if (input != null) {
                int inputBranch = decodeBranchCounter + 67;
                decodeBranchState = inputBranch % 128;
                if (inputBranch % 2 != 0) {
                    input.getBytes("");
                    throw null;
                }
                inputData = input.getBytes("");
            }
            byte[] inputBytes = (byte[]) inputData;

            DecodeState state = new DecodeState();

            // Copies charTable through a reflected char-to-char method, one entry at a time. The
            // method is looked up once and cached in ReflectionCache under a fixed integer id.
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                for (int i = 0; i < length; i++) {
                    char current = table[i];
                    char result2;
                    try {
                        Object[] args = {(int) current};
                        Object methodObj = ReflectionCache.methodCache.get(759987564);
                        if (methodObj == null) {
                            Class<?> cls = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 36, (ViewConfiguration.getPressedStateDuration() >> 16) + 1570, (char) Color.red(0));
                            byte b = (byte) (nameBytes[0] - 1);
                            byte b2 = (byte) b;
                            Object[] objName = new Object[1];
                            buildDecodedName(b, b2, (byte) b2, objName);
                            methodObj = cls.getMethod((String) objName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, methodObj);
                        }
                        result2 = (Character) ((Method) methodObj).invoke(null, args);
                    } catch (Throwable t) {
                        // Reflection wraps failures, so the underlying cause is rethrown when
                        // present and the original throwable otherwise.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    mapped[i] = result2;
                }
                table = mapped;
            }

            // z comes from a reflected int method applied to decodeKey. It is looked up and cached
            // the same way as the table method.
            int keyValue = decodeKey;
            int z;
            try {
                Object[] args = {keyValue};
                Object methodObj = ReflectionCache.methodCache.get(-395127224);
                if (methodObj == null) {
                    float minVol = AudioTrack.getMinVolume();
                    int a1 = (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1)) + 34;
                    int pid = 1783 - (android.os.Process.myPid() >> 22);
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    methodObj = ((Class<?>) ReflectionCache.loadClass(a1, pid, (char) (1 - (cpuTime < 0L ? -1 : (cpuTime == 0L ? 0 : 1)))))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, methodObj);
                }
                z = (Integer) ((Method) methodObj).invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }

            if (useByteInput) {
                int byteBranch = decodeBranchState + 55;
                decodeBranchCounter = byteBranch % 128;
                char[] chars;
                if (byteBranch % 2 == 0) {
                    state.length = inputBytes.length;
                    chars = new char[state.length];
                    state.index = 1;
                } else {
                    state.length = inputBytes.length;
                    chars = new char[state.length];
                    state.index = 0;
                }
                // Fills chars in reverse: position i reads input element length-1-i, offsets it by
                // seed, and subtracts z from the table entry. For length 3, position 0 reads
                // element 2. The index is not incremented here; the loop relies on the reflected
                // call that receives state to advance it.
                while (state.index < state.length) {
                    chars[state.index] = (char) (table[inputBytes[state.length - 1 - state.index] + seed] - z);
                    try {
                        Object[] args = new Object[]{state, state};
                        Object methodObj2 = ReflectionCache.methodCache.get(864139522);
                        if (methodObj2 == null) {
                            methodObj2 = ((Class<?>) ReflectionCache.loadClass(35 - (ViewConfiguration.getWindowTouchSlop() >> 8), 1852 - KeyEvent.getDeadChar(0, 0), (char) TextUtils.getTrimmedLength("")))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, methodObj2);
                        }
                        ((Method) methodObj2).invoke(null, args);
                    } catch (Throwable t1) {
                        Throwable cause = t1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t1;
                    }
                }
                result[0] = new String(chars);
                return;
            }
            // Same reverse fill as the byte path, but reads keyChars and subtracts the seed
            // instead of adding it.
            if (useCharInput) {
                int charBranch = decodeBranchCounter + 109;
                decodeBranchState = charBranch % 128;
                state.length = keyChars.length;
                char[] chars = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    chars[state.index] = (char) (table[keyChars[state.length - 1 - state.index] - seed] - z);
                    try {
                        Object[] args = new Object[]{state, state};
                        Object methodObj3 = ReflectionCache.methodCache.get(864139522);
                        if (methodObj3 == null) {
                            methodObj3 = ((Class<?>) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L) + 35, 1852 - Color.blue(0), (char) (android.os.Process.myPid() >> 22)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, methodObj3);
                        }
                        ((Method) methodObj3).invoke(null, args);
                    } catch (Throwable t2) {
                        Throwable cause = t2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t2;
                    }
                    int loopBranch = decodeBranchCounter + 91;
                    decodeBranchState = loopBranch % 128;
                }
                result[0] = new String(chars);
                return;
            }
            // Used only when both flags are false. It reads the int key array and advances the
            // index directly.
            state.length = key.length;
            char[] chars = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                chars[state.index] = (char) (table[key[state.length - 1 - state.index] - seed] - z);
                state.index++;
            }
            String decoded = new String(chars);
            int endBranch = decodeBranchState + 101;
            decodeBranchCounter = endBranch % 128;
            result[0] = decoded;
        } catch (Throwable undeclared) {
            // Checked exceptions from reflection or charset lookup leave through sneakyThrow
            // without being declared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Must run before any decodeString call that reads nameBytes; the static initializer calls it
     * first.
     */
    static void initEncodedValues() {
        nameBytes = new byte[]{};
        nameSeed = 71;
    }

    /**
     * Sets the decode path flags, the key and the table that decodeString reads. The static
     * initializer runs it before the first decodeString call.
     */
    static void initDecodeTables() {
        useByteInput = true;
        useCharInput = true;
        decodeKey = 904479435;
        charTable = new char[]{};
    }

    static {
        // Order matters: counters and tables are set before the two extra key constants are
        // decoded below.
        initEncodedValues();
        decodeBranchState = 0;
        decodeBranchCounter = 1;
        branchState = 0;
        branchCounter = 1;
        initDecodeTables();
        // keyCodeFromString on an empty string gives 0 (KEYCODE_UNKNOWN), so the seed is 127.
        int typeSeed = 127 - KeyEvent.keyCodeFromString("");
        Object[] objArr = new Object[1];
        decodeString("", null, null, typeSeed, objArr);
        EXTRA_ALIAS_INFO_TYPE = ((String) objArr[0]).intern();
        int responseSeed = View.MeasureSpec.getMode(0) + 127;
        Object[] objArr2 = new Object[1];
        decodeString("", null, null, responseSeed, objArr2);
        EXTRA_ALIAS_RESPONSE = ((String) objArr2[0]).intern();
        int branch = branchCounter + 47;
        branchState = branch % 128;
        if (branch % 2 != 0) {
            int crash = 10 / 0;
        }
    }

    // Builds a reflected method name from nameBytes
    private static void buildDecodedName(short r6, short r7, byte r8, Object[] out) {
        // Starts at index 4-2*r7 with value 71-3*r6 and writes 2*r8+1 bytes. Each byte is the
        // running value, and nameBytes[index] is subtracted before each later byte. With
        // r6=r7=r8=0 it writes the single byte 71 and returns without reading nameBytes. When
        // nameBytes is null, the start value is negated and offset by size, and the index shifts
        // by one.
        int index = 4 - r7 * 2;
        int value = 71 - r6 * 3;
        int size = r8 * 2 + 1;
        byte[] source = nameBytes;
        byte[] decoded = new byte[size];
        int position;
        if (source == null) {
            value = -value + size;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int nextPosition = position + 1;
            decoded[position] = (byte) value;
            if (nextPosition == size) {
                // The hibyte constructor with 0 maps each byte to the char with the same low eight
                // bits.
                out[0] = new String(decoded, 0);
                return;
            }
            value = -source[index] + value;
            index++;
            position = nextPosition;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) to end a method.
        throw (T) thrown;
    }
}
