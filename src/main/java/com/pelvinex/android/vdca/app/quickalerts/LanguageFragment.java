/*
 * Builds the settings screen where the user picks a message language. The fragment fills a radio
 * group with one button per supported locale from the launch configuration and checks the one that
 * matches the profile's locale. Checking another button shows the progress bar and sends a profile
 * update through saveLanguage2. The onClose callback then runs saveLanguage, whose success handler
 * reloads the profile and reports the change to analytics, while the failure callbacks show an
 * error and put the check back on the profile's locale. The fragment and both callbacks advance
 * their own static step counters, and their helper routines build strings with reflective calls
 * kept in ReflectionCache.registry.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvinex.android.common.rest.model.applicationlaunch.SupportedLocale;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.contact2.UserWrapper;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.PageCallback;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class LanguageFragment extends BaseFragment {

    /**
     * keyBytes is the byte source that decodeName reads its deltas from. initKeys assigns it an
     * array when the class loads.
     */
    public static byte[] keyBytes = null;
    public static int keyOffset = 0;
    /**
     * initTables fills charTable and gridSize during class loading. decodeFormat passes every char
     * of each through a reflective call to get its lookup grid and that grid's row width.
     */
    private static char[] charTable;
    private static char gridSize;
    /**
     * decodeStep and decodeTurn are stepped only inside decodeFormat. Each update adds a fixed
     * amount and reduces modulo 128, and the parity of the result picks a branch in some places.
     */
    private static int decodeStep;
    private static int decodeTurn;
    /**
     * The lifecycle and UI methods advance flowIndex and flowNext. Each update is a previous value
     * plus a constant, reduced modulo 128. Because the values start at 0 and 1 and only grow by
     * positive steps, they always stay in 0..127.
     */
    private static int flowIndex;
    private static int flowNext;
    /**
     * Log tag that the nested callbacks pass to DebugLog. They reach it as LanguageFragment.TAG3.
     */
    static final String TAG3;

    /**
     * Read by the onClose callback for the success alert. It is package-visible so the anonymous
     * callback classes can use it through the captured fragment reference.
     */
    String successMessage;
    private RadioGroup languagesGroup;
    /**
     * Used by the saveLanguage success handler as a String.format pattern. Its two arguments are
     * the reloaded profile's language name and country code.
     */
    String analyticsMessage;
    /**
     * Shown while a language change is in flight. setProgressVisible toggles it.
     */
    private View progressBar;
    /**
     * Label text used instead of description when the launch configuration reports an SMS-free
     * setup.
     */
    private String smsDescription;
    private TextView languageLabel;
    private String description;

    static {
        // Keys, counters and tables are set before any instance exists, so the decode helpers
        // never see unset static arrays. Example: flowNext starts at 1, so step is 52 and
        // flowIndex becomes 52. Because 52 is even, the ternary yields 80 and the throw is skipped
        // during class loading.
        initKeys();
        decodeStep = 0;
        decodeTurn = 1;
        flowIndex = 0;
        flowNext = 1;
        initTables();
        TAG3 = "";
        int step = flowNext + 51;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? 52 : 80) != 80) {
            throw null;
        }
    }

    /**
     * Factory for the screen. It takes no arguments and only steps the shared counter.
     */
    public static LanguageFragment newInstance() {
        LanguageFragment fragment = new LanguageFragment();
        int step = flowIndex + 45;
        flowNext = step % 128;
        int parity = step % 2;
        return fragment;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same stepping pattern as elsewhere: the sum is reduced modulo 128 into the other
        // counter, and the parity result is computed but not used here.
        int step = flowNext + 43;
        flowIndex = step % 128;
        int parity = step % 2;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_choose_language, container, false);
        int next = flowIndex + 89;
        flowNext = next % 128;
        int nextParity = next % 2;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = flowIndex + 55;
        flowNext = step % 128;
        int parity = step % 2;
        super.onViewCreated(view, savedInstanceState);

        // Views and strings must be bound before initViews runs, because it reads languagesGroup,
        // languageLabel and both description strings.
        this.languagesGroup = (RadioGroup) view.findViewById(R.id.rgLanguages);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.languageLabel = (TextView) view.findViewById(R.id.tvLanguage);
        this.successMessage = getString(R.string.set_language_success);
        this.analyticsMessage = getString(R.string.analytics_changed_locale);
        this.description = getString(R.string.set_language_description);
        this.smsDescription = getString(R.string.set_language_sms_free_description);

        initViews();
        int next = flowIndex + 75;
        flowNext = next % 128;
        int nextParity = next % 2;
    }


    /**
     * Builds the buttons first and only then attaches the listener. Otherwise the setChecked call
     * that marks the current locale during population would fire onCheckedChanged and send an
     * update the user never asked for.
     */
    private void initViews() {
        populateLanguageOptions();
        TextView label = languageLabel;
        String text;
        int step;
        // The expression is 0 only when isSmsFree() is true. In that case the SMS-free description
        // is shown and flowNext is stepped. Otherwise the standard description is shown and
        // flowIndex is stepped.
        if ((sessionHolder.getLaunchConfig().isSmsFree() ? 0 : 1) != 1) {
            text = smsDescription;
            step = flowIndex + 103;
            flowNext = step % 128;
        } else {
            text = description;
            step = flowNext + 49;
            flowIndex = step % 128;
        }
        int parity = step % 2;
        label.setText(text);
        // A new listener is created on every call. updateSelection relies on this to reattach one
        // after resetting the checks.
        languagesGroup.setOnCheckedChangeListener(createCheckedChangeListener());
    }


    /**
     * Adds one button per supported locale, in list order. Each button's id is its index in
     * getSupportedLocales(), which buildRequest and updateSelection both rely on to map an id back
     * to a locale.
     */
    private void populateLanguageOptions() {
        VisaUser user = sessionConfig.getProfile();

        int counter = 0;
        for (SupportedLocale locale : sessionHolder.getLaunchConfig().getSupportedLocales()) {
            // Inflating without a parent drops the layout attributes of the layout's root. That is
            // why width MATCH_PARENT and height WRAP_CONTENT are set explicitly on the next line.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.language_radio_button, null);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The format length is 7 plus the sign of AudioTrack.getMinVolume(), and the shift is
            // 99 minus the pressed-state duration shifted right by 16. Both come from platform
            // values instead of literals.
            float minVolume = AudioTrack.getMinVolume();
            int formatLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 7;
            byte formatShift = (byte) (99 - (ViewConfiguration.getPressedStateDuration() >> 16));
            Object[] formatOut = new Object[1];
            decodeFormat(formatLength, formatShift, "", formatOut);
            // The decoded pattern is interned and used below with two arguments: the locale's
            // display language and the display country of its Java locale.
            String format = ((String) formatOut[0]).intern();
            radioButton.setText(String.format(format, locale.getDisplayLanguage(), locale.toJavaLocale().getDisplayCountry()));
            // counter starts at 0 and rises by one per button, so ids run 0, 1, 2 in the same
            // order as the supported-locale list.
            radioButton.setId(counter++);
            languagesGroup.addView(radioButton);

            // The button is checked only when the locale equals the profile's locale. If several
            // locales match, the radio group's single-choice rule leaves the last matching button
            // checked.
            if ((locale.toJavaLocale().equals(user.getLocale()) ? 21 : 35) == 21) {
                int step = flowIndex + 25;
                flowNext = step % 128;
                radioButton.setChecked(true);
            }
            int step = flowNext + 13;
            flowIndex = step % 128;
            int parity = step % 2;
        }
    }

    /**
     * Every check change first shows the progress bar and then sends the update for the checked
     * id. The id is the locale index assigned in populateLanguageOptions.
     */
    RadioGroup.OnCheckedChangeListener createCheckedChangeListener() {
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setProgressVisible(true);
                onLanguageSelected(checkedId);
            }
        };
        int step = flowNext + 35;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            int trap = 72 / 0;
        }
        return listener;
    }

    /**
     * Sends the profile update for the chosen locale index. Completion and failure arrive through
     * the PageCallback defined inline, and those callbacks reach the fragment through the captured
     * local fragment.
     */
    void onLanguageSelected(int id) {
        LanguageFragment fragment = this;
        saveLanguage2(buildRequest(id), new PageCallback() {
            // These statics shadow the fragment's fields of the same names. Counter and key
            // updates inside this callback touch only this class's copies, not the fragment's.
            public static byte[] keyBytes = null;
            public static int keyOffset = 0;
            private static int decodeStep;
            private static int decodeTurn;
            private static int flowIndex;
            private static int flowNext;
            // Fixed values that decodeMessage mixes into every output char after XOR with a shared
            // constant.
            private static long seedMask;
            private static int seedInt;
            private static char seedChar;

            static {
                // initKeys here is this class's own method, so it fills this class's keyBytes, not
                // the fragment's.
                initKeys();
                decodeStep = 0;
                decodeTurn = 1;
                flowIndex = 0;
                flowNext = 1;
                seedMask = 5467871839742809528L;
                seedInt = -583313992;
                seedChar = '\u79b5';
            }

            @Override
            public void onClose() {
                int step = flowIndex + 125;
                flowNext = step % 128;
                int parity = step % 2;
                String tag = LanguageFragment.TAG3;
                float minVolume = AudioTrack.getMinVolume();
                // The key mask is 14330 minus the sign of the minimum volume, and the key shift is
                // 781763774 minus the scroll bar size shifted right by 8. Both feed decodeMessage.
                char keyMask = (char) (14330 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                int keyShift = 781763774 - (ViewConfiguration.getScrollBarSize() >> 8);
                Object[] out = new Object[1];
                decodeMessage("", keyMask, keyShift, "", "", out);
                DebugLog.printError(tag, ((String) out[0]).intern());
                fragment.saveLanguage();
                AlertManager.showAlert(fragment.getActivity(), fragment.successMessage, AlertManager.ErrorSeverity.SUCCESS, false);
                int next = flowIndex + 89;
                flowNext = next % 128;
                int nextParity = next % 2;
            }

            @Override
            public void onPageSelected(CallResult result) {
                String tag = LanguageFragment.TAG3;
                float complexToFloat = TypedValue.complexToFloat(0);
                char keyMask = (char) (61162 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                float length = PointF.length(0.0F, 0.0F);
                int keyShift = -1044035653 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                Object[] out = new Object[1];
                decodeMessage("", keyMask, keyShift, "", "", out);
                DebugLog.printDebug(tag, ((String) out[0]).intern() + result);
                fragment.setProgressVisible(false);
                ErrorHandler.show(fragment.getActivity(), result, ErrorType.DEFAULT, false, new ActivityErrorMapper(true), null);
                fragment.updateSelection();
                int next = flowNext + 69;
                flowIndex = next % 128;
                int nextParity = next % 2;
            }

            // Decodes an obfuscated message; the result is stored in out[0].
            private static void decodeMessage(String seed, char keyMask, int keyShift, String table, String input, Object[] out) {
                if ("".equals(seed)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // For a non-empty seed, table must hold at least three chars because work[2] is
                // written, and seed must hold at least four because key[position % 4] is read.
                // Shorter arrays throw ArrayIndexOutOfBoundsException, which the outer catch
                // rethrows.
                try {
                    int step = decodeStep + 9;
                    int turn = step % 128;
                    decodeTurn = turn;
                    int parity = step % 2;
                    Object inputObject;
                    // A null input is passed through as null instead of being converted.
                    // inputChars.length further down then throws NullPointerException.
                    if (input != null) {
                        turn += 81;
                        decodeStep = turn % 128;
                        if ((turn % 2 != 0 ? 1 : 0) != 0) {
                            inputObject = input.toCharArray();
                            int trap = 30 / 0;
                        } else {
                            inputObject = input.toCharArray();
                        }
                    } else {
                        inputObject = input;
                    }
                    char[] inputChars = (char[]) inputObject;
                    Object tableObject;
                    if (table != null) {
                        int tableStep = decodeStep + 95;
                        decodeTurn = tableStep % 128;
                        if ((tableStep % 2 == 0 ? 62 : 13) == 62) {
                            table.toCharArray();
                            ((Object) null).hashCode();
                            throw null;
                        }
                        tableObject = table.toCharArray();
                    } else {
                        tableObject = table;
                    }
                    char[] tableChars = (char[]) tableObject;
                    Object seedObject;
                    if (seed != null) {
                        int seedStep = decodeTurn + 101;
                        decodeStep = seedStep % 128;
                        int seedParity = seedStep % 2;
                        seedObject = seed.toCharArray();
                    } else {
                        seedObject = seed;
                    }
                    char[] seedChars = (char[]) seedObject;
                    // key and work are fresh copies of the seed and table chars. The loop
                    // overwrites their slots without altering the caller's strings.
                    CipherState state = new CipherState();
                    int seedLength = seedChars.length;
                    char[] key = new char[seedLength];
                    int tableLength = tableChars.length;
                    char[] work = new char[tableLength];
                    System.arraycopy(seedChars, 0, key, 0, seedLength);
                    System.arraycopy(tableChars, 0, work, 0, tableLength);
                    // The mask and shift arguments change only the first key char and the third
                    // work char. This makes one table and seed pair give different output per call
                    // site.
                    key[0] ^= keyMask;
                    work[2] += (char) keyShift;
                    int inputLength = inputChars.length;
                    char[] output = new char[inputLength];
                    state.position = 0;
                    // One pass per input char. state.position is both the loop index and the
                    // output index, and the loop ends when it reaches inputLength.
                    while (true) {
                        if ((state.position < inputLength ? 0 : 1) != 0) {
                            out[0] = new String(output);
                            return;
                        }
                        int first;
                        try {
                            Object[] args = {state};
                            // Each reflective Method is kept in ReflectionCache.registry under a
                            // fixed int key. On a miss the class comes from
                            // ReflectionCache.resolveClass and the name from decodeName, and the
                            // result is stored, so later iterations skip the lookup.
                            Object method = ReflectionCache.registry.get(604072804);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() >> 8)
                                        + 35, 540 - KeyEvent.keyCodeFromString(""),
                                        (char) (TextUtils.indexOf("", '0', 0) + 1));
                                byte nameOffset = (byte) -1;
                                byte nameCount = (byte) (nameOffset + 1);
                                Object[] nameOut = new Object[1];
                                decodeName(nameOffset, nameCount, (byte) (nameCount + 1), nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class);
                                ReflectionCache.registry.put(604072804, method);
                            }
                            first = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            // Method.invoke wraps exceptions thrown by the target in
                            // InvocationTargetException. Rethrowing getCause() surfaces the
                            // target's own exception, and the invocation error itself is rethrown
                            // only when it has no cause.
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int second;
                        try {
                            Object[] args = {state};
                            Object method = ReflectionCache.registry.get(-848850641);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                method = ((Class) ReflectionCache.resolveClass((minVolume > 0.0F ? 1
                                        : minVolume == 0.0F ? 0 : -1) + 35,
                                        1852 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) Color.argb(0, 0, 0, 0))).getMethod("", Object.class);
                                ReflectionCache.registry.put(-848850641, method);
                            }
                            second = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The first reflective result picks a work slot. The key char at position
                        // modulo 4, times 32718, and that work char are handed with state to a
                        // third method that returns nothing.
                        int mixed = key[state.position % 4] * 32718;
                        char source = work[first];
                        try {
                            Object[] args = new Object[3];
                            args[2] = (int) source;
                            args[1] = mixed;
                            args[0] = state;
                            Object method = ReflectionCache.registry.get(615826438);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(35
                                        - (ViewConfiguration.getScrollBarSize() >> 8),
                                        1008 - android.os.Process.getGidForName(""), (char) KeyEvent.keyCodeFromString(""));
                                byte nameOffset = (byte) -1;
                                byte nameCount = (byte) (nameOffset + 1);
                                Object[] nameOut = new Object[1];
                                decodeName(nameOffset, nameCount, (byte) nameCount, nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, int.class, int.class);
                                ReflectionCache.registry.put(615826438, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int mixedSecond = key[second] * 32718;
                        char sourceSecond = work[first];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) sourceSecond;
                            args[0] = mixedSecond;
                            Object method = ReflectionCache.registry.get(-180882360);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                method = ((Class) ReflectionCache.resolveClass(34
                                        - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        69 - TextUtils.indexOf("", "", 0), (char) (54458 - KeyEvent.keyCodeFromString(""))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.registry.put(-180882360, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The fourth call's char replaces work[second], and state.current replaces
                        // key[second]. Each step's update therefore changes the key material for
                        // the following chars.
                        work[second] = charValue;
                        key[second] = state.current;
                        int index = state.position;
                        char inputChar = inputChars[state.position];
                        // Each output char is the XOR of the updated key char, the input char, and
                        // three values derived from seedMask, seedInt and seedChar, cut to 16
                        // bits.
                        long mixedValue = key[second] ^ inputChar ^ (seedMask ^ 0x4be1c877dd3b55b8L);
                        output[index] = (char) (int) ((int) (seedInt ^ 0x4be1c877dd3b55b8L) ^ mixedValue
                                ^ (char) (int) (seedChar ^ 0x4be1c877dd3b55b8L));
                        state.position++;
                        int loopStep = decodeStep + 11;
                        decodeTurn = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                } catch (Throwable thrown) {
                    // rethrow declares RuntimeException as its result type, so writing throw here
                    // satisfies the compiler. The method itself always throws the original
                    // throwable, checked or not.
                    throw rethrow(thrown);
                }
            }

            // Builds a reflective method name from keyBytes; the result is stored in out[0].
            private static void decodeName(int offset, int count, short base, Object[] out) {
                // The byte array has count * 3 + 1 bytes. The first byte is base + 97, and each
                // later byte adds the next keyBytes entry, starting at offset + 5. At the call
                // sites count is 0, so a single byte is written and keyBytes is never read.
                int current = base + 97;
                int length = count * 3 + 1;
                byte[] source = keyBytes;
                int index = offset + 4;
                byte[] bytes = new byte[length];
                int position;
                // When keyBytes is null, index + current is folded into the first byte instead.
                // Only a length above one would then index into the null array.
                if (source == null) {
                    position = 0;
                    current = index + current;
                } else {
                    position = 0;
                }
                while (true) {
                    int next = position + 1;
                    bytes[position] = (byte) current;
                    if (next == length) {
                        // The String(byte[], int hibyte) constructor turns each byte into a char
                        // whose high byte is 0, so every char lies in 0..255.
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    index++;
                    byte delta = source[index];
                    position = next;
                    current += delta;
                }
            }

            static void initKeys() {
                // Called once from the static block, before decodeName can run.
                keyBytes = new byte[]{};
                keyOffset = 63;
            }
        });
        int step = flowNext + 37;
        flowIndex = step % 128;
        int parity = step % 2;
    }

    /**
     * Builds the update from the current profile's first, middle and last names plus the chosen
     * locale's region, used as country code, and its language. selectedId must be a valid index
     * into the supported-locale list; any other value makes List.get throw
     * IndexOutOfBoundsException.
     */
    private UserWrapper buildRequest(int selectedId) {
        UserWrapper request = new UserWrapper();
        VisaUser vUser = new VisaUser();
        vUser.setCountryCode(sessionHolder.getLaunchConfig().getSupportedLocales().get(selectedId).getRegion());
        vUser.setFirstName(sessionConfig.getProfile().getFirstName());
        vUser.setLastName(sessionConfig.getProfile().getLastName());
        vUser.setLanguageCode(sessionHolder.getLaunchConfig().getSupportedLocales().get(selectedId).getLanguage());
        vUser.setMiddleName(sessionConfig.getProfile().getMiddleName());
        request.setVuser(vUser);
        int step = flowIndex + 107;
        flowNext = step % 128;
        int parity = step % 2;
        return request;
    }

    /**
     * Requests the updated profile through handleActionEvent. The inline ActionEvent keeps its own
     * shadowing statics, so its counters and tables are separate from the fragment's.
     */
    void saveLanguage() {
        LanguageFragment fragment = this;
        handleActionEvent(new TransferViewModel.ActionEvent() {
            public static byte[] keyBytes = null;
            public static int keyOffset = 0;
            private static short[] shortTable;
            private static int decodeStep;
            private static int decodeTurn;
            private static int flowIndex;
            private static int flowNext;
            private static int seedA;
            private static int seedC;
            private static int seedD;
            private static byte[] byteTable;

            static {
                // Seeds and byteTable are set here once per class load and are only read
                // afterwards by decodeMessage.
                initKeys();
                decodeStep = 0;
                decodeTurn = 1;
                flowIndex = 0;
                flowNext = 1;
                seedA = -924602599;
                seedC = -660825622;
                seedD = 1093647350;
                byteTable = new byte[]{};
            }

            @Override
            public void onSuccess(VisaUser user) {
                int step = flowIndex + 103;
                flowNext = step % 128;
                int parity = step % 2;
                String tag = LanguageFragment.TAG3;
                // Every argument to decodeMessage comes from a platform value or a no-op TextUtils
                // call added to a fixed number. For example, shift is the sign of the uptime minus
                // 60.
                int probe = (ViewConfiguration.getWindowTouchSlop() >> 8) - 84;
                long uptimeMillis = SystemClock.uptimeMillis();
                short shift = (short) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 60);
                byte mask = (byte) TextUtils.indexOf("", "", 0, 0);
                int start = 1983114134 - (KeyEvent.getMaxKeyCode() >> 16);
                int index = -276772512 + TextUtils.indexOf("", "", 0, 0);
                Object[] out = new Object[1];
                decodeMessage(probe, shift, mask, start, index, out);
                DebugLog.printWarning(tag, ((String) out[0]).intern());
                // loadProfile must run before the analytics call, because the analytics message
                // reads the language name and country code back from sessionConfig.getProfile().
                fragment.sessionConfig.loadProfile(user);
                fragment.setProgressVisible(false);
                AnalyticsTracker.trackScreenAction(String.format(fragment.analyticsMessage, fragment.sessionConfig.getProfile().getLanguageName(), fragment.sessionConfig.getProfile().getCountryCode()), ScreenName.SET_MESSAGE_LANGUAGE.getValue());
                int next = flowIndex + 49;
                flowNext = next % 128;
                int nextParity = next % 2;
            }

            @Override
            public void onError(CallResult result) {
                ErrorHandler.show(fragment.getActivity(), result, ErrorType.DEFAULT, false, new ActivityErrorMapper(), null);
                fragment.setProgressVisible(false);
                int step = flowNext + 63;
                flowIndex = step % 128;
                if ((step % 2 == 0 ? 67 : 2) != 67) {
                    throw null;
                }
            }

            // Decodes an obfuscated message; the result is stored in out[0].
            private static void decodeMessage(int probe, short shift, byte mask, int start, int index, Object[] out) {
                // Builds the string char by char into builder. The length comes from a reflective
                // call on probe and seedA, and a result of -1 switches to reading the length from
                // the tables.
                try {
                    DecodeState state = new DecodeState();
                    StringBuilder builder = new StringBuilder();
                    int seed = seedA;
                    int length;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seed;
                        args[0] = probe;
                        Object method = ReflectionCache.registry.get(-1761808452);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(android.os.Process.getGidForName("") + 36,
                                    1713 - KeyEvent.keyCodeFromString(""),
                                    (char) (12249 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.registry.put(-1761808452, method);
                        }
                        length = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int fromTable;
                    // fromTable records whether the first call returned -1. It later adds one to
                    // the starting offset.
                    if (length == -1) {
                        int step = decodeStep + 111;
                        decodeTurn = step % 128;
                        int parity = step % 2;
                        fromTable = 1;
                    } else {
                        int step = decodeTurn + 99;
                        decodeStep = step % 128;
                        int parity = step % 2;
                        fromTable = 0;
                    }
                    if ((fromTable != 0 ? 76 : 56) != 56) {
                        // Passes each byteTable entry through a reflective byte conversion into a
                        // new array. Only the local table reference changes, and byteTable itself
                        // stays untouched.
                        byte[] table = byteTable;
                        if ((table != null ? 1 : 0) != 0) {
                            int size = table.length;
                            byte[] decoded = new byte[size];
                            for (int k = 0; (k < size ? 1 : 0) != 0; k++) {
                                int step = decodeStep + 1;
                                decodeTurn = step % 128;
                                int parity = step % 2;
                                byte value = table[k];
                                byte converted;
                                try {
                                    Object[] args = {(int) value};
                                    Object method = ReflectionCache.registry.get(-682599614);
                                    if (method == null) {
                                        int classId = Color.alpha(0) + 35;
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class cls = (Class) ReflectionCache.resolveClass(classId,
                                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                                + 172, (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                        byte nameOffset = (byte) -1;
                                        byte nameCount = (byte) (nameOffset + 1);
                                        Object[] nameOut = new Object[1];
                                        decodeName(nameOffset, nameCount, (byte) (nameCount + 1), nameOut);
                                        method = cls.getMethod((String) nameOut[0], int.class);
                                        ReflectionCache.registry.put(-682599614, method);
                                    }
                                    converted = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                decoded[k] = converted;
                            }
                            table = decoded;
                        }
                        // The length is read from byteTable at a position returned by another
                        // reflective call on index and seedC. When the table is null, shortTable
                        // at index plus a seed-derived offset is used instead.
                        if (table != null) {
                            int step = decodeStep + 29;
                            decodeTurn = step % 128;
                            int shifted;
                            if (step % 2 == 0) {
                                byte[] source = byteTable;
                                int seedValue = seedC;
                                int position;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = seedValue;
                                    args[0] = index;
                                    Object method = ReflectionCache.registry.get(-1761808452);
                                    if (method == null) {
                                        int classId = TextUtils.indexOf("", '0', 0, 0) + 36;
                                        int classOffset = View.combineMeasuredStates(0, 0) + 1713;
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        method = ((Class) ReflectionCache.resolveClass(classId, classOffset,
                                                (char) ((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 12248)))
                                                .getMethod("", int.class, int.class);
                                        ReflectionCache.registry.put(-1761808452, method);
                                    }
                                    position = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                shifted = (byte) (int) (source[position] | 0xb6f9e624c8e3af4aL)
                                        << (int) (seedA | 0xb6f9e624c8e3af4aL);
                            } else {
                                byte[] source = byteTable;
                                int seedValue = seedC;
                                int position;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = seedValue;
                                    args[0] = index;
                                    Object method = ReflectionCache.registry.get(-1761808452);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass(34 - TextUtils.indexOf("", '0', 0),
                                                1712 - MotionEvent.axisFromString(""),
                                                (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 12249)))
                                                .getMethod("", int.class, int.class);
                                        ReflectionCache.registry.put(-1761808452, method);
                                    }
                                    position = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                shifted = (byte) (int) (source[position] ^ 0xb6f9e624c8e3af4aL)
                                        + (int) (seedA ^ 0xb6f9e624c8e3af4aL);
                            }
                            length = (byte) shifted;
                        } else {
                            length = (short) ((short) (int) (shortTable[index + (int) (seedC ^ 0xb6f9e624c8e3af4aL)]
                                    ^ 0xb6f9e624c8e3af4aL) + (int) (seedA ^ 0xb6f9e624c8e3af4aL));
                        }
                    }
                    // When the length is zero or negative, nothing is appended and out[0] receives
                    // builder's empty contents.
                    if (length > 0) {
                        // The read offset starts near the end of the run and moves downwards in
                        // the loop below. It is index plus length minus 2, plus a seed-derived
                        // term, plus one more when the length came from the tables.
                        state.offset = index + length - 2 + (int) (seedC ^ 0xb6f9e624c8e3af4aL) + (fromTable != 0 ? 1 : 0);
                        int seedValue = seedD;
                        int fallback;
                        Object result;
                        // The first char is produced by a reflective call that gets state, start,
                        // seedD and builder and returns a StringBuilder. state.current is appended
                        // to that returned builder and becomes previous.
                        try {
                            Object[] args = new Object[4];
                            args[3] = builder;
                            args[2] = seedValue;
                            args[1] = start;
                            args[0] = state;
                            Object method = ReflectionCache.registry.get(-2088176149);
                            if (method != null) {
                                fallback = 16;
                            } else {
                                int jumpTapTimeout = ViewConfiguration.getJumpTapTimeout();
                                fallback = 16;
                                Class cls = (Class) ReflectionCache.resolveClass((jumpTapTimeout >> 16) + 35,
                                        1113 - TextUtils.lastIndexOf("", '0'),
                                        (char) (ViewConfiguration.getTouchSlop() >> 8));
                                byte nameOffset = (byte) -1;
                                byte nameCount = (byte) (nameOffset + 1);
                                Object[] nameOut = new Object[1];
                                decodeName(nameOffset, nameCount, (byte) nameCount, nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, int.class, int.class, Object.class);
                                ReflectionCache.registry.put(-2088176149, method);
                            }
                            result = ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        ((StringBuilder) result).append(state.current);
                        state.previous = state.current;
                        byte[] table = byteTable;
                        if (table != null) {
                            int size = table.length;
                            byte[] decoded = new byte[size];
                            for (int k = 0; k < size; k++) {
                                int step = decodeStep + 25;
                                decodeTurn = step % 128;
                                int parity = step % 2;
                                decoded[k] = (byte) (int) (table[k] ^ 0xb6f9e624c8e3af4aL);
                            }
                            table = decoded;
                        }
                        // useBytes is 1 whenever byteTable is non-null, so the byte table takes
                        // priority over shortTable for the remaining chars.
                        int useBytes = (table != null ? 99 : fallback) != 99 ? 0 : 1;
                        state.count = 1;
                        // state.count starts at 1 because the first char was already appended
                        // above. The loop adds length - 1 further chars.
                        while ((state.count < length ? 0 : 1) != 1) {
                            int step = decodeTurn + 91;
                            decodeStep = step % 128;
                            int parity = step % 2;
                            if (useBytes != 0) {
                                // Each char is the previous char plus a masked difference. For
                                // example, if value + shift is 2 and mask is 0, a previous char of
                                // 97 gives 99, so every char depends on all earlier ones.
                                byte value = (byte) (int) (byteTable[state.offset--] ^ 0xb6f9e624c8e3af4aL);
                                state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                            } else {
                                short value = (short) (int) (shortTable[state.offset--] ^ 0xb6f9e624c8e3af4aL);
                                state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                            }
                            builder.append(state.current);
                            state.previous = state.current;
                            state.count++;
                        }
                    }
                    // builder holds the chars appended in the loop. If the reflective call
                    // returned a different builder, the first char went there instead.
                    out[0] = builder.toString();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            static void initKeys() {
                keyBytes = new byte[]{};
                keyOffset = 129;
            }

            // Builds a reflective method name from keyBytes; the result is stored in out[0].
            private static void decodeName(short offset, short count, int base, Object[] out) {
                // Mirror of the other decodeName. Here length is 1 - count * 3, the first byte is
                // 109 - base, and each later byte subtracts the next keyBytes entry. With count 0,
                // one byte is produced and keyBytes is not read.
                int length = 1 - count * 3;
                int index = offset + 4;
                byte[] source = keyBytes;
                int current = 109 - base;
                byte[] bytes = new byte[length];
                int position;
                if (source == null) {
                    position = 0;
                    current = -length + current;
                } else {
                    position = 0;
                }
                while (true) {
                    int next = position + 1;
                    bytes[position] = (byte) current;
                    index++;
                    if (next == length) {
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    byte delta = source[index];
                    position = next;
                    current = -delta + current;
                }
            }
        });
        int step = flowIndex + 21;
        flowNext = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Puts the check back on the profile's locale after a failed update. The listener is removed
     * first so that setChecked does not trigger onCheckedChanged and send another request.
     */
    void updateSelection() {
        int step = flowNext + 103;
        flowIndex = step % 128;
        VisaUser user;
        int i;
        if (step % 2 != 0) {
            user = sessionConfig.getProfile();
            languagesGroup.setOnCheckedChangeListener(null);
            i = 1;
        } else {
            user = sessionConfig.getProfile();
            languagesGroup.setOnCheckedChangeListener(null);
            i = 0;
        }
        // Loops until i reaches the number of buttons. Because populateLanguageOptions added one
        // button per locale, each i is also a valid index into the supported-locale list.
        while ((i < languagesGroup.getChildCount() ? 20 : 87) != 87) {
            int loopStep = flowNext + 47;
            flowIndex = loopStep % 128;
            int loopParity = loopStep % 2;
            SupportedLocale locale = sessionHolder.getLaunchConfig().getSupportedLocales().get(i);
            // Buttons are found by id through the activity. This works because their ids equal the
            // locale indices given in populateLanguageOptions.
            RadioButton rbLanguage = (RadioButton) getActivity().findViewById(i);
            if ((locale.toJavaLocale().equals(user.getLocale()) ? 1 : 0) != 0) {
                int checkStep = flowNext + 43;
                flowIndex = checkStep % 128;
                int checkParity = checkStep % 2;
                rbLanguage.setChecked(true);
            }
            i++;
            int next = flowIndex + 27;
            flowNext = next % 128;
            int nextParity = next % 2;
        }
        // A fresh listener is attached only after the checks are restored, so the restored check
        // is not treated as a user choice.
        languagesGroup.setOnCheckedChangeListener(createCheckedChangeListener());
    }

    /**
     * GONE also removes the bar from layout, so the surrounding views take its space while it is
     * hidden.
     */
    protected void setProgressVisible(boolean visible) {
        View bar = progressBar;
        int zero = 0;
        int visibility;
        if ((visible ? 0 : 1) != 1) {
            int step = flowIndex + 7;
            flowNext = step % 128;
            int parity = step % 2;
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        bar.setVisibility(visibility);
        int next = flowNext + 13;
        flowIndex = next % 128;
        if ((next % 2 == 0 ? 1 : zero) == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated format string with the charTable grid; the result is stored in out[0].
    private static void decodeFormat(int length, byte shift, String input, Object[] out) {
        if ("".equals(input)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The input is turned into a char array, and a null input passes through as null. After
        // that, the lookup grid and its width are rebuilt through reflective char conversions.
        try {
            Object inputObject;
            if (input != null) {
                int step = decodeTurn + 53;
                decodeStep = step % 128;
                int parity = step % 2;
                inputObject = input.toCharArray();
            } else {
                inputObject = input;
            }
            char[] inputChars = (char[]) inputObject;
            DecodeState state = new DecodeState();
            // Each charTable entry goes through the method cached under key 724723540, and the
            // converted copy replaces table for all grid lookups below.
            char[] table = LanguageFragment.charTable;
            if (table != null) {
                int step = decodeTurn + 17;
                decodeStep = step % 128;
                int parity = step % 2;
                int size = table.length;
                char[] decoded = new char[size];
                int k = 0;
                while (true) {
                    if ((k < size ? 1 : 0) != 1) {
                        table = decoded;
                        break;
                    }
                    int loopStep = decodeTurn + 37;
                    decodeStep = loopStep % 128;
                    int loopParity = loopStep % 2;
                    char value = table[k];
                    char converted;
                    try {
                        Object[] args = {(int) value};
                        Object method = ReflectionCache.registry.get(724723540);
                        if (method == null) {
                            int classId = 41 - TextUtils.indexOf("", '0');
                            int classOffset = 932 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class cls = (Class) ReflectionCache.resolveClass(classId, classOffset,
                                    (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 19643));
                            byte nameCount = (byte) 0;
                            byte nameBase = (byte) (nameCount + 1);
                            Object[] nameOut = new Object[1];
                            decodeName(nameCount, nameBase, (byte) (nameBase - 1), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.registry.put(724723540, method);
                        }
                        converted = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decoded[k] = converted;
                    k++;
                }
            }
            // gridSize goes through the same cached conversion. The result is the row width used
            // in every row * width + column index.
            char width = gridSize;
            char gridWidth;
            try {
                Object[] args = {(int) width};
                Object method = ReflectionCache.registry.get(724723540);
                if (method == null) {
                    Class cls = (Class) ReflectionCache.resolveClass(42 - KeyEvent.getDeadChar(0, 0),
                            932 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            (char) (TextUtils.indexOf("", '0', 0, 0) + 19644));
                    byte nameCount = (byte) 0;
                    byte nameBase = (byte) (nameCount + 1);
                    Object[] nameOut = new Object[1];
                    decodeName(nameCount, nameBase, (byte) (nameBase - 1), nameOut);
                    method = cls.getMethod((String) nameOut[0], int.class);
                    ReflectionCache.registry.put(724723540, method);
                }
                gridWidth = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // For an odd length the last char has no partner, so it is set to input minus shift on
            // its own, and pair processing stops before it.
            char[] output = new char[length];
            int end;
            if ((length % 2 != 0 ? 97 : 45) != 45) {
                int step = decodeTurn + 97;
                decodeStep = step % 128;
                int parity = step % 2;
                end = length - 1;
                output[end] = (char) (inputChars[end] - shift);
            } else {
                end = length;
            }
            // Chars are handled two at a time. A length of 1 or less skips pair handling entirely
            // and leaves only the final XOR.
            if ((end > 1 ? 51 : 91) != 91) {
                state.position = 0;
                while ((state.position < end ? 1 : 0) != 0) {
                    state.first = inputChars[state.position];
                    state.second = inputChars[state.position + 1];
                    // A pair of equal chars bypasses the grid: on the even-step branch each char
                    // is just shifted down by shift.
                    if (state.first == state.second) {
                        int step = decodeTurn + 37;
                        decodeStep = step % 128;
                        if (step % 2 != 0) {
                            output[state.position] = (char) (state.first - shift);
                            output[state.position + 0] = (char) (state.second / shift);
                        } else {
                            output[state.position] = (char) (state.first - shift);
                            output[state.position + 1] = (char) (state.second - shift);
                        }
                    } else {
                        int column;
                        try {
                            // A reflective call on state and gridWidth returns a column that is
                            // compared with state.secondColumn. The same call also appears to fill
                            // the row and column fields read below.
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) gridWidth;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) gridWidth;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) gridWidth;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) gridWidth;
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.registry.get(1623842502);
                            if (method == null) {
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int classId = (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 35;
                                int classOffset = 701 - AndroidCharacter.getMirror('0');
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class cls = (Class) ReflectionCache.resolveClass(classId, classOffset,
                                        (char) (4393 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                                byte nameCount = (byte) 0;
                                byte nameBase = (byte) (nameCount + 2);
                                Object[] nameOut = new Object[1];
                                decodeName(nameCount, nameBase, (byte) (nameBase - 2), nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.registry.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // Three cases. When the column equals secondColumn, a reflective call
                        // gives the first cell. When both chars share a row, each moves one column
                        // left. Otherwise each takes the other's column.
                        if (column == state.secondColumn) {
                            int cell;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) gridWidth;
                                args[8] = state;
                                args[7] = (int) gridWidth;
                                args[6] = (int) gridWidth;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) gridWidth;
                                args[2] = (int) gridWidth;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.registry.get(582223352);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(43
                                            - (android.os.Process.myPid() >> 22), TextUtils.indexOf("", '0') + 421,
                                            (char) (TextUtils.getOffsetBefore("", 0) + 8634));
                                    byte nameCount = (byte) 0;
                                    byte nameBase = (byte) nameCount;
                                    Object[] nameOut = new Object[1];
                                    decodeName(nameCount, nameBase, (byte) nameBase, nameOut);
                                    method = cls.getMethod((String) nameOut[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.registry.put(582223352, method);
                                }
                                cell = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            // Cells are indexed row-major. For a width of 5, row 2 and column 3
                            // give cell 13.
                            int secondCell = state.secondRow * gridWidth + state.secondColumn;
                            output[state.position] = table[cell];
                            output[state.position + 1] = table[secondCell];
                        } else if (state.firstRow == state.secondRow) {
                            int step = decodeStep + 123;
                            decodeTurn = step % 128;
                            int parity = step % 2;
                            // Adding width - 1 before the modulo keeps the result non-negative.
                            // With width 5, column 0 becomes (0 + 4) % 5 = 4, so the move wraps to
                            // the last column.
                            state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth;
                            state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth;
                            int firstCell = state.firstRow * gridWidth + state.firstColumn;
                            int secondCell = state.secondRow * gridWidth + state.secondColumn;
                            output[state.position] = table[firstCell];
                            output[state.position + 1] = table[secondCell];
                        } else {
                            // Each char keeps its own row and takes the other char's column,
                            // selecting the opposite corners of the rectangle the pair spans.
                            int firstCell = state.firstRow * gridWidth + state.secondColumn;
                            int secondCell = state.secondRow * gridWidth + state.firstColumn;
                            output[state.position] = table[firstCell];
                            output[state.position + 1] = table[secondCell];
                        }
                    }
                    state.position += 2;
                }
            }
            // Every output char, including the unpaired last one, is finally XORed with one fixed
            // constant.
            for (int k = 0; k < length; k++) {
                output[k] ^= 0x359a;
            }
            out[0] = new String(output);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs from the static block after the counters are set and before any decodeFormat call.
     */
    static void initTables() {
        charTable = new char[]{};
        gridSize = '\uf193';
    }

    /**
     * Runs first in the static block, so keyBytes is non-null before decodeName can read it.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 135;
    }

    // Builds a reflective method name from keyBytes; the result is stored in out[0].
    private static void decodeName(short count, int base, int offset, Object[] out) {
        // The byte count is 1 - count * 2 and the first byte is 68 - base. Later bytes subtract
        // successive keyBytes entries, starting at 4 - offset * 2.
        int index = 4 - offset * 2;
        int current = 68 - base;
        byte[] source = keyBytes;
        int value = 1 - count * 2;
        byte[] bytes = new byte[value];
        decode: {
            int delta;
            int position;
            int limit;
            if (source == null) {
                delta = current;
                position = 0;
                limit = value;
            } else {
                int first = 0;
                position = first + 1;
                bytes[first] = (byte) current;
                // With a length of one, which is the case at every call site here, the method
                // stops after the first byte and never reads keyBytes.
                if (position == value) {
                    break decode;
                }
                delta = source[index];
                limit = value;
                value = current;
            }
            // Each pass advances index, subtracts the current delta from the running value, and
            // stores its low byte. The loop stops when position reaches the length.
            while (true) {
                index++;
                int slot = position;
                value += -delta;
                position = slot + 1;
                bytes[slot] = (byte) value;
                if (position == limit) {
                    break;
                }
                delta = source[index];
            }
        }
        // Like the nested versions, each byte becomes a char with a zero high byte.
        out[0] = new String(bytes, 0);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable, including checked exceptions, leave callers
        // without a throws clause.
        throw (T) thrown;
    }
}
