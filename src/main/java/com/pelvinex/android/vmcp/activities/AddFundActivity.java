/*
 * Hosts one of the add, transfer or unload funds fragments, chosen by a string flag passed in the
 * launching intent, and titles the toolbar to match. The intent also carries a pan GUID and a
 * currency code; onCreate reads them and passes both to the chosen fragment's newInstance. When a
 * fragment reports a finished transaction through the FundingListener callback, the activity opens
 * SuccessActivity for a result with a formatted message, then finishes with RESULT_OK once that
 * screen returns it. The extra keys and bundle keys are built at runtime by decodeString from
 * static tables and a key, through helper methods looked up by reflection and cached in
 * ReflectionCache. The static initializer must fill those tables before any decodeString call.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.quickalerts.TransferFundsFragment;
import com.pelvinex.android.vdca.app.quickalerts.UnloadFundsFragment;
import com.pelvinex.android.vdca.app.quickalerts.AddFundsBaseFragment;
import com.pelvinex.android.vdca.app.quickalerts.AddFundsFragment;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Acts as container activity for Add Funds Fragment
 */
public class AddFundActivity extends BaseActivity implements AddFundsBaseFragment.FundingListener {

    /**
     * Source bytes for decodeMethodName, filled by initMethodNameBytes in the static initializer;
     * decodeMethodName reads it through a local copy of the reference.
     */
    public static byte[] methodNameBytes = null;
    public static int methodNameSeed = 0;
    /**
     * Character table read by decodeString at position offset plus the current index, so a call
     * needs offset + length entries to be available.
     */
    private static char[] encodedChars;
    /**
     * Passed as the third argument to the second reflective helper for every character
     * decodeString produces.
     */
    private static long decodeKey;
    /**
     * decodeSeed and decodeToken are updated on each decodeString loop pass by adding a constant
     * and reducing modulo 128, so they stay in 0..127.
     */
    private static int decodeSeed;
    private static int decodeToken;
    /**
     * branchSeed and branchToken are updated the same way across the instance and static methods
     * below; since they start at 0 and 1 and only have positive constants added before the modulo,
     * they stay in 0..127.
     */
    private static int branchSeed;
    private static int branchToken;

    /**
     * Pan GUID read from the launching intent in onCreate and handed to whichever fragment is
     * loaded.
     */
    private String panGuid;
    private String currencyCode;

    /**
     * Screen name reported by the unload fragment through updateUnloadFundsScreenNameForGTM and
     * returned from getScreenName for that case.
     */
    private ScreenName unloadFragmentScreenName;

    /**
     * Flag from the launching intent; it stays null if the activity has no intent, and then no
     * fragment is loaded and getScreenName returns null.
     */
    private String fragmentToLoad;

    /** flag to identify which fragment shall be loaded */
    private static final String KEY_FRAGMENT_TO_LOAD;

    String strAddFundTitle;
    String strTransferFundTitle;
    String strAddFundsSuccessMessage;
    String strTransferFundsSuccessMessage;
    String strUnloadFundSuccessMessage;

    static {
        // Both tables must be filled before decodeString runs below, because it reads encodedChars
        // and may call decodeMethodName, which reads methodNameBytes.
        initMethodNameBytes();
        decodeSeed = 0;
        decodeToken = 1;
        branchSeed = 0;
        branchToken = 1;
        initEncodedChars();
        // Each decodeString argument is a constant adjusted by the result or sign of a platform
        // query.
        char keyChar = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        int keyLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19;
        int keyOffset = -1 - android.os.Process.getGidForName("");
        Object[] decoded = new Object[1];
        // decodeString returns through the one-element array, so the key is read back from slot 0.
        decodeString(keyChar, keyLength, keyOffset, decoded);
        // The key is a static final, so it is assigned exactly once, here. Interning lets the
        // repeated lookups in createIntent and onCreate share one String instance.
        KEY_FRAGMENT_TO_LOAD = ((String) decoded[0]).intern();
        int next = branchSeed + 31;
        branchToken = next % 128;
        if ((next % 2 == 0 ? 52 : 87) != 87) {
            throw null;
        }
    }

    /**
     *
     * @param context
     * @param fragmentToLoad flag that identifies which fragment shall be loaded
     *
     * @return new intent of AddFundActivity with fragmentToLoad extra
     *
     */
    public static Intent createIntent(Context context, String panGuid, String currencyCode, String fragmentToLoad) {
        // createIntent and onCreate must derive the same three key strings, or the extras written
        // here would not be found when the activity starts.
        Intent intent = new Intent(context, AddFundActivity.class);
        intent.putExtra(KEY_FRAGMENT_TO_LOAD, fragmentToLoad);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char panGuidKeyChar = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int panGuidKeyLength = 12 - KeyEvent.keyCodeFromString("");
        int panGuidKeyOffset = 19 - ImageFormat.getBitsPerPixel(0);
        Object[] panGuidKey = new Object[1];
        // Builds the extra key for the pan GUID. Each key is decoded separately with its own
        // character, length and offset.
        decodeString(panGuidKeyChar, panGuidKeyLength, panGuidKeyOffset, panGuidKey);
        intent.putExtra(((String) panGuidKey[0]).intern(), panGuid);
        char currencyKeyChar = (char) (25398 - View.getDefaultSize(0, 0));
        int currencyKeyLength = 17 - ExpandableListView.getPackedPositionGroup(0L);
        int currencyKeyOffset = ExpandableListView.getPackedPositionType(0L) + 32;
        Object[] currencyKey = new Object[1];
        // Builds the extra key for the currency code. Its arguments match the ones onCreate uses
        // to read this extra back.
        decodeString(currencyKeyChar, currencyKeyLength, currencyKeyOffset, currencyKey);
        intent.putExtra(((String) currencyKey[0]).intern(), currencyCode);
        int next = branchSeed + 41;
        branchToken = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so panGuid, currencyCode and fragmentToLoad
        // are already set when the base class runs.
        if (getIntent() != null) {
            fragmentToLoad = getIntent().getStringExtra(KEY_FRAGMENT_TO_LOAD);
            char panGuidKeyChar = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            float minVolume = AudioTrack.getMinVolume();
            int panGuidKeyLength = 12 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int panGuidKeyOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 21;
            Object[] panGuidKey = new Object[1];
            decodeString(panGuidKeyChar, panGuidKeyLength, panGuidKeyOffset, panGuidKey);
            // Reads the pan GUID under a key decoded like the one createIntent used. If the extra
            // was never set, getStringExtra gives null and the fragment receives null.
            panGuid = getIntent().getStringExtra(((String) panGuidKey[0]).intern());
            char currencyKeyChar = (char) (25398 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
            int currencyKeyLength = KeyEvent.keyCodeFromString("") + 17;
            int currencyKeyOffset = 32 - View.resolveSize(0, 0);
            Object[] currencyKey = new Object[1];
            decodeString(currencyKeyChar, currencyKeyLength, currencyKeyOffset, currencyKey);
            currencyCode = getIntent().getStringExtra(((String) currencyKey[0]).intern());
        }

        // setContentView comes after the base class's onCreate, and the fragment container only
        // exists once the layout is set, so loadFragment must run after this.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);

        // All five strings are resolved once per creation. onFundTransaction uses the success
        // messages as format patterns.
        strAddFundTitle = getString(R.string.add_fund_title);
        strTransferFundTitle = getString(R.string.transfer_fund_title);
        strAddFundsSuccessMessage = getString(R.string.add_funds_success_message);
        strTransferFundsSuccessMessage = getString(R.string.transfer_funds_success_message);
        strUnloadFundSuccessMessage = getString(R.string.unload_fund_success_message);

        // A null flag skips every branch, so the activity shows only the bare layout.
        if (fragmentToLoad != null) {
            if (!fragmentToLoad.equals("")){
                if (fragmentToLoad.equals("")) {
                    int step = branchToken + 89;
                    branchSeed = step % 128;
                    configureToolbarWithBackButton(strTransferFundTitle);
                    // The false argument and the container id are passed on to
                    // BaseActivity.loadFragment, which is defined elsewhere.
                    loadFragment(TransferFundsFragment.newInstance(panGuid, currencyCode), false, R.id.fragment_container);
                    step = branchToken + 109;
                    branchSeed = step % 128;
                    if (step % 2 != 0) {
                        throw null;
                    }
                    return;
                } else if(fragmentToLoad.equals("")){
                    // The unload title is read directly here instead of being cached in a field
                    // like the other titles.
                    configureToolbarWithBackButton(getString(R.string.unload_fund_title));
                    loadFragment(UnloadFundsFragment.newInstance(panGuid, currencyCode), false, R.id.fragment_container);
                } else {
                    // Nothing to do.
                }
            } else {
                // Reached when the flag equals the empty string: the add-funds fragment is loaded
                // with the values read from the intent, and the method returns early.
                configureToolbarWithBackButton(strAddFundTitle);
                loadFragment(AddFundsFragment.newInstance(panGuid, currencyCode), false, R.id.fragment_container);
                return;
            }
        }
        int next = branchToken + 63;
        branchSeed = next % 128;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int next = branchToken + 71;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            getMenuInflater();
            ((Object) null).hashCode();
            throw null;
        }
        // Inflates the help menu into the given menu and returns true so it is shown. A null menu
        // gives false and nothing is inflated.
        MenuInflater menuInflater = getMenuInflater();
        if (menu != null) {
            menuInflater.inflate(R.menu.menu_help, menu);
            next = branchSeed + 95;
            branchToken = next % 128;
            return true;
        }
        return false;
    }

    @Override
    public ScreenName getScreenName(){
        int next = branchToken + 123;
        branchSeed = next % 128;
        // A null flag yields a null screen name. Otherwise the flag is compared in order and the
        // first match decides the result.
        if(fragmentToLoad != null ) {
            int token = branchToken + 53;
            branchSeed = token % 128;
            if (token % 2 != 0) {
                fragmentToLoad.equals("");
                throw null;
            }
            // An empty-string flag maps to the add-funds screen.
            if (fragmentToLoad.equals("")) {
                return ScreenName.ADD_FUNDS;
            } else if (fragmentToLoad.equals("") ) {
                int step = branchSeed + 101;
                branchToken = step % 128;
                return ScreenName.TRANSFER_FUNDS;
            } else if(fragmentToLoad.equals("")){
                int step = branchToken + 115;
                branchSeed = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                // Returns whatever the unload fragment last reported, or null if
                // updateUnloadFundsScreenNameForGTM has not been called yet.
                return unloadFragmentScreenName;
            }
            else{
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void onFundTransaction(int transactionType, Bundle confirmDetails) {
        int next = branchToken + 11;
        int seed = next % 128;
        branchSeed = seed;
        // These defaults stand for an unrecognised transaction type: request code -1 and a null
        // message are passed straight to SuccessActivity.
        int requestCode = -1;
        String successMessage = null;

        String amount = null;
        String accountNumber = null;
        if (next % 2 != 0) {
            int trap = 67 / 0;
        }
        // Without a confirmation bundle, amount and account number stay null, so no success
        // message is formatted for any type.
        if(confirmDetails != null) {
            seed += 21;
            branchToken = seed % 128;
            char amountKeyChar = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
            int amountKeyLength = 5 - android.os.Process.getGidForName("");
            int amountKeyOffset = 49 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] amountKey = new Object[1];
            decodeString(amountKeyChar, amountKeyLength, amountKeyOffset, amountKey);
            // Reads the amount from the bundle under a decoded key. A missing key gives null,
            // which suppresses the message below.
            amount = confirmDetails.getString(((String) amountKey[0]).intern());
            char accountKeyChar = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            float maxVolume = AudioTrack.getMaxVolume();
            int accountKeyLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 6;
            int accountKeyOffset = 54 - TextUtils.lastIndexOf("", '0', 0);
            Object[] accountKey = new Object[1];
            decodeString(accountKeyChar, accountKeyLength, accountKeyOffset, accountKey);
            // The account number is used only by the unload message, which needs both values.
            accountNumber = confirmDetails.getString(((String) accountKey[0]).intern());
        }
        // Maps the transaction type to a request code that onActivityResult recognises. For
        // example, type 210 with amount "50" gives request code 205 and the transfer message
        // formatted with "50".
        switch (transactionType){
            case 208:
                requestCode = 204;
                if (amount != null) {
                    int step = branchToken + 89;
                    branchSeed = step % 128;
                    successMessage = String.format(strAddFundsSuccessMessage,amount);
                }
                break;
            case 210:
                requestCode = 205;
                if (amount != null) {
                    int step = branchToken + 57;
                    branchSeed = step % 128;
                    successMessage = String.format(strTransferFundsSuccessMessage,amount);
                }
                break;
            case 209:
                requestCode = 207;
                // The unload message takes two format arguments, amount and then account number.
                // If either is missing, the message is null rather than half filled.
                successMessage = amount != null && accountNumber != null? String.format(strUnloadFundSuccessMessage,amount, accountNumber): null;
                break;
            default:
                break;
        }
        //load success screen
        Intent  successIntent = SuccessActivity.createIntent(mContext, successMessage, transactionType);
        // With the default request code -1, Android delivers no result, so onActivityResult never
        // finishes this activity for an unrecognised type.
        startActivityForResult(successIntent, requestCode);

    }

    @Override
    public void finishActivityOnError() {
        int next = branchToken + 3;
        branchSeed = next % 128;
        // Closes the activity when a fragment reports an error, without setting a result.
        finish();
        if (next % 2 != 0) {
            int trap = 59 / 0;
        }
    }

    @Override
    public void updateUnloadFundsScreenNameForGTM(ScreenName screenName) {
        int next = branchSeed + 107;
        branchToken = next % 128;
        // Stored so that getScreenName can return the unload fragment's own screen name, which the
        // fragment supplies at runtime.
        unloadFragmentScreenName = screenName;
        if (next % 2 == 0) {
            int trap = 88 / 0;
        }
    }

    /**
     * On getting result from Success activity, Finish AddFundActivity
     *
     * @param requestCode requestCode for the Success activit
     * @param resultCode  resultCode from Success activity
     * @param data        not used
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int next = branchToken + 125;
        branchSeed = next % 128;
        // The base class handles the result first, and only then does this activity decide whether
        // to finish.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 204) {
            int step = branchSeed + 107;
            branchToken = step % 128;
        }
        // Only the three request codes used by onFundTransaction are handled. A successful return
        // passes RESULT_OK up to this activity's caller before it closes.
        if (requestCode == 204 || requestCode == 205
                || requestCode == 207) {
            if (resultCode == BaseActivity.RESULT_OK) {
                setResult(BaseActivity.RESULT_OK);
                finish();
            }
        }
        int step = branchSeed + 13;
        branchToken = step % 128;
    }

    // Decodes a string of the given length from the encoded character table through reflectively loaded helpers.
    private static void decodeString(char key, int length, int offset, Object[] result) {
        try {
            DecodeState state = new DecodeState();
            // First pass: each encoded character is turned into a long through two reflective
            // helpers and stored by position. Second pass: each long is narrowed to a char.
            long[] values = new long[length];
            state.index = 0;
            while (state.index < length) {
                int step = decodeSeed + 29;
                decodeToken = step % 128;
                int position = state.index;
                // Reads past the table's end and throws ArrayIndexOutOfBoundsException if offset +
                // length exceeds the table size.
                char encoded = encodedChars[offset + state.index];
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    // Helper methods are cached under fixed integer ids, so the class loading and
                    // name decoding run only on a cache miss, and later calls reuse the stored
                    // Method.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                >> 16) + 35, 1499 - TextUtils.indexOf("", ""),
                                (char) (TextUtils.indexOf("", '0', 0) + 17038));
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        // The helper takes a single int: the encoded character widened to int.
                        method = type.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    // Static reflective call, hence the null receiver. The boxed Long result is
                    // unboxed into mixed.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Reflection wraps the helper's own exceptions, so the cause is rethrown when
                    // present to surface the original error.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                long index = state.index;
                long keyValue = decodeKey;
                long decoded;
                try {
                    // Arguments in order: the first helper's result, the character index,
                    // decodeKey, and the caller's key character as an int.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = keyValue;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        int classLength = 35 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(classLength,
                                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 138,
                                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        // This helper is looked up by a decoded name with the signature (long,
                        // long, long, int).
                        method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // position was captured before the step call below, so the value lands in the slot
                // of the index it was computed for.
                values[position] = decoded;
                try {
                    // Both arguments are the shared state object. The loop ends only if this call
                    // advances state.index, because nothing else in the loop changes it.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(34
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                1817 - Color.green(0), (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // Second pass resets the shared index and walks it with the same step helper (same
            // cache id), copying the low 16 bits of each value into a char.
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                int step = decodeToken + 21;
                decodeSeed = step % 128;
                chars[state.index] = (char) (int) values[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - Drawable.resolveOpacity(0, 0),
                                android.os.Process.getGidForName("") + 1818,
                                (char) (TextUtils.lastIndexOf("", '0', 0) + 53295)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // The result goes through the caller's array, which is why every caller allocates a
            // one-element Object[].
            result[0] = new String(chars);
        } catch (Throwable undeclared) {
            // Rethrows any checked Throwable from reflection without declaring it, by way of
            // sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    static void initEncodedChars() {
        encodedChars = new char[]{};
        decodeKey = 2166683304635094605L;
    }

    // Builds a reflective method name from the byte table.
    private static void decodeMethodName(short seed, byte length, short offset, Object[] result) {
        // Derives the starting read index, the output size and the first byte value from the
        // arguments. For example, length 0 gives size 1, so one byte is written and the method
        // returns before reading source.
        int index = offset * 4 + 4;
        int size = length * 4 + 1;
        int value = 122 - seed * 5;
        byte[] source = methodNameBytes;
        byte[] bytes = new byte[size];
        int position = -1;
        int last = size - 1;
        // With no source table, the start value and index are adjusted once, and the loop then
        // reads through the null reference after the first byte.
        if (source == null) {
            value = index + -value;
            index++;
            position = -1;
        }
        while (true) {
            position++;
            // Each output byte is the running value. The next value is formed by subtracting the
            // next source byte.
            bytes[position] = (byte) value;
            if (position == last) {
                // The deprecated String(byte[], int hibyte) constructor with hibyte 0 maps each
                // byte to the char with the same low 8 bits, giving chars 0..255.
                result[0] = new String(bytes, 0);
                return;
            }
            value += -source[index];
            index++;
        }
    }

    static void initMethodNameBytes() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 132;
    }

    /**
     * Type erasure makes the cast to T unchecked, so a checked Throwable can be thrown here
     * without a throws clause at the call site. The declared return type lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
