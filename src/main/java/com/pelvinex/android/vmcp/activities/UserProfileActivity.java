/*
 * Runs the user profile screen. onCreate sets the general layout, titles the toolbar and loads a
 * ProfileFragment, which calls back into the three click handlers. Each handler builds a
 * ConfigSnapshot from an EventAction, the screen name and the flow name, wraps it in a
 * LinkTapEvent and passes it to SessionManager.dispatchEvent before navigating. A password change
 * is started for a result so onActivityResult can show a success message, and the other two
 * handlers open ManageProfileActivity with an extra naming the fragment class. Static counters,
 * kept in 0..127, are advanced in many methods, and their parity picks between branches.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.DeepLinkEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.DeeplinkSuccessEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.menu2.FeatureRouter;
import com.pelvinex.android.vdca.app.quickalerts.ManageEmailFragment;
import com.pelvinex.android.vdca.app.quickalerts.ManageMobileFragment;
import com.pelvinex.android.vdca.app.quickalerts.ProfileFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SessionState;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.profile.view.ChangePasswordActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class UserProfileActivity extends BaseActivity implements ProfileFragment.ProfileActionListener {
    /**
     * Shared by startActivityForResult in changePasswordClicked and the check in onActivityResult;
     * if the two drift apart, the success message no longer appears.
     */
    public static final int REQUEST_CODE_CHANGE_PASSWORD = 10;
    /**
     * counterA and counterB are only rewritten inside decodeString, each set from the other plus a
     * constant mod 128.
     */
    private static int counterA;
    private static int counterB;
    /**
     * rotatingIndex and rotatingBase are always set from one another plus a constant mod 128, so
     * both stay in 0..127 and only their parity steers branches.
     */
    private static int rotatingIndex;
    private static int rotatingBase;
    /**
     * Passed as the second int argument to the per-character helper in decodeString.
     */
    private static int decodeKey;
    public static int decodeOffset;

    /**
     * Read by realResultStr93; the static block calls init, which replaces the null with an array.
     */
    public static byte[] decodeBytes = null;

    String strMupUserProfileTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With the starting rotatingBase of 1 from the static block, this gives 60.
        rotatingIndex = (rotatingBase + 59) % 128;
        boolean z = rotatingIndex % 2 != 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        strMupUserProfileTitle = getString(R.string.mup_user_profile_title);
        this.configureToolbarWithBackButton(strMupUserProfileTitle);
        // Loads into R.id.fragment_container, which exists only after setContentView has inflated
        // the layout above.
        this.loadFragment(ProfileFragment.newInstance(), true, R.id.fragment_container);

        // The 81/8 choice makes this branch run only when FeatureRouter.isSessionActive() returns
        // true.
        if ((FeatureRouter.isSessionActive() ? 81 : 8) != 8) {
            rotatingIndex = (rotatingBase + 21) % 128;
            if (rotatingIndex % 2 != 0) {
                boolean blocked = FeatureRouter.anyFeatureBlocked();
                // Deliberately throws ArithmeticException on this path.
                int trap = 57 / 0;
                if (blocked) {
                    return;
                }
            } else if (FeatureRouter.anyFeatureBlocked()) {
                return;
            }
            DeepLinkEvent.DeepLinkBuilder deepLinkBuilder = new DeepLinkEvent.DeepLinkBuilder()
                    .setUrl(SessionState.getInstance().getToken());
            long uptimeMillis = SystemClock.uptimeMillis();
            // uptimeMillis is never negative, so off is 268 minus its sign: 267 once any time has
            // passed since boot.
            int off = 268 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            float maxVolume = AudioTrack.getMaxVolume();
            // AudioTrack.getMaxVolume returns 1.0, so the sign term is 1 and len is 5.
            int len = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 4;
            // Any scroll bar size below 256 shifts to 0, leaving rotation at 1.
            int rotation = 1 - (ViewConfiguration.getScrollBarSize() >> 8);
            Object[] decoded = new Object[1];
            // decodeString hands its result back through the one-element array.
            decodeString(off, len, rotation, true, "", decoded);
            DeepLinkEvent deepLinkAnalyticsEvent = deepLinkBuilder
                    .setDeepLinkStatus(((String) decoded[0]).intern()).build();
            DeeplinkSuccessEvent object = new DeeplinkSuccessEvent(deepLinkAnalyticsEvent);
            SessionManager.dispatchEvent(object);
            rotatingIndex = (rotatingBase + 15) % 128;
            boolean z1 = rotatingIndex % 2 != 0;
        }
    }

    @Override
    protected void onResume() {
        rotatingIndex = (rotatingBase + 43) % 128;
        if (rotatingIndex % 2 != 0) {
            super.onResume();
            // Records MANAGE_USER_PROFILE as the current flow in the session data each time the
            // screen comes back to the front.
            mUserSessionData.setCurrentFlow(FlowName.MANAGE_USER_PROFILE);
            throw null;
        } else {
            super.onResume();
            mUserSessionData.setCurrentFlow(FlowName.MANAGE_USER_PROFILE);
            rotatingIndex = (rotatingBase + 11) % 128;
            boolean z = rotatingIndex % 2 != 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        rotatingIndex = (rotatingBase + 91) % 128;
        if (rotatingIndex % 2 != 0) {
            super.onActivityResult(requestCode, resultCode, data);
            // The '-'/3 choice returns early unless requestCode is 78.
            if ((requestCode == 78 ? '-' : 3) == 3) {
                return;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Returns unless the result belongs to the request started by changePasswordClicked.
            if ((requestCode == REQUEST_CODE_CHANGE_PASSWORD) == false) {
                return;
            }
        }


        // Only RESULT_OK shows the message; a cancelled change returns silently.
        if (resultCode == RESULT_OK) {
            rotatingIndex = (rotatingBase + 107) % 128;
            if (rotatingIndex % 2 != 0) {
                showGsmSuccess(getString(R.string.mup_password_change_success));
                throw null;
            } else {
                showGsmSuccess(getString(R.string.mup_password_change_success));
                rotatingBase = (rotatingIndex + 121) % 128;
                boolean z = rotatingBase % 2 != 0;
            }
        }
    }

    @Override
    public void changePasswordClicked() {
        // getFlowName, called while building this event, may write a new current flow to the
        // session data before the event is sent.
        ConfigSnapshot configSnapshotAnalyticsEvent = new ConfigSnapshot.Builder()
                .setPolicy(EventAction.CHANGE_PASSWORD)
                .setProvider(getScreenName())
                .setEnvironment(getFlowName())
                .build();
        LinkTapEvent object = new LinkTapEvent(configSnapshotAnalyticsEvent);
        SessionManager.dispatchEvent(object);
        // The request code lets onActivityResult pick out this activity's result.
        startActivityForResult(ChangePasswordActivity.createIntent(this), REQUEST_CODE_CHANGE_PASSWORD);
        rotatingBase = (rotatingIndex + 25) % 128;
        boolean z = rotatingBase % 2 != 0;
    }

    @Override
    public void managePhoneNumberClicked() {
        ConfigSnapshot configSnapshotAnalyticsEvent = new ConfigSnapshot.Builder()
                .setPolicy(EventAction.MANAGE_MOBILE)
                .setProvider(getScreenName())
                .setEnvironment(getFlowName())
                .build();
        LinkTapEvent object = new LinkTapEvent(configSnapshotAnalyticsEvent);
        SessionManager.dispatchEvent(object);
        launchManageProfile(ManageMobileFragment.class);
        rotatingIndex = (rotatingBase + 57) % 128;
        boolean z = rotatingIndex % 2 != 0;
    }

    @Override
    public void manageEmailClicked() {
        ConfigSnapshot configSnapshotAnalyticsEvent = new ConfigSnapshot.Builder()
                .setPolicy(EventAction.MANAGE_EMAIL)
                .setProvider(getScreenName())
                .setEnvironment(getFlowName())
                .build();
        LinkTapEvent object = new LinkTapEvent(configSnapshotAnalyticsEvent);
        SessionManager.dispatchEvent(object);
        launchManageProfile(ManageEmailFragment.class);
        rotatingIndex = (rotatingBase + 87) % 128;
        boolean z = rotatingIndex % 2 != 0;
    }

    /**
     * Puts the fragment's simple class name into the intent under a key produced by decodeString,
     * then starts ManageProfileActivity.
     */
    private void launchManageProfile(Class<? extends Fragment> fragmentClass) {
        Intent intent1 = new Intent(this, ManageProfileActivity.class);
        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so off is 268.
        int off = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 268;
        // A tap timeout below 65536 ms shifts to 0, so len is 16.
        int len = 16 - (ViewConfiguration.getTapTimeout() >> 16);
        // getAbsoluteGravity(0, 0) returns 0, so rotation is 1.
        int rotation = Gravity.getAbsoluteGravity(0, 0) + 1;
        Object[] decoded = new Object[1];
        decodeString(off, len, rotation, true, "", decoded);
        // getSimpleName drops the package, so renaming the fragment class changes the value sent.
        intent1.putExtra(((String) decoded[0]).intern(), fragmentClass.getSimpleName());
        startActivity(intent1);
        rotatingIndex = (rotatingBase + 123) % 128;
        boolean z = rotatingIndex % 2 != 0;
    }

    @Override
    public ScreenName getScreenName() {
        rotatingBase = (rotatingIndex + 83) % 128;
        ScreenName screenName;
        // Both branches pick USER_PROFILE; the parity of the new rotatingBase only decides which
        // one runs.
        if (rotatingBase % 2 != 0) {
            screenName = ScreenName.USER_PROFILE;
        } else {
            screenName = ScreenName.USER_PROFILE;
            // Deliberately throws ArithmeticException on this path.
            int trap = 44 / 0;
        }
        return screenName;
    }

    @Override
    public FlowName getFlowName() {
        FlowName flowName = super.getFlowName();
        // MANAGE_USER_PROFILE is returned as is. Any other flow may be mapped and stored. For
        // example, SETTINGS becomes USER_PROFILE_SETTINGS.
        if (flowName != FlowName.MANAGE_USER_PROFILE) {
            rotatingIndex = (rotatingBase + 107) % 128;
            boolean z = rotatingIndex % 2 != 0;
            // The 'F'/3 choice is true only when the flow is not USER_PROFILE_SETTINGS, so that
            // flow is returned unchanged and never written back.
            if ((flowName == FlowName.USER_PROFILE_SETTINGS ? 'F' : 3) == 3) {
                // The (char) 7/'a' choice is true only for SETTINGS; every other remaining flow
                // falls to MANAGE_USER_PROFILE.
                if ((flowName == FlowName.SETTINGS ? (char) 7 : 'a') != 'a') {
                    rotatingBase = (rotatingIndex + 41) % 128;
                    if (rotatingBase % 2 == 0) {
                        flowName = FlowName.USER_PROFILE_SETTINGS;
                        // Deliberately throws ArithmeticException on this path.
                        int trap = 83 / 0;
                    } else {
                        flowName = FlowName.USER_PROFILE_SETTINGS;
                    }
                } else {
                    flowName = FlowName.MANAGE_USER_PROFILE;
                }
                // Stores the mapped flow in the session data before it is returned.
                mUserSessionData.setCurrentFlow(flowName);
                rotatingBase = (rotatingIndex + 89) % 128;
                if (rotatingBase % 2 == 0) {
                    // Deliberately throws ArithmeticException on this path.
                    int trap = 10 / 0;
                }
            }
        }
        return flowName;
    }

    static {
        // Runs once at class load. init fills decodeBytes and decodeOffset before the counters and
        // key get their starting values.
        init();
        counterA = 0;
        counterB = 1;
        rotatingIndex = 0;
        rotatingBase = 1;
        decodeKey = 324602477;
    }

    static void init() {
        decodeBytes = new byte[]{};
        decodeOffset = 119;
    }

    // Decodes an obfuscated string and stores the result in objArray[0].
    private static void decodeString(int off, int len, int rotation, boolean reverse, String s, Object[] objArray) {
        if (s.isEmpty()) { objArray[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // dest is sized by len, and src is read at each index below len, so s must hold at
            // least len characters.
            char[] src = s != null ? s.toCharArray() : null;
            DecodeState decodeState = new DecodeState();
            char[] dest = new char[len];
            decodeState.index = 0;
            while (decodeState.index < len) {
                counterB = (counterA + 117) % 128;
                decodeState.current = src[decodeState.index];
                // Each source character is first shifted up by off, then passed with decodeKey to
                // the helper, whose returned char replaces it.
                dest[decodeState.index] = (char) (off + decodeState.current);
                int index = decodeState.index;
                char ch = dest[index];
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) ch;
                    // The Method is cached under a fixed int id, so only the first character of
                    // the first call pays for class loading and lookup.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        // Each Android call here yields 0 for its zero arguments, so the loadClass
                        // arguments are 35, 1748 and char 40782.
                        method = ((Class<?>) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 35,
                                Color.red(0) + 1748, (char) (ExpandableListView.getPackedPositionType(0L) + 40782)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException;
                    // unwrapping rethrows the helper's own exception, and other reflective
                    // failures are thrown as they are.
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                dest[index] = charValue;
                // Advances the decode state through a reflectively resolved helper.
                try {
                    // The loop has no increment of its own, so it ends only because this helper
                    // moves decodeState.index forward.
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        // Color.alpha(0), TextUtils.indexOf("", "", 0) and the volume sign minus 1
                        // give 42, 293 and char 0, the same values the lookup in the reverse loop
                        // computes, so either path fills the shared cache entry.
                        int classOff = 42 - Color.alpha(0);
                        int classLen = TextUtils.indexOf("", "", 0) + 293;
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(classOff, classLen,
                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
                        byte zero = (byte) 0;
                        Object[] nameHolder = new Object[1];
                        // With base, start and count all 0, the name is one byte long, and the
                        // table is never read.
                        realResultStr93(zero, zero, zero, nameHolder);
                        method = helperClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
            }


            // Rotates left by shift: for len 5 and rotation 1, "abcde" becomes "bcdea". A shift
            // above len makes arraycopy throw, and zero or negative values skip the rotation.
            if (rotation > 0) {
                decodeState.shift = rotation;
                char[] dest1 = new char[len];
                System.arraycopy(dest, 0, dest1, 0, len);
                System.arraycopy(dest1, 0, dest, len - decodeState.shift, decodeState.shift);
                System.arraycopy(dest1, decodeState.shift, dest, 0, len - decodeState.shift);
                counterB = (counterA + 41) % 128;
            }


            // Copies dest back to front, so "bcdea" becomes "aedcb"; the index again advances only
            // through the helper.
            if (reverse) {
                char[] dest1 = new char[len];
                decodeState.index = 0;
                while (decodeState.index < len) {
                    counterA = (counterB + 103) % 128;
                    dest1[decodeState.index] = dest[len - decodeState.index - 1];
                    // Advances the decode state through a reflectively resolved helper.
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(42 - Color.green(0), 293 - Color.argb(0, 0, 0, 0),
                                    (char) TextUtils.getTrimmedLength(""));
                            byte zero = (byte) 0;
                            Object[] nameHolder = new Object[1];
                            realResultStr93(zero, zero, zero, nameHolder);
                            method = helperClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    counterB = (counterA + 35) % 128;
                }

                dest = dest1;
            }
            objArray[0] = new String(dest);
        } catch (Throwable undeclared) {
            // Lets any checked Throwable from the reflective calls leave this method unwrapped.
            throw rethrow(undeclared);
        }
    }

    // Builds a string from the decodeBytes table and stores it in objArray[0].
    private static void realResultStr93(short base, int start, int count, Object[] objArray) {
        // length is count*3+1, and the first byte is base*4+121 cut to 8 bits; each later byte
        // subtracts the next table entry, starting at index 4-start*2.
        int position = 4 - start * 2;
        int length = count * 3 + 1;
        int current = base * 4 + 121;
        byte[] table = decodeBytes;
        byte[] result = new byte[length];
        int index1 = 0;
        if (table == null) {
            current = position + -length;
            position++;
        }
        while (true) {
            result[index1] = (byte) current;
            if (++index1 == length) {
                // The hibyte constructor puts 0 in each char's high byte, so every char equals its
                // byte taken as 0..255.
                objArray[0] = new String(result, 0);
                return;
            }
            current += -table[position];
            position++;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable leaves unchanged, checked ones
        // included, without a throws clause; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

}
