/*
 * Loads and shows a card's balance and pages of transaction history, and leaves the display work
 * to subclasses through four abstract callbacks. onCreate takes the card id from the arguments and
 * looks up its PaymentInstrument in sessionConfig. onActivityCreated then either clears the view,
 * when the instrument lacks the transaction-history feature, or starts the chain resolveBalance,
 * fetchBalance, showBalance. fetchBalance may first fetch a balance through updateState, then come
 * back through onLoadComplete or the fallback fetch. showBalance sends a request through
 * reportEvent, and its listener stores each first page as the card's statement in sessionConfig
 * and hands pages or rows to the subclass; refreshBalance asks for later pages by their count.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.actions.Transaction;
import com.pelvinex.android.vdca.app.actions.TransactionPage;
import com.pelvinex.android.vdca.app.unloadfunds.BalanceCallback;
import com.pelvinex.android.vdca.app.unloadfunds.StringDecoderListener;
import com.pelvinex.android.vdca.app.logging.CardChecks;
import com.pelvinex.android.vdca.app.logging.DebugLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply error display, the loading indicator and the two result callbacks, and reach
 * the shared cardId, loading and inflater fields.
 */
public abstract class CardBalanceFragment extends BaseFragment {
    /**
     * Byte table read by decodeBytes; initEncodedData sets it during static initialization, before
     * any decode call can run.
     */
    public static byte[] encodedBytes;
    public static int encodedLength;
    /**
     * Four key characters set once by initCipherKeys and read in every round of decodeString; B
     * and C are mixed with a long constant, and A and D are passed to the reflected round method.
     */
    private static char cipherKeyA;
    private static char cipherKeyB;
    private static char cipherKeyC;
    private static char cipherKeyD;
    /**
     * Counters advanced by fixed steps modulo 128 at many points in this class; a few branches
     * test the parity of a step.
     */
    private static int stateIndexA;
    private static int stateIndexB;
    private static int stateLow;
    private static int stateHigh;
    static final String logTag;

    static {
        // The table and counters are set before initCipherKeys, so every static value decodeString
        // and decodeBytes read is ready once the class is loaded.
        CardBalanceFragment.initEncodedData();
        CardBalanceFragment.stateIndexA = 0;
        CardBalanceFragment.stateIndexB = 1;
        CardBalanceFragment.stateLow = 0;
        CardBalanceFragment.stateHigh = 1;
        CardBalanceFragment.initCipherKeys();
        Color.argb(0, 0, 0, 0);
        TextUtils.getTrimmedLength("");
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getLongPressTimeout();
        android.os.Process.getThreadPriority(0);
        TypedValue.complexToFloat(0);
        ViewConfiguration.getMinimumFlingVelocity();
        ViewConfiguration.getZoomControlsTimeout();
        logTag = "";
        int step = stateLow + 105;
        stateHigh = step % 128;
        int parity = step % 2;
    }

    /**
     * Card identifier read from the fragment arguments; when it stays empty, onActivityCreated
     * does nothing and no instrument is looked up.
     */
    protected String cardId;

    /**
     * Starts true, and the transaction listener updates it from TransactionPage.hasMoreRows, or
     * sets it false when a null page arrives.
     */
    protected boolean loading;

    protected LayoutInflater inflater;
    /**
     * Instrument for cardId, looked up once in onCreate and null when the arguments give no id;
     * resolveBalance and refreshBalance dereference it without a check, so they need onCreate to
     * have found it.
     */
    private PaymentInstrument paymentInstrument;
    /**
     * Set only by fetchBalance right before fetchFromNetwork, so onLoadComplete reacts to that
     * network fetch alone, and just once.
     */
    private boolean pendingRefresh;

    /**
     * Loading starts as true, so subclasses treat the fragment as busy until the first page or
     * error arrives.
     */
    public CardBalanceFragment() {
        this.loading = true;
        this.pendingRefresh = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int step = stateLow + 105;
        stateHigh = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        // With no arguments, cardId stays null and paymentInstrument stays null, which later makes
        // onActivityCreated skip all loading.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            int argumentsStep = stateLow + 49;
            stateHigh = argumentsStep % 128;
            int argumentsParity = argumentsStep % 2;
            Bundle args = this.getArguments();
            int keyLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 12;
            Object[] key = new Object[1];
            decodeString("", keyLength, key);
            // The key comes from decodeString, and a missing entry gives "" rather than null, so
            // the TextUtils.isEmpty test below covers both cases.
            this.cardId = args.getString(((String) key[0]).intern(), "");
            if (!TextUtils.isEmpty(this.cardId)) {
                // The instrument lookup is skipped for an empty id, so a fragment without a card
                // never touches sessionConfig here.
                this.paymentInstrument = this.sessionConfig.getPaymentInstrument(this.cardId);
                int cardStep = stateLow + 5;
                stateHigh = cardStep % 128;
                int cardParity = cardStep % 2;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both an empty cardId and a null instrument leave the fragment as it is, with no clear
        // and no request.
        if (!TextUtils.isEmpty(this.cardId)) {
            int step = stateHigh + 65;
            int next = step % 128;
            stateLow = next;
            int parity = step % 2;
            PaymentInstrument instrument = this.paymentInstrument;
            if (instrument != null) {
                next += 107;
                stateHigh = next % 128;
                if (next % 2 == 0) {
                    instrument.hasFeature(LaunchFeature.TRANSACTION_HISTORY);
                    throw null;
                }
                // Instruments with the transaction-history feature go on to load; resolveBalance
                // returns at once, so clearBalance runs only for those without it.
                if (instrument.hasFeature(LaunchFeature.TRANSACTION_HISTORY)) {
                    this.resolveBalance();
                    return;
                }
                // Stores a null statement and shows a null page, so the subclass hears of the
                // missing history through onBalanceLoaded(null).
                this.clearBalance();
            }
        }
    }

    /**
     * Chooses between the path with a balance and the path without one: unprovisioned instruments
     * get their balance first, while provisioned ones request transactions with no balance fields.
     */
    private void resolveBalance() {
        int step = stateLow + 25;
        stateHigh = step % 128;
        int parity = step % 2;
        // fetchBalance may run asynchronously, through fetchFromNetwork or fetchBalanceFallback,
        // so this method returns right after starting it.
        if (!this.paymentInstrument.isProvisioned()) {
            this.fetchBalance();
            int fetchStep = stateLow + 73;
            stateHigh = fetchStep % 128;
            if (fetchStep % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }
        int pageStep = stateLow + 35;
        stateHigh = pageStep % 128;
        this.showBalance(pageStep % 2 == 0 ? 1 : 0, null);
    }

    /**
     * Uses the balance cached in sessionConfig when there is one; otherwise one of two updateState
     * fetches runs, and both end in showBalance or an error.
     */
    protected void fetchBalance() {
        AccountBalance accountBalance = this.sessionConfig.getBalanceDetails(this.cardId);
        if (accountBalance == null) {
            // Shows the loading state before the fetch, since the result arrives later through a
            // BalanceCallback.
            this.setLoading(true);
            // Instruments that pass CardChecks.supportsBalanceInquiry try the network fetch first,
            // with pendingRefresh set so onLoadComplete can fall back to fetchBalanceFallback on
            // failure.
            if (CardChecks.supportsBalanceInquiry(this.paymentInstrument)) {
                int step = stateLow + 7;
                stateHigh = step % 128;
                int parity = step % 2;
                this.pendingRefresh = true;
                this.fetchFromNetwork();
                return;
            }
            // Instruments without balance inquiry go straight to the fallback fetch, whose errors
            // reach onLoadError instead of a second attempt.
            this.fetchBalanceFallback();
            return;
        }
        // With a cached balance, no fetch is made and the transaction request carries the cached
        // balance fields.
        int step = stateLow + 101;
        stateHigh = step % 128;
        if (step % 2 != 0) {
            this.showBalance(0, accountBalance);
            return;
        }
        this.showBalance(1, accountBalance);
    }

    /**
     * Requests page pageCount of the history; the listener treats 0 as the first page and any
     * other value as rows to append.
     */
    protected void refreshBalance(int pageCount) {
        int step = stateHigh + 29;
        stateLow = step % 128;
        int parity = step % 2;
        // Provisioned instruments send no balance fields, as in resolveBalance; paymentInstrument
        // must be non-null here.
        if (this.paymentInstrument.isProvisioned()) {
            this.showBalance(pageCount, null);
            return;
        }
        // A missing cached balance is passed on as null, and buildRequestParams then sends the
        // page count alone.
        this.showBalance(pageCount, this.sessionConfig.getBalanceDetails(this.cardId));
        int shownStep = stateLow + 59;
        stateHigh = shownStep % 128;
        if (shownStep % 2 == 0) {
            throw null;
        }
    }

    /**
     * Sends one transaction-page request for cardId with parameters from buildRequestParams,
     * unless the instrument lacks the history feature, in which case the history is cleared.
     */
    protected void showBalance(final int pageCount, AccountBalance accountBalance) {
        int step = stateLow + 39;
        stateHigh = step % 128;
        // Set before the feature check, so even the clearBalance path passes through loading, and
        // showTransactions turns it off again if the view is attached.
        this.setLoading(true);
        // A null instrument passes this check, so the request is still sent for a card whose
        // instrument was not found.
        if (this.paymentInstrument != null
                && !this.paymentInstrument.hasFeature(LaunchFeature.TRANSACTION_HISTORY)) {
            int clearStep = stateLow + 125;
            stateHigh = clearStep % 128;
            int clearParity = clearStep % 2;
            this.clearBalance();
            return;
        }
        // pageCount is final because the listener below reads it to decide whether to replace the
        // statement or append rows.
        this.reportEvent(this.cardId, CardBalanceFragment.buildRequestParams(pageCount, accountBalance),
                new StringDecoderListener() {
                    public static byte[] encodedBytes;
                    public static int encodedLength;
                    private static int stateIndexA;
                    private static int stateIndexB;
                    private static int stateLow;
                    private static int stateHigh;
                    private static char[] charTable;

                    static {
                        initEncodedData();
                        stateIndexA = 0;
                        stateIndexB = 1;
                        stateLow = 0;
                        stateHigh = 1;
                        charTable = new char[]{};
                    }

                    // Receives one page of results; pageCount 0 replaces the stored statement, and
                    // later pages only pass their rows to onTransactionsLoaded.
                    @Override
                    public void handleAction(TransactionPage page) {
                        int low = stateLow;
                        int step = low + 17;
                        stateHigh = step % 128;
                        int parity = step % 2;
                        if (page != null) {
                            low += 115;
                            stateHigh = low % 128;
                            if (low % 2 == 0) {
                                CardBalanceFragment.this.loading = page.hasMoreRows();
                                throw null;
                            }
                            // hasMoreRows decides whether subclasses keep asking for pages through
                            // refreshBalance.
                            CardBalanceFragment.this.loading = page.hasMoreRows();
                            if (pageCount == 0) {
                                // The first page becomes the card's statement in sessionConfig,
                                // which the setPageCount call below then updates.
                                CardBalanceFragment.this.sessionConfig.putStatement(CardBalanceFragment.this.cardId, page);
                                CardBalanceFragment.this.showTransactions(page);
                            } else {
                                // Later pages are not merged into the stored statement here; only
                                // their rows go to the subclass.
                                ArrayList<Transaction> transactions = page.getTransactions();
                                CardBalanceFragment.this.onTransactionsLoaded(transactions);
                            }
                            // After pageCount 0 the stored count becomes 1, so the next request is
                            // for page 1; for later pages this needs a statement already stored by
                            // an earlier first page, since getStatement is dereferenced directly.
                            CardBalanceFragment.this.sessionConfig.getStatement(CardBalanceFragment.this.cardId)
                                    .setPageCount(pageCount + 1);
                            return;
                        }
                        // A null page ends paging: loading turns false, and the first page stores
                        // an empty TransactionPage while the subclass receives the null page
                        // itself.
                        CardBalanceFragment.this.loading = false;
                        if (pageCount == 0) {
                            CardBalanceFragment.this.sessionConfig.putStatement(CardBalanceFragment.this.cardId,
                                    new TransactionPage());
                            CardBalanceFragment.this.showTransactions(page);
                            return;
                        }
                        // For a later page, an empty list tells the subclass no rows were added.
                        CardBalanceFragment.this.onTransactionsLoaded(new ArrayList<Transaction>());
                    }

                    // Logs the failure with the result, then treats HTTP 404 as an empty history
                    // rather than an error.
                    @Override
                    public void handleSession(CallResult result, Integer statusCode) {
                        String tag = CardBalanceFragment.logTag;
                        int[] params = {};
                        Object[] decoded = new Object[1];
                        decodeString("", true, params, decoded);
                        DebugLog.printWarning(tag, ((String) decoded[0]).intern() + result);
                        // A null statusCode counts as a non-404 failure and takes the error path.
                        if (statusCode == null || 404 != statusCode.intValue()) {
                            // Only a failed first page reaches onLoadError; a failed later page
                            // yields an empty row list, and loading keeps its earlier value.
                            if (pageCount == 0) {
                                int errorStep = stateHigh + 121;
                                stateLow = errorStep % 128;
                                int errorParity = errorStep % 2;
                                CardBalanceFragment.this.onLoadError(result);
                                return;
                            }
                            CardBalanceFragment.this.onTransactionsLoaded(new ArrayList<Transaction>());
                            int emptyStep = stateHigh + 95;
                            stateLow = emptyStep % 128;
                            int emptyParity = emptyStep % 2;
                            return;
                        }
                        // On 404 an empty page is both stored and shown, so the subclass sees a
                        // valid page with no rows and not null.
                        CardBalanceFragment.this.sessionConfig.putStatement(CardBalanceFragment.this.cardId,
                                new TransactionPage());
                        CardBalanceFragment.this.showTransactions(new TransactionPage());
                    }

                    // Decodes an obfuscated string from the character table into out[0].
                    private static void decodeString(String flagsSource, boolean reverse, int[] params, Object[] out) {
                        if ("".equals(flagsSource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                        try {
                            int step = stateIndexA + 75;
                            stateIndexB = step % 128;
                            int parity = step % 2;
                            // The flag bytes pick, for each position, which of the two reflected
                            // methods below maps that character; with null flags that pass is
                            // skipped.
                            byte[] flags = (byte[]) (flagsSource != null ? flagsSource.getBytes("") : flagsSource);
                            DecodeState state = new DecodeState();
                            // params must hold at least four values: offset and length into the
                            // table, a shift to subtract, and a rotation.
                            int offset = params[0];
                            int length = params[1];
                            int shift = params[2];
                            int rotation = params[3];
                            char[] table = charTable;
                            // Each table character is first passed one by one through a reflected
                            // one-argument method; the result replaces the table for this call
                            // only, and charTable itself is never changed.
                            if (table != null) {
                                int tableLength = table.length;
                                char[] mapped = new char[tableLength];
                                for (int index = 0; index < tableLength; index++) {
                                    char source = table[index];
                                    char charValue;
                                    try {
                                        Object[] args = {(int) source};
                                        // Reflected methods are cached in
                                        // ReflectionCache.methodCache under fixed integer ids, so
                                        // the class lookup and getMethod run only on the first use
                                        // of each id.
                                        Object method = ReflectionCache.methodCache.get(423229220);
                                        if (method == null) {
                                            Class helper = (Class) ReflectionCache.resolveClass(35
                                                    - (ViewConfiguration.getEdgeSlop() >> 16),
                                                    (ViewConfiguration.getScrollBarSize() >> 8) + 575,
                                                    (char) (-1 - TextUtils.indexOf("", '0', 0, 0)));
                                            byte zero = (byte) 0;
                                            byte zeroCopy = (byte) zero;
                                            Object[] name = new Object[1];
                                            decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                                            method = helper.getMethod((String) name[0], int.class);
                                            ReflectionCache.methodCache.put(423229220, method);
                                        }
                                        charValue = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    mapped[index] = charValue;
                                }
                                table = mapped;
                            }
                            char[] chars = new char[length];
                            // offset plus length must fit within the table, or arraycopy throws
                            // IndexOutOfBoundsException.
                            System.arraycopy(table, offset, chars, 0, length);
                            if (flags != null) {
                                char[] decoded = new char[length];
                                state.cursor = 0;
                                char previous = '\0';
                                // The loop never advances state.cursor itself; the reflected call
                                // that takes the state object after each position has to move it
                                // for the loop to end.
                                while (state.cursor < length) {
                                    if (flags[state.cursor] == 1) {
                                        int index = state.cursor;
                                        char current = chars[state.cursor];
                                        char charValue;
                                        try {
                                            Object[] args = new Object[2];
                                            // Each character is mapped together with the previous
                                            // output character, which starts at '\0', so every
                                            // position depends on all positions before it.
                                            args[1] = (int) previous;
                                            args[0] = (int) current;
                                            Object method = ReflectionCache.methodCache.get(-1905454141);
                                            if (method == null) {
                                                Class helper = (Class) ReflectionCache.resolveClass(
                                                        (byte) KeyEvent.getModifierMetaStateMask() + 43,
                                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 463,
                                                        (char) (ViewConfiguration.getTouchSlop() >> 8));
                                                byte zero = (byte) 0;
                                                Object[] name = new Object[1];
                                                decodeBytes(zero, (byte) (zero | 6), zero, name);
                                                method = helper.getMethod((String) name[0], int.class, int.class);
                                                ReflectionCache.methodCache.put(-1905454141, method);
                                            }
                                            charValue = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        decoded[index] = charValue;
                                        int flagStep = stateIndexB + 63;
                                        stateIndexA = flagStep % 128;
                                        int flagParity = flagStep % 2;
                                    } else {
                                        int index = state.cursor;
                                        char current = chars[state.cursor];
                                        char charValue;
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = (int) previous;
                                            args[0] = (int) current;
                                            Object method = ReflectionCache.methodCache.get(-1406121603);
                                            if (method == null) {
                                                Class helper = (Class) ReflectionCache.resolveClass(
                                                        35 - View.getDefaultSize(0, 0),
                                                        138 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
                                                byte zero = (byte) 0;
                                                byte five = (byte) (zero + 5);
                                                Object[] name = new Object[1];
                                                decodeBytes(zero, five, (byte) (five - 5), name);
                                                method = helper.getMethod((String) name[0], int.class, int.class);
                                                ReflectionCache.methodCache.put(-1406121603, method);
                                            }
                                            charValue = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        decoded[index] = charValue;
                                    }
                                    // The character just produced becomes the chaining input for
                                    // the next position.
                                    previous = decoded[state.cursor];
                                    try {
                                        Object[] args = {state, state};
                                        Object method = ReflectionCache.methodCache.get(1119696765);
                                        if (method == null) {
                                            Class helper = (Class) ReflectionCache.resolveClass(35
                                                    - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                                    505 - View.getDefaultSize(0, 0),
                                                    (char) (TextUtils.getCapsMode("", 0, 0) + 63367));
                                            byte zero = (byte) 0;
                                            byte two = (byte) (zero + 2);
                                            Object[] name = new Object[1];
                                            decodeBytes(zero, two, (byte) (two - 2), name);
                                            method = helper.getMethod((String) name[0], Object.class, Object.class);
                                            ReflectionCache.methodCache.put(1119696765, method);
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                }
                                int decodedStep = stateIndexA + 111;
                                stateIndexB = decodedStep % 128;
                                int decodedParity = decodedStep % 2;
                                chars = decoded;
                            }
                            int cursor;
                            // A positive rotation moves the first rotation characters to the end;
                            // for example, length 5 and rotation 2 turn "abcde" into "cdeab",
                            // since copy[2..4] lands at 0 and copy[0..1] at 3.
                            if (rotation <= 0) {
                                cursor = 0;
                            } else {
                                char[] copy = new char[length];
                                cursor = 0;
                                System.arraycopy(chars, 0, copy, 0, length);
                                int split = length - rotation;
                                System.arraycopy(copy, 0, chars, split, rotation);
                                System.arraycopy(copy, rotation, chars, 0, split);
                            }
                            // Reversal runs after rotation, so the two steps do not commute;
                            // "cdeab" reversed gives "baedc".
                            if (reverse) {
                                char[] reversed = new char[length];
                                while (true) {
                                    state.cursor = cursor;
                                    if (state.cursor >= length) {
                                        break;
                                    }
                                    reversed[state.cursor] = chars[length - state.cursor - 1];
                                    cursor = state.cursor + 1;
                                }
                                chars = reversed;
                            }
                            // The shift is read again as params[2] and subtracted from every
                            // character; zero or a negative shift skips the step.
                            if (shift > 0) {
                                int position = 0;
                                while (true) {
                                    state.cursor = position;
                                    if (state.cursor >= length) {
                                        break;
                                    }
                                    chars[state.cursor] = (char) (chars[state.cursor] - params[2]);
                                    position = state.cursor + 1;
                                }
                            }
                            out[0] = new String(chars);
                        } catch (Throwable thrown) {
                            throw CardBalanceFragment.rethrow(thrown);
                        }
                    }

                    // Builds a short name from the encoded byte table into out[0].
                    private static void decodeBytes(byte indexSeed, byte valueSeed, short lengthSeed, Object[] out) {
                        // Starts reading the table at indexSeed*3+4, with a first byte of
                        // valueSeed+110 and a length of 1-lengthSeed*4; the callers here pass
                        // lengthSeed 0, so each name is one byte, for example 116 when valueSeed
                        // is 6, and the table is never read.
                        int index = indexSeed * 3 + 4;
                        int value = valueSeed + 110;
                        byte[] data = encodedBytes;
                        int length = 1 - lengthSeed * 4;
                        byte[] result = new byte[length];
                        int last = length - 1;
                        int position;
                        if (data == null) {
                            value = index++ + value;
                            position = 0;
                        } else {
                            position = 0;
                        }
                        // Each byte after the first adds the next table byte to the running value,
                        // so the output is a running sum of table entries.
                        while (true) {
                            result[position] = (byte) value;
                            int next = position + 1;
                            if (position == last) {
                                // The deprecated String(byte[], int) constructor uses 0 as the
                                // high byte, so each byte becomes one char with a code from 0 to
                                // 255.
                                out[0] = new String(result, 0);
                                return;
                            }
                            byte delta = data[index];
                            index++;
                            value += delta;
                            position = next;
                        }
                    }

                    // Called from this class's static block, so the byte table is set before
                    // decodeBytes can run.
                    static void initEncodedData() {
                        encodedBytes = new byte[]{};
                        encodedLength = 39;
                    }
                });
    }

    /**
     * Asks updateState for a fresh balance, with true as its second argument where the fallback
     * passes false, and routes both outcomes to onLoadComplete.
     */
    private void fetchFromNetwork() {
        String id = this.cardId;
        this.updateState(id, true, false, new BalanceCallback() {
            @Override
            public void onBalance(CardBalance balance) {
                if (balance != null) {
                    // The returned balance is tagged with this card's id before onLoadComplete
                    // reads the stored details from sessionConfig.
                    balance.setPanGuid(CardBalanceFragment.this.cardId);
                }
                CardBalanceFragment.this.onLoadComplete(true);
            }

            @Override
            public void handleError(CallResult result) {
                CardBalanceFragment.this.onLoadComplete(false);
            }
        });
        int step = stateLow + 61;
        stateHigh = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Acts only while pendingRefresh is set: a success requests the first transaction page with
     * the balance now in sessionConfig, and a failure tries fetchBalanceFallback.
     */
    void onLoadComplete(boolean success) {
        int step = stateLow + 93;
        int next = step % 128;
        stateHigh = next;
        int parity = step % 2;
        if (this.pendingRefresh) {
            next += 81;
            int low = next % 128;
            stateLow = low;
            int refreshParity = next % 2;
            // Cleared before either branch, so a second callback for the same fetch does nothing.
            this.pendingRefresh = false;
            if (success) {
                low += 29;
                stateHigh = low % 128;
                int successParity = low % 2;
                this.showBalance(0, this.sessionConfig.getBalanceDetails(this.cardId));
                return;
            }
            // After a failed network fetch the fallback fetch runs, and its own failure reaches
            // onLoadError.
            this.fetchBalanceFallback();
        }
        int endStep = stateHigh + 17;
        stateLow = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Drops the card's stored statement and, only when the view is attached, ends loading and
     * hands the result to showError.
     */
    void onLoadError(CallResult result) {
        int step = stateLow + 33;
        stateHigh = step % 128;
        int parity = step % 2;
        display: {
            if (parity == 0) {
                this.sessionConfig.putStatement(this.cardId, (TransactionPage) null);
                boolean attached = this.isViewAttached();
                int trap = 19 / 0;
                if (!attached) {
                    break display;
                }
            } else {
                this.sessionConfig.putStatement(this.cardId, (TransactionPage) null);
                // A detached view still loses its stored statement, but no UI calls are made.
                if (!this.isViewAttached()) {
                    break display;
                }
            }
            this.setLoading(false);
            this.showError(result);
            int shownStep = stateHigh + 35;
            stateLow = shownStep % 128;
            int shownParity = shownStep % 2;
        }
        int endStep = stateHigh + 41;
        stateLow = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }
    }

    /**
     * Replaces the stored statement with null and shows a null page, used for instruments without
     * transaction history.
     */
    private void clearBalance() {
        int step = stateLow + 17;
        stateHigh = step % 128;
        int parity = step % 2;
        this.sessionConfig.putStatement(this.cardId, (TransactionPage) null);
        this.showTransactions((TransactionPage) null);
        int endStep = stateLow + 41;
        stateHigh = endStep % 128;
        if (endStep % 2 == 0) {
            throw null;
        }
    }

    void showTransactions(TransactionPage page) {
        // Loading ends and the page reaches onBalanceLoaded only while the view is attached;
        // otherwise the page is dropped.
        if (this.isViewAttached()) {
            int step = stateHigh + 113;
            stateLow = step % 128;
            this.setLoading(false);
            this.onBalanceLoaded(page);
        }
        int endStep = stateLow + 61;
        stateHigh = endStep % 128;
        if (endStep % 2 != 0) {
            return;
        }
        int trap = 96 / 0;
    }

    /**
     * Second balance fetch path, used directly when balance inquiry is not supported and after a
     * failed network fetch; it always ends in a first-page request or onLoadError.
     */
    private void fetchBalanceFallback() {
        this.setLoading(true);
        this.updateState(this.cardId, false, false, new BalanceCallback() {
            @Override
            public void onBalance(CardBalance balance) {
                if (balance != null) {
                    balance.setPanGuid(CardBalanceFragment.this.cardId);
                }
                // Reads the balance back from sessionConfig rather than using the callback
                // argument, so the request uses whatever updateState stored, possibly null.
                CardBalanceFragment.this.showBalance(0,
                        CardBalanceFragment.this.sessionConfig.getBalanceDetails(CardBalanceFragment.this.cardId));
            }

            @Override
            public void handleError(CallResult result) {
                CardBalanceFragment.this.onLoadError(result);
            }
        });
        int step = stateLow + 105;
        stateHigh = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Builds request parameters: the page count is always included, and the balance, display name
     * and account type are added only for a non-null balance; each key is a string from
     * decodeString.
     */
    protected static Map<String, String> buildRequestParams(int pageCount, AccountBalance accountBalance) {
        // A fresh HashMap on each call, so callers can change it without affecting later requests.
        Map<String, String> params = new HashMap<>();
        // View.resolveSize(0, 0) returns 0 for the unspecified spec 0, so the page key length is
        // 8.
        int pageKeyLength = View.resolveSize(0, 0) + 8;
        Object[] pageKey = new Object[1];
        decodeString("", pageKeyLength, pageKey);
        params.put(((String) pageKey[0]).intern(), String.valueOf(pageCount));
        if (accountBalance != null) {
            int step = stateLow + 23;
            CardBalanceFragment.stateHigh = step % 128;
            int parity = step % 2;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the balance key
            // length is 14.
            int balanceKeyLength = 14 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            Object[] balanceKey = new Object[1];
            decodeString("", balanceKeyLength, balanceKey);
            params.put(((String) balanceKey[0]).intern(), accountBalance.getBalance());
            // The display name is checked for null, but the value sent is getFormattedDisplayName,
            // so the name entry is left out whenever the raw name is null.
            if (accountBalance.getDisplayName() != null) {
                int nameStep = CardBalanceFragment.stateHigh + 69;
                stateLow = nameStep % 128;
                int nameParity = nameStep % 2;
                int nameKeyLength = 11 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] nameKey = new Object[1];
                decodeString("", nameKeyLength, nameKey);
                params.put(((String) nameKey[0]).intern(), accountBalance.getFormattedDisplayName());
            }
            int typeKeyLength = android.os.Process.getGidForName("") + 8;
            Object[] typeKey = new Object[1];
            decodeString("", typeKeyLength, typeKey);
            // String.valueOf renders the account type as text, so the map holds only strings.
            params.put(((String) typeKey[0]).intern(), String.valueOf(accountBalance.getAccountType()));
            int endStep = stateLow + 51;
            CardBalanceFragment.stateHigh = endStep % 128;
            int endParity = endStep % 2;
        }
        return params;
    }

    // Decodes an obfuscated string of the given length into out[0].
    private static void decodeString(String encoded, int length, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = stateIndexA + 69;
            stateIndexB = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // Input is read as pairs of characters, so its length must be even; an odd length
            // makes the read of the second character go past the end.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            DecodeState state = new DecodeState();
            // Output keeps the full input length, and only the first length characters are kept at
            // the end.
            char[] output = new char[input.length];
            state.cursor = 0;
            char[] block = new char[2];
            // As in the other decodeString, the reflected call after each pair must advance
            // state.cursor, presumably by two, since this loop never changes it.
            while (state.cursor < input.length) {
                int loopStep = stateIndexA + 79;
                stateIndexB = loopStep % 128;
                int loopParity = loopStep % 2;
                block[0] = input[state.cursor];
                block[1] = input[state.cursor + 1];
                // The round sum starts at 58224 and falls by 40503 after each of the 16 rounds:
                // 17721 in round two, then -22782, and it keeps decreasing as an int.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Java gives + precedence over ^, so this is (left + sum) XOR ((left << 4) +
                    // key), where the key is cipherKeyB XORed with the long constant and cut to a
                    // char.
                    int mixedLeft = left + sum ^ (left << 4) + (char) (int) (cipherKeyB ^ 0x658bb0bbad39556eL);
                    int shiftedLeft = left >>> 5;
                    char keyD = CardBalanceFragment.cipherKeyD;
                    char decodedRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyD;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        // The four values go to one cached reflected method that returns the new
                        // right half; its argument order is right, mixed, shifted, key.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 35, (ViewConfiguration.getTouchSlop() >> 8) + 1499,
                                    (char) (TextUtils.indexOf("", '0') + 17038));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                            method = helper.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        decodedRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The new right half feeds the left-half step at once, so within a round the
                    // two halves must be updated in this order.
                    block[1] = decodedRight;
                    char currentLeft = block[0];
                    int mixedRight = decodedRight + sum
                            ^ (decodedRight << 4) + (char) (int) (cipherKeyC ^ 0x658bb0bbad39556eL);
                    int shiftedRight = decodedRight >>> 5;
                    char keyA = CardBalanceFragment.cipherKeyA;
                    char decodedLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyA;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) currentLeft;
                        // Uses the same cache id as the first half, so both halves call one cached
                        // method once it is stored.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            int classId = Color.rgb(0, 0, 0) + 16777251;
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class helper = (Class) ReflectionCache.resolveClass(classId,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1498,
                                    (char) (TextUtils.getCapsMode("", 0, 0) + 17037));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                            method = helper.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        decodedLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[0] = decodedLeft;
                    // The sum changes only after both halves are updated, so both steps of a round
                    // use the same sum.
                    sum -= 40503;
                }
                // Each pair is written at the cursor position before the cursor moves, so the
                // pairs keep their input order.
                output[state.cursor] = block[0];
                output[state.cursor + 1] = block[1];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 35;
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class helper = (Class) ReflectionCache.resolveClass(classId,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1498,
                                (char) (17037 - View.getDefaultSize(0, 0)));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                        method = helper.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int blockStep = stateIndexA + 25;
                stateIndexB = blockStep % 128;
                int blockParity = blockStep % 2;
            }
            // length must not exceed the input length, or the String constructor throws.
            out[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // rethrow passes checked throwables on without a throws clause, so callers see the
            // original exception type.
            throw rethrow(thrown);
        }
    }

    // Builds a short name from the encoded byte table into out[0].
    private static void decodeBytes(byte indexSeed, short lengthSeed, int valueSeed, Object[] out) {
        // Starts reading the table at 4-indexSeed*3, with a first byte of valueSeed+103 and a
        // length of 1-lengthSeed*2; the callers pass zero seeds apart from valueSeed 0 or 1, so
        // each name is the single byte 103 or 104.
        int index = 4 - indexSeed * 3;
        int value = valueSeed + 103;
        int length = 1 - lengthSeed * 2;
        byte[] data = encodedBytes;
        byte[] result = new byte[length];
        int position;
        // With a null table the start value is raised by the index; the loop reads the table only
        // when the length exceeds one.
        if (data == null) {
            value = index + value;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            // The length check comes right after the write, so a length of 1 returns without
            // touching encodedBytes.
            if (next == length) {
                out[0] = new String(result, 0);
                return;
            }
            // Each later byte is the previous value plus the next table entry, cut to a byte when
            // stored.
            value += data[index];
            index++;
            position = next;
        }
    }

    /**
     * Sets the four round keys once during static initialization; decodeString reads them but
     * never changes them.
     */
    private static void initCipherKeys() {
        CardBalanceFragment.cipherKeyA = ((char) 21955);
        CardBalanceFragment.cipherKeyB = ((char) 17498);
        CardBalanceFragment.cipherKeyC = ((char) 59330);
        CardBalanceFragment.cipherKeyD = ((char) 30204);
    }

    /**
     * Sets the table decodeBytes reads; the count stored next to it is not used by the decode
     * methods here.
     */
    static void initEncodedData() {
        CardBalanceFragment.encodedBytes = new byte[]{};
        CardBalanceFragment.encodedLength = 74;
    }

    /**
     * Called from onLoadError only while the view is attached, after loading has been turned off.
     */
    public abstract void showError(CallResult result);

    /**
     * Called with true before each fetch or request and with false when a result or error reaches
     * an attached view.
     */
    public abstract void setLoading(boolean isLoading);

    /**
     * Receives the first page, an empty TransactionPage on a 404, or null when the history is
     * cleared or the first request returns no page.
     */
    public abstract void onBalanceLoaded(TransactionPage page);

    /**
     * Receives rows of later pages, or an empty list when a later page fails or comes back null.
     */
    public abstract void onTransactionsLoaded(ArrayList<Transaction> transactions);

    /**
     * The type parameter is inferred as RuntimeException at the call sites, so any throwable,
     * checked ones included, passes through unchanged; the RuntimeException return type lets
     * callers write throw rethrow(e) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
