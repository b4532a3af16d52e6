/*
 * Shows the balances of the session's debit cards in a vertical list, and opens transaction
 * history when a balance is tapped. onViewCreated keeps the debit instruments, gives each one an
 * entry in a per-instrument state map, then requests every card's balance. Each success or error
 * callback lands in showBalances, which tags and appends the balances and updates that card's
 * state. It then refreshes the list, or shows an unavailable message when nothing has arrived and
 * every card's state matches a marker. Several strings are built at run time by decodeString,
 * which drives helper methods found by reflection and cached, using static keys set by the static
 * initializer.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.vdca.app.country.DebitAccountsAdapter;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.BalanceCallback;
import com.pelvinex.android.vmcp.activities.SubAccountBalAndTransactionHistoryActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's item click listener, so row taps arrive in onItemClick.
 */
public class DebitAccountsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * decodeName reads this table to step from one name byte to the next; initNameTable fills it
     * from the static initializer.
     */
    public static byte[] nameTable = null;
    public static int nameSeed = 0;

    /**
     * Set by key_syn; in decodeString each key is XORed with one shared 64-bit constant, and only
     * its low 16 bits reach the output character.
     */
    private static char keyMask;

    private static long keyLong;

    private static int keyInt;

    private DebitAccountsAdapter adapter;
    private RecyclerView accountsList;
    private ProgressBar progressBar;
    private TextView errorMessage;
    /**
     * Read once the view exists, so late balance callbacks can show it without looking up
     * resources.
     */
    private String unavailableMessage;
    /**
     * Holds the debit instruments only; showBalances walks this list to decide whether every card
     * has reported.
     */
    private List<PaymentInstrument> paymentInstruments;

    /**
     * Backs the adapter and is only appended to, so balances from all cards build up in arrival
     * order.
     */
    private ArrayList<AccountBalance> balances = new ArrayList<>();

    /**
     * Maps each payment instrument id to a decoded state string. onViewCreated writes an initial
     * value for every debit card, and showBalances overwrites it when that card reports.
     */
    private SimpleArrayMap<String, String> accountIds = new SimpleArrayMap<>();

    private static final String emptyString = "";

    static {
        // Runs before anything else in the class, so every decodeString call sees the keys and the
        // name table already set.
        initNameTable();
        key_syn();
        KeyEvent.keyCodeFromString("");
        android.os.Process.getThreadPriority(0);
        TypedValue.complexToFloat(0);
        View.resolveSize(0, 0);
    }

    public static DebitAccountsFragment create() {
        return new DebitAccountsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_debit_accounts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountsList = view.findViewById(R.id.rvAccountsList);
        progressBar = view.findViewById(R.id.pbAccountsLoad);
        errorMessage = view.findViewById(R.id.tvAccountsErrorMsg);

        String noCardsMessage = view.getResources().getString(R.string.debit_cards_not_available);
        unavailableMessage = view.getResources().getString(R.string.debit_accounts_unavailable);

        // Must run after accountsList is bound above and before any balance callback, because
        // showBalances notifies the adapter created there.
        setupRecyclerView();
        paymentInstruments = new ArrayList<>();
        for(PaymentInstrument paymentInstrument : sessionConfig.getPaymentInstruments()) {
            // Only debit cards are kept; other instrument kinds are neither listed nor queried.
            if (paymentInstrument.isDebitCard()) {
                paymentInstruments.add(paymentInstrument);
                String instrumentId = paymentInstrument.getPaymentInstrumentId();
                char keyChar = (char) (33688 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                float maxVolume = AudioTrack.getMaxVolume();
                // The sign of the maximum volume becomes -1, 0 or 1; with a positive volume,
                // keyOffset is 1 - 780190686 = -780190685.
                int keyOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 780190686;
                Object[] decoded = new Object[1];
                decodeString("", keyChar, keyOffset, "\0\0\0\0",
                        "", decoded);
                // Seeds this card's state; showBalances writes the same id again once its request
                // completes.
                accountIds.put(instrumentId, ((String) decoded[0]).intern());
            }
        }

        if (FeatureFlags.hasItems(paymentInstruments)) {
            // Shows the spinner once for all requests; only showBalances clears it.
            setLoading(true);
            for (final PaymentInstrument paymentInstrument : paymentInstruments) {
                Boolean balanceInquiry = SheetSection.isFeatureEnabledFor(paymentInstrument.getPaymentInstrumentId(), LaunchFeature.BALANCE_INQUIRY);
                // Each card gets its own request, with the balance-inquiry flag from the feature
                // lookup passed through.
                loadCardBalance(paymentInstrument.getPaymentInstrumentId(), balanceInquiry.booleanValue(), false, new BalanceCallback() {
                    @Override
                    public void onBalance(CardBalance result) {
                        showBalances(paymentInstrument.getPaymentInstrumentId(), result.getAccountBalances());
                    }

                    @Override
                    public void handleError(CallResult result) {
                        // An error is reported as an empty list, so the card still counts as
                        // answered and the all-failed check can run.
                        showBalances(paymentInstrument.getPaymentInstrumentId(), new ArrayList<AccountBalance>());
                    }
                });
            }
        }
        else {
            // With no debit cards the spinner is never shown, and the list is swapped for the
            // no-cards message.
            accountsList.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(noCardsMessage);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountsList.setLayoutManager(linearLayoutManager);
        // Size is not fixed because rows are added as each card's balances arrive.
        accountsList.setHasFixedSize(false);

        // The adapter is built on the balances field, so appending to that list and notifying is
        // how rows appear.
        adapter = new DebitAccountsAdapter(getActivity(), balances);
        adapter.setOnItemClickListener(this);
        accountsList.setAdapter(adapter);
    }

    private void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        accountsList.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        // The error text is hidden in both states; only the branches in onViewCreated and
        // showBalances turn it on.
        errorMessage.setVisibility(View.GONE);
    }

    void showBalances(String accountId, ArrayList<AccountBalance> ab) {
        // Callbacks can arrive after the view is gone, and returning here keeps them from touching
        // its widgets.
        if (!isViewAttached())
            return;

        // Derives the key for a card's completed state the same way as in onViewCreated, but from
        // different device values.
        char keyChar = (char) (48104 - ImageFormat.getBitsPerPixel(0));
        int keyOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1867403452;
        Object[] decoded = new Object[1];
        decodeString("", keyChar, keyOffset, "\0\0\0\0",
                "", decoded);
        // Marks this card as reported, replacing the value seeded in onViewCreated.
        accountIds.put(accountId, ((String) decoded[0]).intern());
        for (AccountBalance a: ab) {
            // Each balance is stamped with the id of the card it came from before it joins the
            // shared list.
            a.setPaymentInstrumentId(accountId);
        }

        balances.addAll(ab);
        // With nothing to show yet, the code either waits or gives up; it gives up only when every
        // card's state equals the decoded marker.
        if (!FeatureFlags.hasItems(balances)) {
            boolean allLoaded = true;
            for (PaymentInstrument paymentInstrument: paymentInstruments) {
                // Not null here, because onViewCreated put an entry for every instrument in
                // paymentInstruments.
                String state = accountIds.get(paymentInstrument.getPaymentInstrumentId());
                char stateKeyChar = (char) (48104 - TextUtils.lastIndexOf("", '0', 0, 0));
                int stateKeyOffset = -1867403452 - (KeyEvent.getMaxKeyCode() >> 16);
                Object[] decodedState = new Object[1];
                decodeString("", stateKeyChar, stateKeyOffset, "\0\0\0\0",
                        "", decodedState);
                if (!state.equals(((String) decodedState[0]).intern())) {
                    allLoaded = false;
                    // One card that does not match is enough to keep waiting, so the loop stops at
                    // the first.
                    break;
                }
            }
            if (allLoaded) {
                // Every card reported with no balances, so the spinner and list are hidden and the
                // unavailable text is shown.
                progressBar.setVisibility(View.GONE);
                accountsList.setVisibility(View.GONE);
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(unavailableMessage);
            }
        }
        else {
            // At least one balance exists, so the list replaces the spinner and redraws; later
            // callbacks repeat this as more rows arrive.
            setLoading(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The balance is read from the row view's tag; position is not used.
        AccountBalance accountBalance = (AccountBalance)view.getTag();
        boolean transHistoryAllowed = SheetSection.isFeatureSupported(LaunchFeature.TRANSACTION_HISTORY);
        // History opens only if the feature is supported and the balance has at least one account.
        if (transHistoryAllowed && accountBalance != null && accountBalance.getAccounts() != null && !accountBalance.getAccounts().isEmpty()) {
            char logKeyChar = (char) (TextUtils.getOffsetBefore("", 0) + 44706);
            int logKeyOffset = 1342448369 - (android.os.Process.myTid() >> 22);
            Object[] logPrefix = new Object[1];
            decodeString("", logKeyChar, logKeyOffset, "\0\0\0\0",
                    "",
                    logPrefix);
            DebugLog.printWarning(emptyString, ((String) logPrefix[0]).intern() + accountBalance.getAccountName());
            Intent transactionsHistory = new Intent(getActivity(), SubAccountBalAndTransactionHistoryActivity.class);
            char extraKeyChar = (char) (Color.green(0) + 11631);
            int extraKeyOffset = 1468974004 - View.resolveSizeAndState(0, 0, 0);
            Object[] extraName = new Object[1];
            decodeString("", extraKeyChar, extraKeyOffset, "\0\0\0\0",
                    "",
                    extraName);
            // The balance is passed under an extra key that is also decoded at run time.
            transactionsHistory.putExtra(((String) extraName[0]).intern(), accountBalance);
            getActivity().startActivity(transactionsHistory);
        }
    }

    // Decodes the obfuscated string s into out[0], using reflectively resolved helpers.
    private static void decodeString(String in, char p1, int p2, String k, String s, Object[] out) {
        if ("".equals(in)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Past the early return, in, k and s must be non-null because their lengths are read
            // unchecked. k needs at least three chars for r[2], and in needs up to four for
            // sh[index % 4].
            char[] o = s != null ? s.toCharArray() : null;
            char[] keyChars = k != null ? k.toCharArray() : null;
            char[] shiftChars = in != null ? in.toCharArray() : null;
            DecodeState st = new DecodeState();
            int shiftLength = shiftChars.length;
            char[] sh = new char[shiftLength];
            int keyLength = keyChars.length;
            char[] r = new char[keyLength];
            System.arraycopy(shiftChars, 0, sh, 0, shiftLength);
            System.arraycopy(keyChars, 0, r, 0, keyLength);
            // Only the first shift char and the third key char take the per-call parameters, so
            // equal data with different p1 or p2 decodes differently.
            sh[0] ^= p1;
            r[2] += (char) p2;
            int length = o.length;
            char[] res = new char[length];
            // st is handed to every helper below, and st.value is read back after the third helper
            // runs.
            st.index = 0;
            while (st.index < length) {
                int keyIndex;
                try {
                    Object[] args = {st};
                    // Each helper is looked up once and stored in ReflectionCache.methods under a
                    // fixed int key, so later rounds skip the class load and the name build.
                    Object method = ReflectionCache.methods.get(604072804);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                                TextUtils.getOffsetBefore("", 0) + 540, (char) (TextUtils.lastIndexOf("", '0') + 1));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] name = new Object[1];
                        decodeName(zero, minusOne, (byte) (minusOne + 1), name);
                        method = helperClass.getMethod((String) name[0], Object.class);
                        ReflectionCache.methods.put(604072804, method);
                    }
                    // The first helper returns the index into r that is used for this character.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // the cause is rethrown to surface the helper's own exception; other failures
                    // are rethrown as they are.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int shiftIndex;
                try {
                    Object[] args = {st};
                    Object method = ReflectionCache.methods.get(-848850641);
                    if (method == null) {
                        int classId = 35 - Color.green(0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1852,
                                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                .getMethod("", Object.class);
                        ReflectionCache.methods.put(-848850641, method);
                    }
                    // The second helper picks which slot of sh and r is rewritten this round.
                    shiftIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The largest char, 65535, times 32718 is 2,144,174,130, which still fits in an
                // int, so this product cannot overflow.
                int scaledShift = sh[st.index % 4] * 32718;
                char keyChar = r[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyChar;
                    args[1] = scaledShift;
                    args[0] = st;
                    Object method = ReflectionCache.methods.get(615826438);
                    if (method == null) {
                        int classId = TextUtils.getTrimmedLength("") + 35;
                        int classOffset = 1009 - View.MeasureSpec.getSize(0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class helperClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] name = new Object[1];
                        decodeName(zero, minusOne, (byte) -minusOne, name);
                        // The third helper takes st, the scaled shift and the key char and returns
                        // nothing; its effect is seen only through st.
                        method = helperClass.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int scaledKey = sh[shiftIndex] * 32718;
                char currentKey = r[keyIndex];
                char mixedKey;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) currentKey;
                    args[0] = scaledKey;
                    Object method = ReflectionCache.methods.get(-180882360);
                    if (method == null) {
                        int classId = 33 - TextUtils.lastIndexOf("", '0', 0);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 68,
                                (char) (54458 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-180882360, method);
                    }
                    // The fourth helper combines the chosen slot's scaled shift with the current
                    // key char into one new key char.
                    mixedKey = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Both key arrays change in the same slot before the output char is formed, so
                // each character depends on all earlier rounds.
                r[shiftIndex] = mixedKey;
                sh[shiftIndex] = st.value;
                int index = st.index;
                char encoded = o[st.index];
                long mixed = sh[shiftIndex] ^ encoded ^ (keyLong ^ 0x4be1c877dd3b55b8L);
                // The final char cast keeps only the low 16 bits of the XOR of the updated shift
                // char, the encoded char and the three adjusted static keys.
                res[index] = (char) (int) ((int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ mixed ^ (char) (int) (keyMask ^ 0x4be1c877dd3b55b8L));
                st.index++;
            }
            out[0] = new String(res);
        } catch (Throwable t) {
            // Any failure, including the unwrapped helper exceptions, passes through sneakyThrow
            // unchanged, so callers get it without a checked throws clause.
            throw sneakyThrow(t);
        }
    }

    // Builds a reflective method name from nameTable into out[0].
    private static void decodeName(int length, int offset, short base, Object[] out) {
        byte[] table = nameTable;
        // In both calls from decodeString, length is 0, so size is 1 and last is 0. The loop then
        // writes bytes[0] = 98 - base and returns before reading the table: base 0 gives 98 and
        // base 1 gives 97.
        int value = 98 - base;
        int index = offset + 4;
        int size = length * 3 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int position = 0;
        if (table == null) {
            // Without a table, the start value comes from index and last instead of base.
            value = index + last;
        }
        while (true) {
            index++;
            bytes[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The String(byte[], int) constructor puts 0 in the high byte of every char, so
                // each byte, read as 0 to 255, becomes one char.
                out[0] = new String(bytes, 0);
                return;
            }
            // Each following byte is the previous value plus the next table entry, so the table
            // holds differences between neighbouring bytes.
            value += table[index];
            position = next;
        }
    }

    static void key_syn() {
        // Called only from the static initializer, before any decodeString call can read these
        // keys.
        keyLong = 5467871839742809528L;
        keyInt = 608398243;
        keyMask = '\u55b8';
    }

    static void initNameTable() {
        // decodeName reads table entries only when asked for more than one byte, so an empty table
        // serves single-byte names.
        nameTable = new byte[]{};
        nameSeed = 49;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
