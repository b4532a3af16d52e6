/*
 * Lets a user pick one of the environment configurations held by ConfigLoader, shows some of its
 * values and applies it with chosen options. onCreate binds the views, fills the spinner from
 * ConfigLoader names and preselects the entry EnvironmentManager currently holds; the spinner
 * listener stores the chosen entry in environment and calls showEnvironment. Radio groups record
 * yes/no answers in Boolean fields, and the button's restartApp copies the version text and three
 * of those answers onto environment before passing it to EnvironmentManager.applyConfig.
 * showEnvironment gets each label's format string from decryptString, which steps through its
 * input with helper methods resolved by reflection, cached in ReflectionCache and named through
 * decodeName.
 */
package com.pelvinex.android.envconfig;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * This activity manages environment configuration
 */
public class EnvironmentChooserActivity extends AppCompatActivity {

    /**
     * Read-only displays filled by showEnvironment, each with one value of the selected config.
     */
    TextView mBaseUrl;
    TextView mVcoUrl;
    TextView mExtAppID;
    TextView mVappId;

    /**
     * Free text that restartApp trims and stores as the config's label.
     */
    EditText mAppVersion;
    Spinner mSpinner;
    Button btRestartApp;
    /**
     * Each holds the last yes/no answer from its radio group; no default is assigned, so each is
     * null until the user picks an option.
     */
    private Boolean enableGATracking;
    private Boolean enableGTMTacking;
    private Boolean enableMVVMForAlerts;
    private Boolean enableMVVMForCBP;

    private Boolean enableMcoeEnroll;
    RadioGroup mGaTrackingOptions;
    RadioGroup mGtmTrackingOptions;
    RadioGroup mMvvmAlertsOptions;
    RadioGroup mCbpMvvmOptions;
    RadioGroup mEnableDynamicSoftwareDisclosure;
    RadioGroup mEnableNewEnrollOptions;
    /**
     * Entry most recently chosen in the spinner; only the selection listener sets it and
     * restartApp reads it, so it stays null until a selection has been reported.
     */
    EnvironmentConfig environment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.env_chooser_activity);

        btRestartApp = findViewById(R.id.btRestartApp);
        mSpinner = findViewById(R.id.spEnvChooser);
        mVappId = findViewById(R.id.tvVAppId);
        mBaseUrl = findViewById(R.id.tvBaseUrl);
        mVcoUrl = findViewById(R.id.tvVcoBaseUrl);
        mExtAppID = findViewById(R.id.tvExtAppId);
        mAppVersion = findViewById(R.id.etAppVersion);
        mGaTrackingOptions = findViewById(R.id.gaTrackingOptions);
        mGtmTrackingOptions = findViewById(R.id.gtmTrackingOptions);
        mMvvmAlertsOptions = findViewById(R.id.mvvmAlertsOptions);
        mCbpMvvmOptions = findViewById(R.id.cbpMvvmOptions);
        mEnableNewEnrollOptions=findViewById(R.id.mEnableNewEnrollOptions);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes getEntries while the rows come from getNames, so this relies on
                // both listing the entries in the same order.
                environment = ConfigLoader.getInstance().getEntries().get(position);
                showEnvironment(environment);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // noop
            }
        });

        // Each listener changes its field only for the group's Yes or No id; any other id, such as
        // the -1 a cleared RadioGroup reports, keeps the previous value.
        mGaTrackingOptions.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.gaTrackingOptionsYes){
                enableGATracking = true;
            }else if (checkedId == R.id.gaTrackingOptionsNo){
                enableGATracking = false;
            }
        });

        mGtmTrackingOptions.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.gtmTrackingOptionsYes){
                enableGTMTacking = true;
            }else if (checkedId == R.id.gtmTrackingOptionsNo){
                enableGTMTacking = false;
            }
        });

        mMvvmAlertsOptions.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.mvvmAlertsOptionsYes){
                enableMVVMForAlerts = true;
            }else if (checkedId == R.id.mvvmAlertsOptionsNo){
                enableMVVMForAlerts = false;
            }

        });

        mCbpMvvmOptions.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.cbpMvvmOptionsYes){
                enableMVVMForCBP = true;
            }else if (checkedId == R.id.cbpMvvmOptionsNo){
                enableMVVMForCBP = false;
            }
        });

        // The value recorded here is what restartApp passes to setLoggingEnabled.
        mEnableNewEnrollOptions.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.mEnableNewEnrollOptionsYes){
                enableMcoeEnroll = true;
            }else if (checkedId == R.id.mEnableNewEnrollOptionsNo){
                enableMcoeEnroll = false;
            }
        });

        // Clicks go through restartApp, which writes the form state into environment before
        // applying it.
        btRestartApp.setOnClickListener((v) -> restartApp());

        // populate the spinner
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ConfigLoader.getInstance().getNames());
        // Rows in the open dropdown show a single-choice mark, while the closed spinner uses the
        // simple item layout.
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinner.setAdapter(adapter);
        int currentSelection = 0;
        // Preselect the active config when EnvironmentManager has one; otherwise fall back to the
        // entry ConfigLoader finds by name.
        EnvironmentConfig cur = EnvironmentManager.getConfig();
        if (cur != null) {
            currentSelection = ConfigLoader.getInstance().getEntries().indexOf(cur);
        } else {
            currentSelection = ConfigLoader.getInstance().indexOfName("");
        }

        // false only skips the selection animation; the listener above still reports the
        // selection, and that report is what first fills environment and the labels.
        mSpinner.setSelection(currentSelection, false);
    }

    /**
     * The trimmed version text becomes the label, and the GA, MVVM-alerts and enroll answers go to
     * setDebugEnabled, setSandboxMode and setLoggingEnabled in that order. It needs environment to
     * have been set by a spinner selection first.
     */
    void restartApp() {
        environment.setLabel(mAppVersion.getText().toString().trim());
        environment.setDebugEnabled(enableGATracking);
        environment.setSandboxMode(enableMVVMForAlerts);
        environment.setLoggingEnabled(enableMcoeEnroll);
        EnvironmentManager.getInstance().applyConfig(this, environment);
    }

    /**
     * Each label gets a format string from decryptString and then one config value through
     * String.format: mBaseUrl shows getApiUrl, mExtAppID getRegion, mVcoUrl getAuthUrl and mVappId
     * getBaseUrl.
     */
    void showEnvironment(EnvironmentConfig config) {
        Object[] baseUrlFormat = new Object[1];
        // decryptString returns through the one-element array, so the String is read back from
        // index 0 after the call.
        decryptString("", (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                -2061935282 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "\0\0\0\0",
                "", baseUrlFormat);
        // intern returns the pooled instance with the same contents, so the format text itself is
        // unchanged.
        mBaseUrl.setText(String.format(((String) baseUrlFormat[0]).intern(), config.getApiUrl()));

        float maxVolume = AudioTrack.getMaxVolume();
        Object[] extAppIdFormat = new Object[1];
        // The initial key char is the sign of the maximum AudioTrack volume minus one; for example
        // a positive maximum gives 1 - 1 = 0.
        decryptString("", (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                View.getDefaultSize(0, 0), "\0\0\0\0",
                "", extAppIdFormat);
        mExtAppID.setText(String.format(((String) extAppIdFormat[0]).intern(), config.getRegion()));

        Object[] vcoUrlFormat = new Object[1];
        decryptString("", (char) (View.MeasureSpec.getMode(0) + 62588),
                View.resolveSize(0, 0), "\0\0\0\0",
                "", vcoUrlFormat);
        mVcoUrl.setText(String.format(((String) vcoUrlFormat[0]).intern(), config.getAuthUrl()));

        Object[] vappIdFormat = new Object[1];
        decryptString("", (char) View.resolveSize(0, 0),
                TextUtils.indexOf("", "", 0, 0), "\0\0\0\0",
                "", vappIdFormat);
        mVappId.setText(String.format(((String) vappIdFormat[0]).intern(), config.getBaseUrl()));
    }
    /**
     * Table read by decodeName; it is public, static and reassignable, and initEncodedData sets it
     * when the class loads.
     */
    public static byte[] encodedData = null;
    public static final int decoyValue = 168;
    /**
     * Each is XORed with the same 64-bit constant in decryptString's last step, and the three
     * results are folded into every output char.
     */
    private static long longMask = 5467871839742809528L;
    private static int intMask = -583313992;
    private static char charMask = '\ub54b';
    static {
        // Runs before any decodeName call can happen, so decodeName sees a non-null encodedData
        // unless it is reassigned.
        initEncodedData();
    }
    static void initEncodedData() {
        encodedData = new byte[]{};
    }

    /**
     * Decodes an obfuscated string; the key schedule is driven by methods resolved
     * through reflection and cached in {@link ReflectionCache}.
     */
    private static void decryptString(java.lang.String originalData, char initialKey, int streamKey, java.lang.String keyMaterial, java.lang.String salt, java.lang.Object[] output) {
        if ("".equals(originalData)) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Works on copies of originalData and keyMaterial, so the caller's strings stay unchanged;
        // salt supplies the chars being transformed, one output char per salt char, so its length
        // sets the result length.
        try {
            char[] saltChars = salt != null ? salt.toCharArray() : null;
            char[] keyMaterialChars = keyMaterial != null ? keyMaterial.toCharArray() : null;
            char[] originalDataChars = originalData != null ? originalData.toCharArray() : null;
            DecodeState state = new DecodeState();
            // originalData supplies the key chars and keyMaterial the material chars; both must be
            // non-null or these length reads throw, and keyMaterial needs at least three chars for
            // the addition below.
            int keyLength = originalDataChars.length;
            char[] keyChars = new char[keyLength];
            int materialLength = keyMaterialChars.length;
            char[] materialChars = new char[materialLength];
            System.arraycopy(originalDataChars, 0, keyChars, 0, keyLength);
            System.arraycopy(keyMaterialChars, 0, materialChars, 0, materialLength);
            // initialKey changes key char 0 and streamKey is added to material char 2, so the same
            // strings give a different stream for different key arguments.
            keyChars[0] ^= initialKey;
            materialChars[2] += (char) streamKey;
            int length = saltChars.length;
            char[] decoded = new char[length];
            // state carries the loop position and a value the helpers change; the loop reads
            // state.index at each step and advances it itself at the end.
            state.index = 0;
            while (state.index < length) {
                int materialIndex;
                try {
                    Object[] args = {state};
                    // Each helper is looked up once and kept in ReflectionCache.cache under a
                    // fixed int key, so later steps and calls reuse the cached Method. This first
                    // one takes state and returns the material index for the step.
                    Object method = ReflectionCache.cache.get(604072804);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                540 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (char) TextUtils.getCapsMode("", 0, 0));
                        byte nameKey = (byte) 1;
                        byte nameOffset = (byte) (nameKey - 1);
                        Object[] methodName = new Object[1];
                        // decodeName writes the helper's method name into methodName[0].
                        decodeName(nameKey, nameOffset, (byte) nameOffset, methodName);
                        method = owner.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.cache.put(604072804, method);
                    }
                    materialIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int keyIndex;
                try {
                    Object[] args = {state};
                    // The second helper also takes only state and returns the index into keyChars
                    // for this step.
                    Object method = ReflectionCache.cache.get(-848850641);
                    if (method == null) {
                        int classId = 35 - ExpandableListView.getPackedPositionType(0L);
                        int classOffset = 1852 - TextUtils.indexOf("", "", 0, 0);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1)))
                                .getMethod("", Object.class);
                        ReflectionCache.cache.put(-848850641, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // The key char is chosen cyclically by position modulo 4 and scaled by 32718;
                // position 5, for example, uses key char 1, so with four or more salt chars
                // keyChars needs at least four entries. It goes with the material char to the
                // third helper, which updates state and returns nothing.
                int mixedKey = keyChars[state.index % 4] * 32718;
                char materialChar = materialChars[materialIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) materialChar;
                    args[1] = mixedKey;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(615826438);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0),
                                1057 - AndroidCharacter.getMirror('0'), (char) TextUtils.indexOf("", "", 0));
                        byte nameKey = (byte) 0;
                        byte nameOffset = (byte) nameKey;
                        Object[] methodName = new Object[1];
                        decodeName(nameKey, nameOffset, (byte) nameOffset, methodName);
                        method = owner.getMethod((String) methodName[0], Object.class, int.class, int.class);
                        ReflectionCache.cache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // The fourth helper combines the scaled key char at keyIndex with the material
                // char and returns the char written back into the material array.
                int mixedIndexKey = keyChars[keyIndex] * 32718;
                char nextMaterialChar = materialChars[materialIndex];
                char nextChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextMaterialChar;
                    args[0] = mixedIndexKey;
                    Object method = ReflectionCache.cache.get(-180882360);
                    if (method == null) {
                        long threadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(35
                                - (threadTimeMillis < -1L ? -1 : threadTimeMillis == -1L ? 0 : 1),
                                69 - Color.red(0), (char) (54458 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(-180882360, method);
                    }
                    nextChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Both working arrays are updated in place, so each step depends on all earlier
                // ones; keyChars[keyIndex] takes state.value as the helpers left it.
                materialChars[keyIndex] = nextChar;
                keyChars[keyIndex] = state.value;
                int position = state.index;
                char cipherChar = saltChars[state.index];
                // The output char is the updated key char XOR the salt char XOR the three unmasked
                // constants, and the final cast keeps the low 16 bits.
                decoded[position] = (char) (int) (keyChars[keyIndex] ^ cipherChar ^ (longMask ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (intMask ^ 0x4be1c877dd3b55b8L)
                        ^ (char) (int) (charMask ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            output[0] = new java.lang.String(decoded);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through rethrow unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a short method name from {@link #encodedData}.
     */
    private static void decodeName(int keyOffset, int dataOffset, int dataLength, Object[] outputArray) {
        // The output length is 1 - 4 * dataLength; both callers pass 0, giving length 1, so the
        // loop stores keyValue once and returns before it reads encodedData.
        int resultLength = 1 - dataLength * 4;
        int keyIndex = 4 - dataOffset * 3;
        int keyValue = keyOffset + 97;
        byte[] encodedData = EnvironmentChooserActivity.encodedData;
        byte[] decodedBytes = new byte[resultLength];

        int resultIndex;
        // The null branch adjusts the starting key and index; after the static initializer
        // encodedData is an empty array, so the else branch runs.
        if (encodedData == null) {
            keyValue = keyIndex + -keyValue;
            keyIndex++;
            resultIndex = 0;
        } else {
            resultIndex = 0;
        }

        while (true) {
            int nextIndex = resultIndex + 1;
            decodedBytes[resultIndex] = (byte) keyValue;

            if (nextIndex == resultLength) {
                // This constructor uses 0 as the high byte, so each byte maps to a char from 0 to
                // 255.
                outputArray[0] = new String(decodedBytes, 0);
                return;
            }

            // Each further byte is the previous value minus the next table entry.
            keyValue += -encodedData[keyIndex];
            keyIndex++;
            resultIndex = nextIndex;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns this cast into no check, so a checked Throwable escapes undeclared; the
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
        // that path end.
        throw (T) thrown;
    }

}
