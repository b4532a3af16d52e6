package com.pelvinex.android.vdca.cbp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.CipherCursor;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.injection.CardSetupViewModel;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.stepup6.CardSetupNavEvent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vmcp.activities.DeviceAdminInfoActivity;
import com.pelvinex.android.vmcp.activities.SelectDefaultCardActivity;
import com.pelvinex.android.vmcp.activities.SuccessActivity;
import com.pelvinex.mobileEnablement.payinstoreui.receiver.DeviceAdminPolicy;
import com.pelvinex.android.vmcp.services.HcePaymentApduService;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Fragment to display a checklist to the user if they are set up to make payments in-store.
 */
public class PayInStoreSetupFragment extends BaseFragment {

    // Byte table used to build reflected method names.
    public static byte[] keyBytes;
    public static int keySeed;
    private static char[] cipherChars;
    private static char[] shuffleChars;
    private static long cipherKey;
    // Counters driving the obfuscated control flow of the string decoders.
    private static int cipherIndex;
    private static int cipherToken;
    // Counters driving the obfuscated control flow of the fragment members.
    private static int flowIndex;
    private static int flowToken;

    @Inject
    CardSetupViewModel viewModel;

    private String argValue;
    private TextView defaultPaymentText;
    private TextView secureDeviceText;
    private TextView verifyCardText;
    private ProgressBar loadProgress;
    private Group verifyTaskGroup;
    private ImageView verifyCardIcon;
    private ImageView secureDeviceIcon;
    private ImageView defaultPaymentIcon;

    private ImageView verifyCardAction;
    private ImageView secureDeviceAction;
    private ImageView defaultPaymentAction;

    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;

    private View verifyCardContainer;
    private View secureDeviceContainer;
    private View defaultPaymentContainer;

    private View verifyAndDeviceConnector;
    private View deviceAndPaymentConnector;

    static {
        keySeed = 0;
        initKeyBytes();
        cipherIndex = 0;
        cipherToken = 1;
        flowIndex = 0;
        flowToken = 1;
        initTables();
        View.resolveSizeAndState(0, 0, 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getLongPressTimeout();
        ExpandableListView.getPackedPositionForChild(0, 0);
        KeyEvent.getDeadChar(0, 0);
        ViewConfiguration.getPressedStateDuration();
        int next = flowToken + 37;
        flowIndex = next % 128;
        int parity = next % 2;
    }

    public static PayInStoreSetupFragment newInstance(String cardId) {
        PayInStoreSetupFragment fragment = new PayInStoreSetupFragment();
        Bundle bundle = new Bundle();
        char key = (char) (65238 - (KeyEvent.getMaxKeyCode() >> 16));
        int length = 12 - KeyEvent.normalizeMetaState(0);
        int offset = ViewConfiguration.getFadingEdgeLength() >> 16;
        Object[] keyName = new Object[1];
        decodeString(key, length, offset, keyName);
        bundle.putString(((String) keyName[0]).intern(), cardId);
        fragment.setArguments(bundle);
        int next = flowToken + 111;
        flowIndex = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            throw null;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int next = flowToken + 117;
        flowIndex = next % 128;
        if ((next % 2 != 0 ? 88 : 81) != 88) {
            super.onCreate(savedInstanceState);
            getComponent2(ExtendedActivityComponent.class).inject(this);
        } else {
            super.onCreate(savedInstanceState);
            getComponent2(ExtendedActivityComponent.class).inject(this);
            int trap = 2 / 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int next = flowIndex + 119;
        flowToken = next % 128;
        View view = (next % 2 == 0 ? 28 : 8) != 28 ? inflater.inflate(R.layout.fragment_pay_in_store_setup, container, false)
                : inflater.inflate(R.layout.fragment_pay_in_store_setup, container, true);
        int check = flowIndex + 31;
        flowToken = check % 128;
        if ((check % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (getArguments() != null) {
            int next = flowToken + 35;
            flowIndex = next % 128;
            int parity = next % 2;
            Bundle arguments = getArguments();
            char checkKey = (char) (65238 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            int checkLength = 12 - TextUtils.getTrimmedLength("");
            long uptimeMillis = SystemClock.uptimeMillis();
            int checkOffset = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            Object[] checkName = new Object[1];
            decodeString(checkKey, checkLength, checkOffset, checkName);
            if ((arguments.getSerializable(((String) checkName[0]).intern()) == null ? 86 : 78) != 86) {
                Bundle cardArguments = getArguments();
                char cardKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 65238);
                int cardLength = 12 - (ViewConfiguration.getPressedStateDuration() >> 16);
                int cardOffset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                Object[] cardName = new Object[1];
                decodeString(cardKey, cardLength, cardOffset, cardName);
                this.argValue = cardArguments.getString(((String) cardName[0]).intern());
                CardSetupViewModel model = this.viewModel;
                Bundle initArguments = getArguments();
                char initKey = (char) (65237 - ExpandableListView.getPackedPositionChild(0L));
                int initLength = View.combineMeasuredStates(0, 0) + 12;
                int initOffset = ViewConfiguration.getJumpTapTimeout() >> 16;
                Object[] initName = new Object[1];
                decodeString(initKey, initLength, initOffset, initName);
                model.initialize(initArguments.getString(((String) initName[0]).intern()), getLaunchOrigin());
                observeViewModel(view);
                this.viewModel.refresh();
                int exit = flowIndex + 115;
                flowToken = exit % 128;
                if (exit % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return;
            }
        }
        if ((getActivity() != null ? 99 : 42) == 99) {
            int finishFlow = flowIndex + 75;
            flowToken = finishFlow % 128;
            int finishParity = finishFlow % 2;
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int next = flowIndex + 91;
        flowToken = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            this.viewModel.handleActivityResult(requestCode, resultCode, data);
            int trap = 22 / 0;
        } else {
            this.viewModel.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindViews(View view) {
        int entry = flowIndex + 57;
        flowToken = entry % 128;
        int entryParity = entry % 2;
        this.loadProgress = view.findViewById(R.id.pbStepUpOptionsLoad);

        this.verifyTaskGroup = view.findViewById(R.id.groupVerifyTask);

        this.verifyCardContainer = view.findViewById(R.id.verifyCardContainer);
        this.verifyCardIcon = view.findViewById(R.id.ivVerifyCardIcon);
        this.step1Text = view.findViewById(R.id.tvStep1);
        this.verifyCardText = view.findViewById(R.id.tvVerifyCardText);
        this.verifyCardAction = view.findViewById(R.id.ivVerifyCardAction);
        this.verifyAndDeviceConnector = view.findViewById(R.id.verifyAndDeviceConnector);
        this.verifyCardContainer.setOnClickListener(this.onVerifyCardClick);

        this.secureDeviceContainer = view.findViewById(R.id.secureDeviceContainer);
        this.secureDeviceIcon = view.findViewById(R.id.ivSecureDeviceIcon);
        this.step2Text = view.findViewById(R.id.tvStep2);
        this.secureDeviceText = view.findViewById(R.id.tvSecureDeviceText);
        this.secureDeviceAction = view.findViewById(R.id.ivSecureDeviceAction);
        this.deviceAndPaymentConnector = view.findViewById(R.id.deviceAndPaymentConnector);
        this.secureDeviceContainer.setOnClickListener(this.onSecureDeviceClick);

        this.defaultPaymentContainer = view.findViewById(R.id.defaultPaymentContainer);
        this.defaultPaymentIcon = view.findViewById(R.id.ivDefaultPaymentIcon);
        this.step3Text = view.findViewById(R.id.tvStep3);
        this.defaultPaymentText = view.findViewById(R.id.tvDefaultPaymentText);
        this.defaultPaymentAction = view.findViewById(R.id.ivDefaultPaymentAction);
        this.defaultPaymentContainer.setOnClickListener(this.onDefaultPaymentClick);
        int exit = flowIndex + 125;
        flowToken = exit % 128;
        if ((exit % 2 == 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private void observeViewModel(View view) {
        int entry = flowToken + 117;
        flowIndex = entry % 128;
        int entryParity = entry % 2;
        this.viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> {
            int next = flowToken + 75;
            flowIndex = next % 128;
            int parity = next % 2;
            ProgressBar progress = this.loadProgress;
            boolean isLoading = loading;
            int visibility = 0;
            if ((isLoading ? 1 : 0) != 1) {
                int step = flowIndex + 73;
                flowToken = step % 128;
                int stepParity = step % 2;
                visibility = 8;
            }
            progress.setVisibility(visibility);
        });

        this.viewModel.getErrorFlag().observe(getViewLifecycleOwner(), aVoid -> {
            int next = flowToken + 7;
            flowIndex = next % 128;
            int parity = next % 2;
            AlertManager.showAlert(PayInStoreSetupFragment.this.getActivity(), PayInStoreSetupFragment.this.getString(R.string.technical_error_message), AlertManager.ErrorSeverity.CRITICAL, false);
            int after = flowIndex + 55;
            flowToken = after % 128;
            if ((after % 2 == 0 ? 1 : 0) != 0) {
                throw null;
            }
        });

        this.viewModel.getSetupState().observe(getViewLifecycleOwner(), cardSetupState -> {
            int next = flowToken + 53;
            int bucket = next % 128;
            flowIndex = bucket;
            int parity = next % 2;
            int zero = 0;
            if ((cardSetupState != null ? 1 : 0) != 0) {
                bucket += 63;
                flowToken = bucket % 128;
                int bucketParity = bucket % 2;
                if ((!cardSetupState.isVerifyCardShown() ? 1 : zero) == 1) {
                    int step = flowIndex + 123;
                    flowToken = step % 128;
                    TextView stepText;
                    int visibility;
                    if ((step % 2 == 0 ? 30 : 2) != 2) {
                        PayInStoreSetupFragment.this.verifyTaskGroup.setVisibility(98);
                        stepText = PayInStoreSetupFragment.this.step1Text;
                        visibility = 91;
                    } else {
                        Group taskGroup = PayInStoreSetupFragment.this.verifyTaskGroup;
                        visibility = 8;
                        taskGroup.setVisibility(8);
                        stepText = PayInStoreSetupFragment.this.step1Text;
                    }
                    stepText.setVisibility(visibility);
                    PayInStoreSetupFragment.this.step3Text.setText(PayInStoreSetupFragment.this.step2Text.getText());
                    PayInStoreSetupFragment.this.step2Text.setText(PayInStoreSetupFragment.this.step1Text.getText());
                }
            }
        });

        this.viewModel.getPageState().observe(getViewLifecycleOwner(), page -> {
            int next = flowIndex + 29;
            flowToken = next % 128;
            if (next % 2 == 0) {
                page.isVerifyCardShown();
                throw null;
            }
            boolean showVerify = page.isVerifyCardShown();
            int enabled = 1;
            if ((showVerify ? 1 : 0) == 1) {
                int step = flowIndex + 41;
                flowToken = step % 128;
                if ((step % 2 == 0 ? 0 : enabled) != 0) {
                    PayInStoreSetupFragment.this.verifyCardIcon.setColorFilter(page.getVerifyCardIconColor());
                    PayInStoreSetupFragment.this.verifyCardAction.setImageResource(page.getVerifyCardActionIcon());
                    PayInStoreSetupFragment.this.verifyCardText.setText(page.getVerifyCardText());
                    PayInStoreSetupFragment.this.verifyAndDeviceConnector.setBackgroundColor(page.getVerifyConnectorColor());
                } else {
                    PayInStoreSetupFragment.this.verifyCardIcon.setColorFilter(page.getVerifyCardIconColor());
                    PayInStoreSetupFragment.this.verifyCardAction.setImageResource(page.getVerifyCardActionIcon());
                    PayInStoreSetupFragment.this.verifyCardText.setText(page.getVerifyCardText());
                    PayInStoreSetupFragment.this.verifyAndDeviceConnector.setBackgroundColor(page.getVerifyConnectorColor());
                    int trap = 7 / 0;
                }
            }
            PayInStoreSetupFragment.this.secureDeviceIcon.setColorFilter(page.getSecureDeviceIconColor());
            PayInStoreSetupFragment.this.secureDeviceAction.setImageResource(page.getSecureDeviceActionIcon());
            PayInStoreSetupFragment.this.secureDeviceText.setText(page.getSecureDeviceText());
            PayInStoreSetupFragment.this.deviceAndPaymentConnector.setBackgroundColor(page.getDeviceConnectorColor());
            PayInStoreSetupFragment.this.defaultPaymentIcon.setColorFilter(page.getDefaultPaymentIconColor());
            PayInStoreSetupFragment.this.defaultPaymentAction.setImageResource(page.getDefaultPaymentActionIcon());
            PayInStoreSetupFragment.this.defaultPaymentText.setText(page.getDefaultPaymentText());
        });

        this.viewModel.getMessage().observe(getViewLifecycleOwner(), message -> {
            int base = flowIndex;
            int next = base + 121;
            flowToken = next % 128;
            if ((next % 2 == 0 ? 85 : 2) == 85) {
                throw null;
            }
            if ((message != null ? 0 : 1) == 0) {
                base += 87;
                flowToken = base % 128;
                if ((base % 2 == 0 ? 29 : 39) != 39) {
                    view.announceForAccessibility(message);
                    int trap = 24 / 0;
                } else {
                    view.announceForAccessibility(message);
                }
            }
        });

        this.viewModel.getNavigationEvent().observe(getViewLifecycleOwner(), navEvent -> {
            int next = flowIndex + 19;
            flowToken = next % 128;
            if ((next % 2 == 0 ? 1 : 0) == 1) {
                throw null;
            }
            if ((navEvent != null ? 0 : 1) != 1) {
                PayInStoreSetupFragment.this.handleSetupStep(navEvent);
                int step = flowIndex + 29;
                flowToken = step % 128;
                int stepParity = step % 2;
            }
            int after = flowToken + 15;
            flowIndex = after % 128;
            if ((after % 2 != 0 ? 1 : 0) != 0) {
                int trap = 1 / 0;
            }
        });

        this.viewModel.getRefreshSignal().observe(getViewLifecycleOwner(), aVoid -> {
            int next = flowIndex + 89;
            flowToken = next % 128;
            int parity = next % 2;
        });
        int exit = flowToken + 49;
        flowIndex = exit % 128;
        if ((exit % 2 != 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void handleSetupStep(CardSetupNavEvent step) {
        int next = flowToken + 31;
        flowIndex = next % 128;
        int parity = next % 2;
        if (isViewAttached()) {
            int fallback = 47;
            Intent intent;
            switch (step) {
                case VerifyCard:
                    startActivityForResult(StepUpActivity.createIntent(getActivity(), this.argValue), 1);
                    return;
                case SecureDevice:
                    intent = DeviceAdminInfoActivity.createIntent(getActivity());
                    startActivityForResult(intent, 2);
                    int secureFlow = flowIndex + 35;
                    flowToken = secureFlow % 128;
                    if ((secureFlow % 2 == 0 ? 58 : fallback) == 58) {
                        throw null;
                    }
                    return;
                case AndroidSetPassword:
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    char passwordKey = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int passwordLength = 36 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    int passwordOffset = Gravity.getAbsoluteGravity(0, 0) + 27;
                    Object[] passwordAction = new Object[1];
                    decodeString(passwordKey, passwordLength, passwordOffset, passwordAction);
                    startActivityForResult(new Intent(((String) passwordAction[0]).intern()), 3);
                    return;
                case RequestDeviceAdmin:
                    EventParams params = new EventParams.Builder().setScreenName(ScreenName.ACTIVATE_DEVICE_ADMIN).setFlowName(FlowName.SET_UP_PAY_IN_STORE).build();
                    SessionManager.dispatchEvent(new ScreenLoadEvent(params));
                    int[] adminParams = {};
                    Object[] adminAction = new Object[1];
                    decryptString("", true, adminParams, adminAction);
                    intent = new Intent(((String) adminAction[0]).intern());
                    char messageKey = (char) Color.red(0);
                    float messagePoint = PointF.length(0.0F, 0.0F);
                    int messageLength = 33 - (messagePoint > 0.0F ? 1 : messagePoint == 0.0F ? 0 : -1);
                    int messageOffset = 62 - Gravity.getAbsoluteGravity(0, 0);
                    Object[] messageExtra = new Object[1];
                    decodeString(messageKey, messageLength, messageOffset, messageExtra);
                    intent.putExtra(((String) messageExtra[0]).intern(), String.format(getString(R.string.cbp_alwayson_info_device_admin_msg), getString(R.string.app_name)));
                    int[] componentParams = {};
                    Object[] adminExtra = new Object[1];
                    decryptString("", true, componentParams, adminExtra);
                    intent.putExtra(((String) adminExtra[0]).intern(), DeviceAdminPolicy.getInstance(getActivity()).getAdminComponent());
                    startActivityForResult(intent, 4);
                    return;
                case SetDefaultPayment:
                    ScreenEvent2 screenEvent = new ScreenEvent2.Builder().setEventLabel(EventLabel.DEFAULT_PAYMENT_APP).setScreenName(ScreenName.CBP_SETUP_PAY_IN_STORE).build();
                    SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
                    intent = new Intent();
                    int[] actionParams = {};
                    Object[] actionName = new Object[1];
                    decryptString("", false, actionParams, actionName);
                    intent.setAction(((String) actionName[0]).intern());
                    int[] serviceParams = {};
                    Object[] serviceExtra = new Object[1];
                    decryptString("", true, serviceParams, serviceExtra);
                    String componentKey = ((String) serviceExtra[0]).intern();
                    FragmentActivity activity = getActivity();
                    intent.putExtra(componentKey, new ComponentName(activity, HcePaymentApduService.class.getCanonicalName()));
                    char labelKey = (char) (Gravity.getAbsoluteGravity(0, 0) + 20443);
                    int labelLength = Gravity.getAbsoluteGravity(0, 0) + 8;
                    int labelOffset = 12 - Color.alpha(0);
                    Object[] labelExtra = new Object[1];
                    decodeString(labelKey, labelLength, labelOffset, labelExtra);
                    String extraKey = ((String) labelExtra[0]).intern();
                    char valueKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 62957);
                    int valueLength = 7 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    float valuePoint = PointF.length(0.0F, 0.0F);
                    int valueOffset = 20 - (valuePoint > 0.0F ? 1 : valuePoint == 0.0F ? 0 : -1);
                    Object[] labelValue = new Object[1];
                    decodeString(valueKey, valueLength, valueOffset, labelValue);
                    intent.putExtra(extraKey, ((String) labelValue[0]).intern());
                    startActivityForResult(intent, 5);
                    int defaultFlow = flowToken + 19;
                    flowIndex = defaultFlow % 128;
                    int defaultParity = defaultFlow % 2;
                    return;
                case FinishAndGoToSuccess:
                    getActivity().finish();
                    startActivity(SuccessActivity.createIntent(getActivity(), getString(R.string.cbp_ready_to_pay_in_store), true));
                    return;
                case FinishAndGoToSetDefaultCard:
                    getActivity().finish();
                    startActivity(SelectDefaultCardActivity.createIntent(getActivity(), true));
                    return;
                default:
            }
        }
    }

    private View.OnClickListener onVerifyCardClick = new View.OnClickListener() {
        public void onClick(View v) {
            int next = flowToken + 29;
            flowIndex = next % 128;
            int parity = next % 2;
            PayInStoreSetupFragment.this.viewModel.requestCardVerification();
            int after = flowIndex + 7;
            flowToken = after % 128;
            if ((after % 2 == 0 ? 12 : 57) != 57) {
                int trap = 67 / 0;
            }
        }
    };
    private View.OnClickListener onSecureDeviceClick = new View.OnClickListener() {
        public void onClick(View v) {
            int next = flowIndex + 1;
            flowToken = next % 128;
            int parity = next % 2;
            PayInStoreSetupFragment.this.viewModel.requestDeviceSecure();
            int after = flowToken + 85;
            flowIndex = after % 128;
            if ((after % 2 != 0 ? 0 : 1) != 1) {
                int trap = 98 / 0;
            }
        }
    };
    private View.OnClickListener onDefaultPaymentClick = new View.OnClickListener() {
        public void onClick(View v) {
            int next = flowToken + 49;
            flowIndex = next % 128;
            if ((next % 2 != 0 ? 21 : 7) != 7) {
                PayInStoreSetupFragment.this.viewModel.requestDefaultPayment();
                throw null;
            }
            PayInStoreSetupFragment.this.viewModel.requestDefaultPayment();
            int after = flowToken + 1;
            flowIndex = after % 128;
            int parity = after % 2;
        }
    };

    // Decodes a string from the character table through reflected helpers; the result goes to out[0].
    private static void decodeString(char key, int length, int offset, Object[] out) {
        try {
            CipherState state = new CipherState();
            long[] codes = new long[length];
            state.index = 0;
            while ((state.index < length ? 1 : 0) != 0) {
                int flow = cipherToken + 59;
                cipherIndex = flow % 128;
                if ((flow % 2 != 0 ? 1 : 0) != 0) {
                    int slot = state.index;
                    char source = cipherChars[state.index * offset];
                    long charCode;
                    try {
                        Object[] args = {(int) source};
                        Object cached = ReflectionCache.methodCache.get(999228525);
                        if (cached == null) {
                            Class decoderClass = (Class) ReflectionCache.resolveClass(34 - TextUtils.indexOf("", '0', 0),
                                    1498 - TextUtils.lastIndexOf("", '0'),
                                    (char) (KeyEvent.keyCodeFromString("") + 17037));
                            byte seedByte = keyBytes[0];
                            Object[] name = new Object[1];
                            decodeName((byte) 7, (byte) (seedByte - 1), (byte) -seedByte, name);
                            cached = decoderClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(999228525, cached);
                        }
                        charCode = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    long position = state.index;
                    long keyValue = cipherKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = position;
                        args[0] = charCode;
                        Object cached = ReflectionCache.methodCache.get(-527659451);
                        if (cached == null) {
                            Class decoderClass = (Class) ReflectionCache.resolveClass(35 - KeyEvent.normalizeMetaState(0),
                                    View.getDefaultSize(0, 0) + 138,
                                    (char) ExpandableListView.getPackedPositionGroup(0L));
                            byte seedByte = keyBytes[0];
                            Object[] name = new Object[1];
                            decodeName((byte) 12, (byte) (seedByte - 1), (byte) -seedByte, name);
                            cached = decoderClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, cached);
                        }
                        decoded = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    codes[slot] = decoded;
                    try {
                        Object[] args = {state, state};
                        Object cached = ReflectionCache.methodCache.get(-1155208053);
                        if (cached == null) {
                            int classSeed = 35 - View.getDefaultSize(0, 0);
                            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                            cached = ((Class) ReflectionCache.resolveClass(classSeed,
                                    (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 1817,
                                    (char) (53293 - TextUtils.indexOf("", '0'))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                } else {
                    int slot = state.index;
                    char source = cipherChars[offset + state.index];
                    long charCode;
                    try {
                        Object[] args = {(int) source};
                        Object cached = ReflectionCache.methodCache.get(999228525);
                        if (cached == null) {
                            Class decoderClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 35, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1499,
                                    (char) (17037 - TextUtils.getTrimmedLength("")));
                            byte seedByte = keyBytes[0];
                            Object[] name = new Object[1];
                            decodeName((byte) 7, (byte) (seedByte - 1), (byte) -seedByte, name);
                            cached = decoderClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(999228525, cached);
                        }
                        charCode = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    long position = state.index;
                    long keyValue = cipherKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = position;
                        args[0] = charCode;
                        Object cached = ReflectionCache.methodCache.get(-527659451);
                        if (cached == null) {
                            int classSeed = (ViewConfiguration.getJumpTapTimeout() >> 16) + 35;
                            int classOffset = 138 - (android.os.Process.myTid() >> 22);
                            float volume = AudioTrack.getMaxVolume();
                            Class decoderClass = (Class) ReflectionCache.resolveClass(classSeed, classOffset,
                                    (char) ((volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1) - 1));
                            byte seedByte = keyBytes[0];
                            Object[] name = new Object[1];
                            decodeName((byte) 12, (byte) (seedByte - 1), (byte) -seedByte, name);
                            cached = decoderClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, cached);
                        }
                        decoded = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    codes[slot] = decoded;
                    try {
                        Object[] args = {state, state};
                        Object cached = ReflectionCache.methodCache.get(-1155208053);
                        if (cached == null) {
                            int classSeed = (android.os.Process.myTid() >> 22) + 35;
                            int classOffset = 1817 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            cached = ((Class) ReflectionCache.resolveClass(classSeed, classOffset,
                                    (char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                int after = cipherToken + 79;
                cipherIndex = after % 128;
                int afterParity = after % 2;
            }
            char[] chars = new char[length];
            state.index = 0;
            while ((state.index < length ? 0 : 1) != 1) {
                chars[state.index] = (char) (int) codes[state.index];
                try {
                    Object[] args = {state, state};
                    Object cached = ReflectionCache.methodCache.get(-1155208053);
                    if (cached == null) {
                        cached = ((Class) ReflectionCache.resolveClass(Gravity.getAbsoluteGravity(0, 0) + 35,
                                1816 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (char) (Gravity.getAbsoluteGravity(0, 0) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the shuffle table using a byte mask, rotation, reversal and shift; the result goes to out[0].
    private static void decryptString(String mask, boolean reverse, int[] params, Object[] out) {
        if ("".equals(mask)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            CipherCursor cursor = new CipherCursor();
            int start = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = shuffleChars;
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                int pos = 0;
                while (pos < tableLength) {
                    char value = table[pos];
                    char mappedChar;
                    try {
                        Object[] args = {(int) value};
                        Object cached = ReflectionCache.methodCache.get(423229220);
                        if (cached == null) {
                            Class mapperClass = (Class) ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode() >> 16) + 35,
                                    TextUtils.getOffsetBefore("", 0) + 575,
                                    (char) (-1 - MotionEvent.axisFromString("")));
                            byte seedByte = keyBytes[0];
                            byte nameByte = (byte) (seedByte - 1);
                            Object[] name = new Object[1];
                            decodeName(nameByte, (byte) nameByte, (byte) -seedByte, name);
                            cached = mapperClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(423229220, cached);
                        }
                        mappedChar = (Character) ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[pos] = mappedChar;
                    pos++;
                    int flow = cipherIndex + 119;
                    cipherToken = flow % 128;
                    int flowParity = flow % 2;
                }
                table = mapped;
            }
            char[] working = new char[count];
            System.arraycopy(table, start, working, 0, count);
            if (maskBytes != null) {
                int flow = cipherToken + 93;
                cipherIndex = flow % 128;
                char[] output;
                char previous;
                if (flow % 2 != 0) {
                    output = new char[count];
                    cursor.index = 1;
                    previous = '\u0001';
                } else {
                    output = new char[count];
                    cursor.index = 0;
                    previous = '\0';
                }
                while (cursor.index < count) {
                    if (maskBytes[cursor.index] == 1) {
                        int slot = cursor.index;
                        char source = working[cursor.index];
                        char mappedChar;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) source;
                            Object cached = ReflectionCache.methodCache.get(-1905454141);
                            if (cached == null) {
                                Class mixerClass = (Class) ReflectionCache.resolveClass(90 - AndroidCharacter.getMirror('0'),
                                        463 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (-16777216 - Color.rgb(0, 0, 0)));
                                byte seedByte = keyBytes[0];
                                Object[] name = new Object[1];
                                decodeName((byte) 6, (byte) (seedByte - 1), (byte) -seedByte, name);
                                cached = mixerClass.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, cached);
                            }
                            mappedChar = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        output[slot] = mappedChar;
                    } else {
                        int slot = cursor.index;
                        char source = working[cursor.index];
                        char mappedChar;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) source;
                            Object cached = ReflectionCache.methodCache.get(-1406121603);
                            if (cached == null) {
                                float complexValue = TypedValue.complexToFloat(0);
                                int classSeed = (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 35;
                                int classOffset = View.getDefaultSize(0, 0) + 138;
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class mixerClass = (Class) ReflectionCache.resolveClass(classSeed, classOffset,
                                        (char) (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1));
                                byte seedByte = (byte) (keySeed & 0x1f);
                                byte startByte = (byte) -keyBytes[0];
                                Object[] name = new Object[1];
                                decodeName(seedByte, (byte) (seedByte - 5), startByte, name);
                                cached = mixerClass.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, cached);
                            }
                            mappedChar = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        output[slot] = mappedChar;
                    }
                    previous = output[cursor.index];
                    try {
                        Object[] args = {cursor, cursor};
                        Object cached = ReflectionCache.methodCache.get(1119696765);
                        if (cached == null) {
                            Class stepClass = (Class) ReflectionCache.resolveClass(35 - TextUtils.getOffsetBefore("", 0),
                                    505 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) (63366 - ImageFormat.getBitsPerPixel(0)));
                            byte seedByte = keyBytes[0];
                            byte nameByte = (byte) (seedByte + 1);
                            Object[] name = new Object[1];
                            decodeName(nameByte, (byte) (nameByte - 2), (byte) -seedByte, name);
                            cached = stepClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                working = output;
            }
            if ((rotation > 0 ? 0 : 1) == 0) {
                char[] copy = new char[count];
                System.arraycopy(working, 0, copy, 0, count);
                int split = count - rotation;
                System.arraycopy(copy, 0, working, split, rotation);
                System.arraycopy(copy, rotation, working, 0, split);
            }
            if (reverse) {
                int flow = cipherToken + 17;
                cipherIndex = flow % 128;
                char[] reversed;
                int nextIndex;
                if (flow % 2 != 0) {
                    reversed = new char[count];
                    nextIndex = 0;
                } else {
                    nextIndex = 0;
                    reversed = new char[count];
                }
                while (true) {
                    cursor.index = nextIndex;
                    if (cursor.index >= count) {
                        break;
                    }
                    reversed[cursor.index] = working[count - cursor.index - 1];
                    nextIndex = cursor.index + 1;
                }
                working = reversed;
            }
            if ((shift > 0 ? 1 : 0) == 1) {
                cursor.index = 0;
                while ((cursor.index < count ? 1 : 0) == 1) {
                    working[cursor.index] = (char) (working[cursor.index] - params[2]);
                    cursor.index++;
                    int flow = cipherIndex + 21;
                    cipherToken = flow % 128;
                    int flowParity = flow % 2;
                }
            }
            out[0] = new String(working);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflected method name from the key byte table; the result goes to out[0].
    private static void decodeName(short seed, byte count, byte start, Object[] out) {
        int index = start + 4;
        byte[] table = keyBytes;
        int value = seed + 110;
        int size = 1 - count * 4;
        byte[] bytes = new byte[size];
        int pos = -1;
        int last = size - 1;
        if (table == null) {
            value += index;
            pos = -1;
        }
        while (true) {
            pos++;
            index++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            value = table[index] + value;
        }
    }

    static void initTables() {
        cipherChars = new char[]{};
        cipherKey = -5022790070710459639L;
        shuffleChars = new char[]{};
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keySeed = 37;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
