/*
 * Fragment that shows a card's payment summary (total due, due date, past-due amount, minimum
 * payment and last payment) and passes the pay action to an injected PaymentPresenter. onCreate
 * injects the presenter, gives it a TransferViewModel and asks it to load the payment URL.
 * onViewCreated binds the views, registers the fragment as the presenter's view and reads the card
 * title and card id from its arguments, and onResume starts the payment screen. After that the
 * presenter drives the display through the PaymentView show and hide callbacks, which use the
 * views bound in onViewCreated. The argument keys come from decryptString, and createArguments and
 * onViewCreated must derive them the same way for the title and id to round-trip; many methods
 * also step the shared static counters stateL and stateN modulo 128.
 */
package com.pelvinex.android.vdca.ezcard.payments.view;

import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.payment.PaymentPresenter;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class PaymentsFragment extends BaseFragment implements PaymentView {

  public static int STRING_SEED;
  /**
   * Byte table that decodeName reads; the static initializer fills it through initEncodedData.
   */
  public static byte[] ENCODED_DATA;
  private static int sequenceCounterA = 0;
  private static int sequenceCounterB = 1;
  /**
   * Each write reduces a sum modulo 128, so both stay in 0..127; for example newInstance with
   * stateN at its initial 1 computes 1 + 123 = 124 and stores 124 in stateL.
   */
  private static int stateL = 0;
  private static int stateN = 1;
  /**
   * Key characters for the rounds in decryptString: keyJ and keyM go into the step that updates
   * block[1], keyG and keyK into the step that updates block[0].
   */
  private static char keyK;
  private static char keyJ;
  private static char keyM;
  private static char keyG;

  static {
    // Runs once when the class loads, so ENCODED_DATA is set before any decodeName call.
    initEncodedData();
    keyK = '\ua278';
    keyJ = '\u3e5f';
    keyM = '\u7b1b';
    keyG = '\uc56a';
  }

  /**
   * Package-private so the injector in this package can assign it; it stays null until onCreate
   * runs inject.
   */
  @Inject
  PaymentPresenter presenter;

  private ProgressBar loader;
  private View cardDivider;
  private View minPaymentDivider;
  private View lastPaymentDivider;

  private TextView screenTitle;
  private MepProgressButton paymentPrimaryButton;
  private CardView paymentInfoCard;
  private LinearLayout containerLayout;
  private CardView totalPaymentsCard;


  private TextView cardTitle;
  private TextView totalDue;
  private TextView dueDate;
  private TextView pastDueTitle;
  private TextView pastDue;
  private TextView minPaymentTitle;
  private TextView minDueBy;
  private TextView minPaymentValue;
  private TextView dueByValue;
  private TextView lastPaymentTitle;
  private TextView lastDate;
  private TextView lastPayment;
  private TextView lastDateValue;
  private View pastDueContainer;
  private View minPaymentContainer;
  private View lastPaymentContainer;
  /**
   * The card id, read from the arguments in onViewCreated and returned by getArgumentValue.
   */
  private String argumentValue;

  /**
   * The platform recreates fragments through a public no-argument constructor, so data must arrive
   * through setArguments, as newInstance does.
   */
  public PaymentsFragment() {
  }

  /** The arguments onCreateView reads: the card title and the card id its presenter loads the balance of. */
  public static Bundle createArguments(String cardTitle, String cardId) {
    Bundle bundle = new Bundle();
    Object[] titleKey = new Object[1];
    // getPackedPositionType(0L) is 0 for a group position, so this asks for a 10-character key,
    // the same expression onViewCreated uses to read the title back.
    decryptString("", ExpandableListView.getPackedPositionType(0L) + 10, titleKey);
    bundle.putString(((String) titleKey[0]).intern(), cardTitle);
    Object[] valueKey = new Object[1];
    // getThreadPriority returns a value in -20..19, so (p + 20) is 0..39, shifting by 6 gives 0,
    // and the key length is always 7, matching the id lookup in onViewCreated.
    decryptString("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 7, valueKey);
    bundle.putString(((String) valueKey[0]).intern(), cardId);
    return bundle;
  }

  /**
   * Pair with createArguments: the bundle becomes the fragment's arguments, which the platform
   * keeps when it recreates the fragment.
   */
  public static PaymentsFragment newInstance(Bundle bundle) {
    PaymentsFragment paymentsFragment = new PaymentsFragment();

    paymentsFragment.setArguments(bundle);
    int i = stateN + 123;
    stateL = i % 128;
    if (i % 2 != 0) {
      Object obj = null;
      obj.hashCode();
      throw null;
    }
    return paymentsFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    int i = stateN + 79;
    stateL = i % 128;
    if ((i % 2 != 0 ? 19 : 53) != 53) {
      super.onCreate(savedInstanceState);
      getComponent(ExtendedActivityComponent.class).inject(this);
      presenter.setTransferViewModel(ViewModelProviders.of(this).get(TransferViewModel.class));
      presenter.loadPaymentUrl();
      int i1 = 57 / 0;
    } else {
      super.onCreate(savedInstanceState);
      // presenter is null until this inject call, so it must come before the two presenter calls
      // below.
      getComponent(ExtendedActivityComponent.class).inject(this);
      // ViewModelProviders.of(this) scopes the TransferViewModel to this fragment, so the same
      // instance comes back after a configuration change.
      presenter.setTransferViewModel(ViewModelProviders.of(this).get(TransferViewModel.class));
      presenter.loadPaymentUrl();
    }
    int i2 = stateL + 53;
    stateN = i2 % 128;
    int i3 = i2 % 2;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int i = stateN + 51;
    stateL = i % 128;
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View inflate = inflater.inflate(R.layout.fragment_new_payments, container, false);
    int i2 = stateN + 29;
    stateL = i2 % 128;
    int i3 = i2 % 2;
    return inflate;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    int i = stateL + 109;
    stateN = i % 128;
    int i2 = i % 2;
    super.onViewCreated(view, savedInstanceState);
    // Every show and hide callback dereferences these fields, so they are all bound before
    // presenter.setView lets the presenter call back.
    this.loader = view.findViewById(R.id.pbLoader);
    this.screenTitle = view.findViewById(R.id.tvScreenTitle);
    this.cardTitle = view.findViewById(R.id.tvCardTitlePayment);
    this.cardDivider = view.findViewById(R.id.viCardViewDivider);
    this.totalDue = view.findViewById(R.id.tvTotalDueVal);
    this.dueDate = view.findViewById(R.id.tvDueDate);
    this.pastDueTitle = view.findViewById(R.id.tvPastDueTitle);
    this.pastDue = view.findViewById(R.id.tvPastDue);
    this.minPaymentDivider = view.findViewById(R.id.viMinPaymentDivider);
    this.minPaymentTitle = view.findViewById(R.id.tvMinPaymentTitle);
    this.minDueBy = view.findViewById(R.id.tvMinDueBy);
    this.minPaymentValue = view.findViewById(R.id.tvMinDueVal);
    this.dueByValue = view.findViewById(R.id.tvDueByVal);
    this.lastPaymentDivider = view.findViewById(R.id.viLastPaymentDivider);
    this.lastPaymentTitle = view.findViewById(R.id.tvLastPaymentTitle);
    this.lastDate = view.findViewById(R.id.tvLastDate);
    this.lastPayment = view.findViewById(R.id.tvLastPayment);
    this.lastDateValue = view.findViewById(R.id.tvLastDateVal);
    this.paymentPrimaryButton = view.findViewById(R.id.paymentPrimaryAction);
    this.paymentInfoCard = view.findViewById(R.id.paymentInfoCardView);
    this.containerLayout = view.findViewById(R.id.llContainer);
    this.pastDueContainer = view.findViewById(R.id.pastDueContentDescriptionContainer);
    this.minPaymentContainer = view.findViewById(R.id.minPaymentContentDescriptionContainer);
    this.lastPaymentContainer = view.findViewById(R.id.lastPaymentContentDescriptionContainer);
    this.totalPaymentsCard = view.findViewById(R.id.totalPaymentsInfoCardView);

    // A click goes to makePayment, which records a MAKE_PAYMENT action and hands off to the
    // presenter.
    this.paymentPrimaryButton.setOnClickListener(v -> {
      int i1 = stateN + 69;
      stateL = i1 % 128;
      if ((i1 % 2 != 0 ? 77 : 34) != 77) {
        makePayment();
      } else {
        makePayment();
        Object obj = null;
        obj.hashCode();
        throw null;
      }
      int i3 = stateN + 119;
      stateL = i3 % 128;
      int i4 = i3 % 2;
    });

    // Registered only after all view fields are assigned, so a callback the presenter makes from
    // here finds them bound.
    this.presenter.setView(this);

    TextView textView = this.cardTitle;
    // Requires a fragment built with createArguments and newInstance; without arguments
    // getArguments() returns null and this line throws.
    Bundle args = getArguments();
    // Must stay identical to the title key in createArguments: getPackedPositionType(0L) is 0,
    // giving length 10.
    int titleLength = ExpandableListView.getPackedPositionType(0L) + 10;
    Object[] objArr = new Object[1];
    decryptString("", titleLength, objArr);
    textView.setText(args.getString(((String) objArr[0]).intern()));
    Bundle args2 = getArguments();
    // Must stay identical to the id key in createArguments; a priority in -20..19 makes (p + 20)
    // >> 6 zero, so the length is 7.
    int valueLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 7;
    Object[] objArr2 = new Object[1];
    decryptString("", valueLength, objArr2);
    this.argumentValue = args2.getString(((String) objArr2[0]).intern());
    int i5 = stateN + 19;
    stateL = i5 % 128;
    int i6 = i5 % 2;
  }

  @Override
  public void onResume() {
    int i = stateL + 5;
    stateN = i % 128;
    int i2 = i % 2;
    super.onResume();
    // Runs on every resume, not just the first, so the presenter restarts its payment screen each
    // time the fragment returns to the foreground.
    this.presenter.startPaymentScreen();
    int i3 = stateL + 17;
    stateN = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void showLoader() {
    int i = stateL + 57;
    stateN = i % 128;
    ProgressBar progressBar = this.loader;
    int i2 = 0;
    if (i % 2 == 0) {
      i2 = 1;
    }
    progressBar.setVisibility(i2);
    int i3 = stateN + 59;
    stateL = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void hideLoader() {
    int i = stateL + 41;
    stateN = i % 128;
    int i2 = i % 2;
    // 8 is View.GONE, so the hidden bar takes no layout space.
    this.loader.setVisibility(8);
    int i3 = stateL + 43;
    stateN = i3 % 128;
    if (i3 % 2 == 0) {
      Object obj = null;
      obj.hashCode();
      throw null;
    }
  }

  @Override
  public void showCriticalError(String str) {

    // The alert is shown first; the activity is finished only while the fragment is attached,
    // since getActivity() returns null after detaching.
    AlertManager.show(new AlertManager.Alert(str, AlertManager.Severity.CRITICAL, true));
    if ((getActivity() != null ? 5 : 26) == 5) {
      int i = stateL + 21;
      stateN = i % 128;
      int i2 = i % 2;
      getActivity().finish();
      int i3 = stateN + 65;
      stateL = i3 % 128;
      int i4 = i3 % 2;
    }
  }

  @Override
  public void hidePaymentButton() {
    int i = stateL + 109;
    stateN = i % 128;
    if (i % 2 == 0) {
      this.paymentPrimaryButton.setVisibility(15);
    } else {
      // View.GONE, so the layout closes the gap the button leaves.
      this.paymentPrimaryButton.setVisibility(8);
    }
  }

  @Override
  public void showPaymentButton() {
    int i = stateN + 65;
    stateL = i % 128;
    int i2 = i % 2;
    // 0 is View.VISIBLE.
    this.paymentPrimaryButton.setVisibility(0);
    int i3 = stateN + 57;
    stateL = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void hideMinDueBy() {
    int i = stateL + 57;
    stateN = i % 128;
    if (i % 2 == 0) {
      this.minDueBy.setVisibility(103);
      this.dueByValue.setVisibility(45);
    } else {
      this.minDueBy.setVisibility(8);
      this.dueByValue.setVisibility(8);
    }
  }

  @Override
  public void showMinDueBy() {
    int i = stateN + 99;
    stateL = i % 128;
    if ((i % 2 != 0 ? false : true) != true) {
      this.minDueBy.setVisibility(1);
    } else {
      this.minDueBy.setVisibility(0);
    }
    this.dueByValue.setVisibility(0);
    // The due date is read back from the presenter rather than passed in, so getPaymentDetails()
    // must return non-null details when this runs.
    this.dueByValue.setText(this.presenter.getPaymentDetails().getDueDate());
    int i3 = stateL + 29;
    stateN = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void showPastDue(String str, String str2) {
    int i = stateN + 103;
    stateL = i % 128;
    int i2 = i % 2;
    this.pastDueTitle.setVisibility(0);
    this.pastDue.setVisibility(0);
    // str is the visible amount; str2 becomes the container's content description, the text
    // accessibility services read for the group.
    this.pastDue.setText(str);
    this.pastDueContainer.setContentDescription(str2);
  }

  @Override
  public void hidePastDue() {
    int i = stateL + 109;
    stateN = i % 128;
    int i2 = i % 2;
    if (i2 == 0) {
      this.pastDueTitle.setVisibility(36);
      this.pastDue.setVisibility(95);
    } else {
      this.pastDueTitle.setVisibility(8);
      this.pastDue.setVisibility(8);
    }
  }

  @Override
  public void showLastPaymentDate() {
    int i = stateL + 31;
    stateN = i % 128;
    if ((i % 2 == 0 ? 80 : 13) != 13) {
      this.lastDate.setVisibility(1);
    } else {
      this.lastDate.setVisibility(0);
    }
    this.lastDateValue.setVisibility(0);
    // Filled from the subtitle of the presenter's payment details, not from a parameter.
    this.lastDateValue.setText(this.presenter.getPaymentDetails().getSubtitle());
    int i2 = stateN + 31;
    stateL = i2 % 128;
    if ((i2 % 2 != 0 ? 63 : 7) != 63) {
      return;
    }
    int i3 = 66 / 0;
  }

  @Override
  public void hideLastPaymentDate() {
    int i = stateN + 17;
    stateL = i % 128;
    int i2 = i % 2;
    if (!(i2 == 0)) {
      this.lastDate.setVisibility(65);
      this.lastDateValue.setVisibility(37);
    } else {
      this.lastDate.setVisibility(8);
      this.lastDateValue.setVisibility(8);
    }

  }

  @Override
  public void hideMinPayment() {
    int i = stateN + 71;
    stateL = i % 128;
    int i2 = i % 2;
    // lastPaymentDivider is hidden here and shown again by showMinPayment, so it goes with the
    // minimum-payment block, not the last-payment one.
    this.minDueBy.setVisibility(8);
    this.minPaymentTitle.setVisibility(8);
    this.minPaymentValue.setVisibility(8);
    this.dueByValue.setVisibility(8);
    this.lastPaymentDivider.setVisibility(8);
    int i3 = stateL + 117;
    stateN = i3 % 128;
    if (i3 % 2 == 0) {
      throw null;
    }
  }

  @Override
  public void showMinPayment(String str, String str2) {
    int i = stateN + 53;
    stateL = i % 128;
    if (i % 2 != 0) {
      this.minDueBy.setVisibility(0);
      this.minPaymentTitle.setVisibility(0);
      this.dueByValue.setVisibility(1);
    } else {
      this.minDueBy.setVisibility(0);
      this.minPaymentTitle.setVisibility(0);
      this.dueByValue.setVisibility(0);
    }
    // str2 describes the minimum-payment block for accessibility; str is the amount text.
    this.minPaymentContainer.setContentDescription(str2);
    this.minPaymentValue.setText(str);
    this.lastPaymentDivider.setVisibility(0);
    int i3 = stateN + 123;
    stateL = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void showLastPayment(String str, String str2) {
    int i = stateL + 57;
    stateN = i % 128;
    if ((i % 2 == 0 ? 50 : 86) != 50) {
      this.lastPaymentTitle.setVisibility(0);
      this.lastPaymentContainer.setContentDescription(str2);
      this.lastDate.setVisibility(0);
      this.lastPayment.setVisibility(0);
    } else {
      this.lastPaymentTitle.setVisibility(1);
      this.lastPaymentContainer.setContentDescription(str2);
      this.lastDate.setVisibility(0);
      this.lastPayment.setVisibility(1);
    }
    // Only the visibility of lastDateValue changes here; its text is set by showLastPaymentDate.
    this.lastDateValue.setVisibility(0);
    this.lastPayment.setText(str);
  }

  @Override
  public void hideLastPayment() {
    int i = stateL + 47;
    stateN = i % 128;
    int i2 = i % 2;
    // Hides the date pair as well, the same two views hideLastPaymentDate hides on its own.
    this.lastPaymentTitle.setVisibility(8);
    this.lastDate.setVisibility(8);
    this.lastPayment.setVisibility(8);
    this.lastDateValue.setVisibility(8);
    int i3 = stateN + 1;
    stateL = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void showTotalDue(String str, String str2, String str3) {
    int i = stateL + 95;
    stateN = i % 128;
    if (!(i % 2 == 0)) {
      // str is the total amount, str2 the due-date text, str3 the card's accessibility
      // description.
      this.totalDue.setText(str);
      this.dueDate.setText(str2);
      this.totalPaymentsCard.setContentDescription(str3);
    } else {
      this.totalDue.setText(str);
      this.dueDate.setText(str2);
      this.totalPaymentsCard.setContentDescription(str3);
      Object obj = null;
      obj.hashCode();
      throw null;
    }
    int i2 = stateL + 123;
    stateN = i2 % 128;
    if (i2 % 2 != 0) {
      return;
    }
    Object obj2 = null;
    obj2.hashCode();
    throw null;
  }

  @Override
  public void showTotalDueOnly(String str, String str2) {
    int i = stateL + 111;
    stateN = i % 128;
    int i2 = i % 2;
    // The container becomes visible and centred (17 is Gravity.CENTER), the due date comes from
    // the presenter's details, and the payment-info card is hidden.
    this.containerLayout.setVisibility(0);
    this.containerLayout.setGravity(17);
    this.totalDue.setText(str);
    this.dueDate.setText(this.presenter.getPaymentDetails().getDueDate());
    this.totalPaymentsCard.setContentDescription(str2);
    hidePaymentInfo();
    int i3 = stateN + 95;
    stateL = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void showPaymentInfo() {
    int i = stateN + 43;
    stateL = i % 128;
    int i2 = i % 2;
    // Reverses hidePaymentInfo, which showTotalDueOnly also calls.
    this.paymentInfoCard.setVisibility(0);
    int i3 = stateN + 115;
    stateL = i3 % 128;
    int i4 = i3 % 2;
  }

  @Override
  public void hidePaymentInfo() {
    int i = stateL + 3;
    stateN = i % 128;
    if ((i % 2 == 0 ? 11 : 9) != 9) {
      this.paymentInfoCard.setVisibility(107);
    } else {
      this.paymentInfoCard.setVisibility(8);
    }
    int i2 = stateL + 51;
    stateN = i2 % 128;
    if ((i2 % 2 == 0 ? 'L' : '@') != '@') {
      Object obj = null;
      obj.hashCode();
      throw null;
    }
  }

  @Override
  public String getArgumentValue() {
    int i = stateL;
    int i2 = i + 119;
    stateN = i2 % 128;
    int i3 = i2 % 2;
    // Null until onViewCreated has read the arguments, and null if the id key is missing from
    // them.
    String str = this.argumentValue;
    int i4 = i + 33;
    stateN = i4 % 128;
    if (i4 % 2 != 0) {
      return str;
    }
    int i5 = 81 / 0;
    return str;
  }

  public void makePayment() {
    // The analytics record carries the action type and the current screen name, and
    // presenter.makePayment gets both the screen name and that record.
    CardDetails2 m = new CardDetails2.Builder().setActionType(ActionType.MAKE_PAYMENT).setScreenName(getScreenName()).build();
    this.presenter.makePayment(getScreenName(), m);
    int i = stateL + 103;
    stateN = i % 128;
    int i2 = i % 2;
  }

  // Decodes two characters at a time through sixteen cipher rounds run by reflectively loaded methods.
  private static void decryptString(String encoded, int length, Object[] result) {
      if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      Object source;
      if ((encoded != null ? 0 : 1) != 1) {
        int counter = sequenceCounterA + 119;
        sequenceCounterB = counter % 128;
        int parity = counter % 2;
        source = encoded.toCharArray();
      } else {
        source = encoded;
      }
      char[] input = (char[]) source;
      // Nothing else here changes state.position, so the loop relies on the method invoked after
      // each block to move it forward.
      DecodeState state = new DecodeState();
      char[] output = new char[input.length];
      state.position = 0;
      char[] block = new char[2];

      // The input length must be even, since each block reads position and position + 1.
      while (state.position < input.length) {
        block[0] = input[state.position];
        block[1] = input[state.position + 1];
        // sum starts at 58224 and falls by 40503 after each of the 16 rounds, so the second round
        // uses 17721.
        int sum = 58224;
        int round = 0;

        while (true) {
          // After the sixteenth round the pair is written to output at the same position and the
          // loop goes on to the next pair.
          if ((round < 16 ? 1 : 0) != 1) {
            output[state.position] = block[0];
            output[state.position + 1] = block[1];
            try {
              Object[] args = {state, state};
              // Methods are cached in ReflectionCache.methodCache under fixed integer keys, so the
              // class load and name lookup are skipped once an entry exists.
              Object method = ReflectionCache.methodCache.get(665901706);
              if (method == null) {
                int classSeed = TextUtils.getTrimmedLength("") + 35;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Class advanceClass = (Class) ReflectionCache.loadClass(classSeed,
                    1500 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                    (char) ((android.os.Process.myPid() >> 22) + 17037));
                byte nameLength = (byte) 0;
                byte nameValue = (byte) (nameLength + 1);
                Object[] nameResult = new Object[1];
                decodeName(nameLength, nameValue, (byte) (nameValue - 1), nameResult);
                method = advanceClass.getMethod((String) nameResult[0], Object.class, Object.class);
                ReflectionCache.methodCache.put(665901706, method);
              }
              ((Method) method).invoke(null, args);
              break;
            } catch (Throwable e) {
              // Reflection wraps errors from the target in InvocationTargetException; the cause is
              // rethrown so callers see the original error.
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
          }
          int counter = sequenceCounterA + 121;
          sequenceCounterB = counter % 128;
          int parity = counter % 2;
          char right = block[1];
          char left = block[0];
          // Java precedence makes this (left + sum) ^ ((left << 4) + key), because + binds tighter
          // than ^; block[1] is updated from block[0] first, then block[0] from the new block[1].
          int mixedLeft = left + sum ^ (left << 4) + (char) (int) (keyJ ^ 0x658bb0bbad39556eL);
          int shiftedLeft = left >>> 5;
          char firstKey = keyM;
          char newRight;
          try {
            Object[] args = new Object[4];
            args[3] = (int) firstKey;
            args[2] = shiftedLeft;
            args[1] = mixedLeft;
            args[0] = (int) right;
            Object method = ReflectionCache.methodCache.get(430886635);
            if (method == null) {
              float maxVolume = AudioTrack.getMaxVolume();
              Class roundClass = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                  : maxVolume == 0.0F ? 0 : -1) + 34, TextUtils.lastIndexOf("", '0', 0) + 1500,
                  (char) (TextUtils.getOffsetBefore("", 0) + 17037));
              byte nameLength = (byte) 0;
              byte nameValue = (byte) nameLength;
              Object[] nameResult = new Object[1];
              decodeName(nameLength, nameValue, (byte) nameValue, nameResult);
              // Both half-round steps use cache key 430886635 and the same four-int signature, so
              // whichever step runs first fills the entry for the other.
              method = roundClass.getMethod((String) nameResult[0], int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(430886635, method);
            }
            newRight = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          block[1] = newRight;
          char oldLeft = block[0];
          int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (keyG ^ 0x658bb0bbad39556eL);
          int shiftedRight = newRight >>> 5;
          char secondKey = keyK;
          char newLeft;
          try {
            Object[] args = new Object[4];
            args[3] = (int) secondKey;
            args[2] = shiftedRight;
            args[1] = mixedRight;
            args[0] = (int) oldLeft;
            // Same key as the first half-round, so in practice this lookup finds the cached
            // method.
            Object method = ReflectionCache.methodCache.get(430886635);
            if (method == null) {
              long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
              int classSeed = 35 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
              int classOffset = AndroidCharacter.getMirror('0') + 1451;
              long uptimeMillis = SystemClock.uptimeMillis();
              Class roundClass = (Class) ReflectionCache.loadClass(classSeed, classOffset,
                  (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17036));
              byte nameLength = (byte) 0;
              byte nameValue = (byte) nameLength;
              Object[] nameResult = new Object[1];
              decodeName(nameLength, nameValue, (byte) nameValue, nameResult);
              method = roundClass.getMethod((String) nameResult[0], int.class, int.class, int.class, int.class);
              ReflectionCache.methodCache.put(430886635, method);
            }
            newLeft = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          block[0] = newLeft;
          sum -= 40503;
          round++;
        }
      }

      // Only the first length characters are kept, which drops padding from the last pair; length
      // must not exceed the decoded length.
      result[0] = new String(output, 0, length);
    } catch (Throwable undeclared) {
      // rethrow lets a checked Throwable escape without a throws clause or wrapping.
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds lengthSeed * 3 + 1 bytes: the first is 104 - valueSeed, and each later one subtracts
   * the next ENCODED_DATA entry, starting at index indexSeed * 3 + 4; with lengthSeed 0 the result
   * is one byte and data is never read.
   */
  private static void decodeName(byte lengthSeed, int valueSeed, byte indexSeed, Object[] result) {
    int value = 104 - valueSeed;
    byte[] data = ENCODED_DATA;
    int length = lengthSeed * 3 + 1;
    int index = indexSeed * 3 + 4;
    byte[] decoded = new byte[length];
    int position;
    if (data == null) {
      index++;
      position = 0;
      value = -length + value;
    } else {
      position = 0;
    }

    while (true) {
      decoded[position] = (byte) value;
      if (++position == length) {
        // new String(bytes, hibyte) with hibyte 0 turns each byte into a char whose upper byte is
        // 0.
        result[0] = new String(decoded, 0);
        return;
      }
      byte delta = data[index];
      index++;
      value = -delta + value;
    }
  }

  static void initEncodedData() {
    ENCODED_DATA = new byte[]{};
    STRING_SEED = 157;

  }

  /**
   * The cast to T is erased, so the Throwable is thrown as is, checked or not; the declared
   * RuntimeException is never returned and only lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
