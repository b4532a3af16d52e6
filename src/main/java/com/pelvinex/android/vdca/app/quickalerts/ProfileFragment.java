/*
 * A profile screen that inflates fragment_profile, shows the stored username and full name, and
 * hands three taps (change password, manage mobile, manage email) to a host that must implement
 * ProfileActionListener. onAttach checks and stores that host, and onViewCreated wires the taps,
 * hides the mobile row when sessionHolder says so, and starts loadProfile. Loading runs through
 * handleActionEvent, with the progress bar and the content container switched by showLoading until
 * the success or error callback returns. The static initializer fills lookupTable and cipherKeys,
 * and decryptString needs both when it rebuilds the text constants used in content descriptions
 * and error messages. Reflective helpers are resolved once and kept in ReflectionCache.cache under
 * fixed int ids.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel.ActionEvent;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class ProfileFragment extends BaseFragment {
    /**
     * Delta table read by decodeMethodName; its length, cast to byte, also sets where the
     * round-helper name is read from in decryptString.
     */
    public static byte[] lookupTable;
    public static int lookupSeed;
    /**
     * Raw key words; decryptString passes each through a reflective int-to-int helper before use,
     * and then reads round keys 0 to 17, so after that step it needs at least 18 entries.
     */
    private static int[] cipherKeys;
    private LinearLayout manageMobileContainer;
    private TextView changePasswordView;
    private LinearLayout profileContainer;
    private ProgressBar progressBar;
    /**
     * Host callback set in onAttach; each click handler calls into it, so it must be attached
     * before any tap.
     */
    private ProfileActionListener listener;
    /**
     * Package-visible so the anonymous success callback can fill it through the captured fragment
     * reference.
     */
    TextView usernameView;
    TextView fullNameView;

    static {
        // Runs once at class load, so both tables exist before any decryptString call, whichever
        // instance or thread makes it.
        initLookupTable();
        initCipherKeys();
    }

    /**
     * Takes no arguments and sets no arguments bundle, so nothing needs restoring after the
     * fragment is recreated.
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All views are looked up before any listener or loading call, because showLoading and
        // updateManageMobileVisibility dereference the cached fields.
        super.onViewCreated(view, savedInstanceState);
        TextView manageMobileView = (TextView) view.findViewById(R.id.tvManageMobileNumbers);
        TextView manageEmailView = (TextView) view.findViewById(R.id.tvManageEmail);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pbUserDetails);
        this.profileContainer = (LinearLayout) view.findViewById(R.id.llProfileContainer);
        this.fullNameView = (TextView) view.findViewById(R.id.tvFullname);
        this.usernameView = (TextView) view.findViewById(R.id.tvUsername);
        this.changePasswordView = (TextView) view.findViewById(R.id.tvChangePassword);
        this.manageMobileContainer = (LinearLayout) view.findViewById(R.id.llManageMobile);
        // The lambdas only forward to listener, so taps before onAttach or after it is cleared
        // have nowhere to go.
        this.changePasswordView.setOnClickListener(clicked -> notifyChangePassword());
        manageMobileView.setOnClickListener(clicked -> notifyManagePhoneNumber());
        manageEmailView.setOnClickListener(clicked -> notifyManageEmail());
        // Visibility is settled before loadProfile so the mobile row does not flash when the
        // container reappears.
        this.updateManageMobileVisibility();
        this.loadProfile();
        // Each of the three content descriptions is the view's visible text, then one decoded
        // constant, then the button_nav_link string, so a screen reader reads the row's label
        // followed by that suffix.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.valueOf(this.changePasswordView.getText()));
        // Each encoded pair of ints is one block for decryptString; all three rows use the same
        // pair and therefore get the same constant.
        int[] encoded = {-685720838, 1926953638};
        Object[] decrypted = new Object[1];
        // The second argument is how many decoded chars are kept; View.MeasureSpec.getMode(0) is
        // 0, so this keeps 1.
        decryptString(encoded, View.MeasureSpec.getMode(0) + 1, decrypted);
        stringBuilder.append(((String) decrypted[0]).intern());
        stringBuilder.append(this.getString(R.string.button_nav_link));
        this.changePasswordView.setContentDescription(stringBuilder.toString());
        stringBuilder = new StringBuilder();
        stringBuilder.append(String.valueOf(manageEmailView.getText()));
        encoded = new int[]{-685720838, 1926953638};
        decrypted = new Object[1];
        decryptString(encoded, -android.os.Process.getGidForName(""), decrypted);
        stringBuilder.append(((String) decrypted[0]).intern());
        stringBuilder.append(this.getString(R.string.button_nav_link));
        manageEmailView.setContentDescription(stringBuilder.toString());
        stringBuilder = new StringBuilder();
        stringBuilder.append(String.valueOf(manageMobileView.getText()));
        encoded = new int[]{-685720838, 1926953638};
        decrypted = new Object[1];
        decryptString(encoded, View.MeasureSpec.getMode(0) + 1, decrypted);
        stringBuilder.append(((String) decrypted[0]).intern());
        stringBuilder.append(this.getString(R.string.button_nav_link));
        manageMobileView.setContentDescription(stringBuilder.toString());
    }

    private void updateManageMobileVisibility() {
        // 8 and 0 are View.GONE and View.VISIBLE, so a hidden row takes no layout space.
        boolean hidden = sessionHolder.isMobileManagementHidden();
        this.manageMobileContainer.setVisibility(hidden ? 8 : 0);
    }

    private void loadProfile() {
        // The spinner is shown before the request starts; both onSuccess and onError clear it, so
        // no outcome leaves the spinner up.
        this.showLoading(true);
        // The fragment is captured in a local so the anonymous callback can reach its fields and
        // sessionConfig.
        ProfileFragment fragment = this;
        this.handleActionEvent(new ActionEvent() {
            // State used only by the callback's own decoders: nameTable feeds decodeLookupName,
            // and the three keys are masked into every output char of decryptStrings.
            public static byte[] nameTable = null;
            public static int nameSeed;
            private static long longKey;
            private static int intKey;
            private static char charKey;

            static {
                initNameTable();
                longKey = 5467871839742809528L;
                intKey = -583313992;
                charKey = '\uc7d8';
            }

            @Override
            public void onSuccess(VisaUser user) {
                // The user is stored in sessionConfig and read back, so the screen shows what
                // sessionConfig holds rather than the raw response.
                fragment.sessionConfig.loadProfile(user);
                VisaUser storedUser = fragment.sessionConfig.getProfile();
                // When no profile comes back, the text views keep their old values, but the
                // spinner is still hidden below.
                if (storedUser != null) {
                    TextView usernameView = fragment.usernameView;
                    String username = fragment.sessionConfig.getUsername();
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    // keyChar is 1 minus the sign of the zoom timeout: a positive timeout gives 0,
                    // zero gives 1 and a negative one gives 2.
                    char keyChar = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                    // Touch slop shifted right by 8 is 0 for any slop under 256, so for example a
                    // slop of 8 gives -603575331.
                    int keyOffset = -603575331 - (ViewConfiguration.getTouchSlop() >> 8);
                    Object[] decrypted = new Object[1];
                    decryptStrings("", keyChar, keyOffset, "", "", decrypted);
                    String shownName;
                    // getUsername must not return null here, since equalsIgnoreCase is called on
                    // it; a match with the decoded constant makes SecurePrefs supply the shown
                    // name instead.
                    if (!username.equalsIgnoreCase(((String) decrypted[0]).intern())) {
                        shownName = fragment.sessionConfig.getUsername();
                    } else {
                        shownName = SecurePrefs.getUserName();
                    }
                    usernameView.setText(shownName);
                    fragment.fullNameView.setText(storedUser.getFullName());
                }
                // Reached whether or not a profile was stored.
                fragment.showLoading(false);
            }

            @Override
            public void onError(CallResult result) {
                // On error only the spinner is hidden; the name fields keep whatever they showed
                // before.
                fragment.showLoading(false);
            }

            // Decodes an obfuscated string constant into out[0].
            private static void decryptStrings(String key, char keyChar, int keyOffset, String seed, String input,
                                               Object[] out) {
                if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // The key must have at least 4 chars (indices position % 4) and the seed at least
                // 3 (index 2); shorter arrays make the loop throw, and sneakyThrow rethrows that.
                try {
                    char[] inputChars = input != null ? input.toCharArray() : null;
                    char[] seedChars = seed != null ? seed.toCharArray() : null;
                    char[] keyChars = key != null ? key.toCharArray() : null;
                    // DecodeState carries the loop position and the nextChar produced by the
                    // helpers, shared across all four reflective calls in each step.
                    DecodeState state = new DecodeState();
                    int keyLength = keyChars.length;
                    char[] keyCopy = new char[keyLength];
                    int seedLength = seedChars.length;
                    char[] seedCopy = new char[seedLength];
                    System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
                    System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
                    // The caller's keyChar and keyOffset disturb one key char and one seed char,
                    // so the same strings decode differently for different arguments.
                    keyCopy[0] ^= keyChar;
                    seedCopy[2] += (char) keyOffset;
                    int length = inputChars.length;
                    char[] output = new char[length];
                    state.position = 0;
                    // Each step takes two indices from the state, updates the state, gets a
                    // replacement seed char, and then XORs one input char with key material.
                    while (state.position < length) {
                        int seedIndex;
                        try {
                            Object[] args = {state};
                            // A cached Method is reused, so class loading and name decoding happen
                            // only on the first call for each id.
                            Object method = ReflectionCache.cache.get(604072804);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(Color.red(0) + 35,
                                        TextUtils.lastIndexOf("", '0') + 541, (char) TextUtils.indexOf("", "", 0));
                                byte start = (byte) 0;
                                byte base = (byte) start;
                                Object[] name = new Object[1];
                                decodeLookupName(start, base, (byte) base, name);
                                method = type.getMethod((String) name[0], Object.class);
                                ReflectionCache.cache.put(604072804, method);
                            }
                            // Helpers are static, so invoke gets null as the receiver.
                            seedIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            // An InvocationTargetException is unwrapped so the helper's own
                            // exception reaches the caller, and the wrapper is rethrown only when
                            // there is no cause.
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int keyIndex;
                        try {
                            Object[] args = {state};
                            Object method = ReflectionCache.cache.get(-848850641);
                            if (method == null) {
                                int classId = Drawable.resolveOpacity(0, 0) + 35;
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1851,
                                        (char) Color.argb(0, 0, 0, 0))).getMethod("", Object.class);
                                ReflectionCache.cache.put(-848850641, method);
                            }
                            keyIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The key char is scaled by 32718 as an int; a char value times 32718
                        // stays within int range.
                        int mixed = keyCopy[state.position % 4] * 32718;
                        char seedChar = seedCopy[seedIndex];
                        try {
                            Object[] args = new Object[3];
                            args[2] = (int) seedChar;
                            args[1] = mixed;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(615826438);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0),
                                        -16776207 - Color.rgb(0, 0, 0),
                                        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                byte start = (byte) 0;
                                byte base = (byte) start;
                                Object[] name = new Object[1];
                                decodeLookupName(start, base, (byte) (base + 1), name);
                                method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                                ReflectionCache.cache.put(615826438, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int mixedKey = keyCopy[keyIndex] * 32718;
                        char currentSeedChar = seedCopy[seedIndex];
                        char replacement;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) currentSeedChar;
                            args[0] = mixedKey;
                            Object method = ReflectionCache.cache.get(-180882360);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(34 - (KeyEvent.getMaxKeyCode() >> 16),
                                        -16777147 - Color.rgb(0, 0, 0),
                                        (char) ((ViewConfiguration.getTouchSlop() >> 8) + 54458)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.cache.put(-180882360, method);
                            }
                            replacement = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The chosen seed and key slots are overwritten, so later positions decode
                        // against a key stream that this position changed.
                        seedCopy[keyIndex] = replacement;
                        keyCopy[keyIndex] = state.nextChar;
                        int position = state.position;
                        char inputChar = inputChars[state.position];
                        // Each stored constant is XORed with the same 64-bit mask before use, and
                        // the result is narrowed to char, so only the low 16 bits count.
                        long mixedValue = keyCopy[keyIndex] ^ inputChar ^ (longKey ^ 0x4be1c877dd3b55b8L);
                        output[position] = (char) (int) ((int) (intKey ^ 0x4be1c877dd3b55b8L) ^ mixedValue
                                ^ (char) (int) (charKey ^ 0x4be1c877dd3b55b8L));
                        state.position++;
                    }
                    // The output has exactly as many chars as the input string.
                    out[0] = new String(output);
                } catch (Throwable thrown) {
                    // sneakyThrow lets checked throwables from reflection leave a method that
                    // declares none.
                    throw sneakyThrow(thrown);
                }
            }

            // Builds a string of count*4+1 bytes: the first byte is 98 minus base, and each later
            // byte subtracts the next nameTable entry, starting at index start*4+4. With count 0
            // the result is one byte and the table is never read.
            private static void decodeLookupName(short count, byte start, byte base, Object[] out) {
                byte[] table = nameTable;
                int value = 98 - base;
                int length = count * 4 + 1;
                int index = start * 4 + 4;
                byte[] result = new byte[length];
                int pos = -1;
                int last = length - 1;
                // With no table, the first value becomes last minus the start index, and the index
                // moves past it.
                if (table == null) {
                    int previous = index;
                    index++;
                    value = last + -previous;
                }
                while (true) {
                    pos++;
                    result[pos] = (byte) value;
                    if (pos == last) {
                        // The hibyte constructor with 0 maps each byte to a char whose high byte
                        // is 0.
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = table[index];
                    index++;
                    value += -delta;
                }
            }

            // Called from the static block, so the table is set before any decodeLookupName call.
            static void initNameTable() {
                nameTable = new byte[]{};
                nameSeed = 204;
            }
        });
    }

    void showLoading(boolean loading) {
        // The spinner and the container are always set to opposite states, so exactly one of them
        // is visible.
        this.progressBar.setVisibility(loading ? 0 : 8);
        this.profileContainer.setVisibility(loading ? 8 : 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement ProfileActionListener; any other context fails at
            // attach rather than at the first tap.
            this.listener = (ProfileActionListener) context;
        } catch (ClassCastException castException) {
            // The replacement ClassCastException message is the context's toString, then a decoded
            // constant, then the interface's simple name, which shows what is missing.
            String contextText = context.toString();
            int[] encoded = {};
            int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 16;
            Object[] decrypted = new Object[1];
            decryptString(encoded, length, decrypted);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(contextText);
            stringBuilder.append(((String) decrypted[0]).intern());
            stringBuilder.append(ProfileActionListener.class.getSimpleName());
            throw new ClassCastException(stringBuilder.toString());
        }
    }

    private void notifyChangePassword() {
        // The three notify methods each forward one tap to the matching listener method.
        this.listener.changePasswordClicked();
    }

    private void notifyManagePhoneNumber() {
        this.listener.managePhoneNumberClicked();
    }

    private void notifyManageEmail() {
        this.listener.manageEmailClicked();
    }

    // Decrypts an obfuscated string constant into out[0], keeping the first length chars.
    private static void decryptString(int[] encrypted, int length, Object[] out) {
        if (encrypted.length == 0 || cipherKeys == null || cipherKeys.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Each pair of encrypted ints is one 64-bit block, so the array length must be even; block
        // k writes decoded chars 2k to 2k+3 at cipher.index*2.
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Two 16-bit chars per int, so a pair {a, b} yields four chars, and the length
            // argument can keep at most encrypted.length*2.
            char[] decoded = new char[encrypted.length * 2];
            int[] keys = cipherKeys;
            // This first pass runs the key helper over cipherKeys only so that keys.length sets
            // roundKeyCount; the values placed in roundKeys come from the second pass below.
            if (keys != null) {
                int keyCount = keys.length;
                int[] decodedKeys = new int[keyCount];
                for (int k = 0; k < keyCount; k++) {
                    int key = keys[k];
                    int keyValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classId = (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 36;
                            int offset = Color.green(0) + 1534;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.loadClass(classId, offset,
                                    (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                            byte start = (byte) 0;
                            byte step = (byte) start;
                            Object[] name = new Object[1];
                            decodeMethodName(start, step, (byte) step, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        keyValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedKeys[k] = keyValue;
                }
                keys = decodedKeys;
            }
            // Both passes use cache id -880962513, so the Method resolved in the first pass is
            // reused by the second.
            int roundKeyCount = keys.length;
            int[] roundKeys = new int[roundKeyCount];
            int[] sourceKeys = cipherKeys;
            if (sourceKeys != null) {
                int sourceCount = sourceKeys.length;
                int[] decodedSource = new int[sourceCount];
                for (int k = 0; k < sourceCount; k++) {
                    int key = sourceKeys[k];
                    int keyValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            int classId = -16777180 - Color.rgb(0, 0, 0);
                            int offset = 1534 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class type = (Class) ReflectionCache.loadClass(classId, offset,
                                    (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    - 1));
                            byte start = (byte) 0;
                            byte step = (byte) start;
                            Object[] name = new Object[1];
                            decodeMethodName(start, step, (byte) step, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        keyValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedSource[k] = keyValue;
                }
                sourceKeys = decodedSource;
            }
            // roundKeys is a fresh copy, so the in-place reversals below never touch cipherKeys.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, roundKeyCount);
            cipher.index = 0;
            while (cipher.index < encrypted.length) {
                // The shifts and char casts split each int into high and low 16-bit halves, and
                // the shift-and-add below rebuilds them exactly because char is unsigned.
                block[0] = (char) (encrypted[cipher.index] >> 16);
                block[1] = (char) encrypted[cipher.index];
                block[2] = (char) (encrypted[cipher.index + 1] >> 16);
                block[3] = (char) encrypted[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                BlockCipher.reverseKeys(roundKeys);
                // Sixteen Feistel rounds: XOR the left half with the round key, mix it through
                // BlockCipher.feistel and the reflective helper, then move the old right half to
                // the left.
                for (int round = 0; round < 16; round++) {
                    cipher.left ^= roundKeys[round];
                    int mixed = BlockCipher.feistel(cipher.left);
                    int roundValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.cache.get(1896977270);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            long uptimeMillis1 = SystemClock.uptimeMillis();
                            Class type = (Class) ReflectionCache.loadClass((uptimeMillis < 0L ? -1
                                    : uptimeMillis == 0L ? 0 : 1) + 34,
                                    (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 1008,
                                    (char) KeyEvent.getDeadChar(0, 0));
                            byte start = (byte) lookupTable.length;
                            byte step = (byte) (start - 4);
                            Object[] name = new Object[1];
                            decodeMethodName(start, step, (byte) step, name);
                            method = type.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(1896977270, method);
                        }
                        // The helper receives the BlockCipher three times plus the mixed value and
                        // returns the new right half.
                        roundValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    cipher.left = cipher.right;
                    cipher.right = roundValue;
                }
                // The final swap undoes the last round's exchange, then keys 16 and 17 are XORed
                // into the halves.
                int swapped = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swapped;
                cipher.right ^= roundKeys[16];
                cipher.left ^= roundKeys[17];
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.reverseKeys(roundKeys);
                // Chars go to cipher.index*2 onward, so block k fills decoded[2k..2k+3] with no
                // gap or overlap.
                decoded[cipher.index * 2] = block[0];
                decoded[cipher.index * 2 + 1] = block[1];
                decoded[cipher.index * 2 + 2] = block[2];
                decoded[cipher.index * 2 + 3] = block[3];
                try {
                    Object[] args = {cipher, cipher};
                    // Nothing else in the loop changes cipher.index, so this helper must advance
                    // it, by two per block for the index*2 layout to hold.
                    Object method = ReflectionCache.cache.get(-2086988084);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777251,
                                MotionEvent.axisFromString("") + 1220,
                                (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 17292));
                        byte step = (byte) 0;
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 9, step, (byte) step, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Keeps the first length chars of the decoded text, for example 1 of 4 for a single
            // block.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initCipherKeys() {
        // Called from the static block before any decryptString call.
        cipherKeys = new int[]{};
    }

    static void initLookupTable() {
        lookupTable = new byte[]{};
        // Called from the static block, so lookupTable is never null when decodeMethodName runs.
        lookupSeed = 188;
    }

    /**
     * Produces 1 - count*2 bytes: the first is start + 102, and each later byte adds the next
     * lookupTable entry, read from index 4 - step*2 onward. For example step 0 and count -4 give 9
     * bytes built from table[4] to table[11], and count 0 gives one byte without touching the
     * table.
     */
    private static void decodeMethodName(byte start, byte step, int count, Object[] out) {
        int value = start + 102;
        int index = 3 - step * 2;
        int length = 1 - count * 2;
        byte[] table = lookupTable;
        byte[] result = new byte[length];
        int pos = 0;
        // With no table, the start index is folded into the first value instead.
        if (table == null) {
            value += index;
        }
        while (true) {
            index++;
            int next = pos + 1;
            result[pos] = (byte) value;
            if (next == length) {
                out[0] = new String(result, 0);
                return;
            }
            // The running sum is narrowed to byte on the next store, so it wraps modulo 256.
            value = table[index] + value;
            pos = next;
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable escape without being declared, and the
     * RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler sees
     * that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Implemented by the hosting activity, with one method for each tappable row on this screen.
     */
    public interface ProfileActionListener {
        public void changePasswordClicked();

        public void managePhoneNumberClicked();

        public void manageEmailClicked();
    }

}
