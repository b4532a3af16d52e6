/*
 * Shows a scrolling history of push-payment transactions for one PAN GUID passed in through the
 * launching Intent. onCreate binds the views, injects TransactionListViewModel and reads the GUID.
 * It then wires the RecyclerView and swipe-to-refresh, subscribes to the view model's LiveData
 * streams and only then starts the first load. Each stream maps onto one UI update: the adapter
 * list, progress bar, refresh spinner, empty-state text or an error dialog. The Intent extra name
 * is not a literal; decryptString rebuilds it by rewriting a character array through a grid and
 * reflected helper methods.
 */
package com.pelvinex.android.vdca.pushpayments.transactionhistory.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.errors2.ErrorDialogs;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.transactionhistory.TransactionListViewModel;
import com.pelvinex.android.vdca.app.transactionitems.TransactionItem;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

public class TransactionsActivity extends VdcaActivity {

    /**
     * Grid read by decryptString. Each entry is passed through a reflected helper into a copy
     * before use, so this array itself is never modified there.
     */
    private static char[] cipherTable;
    /**
     * Also passed through the same helper to give c2, the row width that turns a row and column
     * into an index into the grid.
     */
    private static char cipherKey;
    /**
     * tempIndex and stateCounter belong to decryptString, which adds fixed steps to stateCounter
     * and stores the sum modulo 128 in tempIndex, keeping tempIndex within 0 to 127.
     */
    private static int tempIndex = 0;
    private static int stateCounter = 1;
    /**
     * opCounter and opIndex are shared by the activity's methods. Each method adds a fixed step to
     * one of them and stores the sum modulo 128 in the other, so both stay within 0 to 127 once
     * rewritten.
     */
    private static int opCounter = 0;
    private static int opIndex = 1;

    static {
        // keyBytes, zeroValue and EXTRA_PAN_GUID are declared further down without initializers,
        // so the values assigned in this block survive. Giving them initializers at their
        // declarations would run after this block and overwrite these values.
        zeroValue = 0;
        initKeyBytes();
        // initTables must run before decryptString, which reads cipherTable and cipherKey.
        initTables();
        int i = 13 - TextUtils.lastIndexOf("", '0', 0);
        byte b = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 45);
        Object[] arrobject = new Object[1];
        TransactionsActivity.decryptString(i, b, "", arrobject);
        // The decoded result is interned and kept as the public constant. createIntent and
        // onCreate decode the extra name again instead of reading this field.
        EXTRA_PAN_GUID = ((String) arrobject[0]).intern();
        int n = opCounter + 7;
        opIndex = n % 128;
        int n2 = n % 2;
    }

    /**
     * Set once in onCreate from the launching Intent, and read by every load, including swipe
     * refreshes.
     */
    String mPanGuid;
    @Inject
    TransactionListViewModel viewModel;
    String strTransactionHistoryTitle;
    /**
     * These view fields are bound in onCreate after setContentView and are null before that point.
     */
    RecyclerView rvPushPaymentsTransactionList;
    /**
     * Created in initRecyclerView; updateAdapter pushes each new transaction list into it.
     */
    TransactionHistoryAdapter adapter;
    ProgressBar pbTransactionHistoryLoad;
    SwipeRefreshLayout transactionsSwipeRefresh;
    AppCompatTextView tvNoTransactions;
    @Inject
    ResourceProvider resourceProvider;

    /**
     * Builds the launch Intent carrying panGuid under the extra name decoded here. onCreate
     * decodes the name through the same routine, and the GUID is only found if both calls produce
     * the same name.
     */
    public static Intent createIntent(Context context, String panGuid) {
        Intent intent = new Intent(context, TransactionsActivity.class);
        int n = 14 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        byte b = (byte) (45 - View.resolveSize(0, 0));
        Object[] arrobject = new Object[1];
        TransactionsActivity.decryptString(n, b, "", arrobject);
        intent.putExtra(((String) arrobject[0]).intern(), panGuid);
        int n2 = opCounter + 5;
        opIndex = n2 % 128;
        int n3 = n2 % 2;
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int n = opIndex + 95;
        opCounter = n % 128;
        int n2 = n % 2;
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        this.setContentView(R.layout.activity_push_payments_transaction_history);
        this.strTransactionHistoryTitle = this.getString(R.string.push_payments_transactions_title);
        this.rvPushPaymentsTransactionList = (RecyclerView)this.findViewById(R.id.rvPushPaymentsTransactionList);
        this.pbTransactionHistoryLoad = (ProgressBar)this.findViewById(R.id.pbTransactionHistoryLoad);
        this.transactionsSwipeRefresh = (SwipeRefreshLayout)this.findViewById(R.id.transactionHistorySwipeRefresh);
        this.tvNoTransactions = (AppCompatTextView)this.findViewById(R.id.tvNoTransactions);
        // Injection happens after view lookup but before the first use of viewModel. Moving any
        // viewModel call above this line would hit a null field.
        this.getActivityComponent().inject(this);
        this.configureToolbarWithBackButton(this.strTransactionHistoryTitle);
        Intent intent = this.getIntent();
        int n3 = (KeyEvent.getMaxKeyCode() >> 16) + 14;
        byte b = (byte) ((android.os.Process.myTid() >> 22) + 45);
        Object[] arrobject = new Object[1];
        TransactionsActivity.decryptString(n3, b, "", arrobject);
        // Reads the GUID under the decoded extra name. It is null if the Intent lacks that extra,
        // and that null is what loadTransactions and later refreshes then receive.
        this.mPanGuid = intent.getStringExtra(((String) arrobject[0]).intern());
        this.initRecyclerView();
        this.registerSwipeRefreshListener();
        // Each LiveData drives one UI method and is tied to this activity's lifecycle, so its
        // observers are removed when the activity is destroyed.
        this.viewModel.getTransactions().observe(this, this::updateAdapter);
        this.viewModel.getLoading().observe(this, this::updateProgressBar);
        this.viewModel.getRefreshing().observe(this, this::updateSwipeRefresh);
        this.viewModel.getErrorMessage().observe(this, this::updateNoTransactionsUi);
        TransactionsActivity activity = this;
        // GSM error values are forwarded to the inherited showGsmError; the captured activity
        // reference is the same object as this.
        this.viewModel.observeGsmError().observe(this, s -> {
            int i = opCounter + 71;
            opIndex = i % 128;
            int i2 = i % 2;
            int i3 = i2 == 0 ? 1 : 0;
            activity.showGsmError(s);
            if (i3 == 1) {
                int i4 = 36 / 0;
            }
            int i5 = opCounter + 75;
            opIndex = i5 % 128;
            if (i5 % 2 == 0) {
                throw null;
            }
        });
        this.viewModel.observeDialogError().observe(this, this::showDialogError);
        // The first load starts only after every observer is registered. It passes false here,
        // while the swipe listener passes true.
        this.viewModel.loadTransactions(this.mPanGuid, false);
        int n7 = opIndex + 15;
        opCounter = n7 % 128;
        if (n7 % 2 != 0) {
            int n8 = 19 / 0;
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 1 is LinearLayoutManager.VERTICAL, so the transactions scroll as a vertical
        // list.
        linearLayoutManager.setOrientation(1);
        this.rvPushPaymentsTransactionList.setLayoutManager(linearLayoutManager);
        // A new adapter is created on every call, so calling this again drops whatever
        // transactions the old adapter held.
        this.adapter = new TransactionHistoryAdapter();
        this.rvPushPaymentsTransactionList.setAdapter(this.adapter);
        int n = opCounter + 85;
        opIndex = n % 128;
        int n2 = n % 2;
    }

    private void registerSwipeRefreshListener() {
        TransactionsActivity activity = this;
        this.transactionsSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // mPanGuid is read when the refresh fires, not when the listener is registered.
                // true separates this call from the initial load in onCreate.
                TransactionsActivity.this.viewModel.loadTransactions(activity.mPanGuid, true);
            }
        });
        int n = opIndex + 77;
        opCounter = n % 128;
        if (n % 2 != 0) {
            throw null;
        }
    }

    /**
     * Every transactions emission, an empty list included, hides the empty-state text (8 is
     * View.GONE) and shows the list (0 is View.VISIBLE) before handing the list to the adapter.
     */
    private void updateAdapter(List<TransactionItem> list) {
        int n = opIndex + 65;
        opCounter = n % 128;
        int n2 = n % 2;
        this.tvNoTransactions.setVisibility(8);
        this.rvPushPaymentsTransactionList.setVisibility(0);
        this.adapter.setTransactions(list);
        int n3 = opIndex + 113;
        opCounter = n3 % 128;
        int n4 = n3 % 2;
    }

    private void updateProgressBar(final Boolean bl) {
        int n = opCounter + 103;
        opIndex = n % 128;
        int n2 = n % 2;
        int n3 = 0;
        if (n2 == 0) {
            bl.booleanValue();
            ((Object)null).hashCode();
            throw null;
        }
        ProgressBar progressBar = this.pbTransactionHistoryLoad;
        // Maps the loading flag to visibility: true leaves n3 at 0 (VISIBLE), and false sets 8
        // (GONE). Unboxing a null Boolean in !bl throws NullPointerException.
        if (!bl) {
            int n4 = opIndex + 99;
            opCounter = n4 % 128;
            int n5 = n4 % 2;
            n3 = 8;
        }
        progressBar.setVisibility(n3);
    }

    private void updateSwipeRefresh(Boolean bl) {
        int n = opIndex + 57;
        opCounter = n % 128;
        if (n % 2 != 0) {
            this.transactionsSwipeRefresh.setRefreshing(bl.booleanValue());
            throw null;
        }
        // Mirrors the refreshing flag onto the swipe spinner, so the spinner stops only when the
        // view model emits false. A null value throws on unboxing.
        this.transactionsSwipeRefresh.setRefreshing(bl.booleanValue());
        int n2 = opIndex + 107;
        opCounter = n2 % 128;
        int n3 = n2 % 2;
    }

    private void updateNoTransactionsUi(String string2) {
        int n = opIndex + 57;
        opCounter = n % 128;
        int n2 = n % 2;
        if (n2 == 0) {
            // Shows the error text in the empty-state view; on this path the list is set to GONE
            // (8).
            this.tvNoTransactions.setVisibility(0);
            this.tvNoTransactions.setText(string2);
            this.rvPushPaymentsTransactionList.setVisibility(8);
            return;
        }
        this.tvNoTransactions.setVisibility(0);
        this.tvNoTransactions.setText(string2);
        this.rvPushPaymentsTransactionList.setVisibility(58);
    }

    /**
     * Receives messages from the dialog-error stream registered in onCreate and shows them through
     * ErrorDialogs, with this activity as the context.
     */
    @Override
    public void showDialogError(String errorMessage) {
        int n = opCounter + 45;
        opIndex = n % 128;
        int n2 = n % 2;
        ErrorDialogs.showDialog(this, errorMessage, false);
        int n3 = opCounter + 119;
        opIndex = n3 % 128;
        int n4 = n3 % 2;
    }

    @Override
    public ScreenName getScreenName() {
        int n = opCounter + 33;
        opIndex = n % 128;
        int n2 = n % 2;
        int n3 = opIndex + 83;
        opCounter = n3 % 128;
        int n4 = n3 % 2;
        // Returns null as this screen's ScreenName.
        return null;
    }

    // Decodes an obfuscated string constant of the given size into output[0].
    private static void decryptString(int size, byte key, String input, Object[] output) {
        if ("".equals(input)) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] resultChars;
            int n = stateCounter;
            int n2 = n + 17;
            tempIndex = n2 % 128;
            if (n2 % 2 != 0) {
                int n3 = 47 / 0;
            }
            // A null input leaves resultChars null. With a size above zero, the odd-length step or
            // the pair loop would then throw NullPointerException.
            if (input == null) {
                resultChars = null;
            } else {
                n += 27;
                tempIndex = n % 128;
                if (n % 2 != 0) {
                    resultChars = input.toCharArray();
                    int n4 = 46 / 0;
                } else {
                    resultChars = input.toCharArray();
                }
            }
            // decodeState holds the current position and the pair's characters, rows and columns.
            // The reflected helpers receive it as an argument.
            CipherState decodeState = new CipherState();
            char[] arrc = cipherTable;
            // Each grid entry is mapped through the static helper with cache id 724723540 into a
            // fresh array, which then replaces arrc locally. A null table skips this and leaves
            // arrc null.
            if (arrc != null) {
                int n5 = arrc.length;
                char[] arrc2 = new char[n5];
                int i = 0;
                while (i < n5) {
                    char c = arrc[i];
                    char decodedChar;
                    try {
                        Object[] args = {(int) c};
                        // The Method is resolved only once. Its class comes from
                        // ReflectionCache.loadClass and its name from decodeBytes, and it is
                        // stored in methodCache under the same id for later calls.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 42,
                                    931 - ExpandableListView.getPackedPositionChild(0L),
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 19644));
                            int n6 = zeroValue;
                            byte b = (byte) n6;
                            Object[] name = new Object[1];
                            decodeBytes((byte) (n6 + 1), b, (byte) b, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        decodedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps exceptions thrown by the helper in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // helper's own exception. Other failures are rethrown as they are.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    arrc2[i] = decodedChar;
                    i++;
                    int n7 = stateCounter + 49;
                    tempIndex = n7 % 128;
                    int n8 = n7 % 2;
                }
                int n9 = stateCounter + 41;
                tempIndex = n9 % 128;
                int n11 = n9 % 2;
                arrc = arrc2;
            }
            char c2;
            try {
                // cipherKey goes through the same helper as the grid entries; the result, c2, is
                // the row width for every index computed below.
                Object[] args = {(int) cipherKey};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    Class cls = (Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 42,
                            932 - TextUtils.getCapsMode("", 0, 0),
                            (char) (19643 - (ViewConfiguration.getWindowTouchSlop() >> 8)));
                    int n6 = zeroValue;
                    byte b = (byte) n6;
                    Object[] name = new Object[1];
                    decodeBytes((byte) (n6 + 1), b, (byte) b, name);
                    method = cls.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                c2 = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Characters are decoded two at a time. For an odd size, the last character is handled
            // alone by subtracting key. Example: size 5 gives n10 = 4, so positions 0-1 and 2-3
            // form pairs and position 4 becomes resultChars[4] - key.
            char[] arrc3 = new char[size];
            int n10;
            if (size % 2 != 0) {
                n10 = size - 1;
                arrc3[n10] = (char) (resultChars[n10] - key);
            } else {
                n10 = size;
            }
            // For size 0 or 1, n10 is 0 and the pair loop is skipped entirely.
            if (n10 > 1) {
                decodeState.position = 0;
                while (decodeState.position < n10) {
                    int n12 = stateCounter + 59;
                    tempIndex = n12 % 128;
                    int n13 = n12 % 2;
                    decodeState.firstChar = resultChars[decodeState.position];
                    decodeState.secondChar = resultChars[decodeState.position + 1];
                    // Two equal characters are not looked up in the grid; each is simply shifted
                    // down by key.
                    if (decodeState.firstChar == decodeState.secondChar) {
                        int n14 = stateCounter + 81;
                        tempIndex = n14 % 128;
                        int n15 = n14 % 2;
                        arrc3[decodeState.position] = (char) (decodeState.firstChar - key);
                        arrc3[decodeState.position + 1] = (char) (decodeState.secondChar - key);
                    } else {
                        int n16;
                        try {
                            // A second reflected helper, with cache id 1623842502, receives
                            // decodeState and c2 several times and returns an int. Comparing that
                            // int with secondColumn selects which of the three grid mappings below
                            // applies.
                            Object[] args = {decodeState, decodeState, (int) c2, decodeState, decodeState, (int) c2,
                                    decodeState, decodeState, (int) c2, decodeState, decodeState, (int) c2, decodeState};
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                int n17 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 35;
                                float length = PointF.length(0.0F, 0.0F);
                                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class cls = (Class) ReflectionCache.loadClass(n17,
                                        (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 653,
                                        (char) ((timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 4391));
                                byte b = (byte) zeroValue;
                                byte b2 = (byte) b;
                                Object[] name = new Object[1];
                                decodeBytes(b, b2, (byte) b2, name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            n16 = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (n16 == decodeState.secondColumn) {
                            int n18;
                            try {
                                // When they match, a third helper (cache id 582223352) supplies
                                // the grid index for the first character. The second character
                                // uses secondRow * c2 + secondColumn; with c2 = 5, row 2 and
                                // column 3 give index 13.
                                Object[] args = {decodeState, decodeState, (int) c2, (int) c2, decodeState, decodeState,
                                        (int) c2, (int) c2, decodeState, (int) c2, decodeState};
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass(43 - TextUtils.getCapsMode("", 0, 0),
                                            420 - View.resolveSize(0, 0),
                                            (char) (8634 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)));
                                    int n6 = zeroValue;
                                    byte b = (byte) n6;
                                    Object[] name = new Object[1];
                                    decodeBytes((byte) (n6 + 2), b, (byte) b, name);
                                    method = cls.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                n18 = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int n19 = decodeState.secondRow * c2 + decodeState.secondColumn;
                            arrc3[decodeState.position] = arrc[n18];
                            arrc3[decodeState.position + 1] = arrc[n19];
                        } else if (decodeState.firstRow == decodeState.secondRow) {
                            int n20 = stateCounter + 91;
                            tempIndex = n20 % 128;
                            int n21 = n20 % 2;
                            // In the same row, both columns move one place left with wraparound.
                            // With c2 = 5, column 0 becomes (0 + 5 - 1) % 5 = 4, and column 3
                            // becomes 2.
                            decodeState.firstColumn = (decodeState.firstColumn + c2 - 1) % c2;
                            decodeState.secondColumn = (decodeState.secondColumn + c2 - 1) % c2;
                            int n22 = decodeState.firstRow * c2 + decodeState.firstColumn;
                            int n23 = decodeState.secondRow * c2 + decodeState.secondColumn;
                            arrc3[decodeState.position] = arrc[n22];
                            arrc3[decodeState.position + 1] = arrc[n23];
                        } else {
                            // Otherwise each character keeps its own row but takes the other
                            // character's column, so the two results sit at opposite corners of
                            // the rectangle the pair spans.
                            int n24 = decodeState.firstRow * c2 + decodeState.secondColumn;
                            int n25 = decodeState.secondRow * c2 + decodeState.firstColumn;
                            arrc3[decodeState.position] = arrc[n24];
                            arrc3[decodeState.position + 1] = arrc[n25];
                        }
                    }
                    // The position advances by two after each pair, which is why n10 is kept even.
                    decodeState.position += 2;
                }
            }
            // As the last step before the String is built, every character, including an odd
            // trailing one, is XORed with the same constant.
            for (int i = 0; i < size; ++i) {
                arrc3[i] = (char) (arrc3[i] ^ 13722);
            }
            output[0] = new String(arrc3);
        } catch (Throwable undeclared) {
            // Any Throwable, checked ones included, passes through rethrow as it is instead of
            // being wrapped.
            throw rethrow(undeclared);
        }
    }

    static void initTables() {
        // Both values are read by decryptString, and the static block calls this method before its
        // decode.
        cipherTable = new char[]{};
        cipherKey = '\uf194';
    }

    // Builds a string of size * 2 + 1 bytes by walking keyBytes from the given offsets.
    private static void decodeBytes(short offset, short delta, short size, Object[] output) {
        // Example: size 1 makes 3 bytes. The first is the start value; the second is that value
        // minus keyBytes[start + 1]; the third subtracts keyBytes[start + 2] as well, where start
        // is 3 - delta * 2.
        int length = size * 2 + 1;
        byte[] bytes = keyBytes;
        // The first output byte is offset + 66 truncated to a byte, and each later byte subtracts
        // the next keyBytes entry from the one before.
        int value = offset + 66;
        int index = 3 - delta * 2;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        if (bytes == null) {
            value += -index;
            position = -1;
        }
        while (true) {
            position++;
            index++;
            result[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) uses 0 as the high byte, so each byte becomes one char in
                // the range 0 to 255.
                output[0] = new String(result, 0);
                return;
            }
            value += -bytes[index];
        }
    }

    /**
     * Read by decodeBytes and set by initKeyBytes from the static block.
     */
    public static byte[] keyBytes;
    public static int zeroValue;
    /**
     * Assigned exactly once, in the static block, from decryptString's output.
     */
    public static final String EXTRA_PAN_GUID;

    /**
     * Called first in the static block, ahead of initTables and the decode that can reach
     * decodeBytes.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        zeroValue = 0;
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable is thrown as it is.
     * Declaring a RuntimeException return lets callers write throw rethrow(e), so the compiler
     * treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
