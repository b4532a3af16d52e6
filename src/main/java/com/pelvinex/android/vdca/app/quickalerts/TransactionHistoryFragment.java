/*
 * Shows a pull-to-refresh list of transactions for one account, with a message line for empty or
 * failed loads and spoken accessibility announcements. onViewCreated reads the account id from the
 * host activity's intent, binds the views and strings, and then calls resolveBalance to install
 * the swipe listener. Results come back through the overridden callbacks onBalanceLoaded,
 * onTransactionsLoaded and showError, and a loaded page is drawn by building a new adapter in
 * setTransactionList. Announcements are posted as messages to RefreshHandler, and onStop drops any
 * that are still pending. Bundle and intent keys and an intent action are built at run time by
 * decryptString, which looks up helper methods by reflection and caches them.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvinex.android.common.views.ListDividerDecoration;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.country.TransactionListAdapter;
import com.pelvinex.android.vdca.app.errors2.ErrorMessages;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.actions.Transaction;
import com.pelvinex.android.vdca.app.actions.TransactionPage;
import com.pelvinex.app.vbaagent.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class TransactionHistoryFragment extends CardBalanceFragment {

    /**
     * These are the message codes that RefreshHandler switches on. Each code maps to one
     * announcement method, and any other code is ignored.
     */
    private static final int REFRESH_BALANCE = 1111;
    private static final int CLEAR = 1112;
    private static final int MANUAL_REFRESH = 1113;

    /**
     * decodeName reads nameTable by index, and decryptString uses the table's length and nameSeed
     * to pick the offsets it passes to decodeName.
     */
    public static byte[] nameTable;
    public static int nameSeed;
    /**
     * decryptString reads keyTable twice, and each entry goes through a reflected int-to-int
     * method before it is used.
     */
    private static int[] keyTable;

    /**
     * The handler holds this fragment only through a weak reference, so a queued message does not
     * keep a finished fragment reachable.
     */
    final RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * This is the list last passed to setTransactionList and to the adapter built from it.
     * onTransactionsLoaded grows it in place.
     */
    private ArrayList<Transaction> transactions;
    private RecyclerView transactionsList;
    private RelativeLayout transactionsContainer;
    private ProgressBar loadingProgress;
    private TextView emptyMessageView;
    private TransactionListAdapter adapter;
    private String unavailableErrorText;
    private String noLatestText;
    private String emptyListText;
    private SwipeRefreshLayout swipeContainer;
    private String refreshingText;
    private String loadingText;
    private String accountId;
    private String networkErrorText;
    /**
     * This flag is true from a swipe until the next balance result or error arrives. showError
     * relies on it to show an alert only for a refresh the user started.
     */
    boolean refreshing = false;
    /**
     * This flag makes fetchBalanceFallback run once. Without it, every new adapter would add
     * another divider decoration to the same RecyclerView.
     */
    private boolean listManagerSet = false;

    static {
        // Both tables must be filled before the first decryptString call, and newInstance can make
        // that call.
        initNameTable();
        initKeyTable();
    }

    public static TransactionHistoryFragment newInstance(String account) {
        TransactionHistoryFragment thf = new TransactionHistoryFragment();
        Bundle args = new Bundle();
        Object[] key = new Object[1];
        // decryptString writes its output into key[0], and the second argument sets how many chars
        // the output string has.
        decryptString(new int[]{}, TextUtils.getCapsMode("", 0, 0) + 12, key);
        args.putString(((String) key[0]).intern(), account);
        thf.setArguments(args);
        return thf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Passing a null parent means the root's layout params are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_transaction_history_full, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the fragment is detached or the host has no intent, accountId stays null, and that
        // null is later passed to getPaymentInstrument.
        if(getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            Object[] key = new Object[1];
            decryptString(new int[]{}, 12 - ExpandableListView.getPackedPositionGroup(0L), key);
            accountId = intent.getStringExtra(((String) key[0]).intern());
        }
        transactionsContainer = view.findViewById(R.id.rlFullTransactionsList);
        transactionsList = view.findViewById(R.id.rvFullTransactionList);
        loadingProgress = view.findViewById(R.id.pbTransactionsLoad);
        emptyMessageView = view.findViewById(R.id.tvNoTransactionMsg);
        swipeContainer = view.findViewById(R.id.swipe_container);
        unavailableErrorText = getString(R.string.th_transactions_unavailable_error);
        noLatestText = getString(R.string.th_no_latest_transactions);
        emptyListText = getString(R.string.th_no_transactions_empty_list);
        refreshingText = getString(R.string.refreshing_content);
        loadingText =getString(R.string.loading);
        networkErrorText = getString(R.string.error_network_unavailable_try_again);
        // resolveBalance uses swipeContainer, so this call must stay after the findViewById
        // lookups above.
        resolveBalance();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing every message with a null token also drops the delayed CLEAR, so no
        // announcement fires after the fragment stops.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * This is one-time RecyclerView setup: a vertical layout manager plus a divider decoration.
     * setHasFixedSize tells the view that adapter changes do not change its own size.
     */
    private void fetchBalanceFallback() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        transactionsList.setLayoutManager(manager);
        transactionsList.setHasFixedSize(true);
        transactionsList.addItemDecoration(new ListDividerDecoration(getActivity(), null, true, true));
        listManagerSet = true;
    }

    @Override
    public void onBalanceLoaded(final TransactionPage balance) {
        // When isUiReady is false the page is not drawn, but refreshing is still cleared and CLEAR
        // is still scheduled.
        if (isUiReady()) {
            showTransactions2(balance);
            swipeContainer.setRefreshing(false);
        }
        if (refreshing == true) {
            refreshing = false;
        }
        // After 3000 ms, CLEAR makes the first attached row send an accessibility announcement
        // event.
        refreshHandler.sendEmptyMessageDelayed(CLEAR, 3000L);
    }

    @Override
    public void setLoading(boolean loadingState) {
        // The centre spinner shows only while loading and while the swipe indicator is not already
        // spinning.
        loadingProgress.setVisibility(
                loadingState && !swipeContainer.isRefreshing() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onTransactionsLoaded(final ArrayList<Transaction> trans) {
        // The current last entry is removed before the new page is appended. For example, 20 rows
        // plus a page of 10 leave 29 rows. resetLoadMore then re-arms the adapter's paging.
        transactions.remove(transactions.size() - 1);
        transactions.addAll(trans);
        adapter.notifyDataSetChanged();
        adapter.resetLoadMore();
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void showError(CallResult error) {
        if(this.isUiReady()) {
            // Only a swipe-started refresh shows an alert. CallResult.Idle gets the network text
            // and any other error gets the no-latest text. Clearing the flag first stops a later
            // error from alerting again.
            if (refreshing == true) {
                refreshing = false;
                if (error instanceof CallResult.Idle) {
                    AlertManager.show(getActivity(), networkErrorText, AlertManager.ErrorSeverity.CRITICAL, false);
                } else {
                    AlertManager.show(getActivity(), noLatestText, AlertManager.ErrorSeverity.CRITICAL, false);
                }
            }
            // On the sim-app config, the list is replaced by an empty one that shows the error
            // text. Otherwise the text appears only when there is no adapter or it has no rows, so
            // rows already on screen stay visible.
            if (this.sessionHolder.getDeviceConfig().isSimApp()) {
                showListMessage(unavailableErrorText);
            } else {
                if (adapter == null || adapter.getItemCount() <= 0) {
                    emptyMessageView.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(unavailableErrorText);
                }
            }
            swipeContainer.setRefreshing(false);
        }
    }

    private void showTransactions2(final TransactionPage transactionPage) {
        // A null page, a null list or an empty list all lead to the message path. On the sim-app
        // config the list is cleared, and elsewhere existing rows are kept and the text shows only
        // if there are none.
        if (transactionPage == null || transactionPage.getTransactions() == null ||
                transactionPage.getTransactions().isEmpty()) {
            if (sessionHolder.getDeviceConfig().isSimApp()) {
                if (transactionPage == null || transactionPage.getTransactions() == null ||
                        transactionPage.getTransactions().isEmpty()) {
                    showListMessage(emptyListText);
                    return;
                }
            }
            if (adapter == null) {
                emptyMessageView.setText(emptyListText);
                emptyMessageView.setVisibility(View.VISIBLE);
            } else if  (adapter.getItemCount() <= 0){
                emptyMessageView.setText(emptyListText);
                emptyMessageView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // For a non-empty page, this queues the MANUAL_REFRESH announcement, rebuilds the adapter
        // from the page's rows and hides the message. hasMoreRows is copied into the inherited
        // loading field.
        refreshHandler.sendEmptyMessage(MANUAL_REFRESH);
        transactionsContainer.setVisibility(View.VISIBLE);
        loading = transactionPage.hasMoreRows();
        setTransactionList(transactionPage.getTransactions());
        emptyMessageView.setVisibility(View.GONE);
    }

    private void showListMessage(String message) {
        transactionsContainer.setVisibility(View.VISIBLE);
        // The inherited loading field is set to false, as for a page with no further rows, and the
        // empty list is drawn with the message over it.
        loading = false;
        setTransactionList(new ArrayList<Transaction>());
        emptyMessageView.setText(message);
        emptyMessageView.setVisibility(View.VISIBLE);
    }

    /**
     * Every call builds a new adapter over the given list and replaces the old one on the
     * RecyclerView. Layout setup happens only on the first call.
     */
    private void setTransactionList(final ArrayList<Transaction> transactions) {
        this.transactions = transactions;
        if (!listManagerSet) {
            fetchBalanceFallback();
        }
        // The adapter receives the sim-app flag and the payment instrument looked up by accountId.
        adapter = new TransactionListAdapter(getActivity(), transactions, transactionsList, sessionHolder.getDeviceConfig().isSimApp(), sessionConfig.getPaymentInstrument(accountId));


        adapter.setLoadMoreListener(new TransactionListAdapter.LoadMoreListener() {

        });
        // A clicked link becomes the data URI of an Intent whose action string comes from
        // decryptString. The Intent is started through baseContext.
        adapter.setWebsiteLinkClickListener(  link -> {
            Object[] action = new Object[1];
            decryptString(new int[]{}, (ViewConfiguration.getPressedStateDuration() >> 16) + 26, action);
            Intent i = new Intent(((String) action[0]).intern(), Uri.parse(link));

            try {
                baseContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
                AlertManager.show(getActivity(), ErrorMessages.getGenericError(), AlertManager.ErrorSeverity.CRITICAL, false);
            }
        });

        transactionsList.setAdapter(adapter);
    }

    public void resolveBalance() {
        // resolveBalance only installs the listener. A swipe sets refreshing, queues the
        // REFRESH_BALANCE announcement and calls refreshBalance(0), and the result returns through
        // onBalanceLoaded or showError.
        swipeContainer.setOnRefreshListener( () -> {
            refreshing = true;
            refreshHandler.sendEmptyMessage(REFRESH_BALANCE);
            refreshBalance(0);
        });
    }

    void announceRefreshing() {
        swipeContainer.announceForAccessibility(refreshingText);
    }

    void clearBalance() {
        // getChildAt(0) is the first attached row and is null when no rows are laid out, in which
        // case nothing is announced.
        View view = transactionsList.getChildAt(0);
        if (view != null) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        }
    }

    void fetchFromNetwork() {
        transactionsContainer.announceForAccessibility(loadingText);
    }

    // Decodes an encrypted string; the round keys and helper methods are resolved through reflection.
    private static void decryptString(int[] data, int length, Object[] result) {
        // Any throwable from this body, including checked reflection exceptions, is passed to
        // rethrow, so the method needs no throws clause.
        try {
            CipherState state = new CipherState();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            // In the first pass each keyTable entry is mapped through a reflected static int
            // method. Of that mapped array, only its length is used, as keyCount.
            int[] keys = keyTable;
            if (keys != null) {
                int count = keys.length;
                int[] converted = new int[count];
                int index = 0;
                while (index < count) {
                    int key = keys[index];
                    int intValue;
                    try {
                        Object[] args = {key};
                        // Each reflected method is cached in ReflectionCache.methodCache under a
                        // fixed int id, so resolveClass and decodeName run only on the first
                        // lookup for that id.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.resolveClass(36
                                    - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    AndroidCharacter.getMirror('0') + 1486, (char) Color.green(0));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = resolved.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[index] = intValue;
                    index++;
                }
                keys = converted;
            }
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            // The second pass repeats the mapping with the same cache id, so it reuses the cached
            // method. It then copies the first keyCount mapped values into roundKeys.
            int[] source = keyTable;
            if (source != null) {
                int sourceLength = source.length;
                int[] converted = new int[sourceLength];
                int index = 0;
                while (index < sourceLength) {
                    int key = source[index];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 36, 1534 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = resolved.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[index] = intValue;
                    index++;
                }
                source = converted;
            }
            System.arraycopy(source, 0, roundKeys, 0, keyCount);
            state.position = 0;
            while (state.position < data.length) {
                // Each block takes two ints and splits each one into its high and low 16-bit
                // halves. For example, 0x00410042 gives 0x0041 and 0x0042, and (block[0] << 16) +
                // block[1] rebuilds 0x00410042.
                block[0] = (char) (data[state.position] >> 16);
                block[1] = (char) data[state.position];
                block[2] = (char) (data[state.position + 1] >> 16);
                block[3] = (char) data[state.position + 1];
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                // permuteKeys runs before and after each block, so the round-key order changes
                // from one block to the next.
                CipherState.permuteKeys(roundKeys);
                // Each of the 16 rounds XORs left with a round key, runs it through roundFunction
                // and then the reflected four-argument method, and shifts the halves: right moves
                // to left and the result becomes right.
                for (int round = 0; round < 16; round++) {
                    state.left ^= roundKeys[round];
                    int mixed = CipherState.roundFunction(state.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = state;
                        args[2] = state;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.resolveClass(35
                                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    View.MeasureSpec.getSize(0) + 1009, (char) TextUtils.indexOf("", ""));
                            byte first = (byte) nameTable.length;
                            byte second = (byte) (first - 4);
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = resolved.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    state.left = state.right;
                    state.right = intValue;
                }
                // After the rounds the halves are swapped and XORed with roundKeys[16] and
                // roundKeys[17], so a non-empty data array needs at least 18 round keys.
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
                state.right ^= roundKeys[16];
                state.left ^= roundKeys[17];
                // The unsigned shift keeps the high half from picking up sign bits when left is
                // negative.
                block[0] = (char) (state.left >>> 16);
                block[1] = (char) state.left;
                block[2] = (char) (state.right >>> 16);
                block[3] = (char) state.right;
                CipherState.permuteKeys(roundKeys);
                // The four chars go to chars[position*2] through chars[position*2+3]. Nothing in
                // this loop's own code moves state.position, so the reflected calls that receive
                // state must advance it.
                chars[state.position * 2] = block[0];
                chars[state.position * 2 + 1] = block[1];
                chars[state.position * 2 + 2] = block[2];
                chars[state.position * 2 + 3] = block[3];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class resolved = (Class) ReflectionCache.resolveClass(35
                                - (ViewConfiguration.getLongPressTimeout() >> 16),
                                1218 - TextUtils.indexOf("", '0', 0, 0),
                                (char) (TextUtils.getOffsetBefore("", 0) + 17292));
                        byte first = (byte) (nameSeed & 0x29);
                        byte second = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) second, name);
                        method = resolved.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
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
            // The result is the first length chars, where length is the caller's second argument.
            result[0] = new String(chars, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a method name from the byte table by running differences.
    private static void decodeName(short seed, byte count, int offset, Object[] result) {
        // The first byte is seed + 102. Each next byte is the previous one minus table[index] at
        // the next index, for count*3+1 bytes. For example, with count 1 and offset 1, size is 4,
        // index starts at 0, and table[1], table[2] and table[3] are subtracted in turn.
        int value = seed + 102;
        byte[] table = nameTable;
        int size = count * 3 + 1;
        int index = 3 - offset * 3;
        byte[] bytes = new byte[size];
        int position = 0;
        if (table == null) {
            // When nameTable is null, the start value becomes index minus value.
            value = -value + index;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            if (next == size) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to a
                // char from 0 to 255 without using a charset.
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            value = -table[index] + value;
            position = next;
        }
    }

    /**
     * initKeyTable is called once from the static initializer, and decryptString reads keyTable
     * from then on.
     */
    static void initKeyTable() {
        keyTable = new int[]{};
    }

    /**
     * initNameTable is called once from the static initializer. It sets both fields that
     * decodeName and decryptString read.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 31;
    }

    /**
     * Through erasure the cast to T is unchecked, so a checked Throwable escapes without being
     * declared. Callers write throw rethrow(...) only so the compiler sees the path end, and the
     * real throw happens inside this method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * The handler holds the fragment weakly, so if the fragment has been collected, a message is
     * dropped without any call.
     */
    static final class RefreshHandler extends Handler {

        private final WeakReference<TransactionHistoryFragment> fragmentRef;

        RefreshHandler(final TransactionHistoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            final TransactionHistoryFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Each known code runs a single announcement method, and unknown codes fall
                // through to the default branch and do nothing.
                switch (msg.what) {
                    case REFRESH_BALANCE:
                        fragment.announceRefreshing();
                        break;
                    case CLEAR:
                        fragment.clearBalance();
                        break;
                    case MANUAL_REFRESH:
                        fragment.fetchFromNetwork();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
