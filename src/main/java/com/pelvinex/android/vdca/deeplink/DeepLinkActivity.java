/*
 * Routes an incoming launch of this screen to the next screen based on the intent and the stored
 * session. onCreate tries three paths in order: when the application is already initialized it
 * clears caches and shows the root detector dialog; else handle3ds handles a push-style extras
 * bundle; else dispatchIntent handles a data URI. The last two end with finish(). Every comparison
 * key, expected value and analytics status is produced at run time by decodeString, which reads
 * the static key fields and name table set up by the static initializer. decodeString's
 * per-character steps are reflective helpers, looked up once and then cached in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.deeplink;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.mep.card.AddCardLauncher;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.DeepLinkEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.menu2.FeatureRouter;
import com.pelvinex.android.vdca.app.events.DeeplinkSuccessEvent;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity;
import com.pelvinex.android.vdca.splash.SplashActivity;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams;

import java.lang.reflect.Method;

/**
 * Short-lived trampoline activity: it starts another activity and finishes itself, except on the
 * initialized-application path, which leaves it open behind the dialog.
 */
public class DeepLinkActivity extends BaseActivity {

    /**
     * Log tag passed to LogUtil when a launch without a data URI is rejected.
     */
    public static final String TAG = DeepLinkActivity.class.getCanonicalName();

    /**
     * Byte table read by decodeMethodName as successive deltas; initNameTable fills it during
     * static initialization.
     */
    public static byte[] nameBytes;
    public static int nameSeed;

    /**
     * Key material that decodeString XORs into every output character, each field masked with the
     * same 64-bit constant; initDecodeKeys sets all three.
     */
    private static char keyChar;
    private static long keyLong;
    private static int keyInt;

    static {
        // Must run before any decodeString call, since both decoders read these statics; running
        // it in the static block guarantees that order.
        initNameTable();
        initDecodeKeys();
    }

    /**
     * Called once per launch; the layout is set before routing so the root detector dialog has a
     * window to attach to.
     */
    @Override
    public void onCreate(Bundle bundledInstance) {
        super.onCreate(bundledInstance);
        setContentView(R.layout.activity_deep_link);

        // The branches are exclusive and checked in this order, so a bundle with push extras is
        // ignored whenever the application is already initialized, and a URI is only looked at
        // when handle3ds returns false.
        if (VMCPApplication.isInitialized()) {
            SessionHelper.clearCaches();
            showRootDetectorDialog();
        } else if (handle3ds()) {
            finish();
        } else {
            try {
                dispatchIntent();
            } catch (IllegalArgumentException e) {
                // With TextUtils.indexOf on an empty string returning -1, the key here is 0; the
                // seed changes by -1, 0 or 1 with the sign of the elapsed CPU time.
                char messageKey = (char) (-1 - TextUtils.indexOf("", '0'));
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int messageSeed = -1000459454 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                Object[] message = new Object[1];
                decodeString("", messageKey, messageSeed, "", "", message);
                LogUtil.printWarning(TAG, ((String) message[0]).intern());
            } finally {
                // Runs whether dispatchIntent routed, returned quietly or threw, so the URI path
                // never leaves this activity on the back stack.
                finish();
            }
        }
    }

    /**
     * Returns true only when the extras hold the expected marker value under the expected key. In
     * that case the display payload is saved in app settings and the whole bundle is forwarded by
     * the Bundle overload of launchActivity. A missing bundle or a mismatched marker returns false
     * with no side effects.
     */
    private boolean handle3ds() {
        String displayData;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return false;
        }
        // Each decodeString call pairs a char key with an int seed built from a constant offset by
        // a platform value shifted right by 16, so only large platform values change the result.
        char expectedKey = (char) (Color.blue(0) + 30350);
        int expectedSeed = 1231278937 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] expected = new Object[1];
        decodeString("", expectedKey, expectedSeed, "", "", expected);
        String expectedValue = ((String) expected[0]).intern();
        char typeKey = (char) TextUtils.indexOf("", "", 0, 0);
        int typeSeed = 92310213 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] typeExtra = new Object[1];
        decodeString("", typeKey, typeSeed, "", "", typeExtra);
        // The stored value is the receiver of equals, so a missing extra (null from getString)
        // just returns false instead of throwing.
        if (!expectedValue.equals(extras.getString(((String) typeExtra[0]).intern()))) {
            return false;
        }
        float minVolume = AudioTrack.getMinVolume();
        char dataKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int dataSeed = TextUtils.getOffsetAfter("", 0);
        Object[] dataExtra = new Object[1];
        decodeString("", dataKey, dataSeed, "", "", dataExtra);
        displayData = extras.getString(((String) dataExtra[0]).intern());
        // Saved before the next screen starts so that screen can read the push payload from app
        // settings.
        AppContainer.getInstance().getAppSettings().setGcmDisplayData(displayData);
        launchActivity(extras);
        return true;
    }

    /**
     * Needs a data URI. When the action matches the decoded expected action, ignoring case, its
     * last path segment is applied as a feature and then used to route. Any other action returns
     * without launching anything. A missing URI throws IllegalArgumentException, which onCreate
     * catches and logs.
     */
    private void dispatchIntent() {
        Uri data = getIntent().getData();
        if (data != null) {
            String action = getIntent().getAction();
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            char actionKey = (char) (16860 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
            int actionSeed = android.os.Process.myPid() >> 22;
            Object[] expectedAction = new Object[1];
            decodeString("", actionKey, actionSeed, "", "", expectedAction);
            // equalsIgnoreCase on a null action returns false, so an intent with no action falls
            // through to the plain return.
            if (((String) expectedAction[0]).intern().equalsIgnoreCase(action)) {
                FeatureRouter.applyFeature(data.getLastPathSegment());
                launchActivity(data.getLastPathSegment());
            }
            return;
        }
        // Builds the exception message the same way as the warning text in onCreate, but with a
        // different key and a seed of 0, 1 or 2.
        char messageKey = (char) (60111 - TextUtils.indexOf("", '0'));
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int messageSeed = 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] message = new Object[1];
        decodeString("", messageKey, messageSeed, "", "", message);
        throw new IllegalArgumentException(((String) message[0]).intern());
    }

    /**
     * Picks the destination for a deep link from the session state. Without both an account id and
     * a profile id it goes to splash. When the default always-on card maps to a stored item it
     * goes to the main menu. Otherwise it goes to one of two card-enrolment flows, chosen by
     * launch features. Each outcome records one analytics event carrying the deep link and a
     * status.
     */
    private void launchActivity(String deepLink) {
        String accountId;
        String profileId;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        char statusKey = (char) (31405 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        int statusSeed = (android.os.Process.myPid() >> 22) + 942403580;
        Object[] decodedStatus = new Object[1];
        decodeString("", statusKey, statusSeed, "", "", decodedStatus);
        String status = ((String) decodedStatus[0]).intern();
        // A missing session or profile counts the same as empty ids; the profile id is only read
        // when a non-empty account id exists.
        if (AppContainer.getInstance().getSession() == null || AppContainer.getInstance().getSession().getProfile() == null) {
            accountId = null;
            profileId = null;
        } else {
            accountId = TextUtils.isEmpty(AppContainer.getInstance().getSession().getProfile().getAccountId()) ? null : AppContainer.getInstance().getSession().getProfile().getAccountId();
            profileId = TextUtils.isEmpty(accountId) ? null : AppContainer.getInstance().getSession().getProfile().getProfileId();
        }
        // TextUtils.isEmpty covers both null and "", so this test catches every case where the ids
        // above were left null.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(profileId)) {
            char failureKey = (char) TextUtils.indexOf("", "", 0);
            int failureSeed = -2030336005 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            Object[] failureStatus = new Object[1];
            decodeString("", failureKey, failureSeed, "", "", failureStatus);
            analyticsLog(deepLink, ((String) failureStatus[0]).intern());
            this.mContext.startActivity(new Intent(this.mContext, SplashActivity.class));
            return;
        }
        // Falls back to the stored card when the pay-in-store card is not available
        String defaultAlwaysOnCard = FeatureFlags.isSupported() ? PayInStoreHolder.resolvePayInStore() != null ? PayInStoreHolder.resolvePayInStore().getDefaultAlwaysOnCard() : SecurePrefs.getLegacyString() : SecurePrefs.getLegacyString();
        // The card reference comes from the pay-in-store holder only when feature flags are
        // supported and the holder resolves; in every other case it comes from secure prefs.
        if (AppContainer.getInstance().getAppSettings().getItemByDeviceReference(defaultAlwaysOnCard) != null) {
            char successKey = (char) (KeyEvent.normalizeMetaState(0) + 30193);
            int successSeed = TextUtils.getOffsetAfter("", 0);
            Object[] successStatus = new Object[1];
            decodeString("", successKey, successSeed, "", "", successStatus);
            analyticsLog(deepLink, ((String) successStatus[0]).intern());
            Intent intent = new Intent(this.mContext, MainMenuActivity.class);
            intent.addFlags(335544320);
            this.mContext.startActivity(intent);
            return;
        }
        // Digital issuance is offered only when card-owner verification is off; every other
        // combination, including both features off, takes the generic add-card launcher below.
        if (SheetSection.isFeatureSupported(LaunchFeature.DIGITAL_ISSUANCE) && !SheetSection.isFeatureSupported(LaunchFeature.CARD_OWNER_VERFICATION)) {
            analyticsLog(deepLink, status);
            startActivity(AddActivateCardActivity.Launcher.createIntent(this));
            return;
        }
        // Both enrolment paths log the status decoded at the top of this method, which differs
        // from the success and failure statuses logged on the other paths.
        analyticsLog(deepLink, status);
        AddCardLauncher.launch(this, new GatewayParams(), null);
    }

    /**
     * Every outcome, failure included, is sent through SessionManager wrapped in the same
     * DeeplinkSuccessEvent type; only the status string tells them apart.
     */
    private void analyticsLog(String deepLink, String status) {
        DeepLinkEvent event = new DeepLinkEvent.DeepLinkBuilder().setUrl(deepLink).setDeepLinkStatus(status).build();
        SessionManager.dispatch(new DeeplinkSuccessEvent(event));
    }

    /**
     * Reports this screen to the tracking layer under the deep-link screen name.
     */
    @Override
    public ScreenName getScreenName() {
        return ScreenName.DEEP_LINK;
    }

    /**
     * Expects a session with a profile, because it reads the profile id without a null check. Main
     * menu is chosen only when both the captured POS data and the profile id are non-empty;
     * otherwise splash.
     */
    private void launchActivity(Bundle bundle) {
        Intent intent;
        String capturedPOSData = SecurePrefs.getCaptionedPOSData();
        String profileID = AppContainer.getInstance().getSession().getProfile().getProfileId();
        if (TextUtils.isEmpty(capturedPOSData) || TextUtils.isEmpty(profileID)) {
            intent = new Intent(this.mContext, SplashActivity.class);
        } else {
            intent = new Intent(this.mContext, MainMenuActivity.class);
        }
        // The original extras, including the push payload, travel on to whichever screen opens.
        intent.putExtras(bundle);
        this.mContext.startActivity(intent);
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decodeString(String first, char firstKey, int seed, String second, String data, Object[] out) {
        if ("".equals(first)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // first seeds keyChars and second seeds mixChars. Because keyChars[0] and mixChars[2] are
        // written, first needs at least one char and second at least three. Once data has four or
        // more chars, first also needs four, because of the index % 4 lookup.
        try {
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] secondChars = second != null ? second.toCharArray() : null;
            char[] firstChars = first != null ? first.toCharArray() : null;
            DecodeState state = new DecodeState();
            int firstLength = firstChars.length;
            char[] keyChars = new char[firstLength];
            int secondLength = secondChars.length;
            char[] mixChars = new char[secondLength];
            System.arraycopy(firstChars, 0, keyChars, 0, firstLength);
            System.arraycopy(secondChars, 0, mixChars, 0, secondLength);
            keyChars[0] ^= firstKey;
            mixChars[2] += (char) seed;
            int length = dataChars.length;
            char[] result = new char[length];
            state.index = 0;
            // DecodeState.index is the shared loop counter. The reflective helpers receive the
            // same state object, so they can read the position and leave a value in state.value
            // for the write-back below.
            while (state.index < length) {
                int mixIndex;
                try {
                    Object[] args = {state};
                    // The method is looked up by its integer id; only the first call loads the
                    // class and resolves the method, and later iterations and later calls reuse
                    // the cached Method.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8)
                                + 35, 540 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                (char) View.resolveSizeAndState(0, 0, 0));
                        byte zero = (byte) 0;
                        byte nameArg = zero;
                        Object[] name = new Object[1];
                        decodeMethodName(zero, nameArg, nameArg, name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    // Returns the position in mixChars that this step mixes with.
                    mixIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // the cause is rethrown when present; errors from the lookup itself have no
                    // cause and are rethrown as they are.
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
                        method = ((Class<?>) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 35,
                                1852 - (ViewConfiguration.getEdgeSlop() >> 16), (char) TextUtils.indexOf("", "")))
                                .getMethod("", Object.class);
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
                // Multiplying the char by the int constant is int arithmetic and may wrap; the
                // result is passed on as is.
                int scaledKey = keyChars[state.index % 4] * 32718;
                char mixChar = mixChars[mixIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) mixChar;
                    args[1] = scaledKey;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                ExpandableListView.getPackedPositionGroup(0L) + 1009,
                                (char) TextUtils.indexOf("", "", 0, 0));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] name = new Object[1];
                        decodeMethodName(zero, one, (byte) (one - 1), name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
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
                int scaledIndexKey = keyChars[keyIndex] * 32718;
                char currentMixChar = mixChars[mixIndex];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) currentMixChar;
                    args[0] = scaledIndexKey;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        int classId = 34 - KeyEvent.normalizeMetaState(0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class<?>) ReflectionCache.loadClass(classId,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 68,
                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The write-back makes each output character depend on every earlier step, so
                // characters cannot be decoded out of order or alone.
                mixChars[keyIndex] = mixed;
                keyChars[keyIndex] = state.value;
                int position = state.index;
                char dataChar = dataChars[state.index];
                // The final character is the low 16 bits of the XOR of the updated key char, the
                // input char and the three static keys, each masked first.
                result[position] = (char) (int) (keyChars[keyIndex] ^ dataChar ^ (keyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            // out[0] receives a new String; every caller interns it before comparing or logging.
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves decodeString unchanged through sneakyThrow, so
            // callers see the original exception type.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called only from the static initializer; decodeString relies on these values being set
     * before it runs.
     */
    static void initDecodeKeys() {
        keyLong = 3471960655595676587L;
        keyInt = -583313992;
        keyChar = '\u55b8';
    }

    // Builds a reflective method name from the name table and stores it in out[0].
    private static void decodeMethodName(short offset, int base, int lengthSeed, Object[] out) {
        // Derives the start index in the table, the first byte value and the output length from
        // the three arguments. lengthSeed must be zero or negative, since a positive one makes the
        // length zero or less and new byte[] throws.
        int position = 4 - offset * 3;
        int current = 98 - base;
        byte[] table = nameBytes;
        int length = 1 - lengthSeed * 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index = 0;
        if (table == null) {
            current += last;
            position++;
        }
        // Each byte after the first is the previous byte plus the next table entry. When
        // lengthSeed is zero, as at both call sites, length is 1, so one byte is written and the
        // table is never read.
        while (true) {
            bytes[index] = (byte) current;
            if (index == last) {
                // This String constructor takes 0 as the high byte, so each output char is the low
                // 8 bits of its byte.
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            current = table[position] + current;
            position++;
        }
    }

    /**
     * Sets the table decodeMethodName reads and the seed beside it; it runs during static
     * initialization, before any decode.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 193;
    }

    /**
     * The unchecked cast to T is erased at run time, so the original Throwable is thrown without
     * being wrapped or declared. The RuntimeException return type only lets callers write throw
     * sneakyThrow(e); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
