/*
 * Hosts the email-change step: onCreate reads an email from the launching intent and shows
 * ChangeEmailFragment for it. When the fragment reports a new address through onEmailChanged, the
 * activity wraps it in a primary EMAIL Contact, passes both to VerifyContactActivity and closes
 * itself, while legal-link clicks are logged and open LegalActivity. Intent extra keys are not
 * written as literals; decodeString produces them at runtime and returns each through a
 * one-element Object array. decodeString maps a character table through static methods found by
 * reflection and cached in ReflectionCache.methodCache under fixed integer ids, so each is looked
 * up once, then builds its output in reverse input order.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.contact2.ContactPreference;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.quickalerts.ChangeEmailFragment;

import java.lang.reflect.Method;

public class ChangeContactActivity extends BaseActivity implements ChangeEmailFragment.ChangeEmailListener {


    /**
     * Toolbar title, loaded from resources in onCreate and read only after that.
     */
    String strCeScreenTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        int step = callToggle + 7;
        callCounter = step % 128;
        int stepParity = step % 2;
        super.onCreate(savedInstanceState);
        setSoftInputModeVisible();
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        strCeScreenTitle = getString(com.pelvinex.app.vbaagent.R.string.ce_screen_title);
        Intent intent = getIntent();
        // The extra key is decoded at runtime.
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The sign of the packed position is folded to -1, 0 or 1 and added to 127, so a packed
        // value of 0 gives offset 127 and a positive one 128; decodeString adds this offset to
        // every table index.
        int emailKeyOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 127;
        Object[] emailKey = new Object[1];
        decodeString("", null, null, emailKeyOffset, emailKey);
        // The key must match the one the sender used; intern() returns the canonical instance of
        // the decoded string. A missing extra yields null, which is handed to the fragment
        // unchanged.
        String strEmail = intent.getStringExtra(((String) emailKey[0]).intern());
        configureToolbarWithBackButton(strCeScreenTitle);
        loadFragment(ChangeEmailFragment.newInstance(strEmail), true, com.pelvinex.app.vbaagent.R.id.fragment_container);
        int exitStep = callCounter + 87;
        callToggle = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Runs for each change the fragment reports: it starts verification and then finish() drops
     * this screen, so going back from VerifyContactActivity skips it.
     */
    @Override
    public void onEmailChanged(String guid, String email)
    {
        Contact contact = new Contact();
        contact.setContactValue(email);
        contact.setContactPreference(ContactPreference.PRIMARY);
        contact.setGuid(guid);
        contact.setContactType(com.pelvinex.android.common.rest.model.common.ContactType.EMAIL);
        // mContext is inherited from BaseActivity.
        Intent intent = new Intent(mContext, VerifyContactActivity.class);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Positive scroll friction folds to 1, giving offset 127; zero friction would give 126.
        int contactKeyOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126;
        Object[] contactKey = new Object[1];
        decodeString("", null, null, contactKeyOffset, contactKey);
        // The Contact goes in as an object extra, so it has to be Parcelable or Serializable for
        // this putExtra overload to compile.
        intent.putExtra(((String) contactKey[0]).intern(), contact);
        // Shifting the fade duration right by 16 yields 0 for any value below 65536, which gives
        // offset 127.
        int emailKeyOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127;
        Object[] emailKey = new Object[1];
        decodeString("", null, null, emailKeyOffset, emailKey);
        // The address is also sent on its own, next to the Contact that already holds it.
        intent.putExtra(((String) emailKey[0]).intern(), email);
        startActivity(intent);
        finish();
        int step = callToggle + 81;
        callCounter = step % 128;
        int stepParity = step % 2;
    }

    @Override
    public void onLinkClicked(LegalLinks.LegalDocType legal) {
        int step = callCounter + 45;
        callToggle = step % 128;
        int stepParity = step % 2;
        // Logs the document's link resource against this screen's name through trackErrorCode
        // before the document opens.
        AnalyticsTracker.trackErrorCode(getScreenName().getValue(), legal.getLinkResource());
        // LegalActivity gets the environment's base URL, API key and token URL plus the tab index
        // of the chosen document.
        Intent intent = LegalActivity.createIntent(this, EnvUrls.getBaseUrl(), EnvUrls.getApiKey(), EnvUrls.getTokenUrl(), legal.getTabPosition());
        startActivity(intent);
        int exitStep = callCounter + 31;
        callToggle = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    @Override
    public FlowName getFlowName() {
        int step = callCounter + 93;
        callToggle = step % 128;
        int stepParity = step % 2;
        // Tracking therefore counts the email change as part of the ENROLLMENT flow.
        FlowName flowName = FlowName.ENROLLMENT;
        int exitStep = callCounter + 11;
        callToggle = exitStep % 128;
        int exitParity = exitStep % 2;
        return flowName;
    }

    @Override
    public ScreenName getScreenName() {
        int step = callToggle + 105;
        callCounter = step % 128;
        int stepParity = step % 2;
        ScreenName screenName = ScreenName.CHANGE_EMAIL_ADDRESS;
        int exitStep = callToggle + 97;
        callCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return screenName;
    }

    /**
     * Byte deltas read by buildMethodName; with the empty array set in initDecodeTables, only
     * one-character names can be built, because longer ones read from it.
     */
    public static byte[] nameTable = null;
    public static int nameTableBase = 0;

    private static int decodeCounter;
    private static int decodeToggle;

    private static int callCounter;
    private static int callToggle;
    /**
     * Select which branch of decodeString runs; both start true, so the byte branch is taken and
     * returns before the others.
     */
    private static boolean decodeFromBytes;
    private static boolean decodeFromChars;

    /**
     * Passed through a reflected method in decodeString to get the amount subtracted from every
     * looked-up table char.
     */
    private static int keySeed;
    /**
     * Table that decodeString indexes with each input unit shifted by the offset; every entry is
     * first mapped through a reflected method.
     */
    private static char[] charTable;

    /**
     * Called once from the static initializer, before any decoding, to give nameTable an empty
     * array and nameTableBase the value 128.
     */
    static void initDecodeTables() {
        nameTable = new byte[0];
        nameTableBase = 128;
    }

    static {
        initDecodeTables();
        decodeCounter = 0;
        decodeToggle = 1;
        callCounter = 0;
        callToggle = 1;
        decodeFromBytes = true;
        decodeFromChars = true;
        keySeed = 904479463;
        charTable = new char[0];
    }

    /**
     * Builds a string of 1 - 3*lengthSeed chars: the first has value 71 - 2*valueSeed and each
     * later one adds the next nameTable byte, starting at index 4 + 3*offsetSeed. With all seeds
     * 0, as decodeString passes them, the length is 1, so the loop stores one byte and breaks
     * before reading the table.
     */
    private static void buildMethodName(byte lengthSeed, int offsetSeed, byte valueSeed, Object[] args) {
        int offset = 4 + offsetSeed * 3;
        byte[] decodeTable = nameTable;
        int len = 1 - lengthSeed * 3;
        int offset2 = 71 - valueSeed * 2;
        byte[] dst = new byte[len];
        int i = 0;

        // Without a table the start index moves up by one and the first value by len.
        if (decodeTable == null) {
            offset++; offset2 += len;
        }
        for (;;) {
            dst[i++] = (byte)offset2;
            if (i == len) break;
            offset2 += decodeTable[offset++];
        }
        // The hibyte constructor makes each char the byte's unsigned value with a zero high byte.
        args[0] = new String(dst, 0);
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions
     * pass to decodeString's callers unchecked.
     */
    private static <T extends Throwable>RuntimeException rethrow(Throwable arg0) throws T {
        throw (T)arg0;
    }

    // Decodes an obfuscated string and stores the result in args[0].
    private static void decodeString(String str, int[] arr, String str2, int i, Object[] args) {
        if ("".equals(str)) { args[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object objStr = str;
            Object objStr2;
            if (str2 != null) {
                objStr2 = str2.toCharArray();
                int step = decodeCounter + 93;
                decodeToggle = step % 128;
                int stepParity = step % 2;
            } else {
                objStr2 = str2;
            }
            char[] charStr2 = (char[]) objStr2;
            // A null str is cast straight to byte[], which works because null casts to any
            // reference type.
            byte[] byteStr = (byte[]) (str != null ? str.getBytes("") : objStr);
            DecodeState decodeState = new DecodeState();
            char[] destData = charTable;
            // Fills a mapped copy instead of altering charTable, so the shared static table keeps
            // its initial contents across calls.
            if (destData != null) {
                int length = destData.length;
                char[] destData2 = new char[length];
                for (int index = 0; index < length; index++) {
                    int step = decodeCounter + 53;
                    decodeToggle = step % 128;
                    int stepParity = step % 2;
                    char ch = destData[index];
                    char charValue;
                    try {
                        Object[] invokeArgs = {(int) ch};
                        // Resolved once, then cached under a fixed id; resolveClass chooses the
                        // class from two numbers and a char computed from framework constants.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int classSelector = 84 - AndroidCharacter.getMirror('0');
                            int classOffset = (ViewConfiguration.getScrollBarSize() >> 8) + 1570;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class converterClass = (Class) ReflectionCache.resolveClass(classSelector, classOffset,
                                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1));
                            byte lengthSeed = (byte) 0;
                            byte offsetSeed = (byte) lengthSeed;
                            Object[] methodName = new Object[1];
                            buildMethodName(lengthSeed, offsetSeed, (byte) offsetSeed, methodName);
                            method = converterClass.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        // Each table char goes in as an int, and the returned Character is unboxed
                        // into the copy.
                        charValue = (Character) ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable tr) {
                        // Reflection wraps errors from the invoked method in
                        // InvocationTargetException; throwing the cause brings back the original
                        // error.
                        Throwable eCause = tr.getCause();
                        if (eCause != null) {
                            throw eCause;
                        }
                        throw tr;
                    }
                    destData2[index] = charValue;
                }
                destData = destData2;
            }
            int keystreamchar = keySeed;
            int keyseed_low;
            try {
                Object[] invokeArgs = {keystreamchar};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int classSelector = (byte) KeyEvent.getModifierMetaStateMask() + 35;
                    float complexToFloat = TypedValue.complexToFloat(0);
                    method = ((Class) ReflectionCache.resolveClass(classSelector, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1783,
                            (char) TextUtils.indexOf("", ""))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                // The reflected method turns keySeed into the value subtracted from every output
                // char.
                keyseed_low = (Integer) ((Method) method).invoke(null, invokeArgs);
            } catch (Throwable tr) {
                Throwable eCause = tr.getCause();
                if (eCause != null) {
                    throw eCause;
                }
                throw tr;
            }
            if (decodeFromBytes) {
                decodeState.length = byteStr.length;
                char[] charStr1 = new char[decodeState.length];
                decodeState.index = 0;
                // The loop body never advances decodeState.index itself; the reflected call, given
                // decodeState as both arguments, has to do that or the loop never ends.
                while (decodeState.index < decodeState.length) {
                    // Output position k reads input byte length-1-k, so the result comes out
                    // reversed: with three bytes and offset 127, position 0 takes the last byte b
                    // and table entry b + 127, minus keyseed_low.
                    charStr1[decodeState.index] = (char) (destData[byteStr[decodeState.length - 1 - decodeState.index] + i] - keyseed_low);
                    try {
                        Object[] invokeArgs = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L) + 35,
                                    1851 - ExpandableListView.getPackedPositionChild(0L),
                                    (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable tr) {
                        Throwable eCause = tr.getCause();
                        if (eCause != null) {
                            throw eCause;
                        }
                        throw tr;
                    }
                }
                args[0] = new String(charStr1);
                return;
            }
            // Reached only when decodeFromBytes is false; with decodeFromChars also false, this
            // branch reads arr, subtracts the offset instead of adding it, and advances the index
            // itself.
            if ((decodeFromChars ? 1 : 0) != 1) {
                decodeState.length = arr.length;
                char[] charStr1 = new char[decodeState.length];
                decodeState.index = 0;
                while ((decodeState.index < decodeState.length ? 0 : 1) == 0) {
                    charStr1[decodeState.index] = (char) (destData[arr[decodeState.length - 1 - decodeState.index] - i] - keyseed_low);
                    decodeState.index++;
                }
                args[0] = new String(charStr1);
                return;
            }
            // Default char branch: reads str2's chars in reverse, subtracts the offset, and again
            // relies on the reflected call to move the index on.
            decodeState.length = charStr2.length;
            char[] charStr1 = new char[decodeState.length];
            decodeState.index = 0;
            while (decodeState.index < decodeState.length) {
                charStr1[decodeState.index] = (char) (destData[charStr2[decodeState.length - 1 - decodeState.index] - i] - keyseed_low);
                try {
                    Object[] invokeArgs = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(35 - (ViewConfiguration.getTouchSlop() >> 8),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 1852,
                                (char) (-1 - TextUtils.lastIndexOf("", '0', 0))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, invokeArgs);
                } catch (Throwable tr) {
                    Throwable eCause = tr.getCause();
                    if (eCause != null) {
                        throw eCause;
                    }
                    throw tr;
                }
            }
            String resultStr = new String(charStr1);
            int step = decodeToggle + 93;
            decodeCounter = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            args[0] = resultStr;
        } catch (Throwable tr) {
            throw rethrow(tr);
        }
    }
}
