/*
 * Shows a tabbed legal screen built from three URLs and a starting tab position. Callers get the
 * launch Intent from createIntent, which stores those values as extras, and onCreate reads them
 * back into fields, inflates the layout and sets the toolbar title. The first onResume that finds
 * onResumeCalled false swaps the progress bar for the tab container and builds the pager and tabs
 * from the saved URLs. Tab changes send a button-tap analytics event and hide the web view of the
 * page being left. Every extra key is produced at run time by decryptString, which transforms
 * chars through two methods looked up by reflection and cached.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvinex.android.vdca.app.quickalerts.AgreementFragment;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.country.LegalPagerAdapter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;

import java.lang.reflect.Method;

/**
 * Implements AgreementFragment.TabListener so a hosted fragment can call loadParticularTab to move
 * the pager.
 */
public class LegalActivity extends BaseActivity implements AgreementFragment.TabListener {
    // Byte table from which reflective method names are built.
    public static byte[] methodNameBytes = null;
    public static int methodNameSeed = 0;
    /**
     * Set by initDecryptKey during class initialization; decryptString XORs it with a fixed mask
     * for CipherState.decode and also passes the raw value to the per-char method.
     */
    private static long decryptKey;
    // Control-flow counters used by the string decoder.
    private static int decodeStateA;
    private static int decodeStateB;
    // Control-flow counters used by the activity methods.
    private static int flowStateA;
    private static int flowStateB;
    /**
     * Public copies of the extra keys, built once in the static block and exposed for use outside
     * this class.
     */
    public static final String KEY_DISCLOSURES_URL;
    public static final String KEY_PRIVACY_URL;
    public static final String KEY_TNC_URL;
    public static final String KEY_TAB_TO_LOAD;
    private String disclosuresUrl;
    LinearLayout llTabsContainer;
    ProgressBar mProgressBar;
    /**
     * Page index the pager opens on; taken from the Intent extra with a default of 0 and replaced
     * by loadParticularTab.
     */
    private int mTabPositionToLoad;
    private String privacyUrl;
    String strLegalScreenTitle;
    private String termsUrl;
    ViewPager viewPager;
    /**
     * onResume runs the tab setup only while this is false.
     */
    private boolean onResumeCalled = false;

    static {
        // initMethodNameBytes and initDecryptKey must run before any decryptString call below,
        // because decoding reads decryptKey and builds reflective method names from
        // methodNameBytes.
        initMethodNameBytes();
        decodeStateA = 0;
        decodeStateB = 1;
        flowStateA = 0;
        flowStateB = 1;
        initDecryptKey();
        int disclosuresSeed = ViewConfiguration.getFadingEdgeLength() >> 16;
        Object[] disclosuresKey = new Object[1];
        // Each key comes from decryptString with an offset taken from a platform call; interning
        // it makes equal keys built elsewhere resolve to the same String instance.
        decryptString("", disclosuresSeed, disclosuresKey);
        KEY_DISCLOSURES_URL = ((String) disclosuresKey[0]).intern();
        int privacySeed = KeyEvent.normalizeMetaState(0);
        Object[] privacyKey = new Object[1];
        decryptString("", privacySeed, privacyKey);
        KEY_PRIVACY_URL = ((String) privacyKey[0]).intern();
        int tncSeed = Color.alpha(0);
        Object[] tncKey = new Object[1];
        decryptString("", tncSeed, tncKey);
        KEY_TNC_URL = ((String) tncKey[0]).intern();
        int tabSeed = TextUtils.getOffsetAfter("", 0);
        Object[] tabKey = new Object[1];
        decryptString("", tabSeed, tabKey);
        KEY_TAB_TO_LOAD = ((String) tabKey[0]).intern();
        int flow = flowStateA + 47;
        flowStateB = flow % 128;
        int parity = flow % 2;
    }

    /**
     * Opens the screen on the first page by delegating with a tab position of 0.
     */
    public static Intent createIntent(Context context, String termsUrl, String privacyUrl, String disclosuresUrl) {
        int flow = flowStateB + 1;
        flowStateA = flow % 128;
        int parity = flow % 2;
        Intent intent = createIntent(context, termsUrl, privacyUrl, disclosuresUrl, 0);
        int exitFlow = flowStateB + 95;
        flowStateA = exitFlow % 128;
        if ((exitFlow % 2 == 0 ? 0 : 1) != 0) {
            throw null;
        }
        return intent;
    }

    /**
     * Builds an explicit Intent for LegalActivity with the three URLs as String extras and the tab
     * position as an int extra; onCreate rebuilds each key through decryptString, so a key built
     * here and the one read there must decode to the same text or the extra is not found.
     */
    public static Intent createIntent(Context context, String termsUrl, String privacyUrl, String disclosuresUrl, int tabPosition) {
        Intent intent = new Intent(context, LegalActivity.class);
        int firstSeed = ViewConfiguration.getKeyRepeatDelay() >> 16;
        Object[] firstKey = new Object[1];
        decryptString("", firstSeed, firstKey);
        intent.putExtra(((String) firstKey[0]).intern(), termsUrl);
        int secondSeed = -1 - TextUtils.indexOf("", '0', 0);
        Object[] secondKey = new Object[1];
        decryptString("", secondSeed, secondKey);
        intent.putExtra(((String) secondKey[0]).intern(), privacyUrl);
        int thirdSeed = View.resolveSizeAndState(0, 0, 0);
        Object[] thirdKey = new Object[1];
        decryptString("", thirdSeed, thirdKey);
        intent.putExtra(((String) thirdKey[0]).intern(), disclosuresUrl);
        int tabSeed = TextUtils.indexOf("", "", 0, 0);
        Object[] tabKey = new Object[1];
        decryptString("", tabSeed, tabKey);
        intent.putExtra(((String) tabKey[0]).intern(), tabPosition);
        int flow = flowStateB + 45;
        flowStateA = flow % 128;
        int parity = flow % 2;
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        int trapEnabled = 1;
        // With no launching Intent the fields keep their defaults: the URLs stay null and the tab
        // position stays 0, and those values reach LegalPagerAdapter later.
        if ((intent != null ? 0 : 1) != 1) {
            int flow = flowStateB + 7;
            flowStateA = flow % 128;
            int parity = flow % 2;
            Intent tabIntent = getIntent();
            long uptimeMillis = SystemClock.uptimeMillis();
            int tabSeed = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
            Object[] tabKey = new Object[1];
            decryptString("", tabSeed, tabKey);
            // A missing tab extra falls back to 0, the first page.
            this.mTabPositionToLoad = tabIntent.getIntExtra(((String) tabKey[0]).intern(), 0);
            Intent termsIntent = getIntent();
            int termsSeed = ViewConfiguration.getEdgeSlop() >> 16;
            Object[] termsKey = new Object[1];
            decryptString("", termsSeed, termsKey);
            this.termsUrl = termsIntent.getStringExtra(((String) termsKey[0]).intern());
            Intent privacyIntent = getIntent();
            double zeroDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int privacySeed = zeroDegrees > 0.0 ? 1 : zeroDegrees == 0.0 ? 0 : -1;
            Object[] privacyKey = new Object[1];
            decryptString("", privacySeed, privacyKey);
            this.privacyUrl = privacyIntent.getStringExtra(((String) privacyKey[0]).intern());
            Intent disclosuresIntent = getIntent();
            int disclosuresSeed = TextUtils.lastIndexOf("", '0') + 1;
            Object[] disclosuresKey = new Object[1];
            decryptString("", disclosuresSeed, disclosuresKey);
            this.disclosuresUrl = disclosuresIntent.getStringExtra(((String) disclosuresKey[0]).intern());
        }
        // hideProgressBar and initLegalTabs use the views found here, so this must finish before
        // onResume calls them.
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_tabs_layout);
        this.mProgressBar = findViewById(com.pelvinex.app.vbaagent.R.id.pbTabLoader);
        this.llTabsContainer = findViewById(com.pelvinex.app.vbaagent.R.id.llTabsContainer);
        this.viewPager = findViewById(com.pelvinex.app.vbaagent.R.id.vpTabsFragment);
        this.strLegalScreenTitle = getString(com.pelvinex.app.vbaagent.R.string.legal_screen_title);
        configureToolbarWithBackButton(this.strLegalScreenTitle);
        int exitFlow = flowStateA + 43;
        flowStateB = exitFlow % 128;
        if ((exitFlow % 2 != 0 ? 0 : trapEnabled) != 0) {
            int trap = 85 / 0;
        }
    }

    /**
     * Needs the URLs and viewPager that onCreate sets, which is why onResume calls it rather than
     * an earlier step.
     */
    private void initLegalTabs() {
        LegalPagerAdapter legalPagerAdapter = new LegalPagerAdapter(getSupportFragmentManager(), this.mContext, this.termsUrl, this.privacyUrl, this.disclosuresUrl);
        this.viewPager.setAdapter(legalPagerAdapter);
        // A limit equal to the page count keeps every page attached instead of rebuilding distant
        // pages on each switch.
        this.viewPager.setOffscreenPageLimit(legalPagerAdapter.getCount());
        // Scrolls with animation to the saved position; setupWithViewPager below links the tabs to
        // this pager.
        this.viewPager.setCurrentItem(this.mTabPositionToLoad, true);
        TabLayout tabLayout = (TabLayout) findViewById(com.pelvinex.app.vbaagent.R.id.tlTabs);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener(legalPagerAdapter));
        tabLayout.setupWithViewPager(this.viewPager);
        int flow = flowStateA + 83;
        flowStateB = flow % 128;
        int parity = flow % 2;
    }

    /**
     * Passing true hides the spinner and shows the tab container; passing false does the reverse.
     */
    private void hideProgressBar(boolean hide) {
        int flow = flowStateB;
        int step = flow + 97;
        int next = step % 128;
        flowStateA = next;
        int parity = step % 2;
        ProgressBar mProgressBar = this.mProgressBar;
        int visible = 0;
        int progressVisibility;
        // Trace: hide=true gives 0, which is not 1, so the spinner gets 8 (GONE); hide=false takes
        // the else branch and gets 0 (VISIBLE).
        if ((hide ? 0 : 1) != 1) {
            flow += 79;
            flowStateA = flow % 128;
            int branchParity = flow % 2;
            progressVisibility = 8;
        } else {
            next += 81;
            flowStateB = next % 128;
            int branchParity = next % 2;
            progressVisibility = 0;
        }
        mProgressBar.setVisibility(progressVisibility);
        // Trace: hide=true gives 4, not 15, so the container gets visible, which is 0; hide=false
        // gives 15, so the container gets 8 (GONE).
        this.llTabsContainer.setVisibility((hide ? 4 : 15) == 15 ? 8 : visible);
    }

    @Override
    public ScreenName getScreenName() {
        int flow = flowStateA + 47;
        flowStateB = flow % 128;
        int parity = flow % 2;
        // Same fixed screen name the tab listener attaches to its analytics events.
        ScreenName screenName = ScreenName.TERMS_PRIVACY;
        int exitFlow = flowStateA + 121;
        flowStateB = exitFlow % 128;
        int exitParity = exitFlow % 2;
        return screenName;
    }

    @Override
    public void loadParticularTab(int mTabPositionToLoad) {
        int flow = flowStateB + 39;
        flowStateA = flow % 128;
        if (flow % 2 != 0) {}
        // Keeps the field in step with the page shown, then moves the pager with animation; the
        // linked TabLayout follows the pager.
        this.mTabPositionToLoad = mTabPositionToLoad;
        this.viewPager.setCurrentItem(mTabPositionToLoad, true);
        int exitFlow = flowStateB + 7;
        flowStateA = exitFlow % 128;
        int parity = exitFlow % 2;
    }

    /**
     * initLegalTabs attaches the listener built here to the TabLayout; it keeps the adapter so a
     * tab position can be mapped to its page title and fragment.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final LegalPagerAdapter legalPagerAdapter) {
        LegalActivity activity = this;
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Builds the event from the adapter's title for the tab's position as button
                // label, plus TERMS_PRIVACY and the activity's flow name, and dispatches it as a
                // ButtonTapEvent through SessionManager.
                CardDetails2 event = new CardDetails2.Builder().setStringButtonLabel(legalPagerAdapter.getPageTitle(tab.getPosition()).toString()).setScreenName(ScreenName.TERMS_PRIVACY).setFlowName(activity.getFlowName())
                        .build();
                SessionManager.dispatchEvent(new ButtonTapEvent(event));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Sets the web view of the page being left to 8 (GONE); nothing changes if the
                // adapter returns no fragment for that position or the fragment's view has no such
                // child.
                Fragment fragment = legalPagerAdapter.getFragment(tab.getPosition());
                if (fragment != null) {
                    View view = fragment.getView().findViewById(com.pelvinex.app.vbaagent.R.id.webview);
                    if (view != null) {
                        view.setVisibility(8);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        int flow = flowStateB + 89;
        flowStateA = flow % 128;
        if ((flow % 2 != 0 ? 89 : 72) == 89) {
            ((Object) null).hashCode();
            throw null;
        }
        return listener;
    }

    @Override
    protected void onResume() {
        int flow = flowStateB + 115;
        flowStateA = flow % 128;
        int parity = flow % 2;
        super.onResume();
        // Setup order: hideProgressBar(true) shows the tab container, initLegalTabs fills it from
        // the fields read in onCreate, then setAccessibilityFocusOnNavigationUp(true) is called.
        if ((!this.onResumeCalled ? 1 : 0) != 0) {
            int branchFlow = flowStateB + 13;
            flowStateA = branchFlow % 128;
            if ((branchFlow % 2 != 0 ? 30 : 29) != 29) {
                this.onResumeCalled = false;
            } else {
                this.onResumeCalled = true;
            }
            hideProgressBar(true);
            initLegalTabs();
            setAccessibilityFocusOnNavigationUp(true);
        }
    }

    // Decodes an encrypted string literal and stores the result in out[0].
    private static void decryptString(String encoded, int offset, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object chars = encoded;
            int flow = decodeStateB + 65;
            decodeStateA = flow % 128;
            if (flow % 2 != 0) {
                int trap = 32 / 0;
                if (encoded != null) {
                    chars = encoded.toCharArray();
                }
            } else if ((encoded != null ? 0 : 1) == 0) {
                chars = encoded.toCharArray();
            }
            char[] encodedChars = (char[]) chars;
            CipherState state = new CipherState();
            // The key passed is decryptKey XORed with a fixed mask, plus the caller's offset; in
            // the returned array the first four chars act as a seed and the text begins at index
            // 4.
            char[] decoded = CipherState.decode(decryptKey ^ 0xa4845e707fd12647L, encodedChars, offset);
            state.index = 4;
            while (true) {
                // When state.index reaches the array length, chars from index 4 onward become the
                // result; for example a decoded array of length 9 yields a 5-char string.
                if ((state.index < decoded.length ? 0 : 1) != 0) {
                    String result = new String(decoded, 4, decoded.length - 4);
                    int exitFlow = decodeStateA + 123;
                    decodeStateB = exitFlow % 128;
                    int parity = exitFlow % 2;
                    out[0] = result;
                    return;
                }
                // state.offset is the position within the output text, so index 4 maps to offset 0
                // and index 7 to offset 3.
                state.offset = state.index - 4;
                int index = state.index;
                // Each char is XORed with one of the four seed chars, chosen by index modulo 4,
                // before the transform below.
                long mixed = decoded[state.index] ^ decoded[state.index % 4];
                long position = state.offset;
                long key = decryptKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = position;
                    args[0] = mixed;
                    // The per-char method is resolved by reflection once and stored in
                    // ReflectionCache.methodCache under a fixed integer key, so later chars and
                    // later calls skip the lookup.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass(36 - ExpandableListView.getPackedPositionGroup(0L),
                                1534 - TextUtils.getTrimmedLength(""),
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte nameStart = (byte) 0;
                        byte nameEnd = (byte) (nameStart - 1);
                        Object[] name = new Object[1];
                        buildMethodName(nameStart, nameEnd, (byte) -nameEnd, name);
                        // The target takes three long arguments, matching args slots 0 to 2: the
                        // mixed char, the output position and the raw decryptKey.
                        method = target.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    // The static call returns a boxed Character, unboxed here into the decoded
                    // char.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    // Reflective invocation wraps the real exception; its cause is rethrown when
                    // present so callers see the original error.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                // Writes the transformed char back in place, so from index 4 the array ends up
                // holding the result text.
                decoded[index] = charValue;
                try {
                    Object[] args = {state, state};
                    // A second cached reflective method gets the CipherState as both arguments;
                    // the loop ends only through state.index, so this call must move the index
                    // forward.
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        int classIndex = 35 - (android.os.Process.myTid() >> 22);
                        int classOffset = 540 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        double zeroDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class target = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                (char) (zeroDegrees > 0.0 ? 1
                                : zeroDegrees == 0.0 ? 0 : -1));
                        byte nameStart = (byte) 0;
                        byte nameEnd = (byte) (nameStart - 1);
                        Object[] name = new Object[1];
                        buildMethodName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                        method = target.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets any throwable, checked or not, leave a method that declares none.
            throw rethrow(thrown);
        }
    }

    static void initDecryptKey() {
        // decryptString depends on this value; the static block calls this before any decoding.
        decryptKey = -187649082052129657L;
    }

    // Builds a method name from methodNameBytes and stores it in out[0].
    private static void buildMethodName(int length, byte start, int seed, Object[] out) {
        int value = seed + 118;
        int size = length * 2 + 1;
        int position = start + 4;
        byte[] source = methodNameBytes;
        byte[] result = new byte[size];
        int written;
        // A null table turns the starting value into position minus that value;
        // initMethodNameBytes leaves a non-null array, so the plain seed+118 is kept.
        if (source == null) {
            written = 0;
            value = position + -value;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            int next = written + 1;
            result[written] = (byte) value;
            if (next == size) {
                // The hibyte form of the String constructor maps each byte to a char whose high
                // byte is 0.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[position];
            written = next;
            value += -delta;
        }
    }

    static void initMethodNameBytes() {
        // Runs first in the static block, before any decryptString call can reach buildMethodName.
        methodNameBytes = new byte[]{};
        methodNameSeed = 126;
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
