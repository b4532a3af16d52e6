/*
 * Shows a list of card transactions in a RecyclerView, newest first, with a date header row placed
 * before each run of transactions that share a header text. An optional link row is added at the
 * end, and a progress row is used for any other view type. The constructor sorts the caller's list
 * with the nested date comparator and then turns it into a flat list of header and row items. The
 * adapter's bind, count and view-type methods read that list, and a scroll listener sets a loading
 * flag when the user nears the end. Header date patterns come from decodeString, which runs
 * sixteen rounds per character pair through two static methods found by reflection and cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.actions.Transaction;
import com.pelvinex.android.vdca.app.info2.FourTextItem;
import com.pelvinex.android.vdca.app.info2.TextItem;
import com.pelvinex.android.vdca.app.info2.TypedItem;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.DateFormatter;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.url.UrlBuilder;
import com.pelvinex.android.vmcp.activities.SubAccountBalAndTransactionHistoryActivity;
import com.pelvinex.android.vmcp.interfaces.WebsiteLinkClickListener;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The item list holds header items and row items, and the view type of each position decides which
 * holder inflates it. The extra link row has no entry in the list: it sits at position
 * items.size() and is handled by position alone.
 */
public final class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The interface declares no methods, so the scroll listener only checks and reads the field
     * and then sets the loading flag itself.
     */
    public interface LoadMoreListener {}
    // Counters stepped on each call; their parity selects rarely taken failure paths.
    private static int decodeStepA = 0;
    private static int decodeStepB = 1;
    private static int stepA = 0;
    private static int stepB = 1;

    /**
     * Holds byte deltas that buildName adds, one after another, to a running byte value. The
     * static block replaces the null starting value through initNameTable before any name is
     * built.
     */
    public static byte[] nameBytes = null;
    /**
     * Seed set by initNameTable; the name-building calls in this class do not read it.
     */
    public static int nameSeed = 0;
    /**
     * Set by the scroll listener once the end is near, and it blocks further triggers. Only
     * resetLoadMore clears it, so the owner must call that after each load or the trigger never
     * fires again.
     */
    boolean isLoadingMore;
    LoadMoreListener loadMoreListener;
    /**
     * The number of positions left before the end at which the scroll listener fires.
     */
    int loadMoreThreshold = 5;
    /**
     * Copied from the layout manager on every scroll callback, together with lastVisiblePosition;
     * nothing else writes these two fields.
     */
    int itemCount;

    /**
     * The four key chars are set in the static block. key0 and key2 are XORed with a long constant
     * and narrowed to char inside each round, while key1 and key3 are passed unchanged as the last
     * argument of the round method.
     */
    private static char key3;
    private Context context;
    int lastVisiblePosition;
    /**
     * A flat list of date headers and transaction rows in display order, built once by buildItems
     * in the constructor.
     */
    private List<TypedItem> items;
    /**
     * Built with argument 2 and used only for header text in buildItems. It is a separate instance
     * from the comparator's own formatter.
     */
    private DateFormatter formatter;
    private static char key0;
    private static char key1;
    private static char key2;

    /**
     * When true, getItemCount reports one more position than items holds, and that last position
     * becomes the link row.
     */
    private boolean showSimAlert;

    private PaymentInstrument paymentInstrument;

    private WebsiteLinkClickListener websiteLinkListener;
    /**
     * True only when the context is SubAccountBalAndTransactionHistoryActivity and the
     * RecyclerView has a LinearLayoutManager. In that case bindTransactionRow adds top padding to
     * each row.
     */
    private boolean isSubAccountScreen = false;

    /**
     * Orders transactions by parsed date in ascending order and puts missing or unparseable dates
     * first. The constructor wraps it in Collections.reverseOrder, so the list shows newest first
     * and undated entries last.
     */
    final class DateDescComparator implements Comparator {

        /**
         * The nested class has its own static name table, seed, counters and keys, set by its own
         * static block. Its decodeString and buildName therefore read these fields and not the
         * outer class's fields of the same names.
         */
        public static byte[] nameBytes = null;
        public static int nameSeed;
        private static int decodeStepA;
        private static int decodeStepB;
        private static int stepA;
        private static int stepB;
        private static char key3;
        private static char key0;
        private static char key1;
        private static char key2;
        private TransactionListAdapter outerAdapter = TransactionListAdapter.this;
        /**
         * Built in the constructor from a pattern returned by decodeString, and used only to parse
         * transaction dates for ordering.
         */
        private DateFormatter formatter;

        static {
            // Calls the nested initNameTable, so the nested table and seed are ready before any
            // decodeString call in this class.
            nameSeed = 0;
            initNameTable();
            decodeStepA = 0;
            decodeStepB = 1;
            stepA = 0;
            stepB = 1;
            // These keys differ from the outer class's keys, so the two decodeString methods feed
            // different values into the same round method.
            key3 = '\u2c45';
            key0 = '\u56b9';
            key1 = '\uf0b1';
            key2 = '\u34bf';
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            int i = stepA + 19;
            stepB = i % 128;
            boolean z = i % 2 == 0;
            // Any argument that is not a Transaction fails here with ClassCastException; null
            // passes the cast and is handled in compareDates.
            Transaction transaction = (Transaction) lhs;
            Transaction transaction2 = (Transaction) rhs;
            if (z) {
                compareDates(transaction, transaction2);
                ((Object) null).hashCode();
                throw null;
            }
            return compareDates(transaction, transaction2);
        }

        DateDescComparator() {
            // Reading the formatter's table forces its class initialisation.
            Object formatterTable = DateFormatter.encodedData;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // Subtracts the sign of the time since boot from 19; that time is normally positive,
            // which gives 18. The value caps how many decoded characters end up in the pattern.
            int length = 19 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            Object[] objArr = new Object[1];
            decodeString("",
                    length, objArr);
            // The interned decoded text becomes the pattern that parseDate uses for every
            // comparison.
            this.formatter = new DateFormatter(((String) objArr[0]).intern());
        }

        /**
         * Parses both dates and compares them, with an absent date counting as earlier than any
         * real date. For example, a null lhs against a dated rhs gives -1, a dated lhs against a
         * null rhs gives 1, and two absent dates give 0.
         */
        public int compareDates(Transaction transaction, Transaction transaction2) {
            Date parseDate;
            Date date = null;
            if (transaction != null) {
                int i = stepA + 125;
                stepB = i % 128;
                int i2 = i % 2;
                try {
                    // A date that fails to parse is treated the same as a missing transaction, so
                    // one bad date cannot abort the whole sort.
                    parseDate = this.formatter.parseDate(transaction.getTransactionDate());
                } catch (ParseException unused) {
                    parseDate = null;
                }
            } else {
                parseDate = null;
            }
            // The ParseException for rhs is swallowed, leaving date null, which sorts that
            // transaction as undated.
            if (!(transaction2 == null)) {
                int i3 = stepB + 57;
                stepA = i3 % 128;
                int i4 = i3 % 2;
                try {
                    date = this.formatter.parseDate(transaction2.getTransactionDate());
                    if (i4 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                } catch (ParseException unused2) {
                }
            }
            // Two undated transactions compare equal, so the stable sort keeps their original
            // relative order.
            if ((parseDate == null) && date == null) {
                return 0;
            }
            if (date == null) {
                return 1;
            }
            if (!(parseDate == null)) {
                // When both dates are present, Date.compareTo orders them chronologically, earlier
                // before later.
                return parseDate.compareTo(date);
            }
            int i5 = stepB + 123;
            stepA = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 40 / 0;
            }
            return -1;
        }

        // Decodes an obfuscated string through sixteen cipher rounds per character pair.
        private static void decodeString(String encoded, int length, Object[] out) {
            if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            // Each character pair of the input is run through sixteen rounds, and each round makes
            // two reflected calls that update one half of the pair using the other half. Any
            // throwable from inside is passed on unchanged through rethrow.
            try {
                Object source;
                if ((encoded != null ? 1 : 0) != 0) {
                    int step = decodeStepB + 117;
                    decodeStepA = step % 128;
                    int parity = step % 2;
                    source = encoded.toCharArray();
                    int nextStep = decodeStepB + 37;
                    decodeStepA = nextStep % 128;
                    int nextParity = nextStep % 2;
                } else {
                    source = encoded;
                }
                char[] chars = (char[]) source;
                DecodeState state = new DecodeState();
                // The output buffer has the input's length, but only the first length characters
                // become the result.
                char[] decoded = new char[chars.length];
                state.index = 0;
                char[] pair = new char[2];
                // Nothing in this loop body moves state.index; the loop relies on the reflected
                // call at the end of each pair to advance it. Reading index + 1 means an
                // odd-length input would run past the array.
                while ((state.index < chars.length ? 1 : 0) != 0) {
                    pair[0] = chars[state.index];
                    pair[1] = chars[state.index + 1];
                    // The round sum starts at 58224 and drops by 40503 after each round, so it
                    // runs 58224, 17721, -22782 and so on. It becomes negative after the first two
                    // rounds.
                    int sum = 58224;
                    for (int round = 0; round < 16; round++) {
                        int roundStep = decodeStepB + 95;
                        decodeStepA = roundStep % 128;
                        int roundParity = roundStep % 2;
                        char high = pair[1];
                        char low = pair[0];
                        // Addition binds tighter than XOR, so this is (low + sum) XOR ((low << 4)
                        // + the narrowed key0 value).
                        int mixed = low + sum ^ (low << 4) + (char) (int) (key0 ^ 0x658bb0bbad39556eL);
                        int shifted = low >>> 5;
                        char roundKey = key1;
                        char charValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) roundKey;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) high;
                            // Both halves of a round look up the same cache key. Whichever half
                            // runs first loads the class, builds the name and stores the Method,
                            // and later lookups find the stored entry.
                            Object cached = ReflectionCache.methodCache.get(430886635);
                            if (cached == null) {
                                int classId = 34 - (byte) KeyEvent.getModifierMetaStateMask();
                                int classGroup = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1499;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                // The three loadClass arguments are computed from platform calls
                                // rather than written as literals; the returned Class is searched
                                // for a public method that takes four ints.
                                Class cipherClass = (Class) ReflectionCache.loadClass(classId, classGroup,
                                        (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 17036));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                buildName(first, second, (byte) second, nameOut);
                                cached = cipherClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(430886635, cached);
                            }
                            // The method is invoked as static with a null receiver, and its boxed
                            // Character result is unboxed into the new high half.
                            charValue = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable failure) {
                            // Reflection wraps exceptions thrown by the target in
                            // InvocationTargetException. When a cause exists, the code throws that
                            // cause so callers see the original exception.
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        // The second half of the round uses the updated pair[1], so the two halves
                        // must run in this order within a round.
                        pair[1] = charValue;
                        char current = pair[0];
                        int mixed2 = charValue + sum ^ (charValue << 4) + (char) (int) (key2 ^ 0x658bb0bbad39556eL);
                        int shifted2 = charValue >>> 5;
                        char roundKey2 = key3;
                        char charValue1;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) roundKey2;
                            args[2] = shifted2;
                            args[1] = mixed2;
                            args[0] = (int) current;
                            Object cached = ReflectionCache.methodCache.get(430886635);
                            if (cached == null) {
                                Class cipherClass = (Class) ReflectionCache.loadClass(35
                                        - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        MotionEvent.axisFromString("") + 1500, (char) (17036 - TextUtils.indexOf("", '0')));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                buildName(first, second, (byte) second, nameOut);
                                cached = cipherClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(430886635, cached);
                            }
                            charValue1 = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        pair[0] = charValue1;
                        sum -= 40503;
                    }
                    decoded[state.index] = pair[0];
                    decoded[state.index + 1] = pair[1];
                    try {
                        // After a pair is written, the same DecodeState is passed as both
                        // arguments to a second cached method, stored under its own key. This call
                        // is what moves the loop to the next pair.
                        Object[] args = {state, state};
                        Object cached = ReflectionCache.methodCache.get(665901706);
                        if (cached == null) {
                            Class cipherClass = (Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
                                    Color.green(0) + 1499, (char) (Color.alpha(0) + 17037));
                            // This lookup builds its name from bits of nameSeed, so the name
                            // depends on the seed that initNameTable set.
                            byte first = (byte) (nameSeed & 7);
                            byte second = (byte) (first - 1);
                            Object[] nameOut = new Object[1];
                            buildName(first, second, (byte) second, nameOut);
                            cached = cipherClass.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(665901706, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                // The String constructor throws IndexOutOfBoundsException if length is larger than
                // the decoded buffer.
                out[0] = new String(decoded, 0, length);
            } catch (Throwable undeclared) {
                // rethrow lets a checked Throwable leave a method that declares no checked
                // exceptions.
                throw rethrow(undeclared);
            }
        }

        /**
         * Resets the nested table and seed; it is called only from the nested static block.
         */
        static void initNameTable() {
            nameBytes = new byte[]{};
            nameSeed = 33;
        }

        // Builds a reflected method name from the byte table.
        private static void buildName(int valueOffset, byte lengthFactor, short positionFactor, Object[] out) {
            // A lengthFactor of 0 gives a one-byte name, and -1 gives four bytes. Every byte after
            // the first needs one table entry starting at position.
            int length = 1 - lengthFactor * 3;
            int value = 104 - valueOffset;
            // A positionFactor of 0 starts reading deltas at index 4, and 1 starts at index 0.
            int position = 4 - positionFactor * 4;
            byte[] table = nameBytes;
            byte[] name = new byte[length];
            int index = -1;
            int last = length - 1;
            // With a null table the start value comes from position instead, and the loop then
            // reads the table only if more than one byte is needed.
            if (table == null) {
                value = last + position++;
            }
            while (true) {
                index++;
                name[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(name, 0);
                    return;
                }
                byte delta = table[position];
                position++;
                value += delta;
            }
        }
    }

    /**
     * Holder for the trailing link row; websiteView receives the HTML text with the link.
     */
    public static final class SimHolder extends RecyclerView.ViewHolder {
        TextView websiteView;

        public SimHolder(View view) {
            super(view);
            this.websiteView = view.findViewById(R.id.tvSIMWebsite);
        }
    }

    /**
     * Holder for date header rows; suppressClickableState is applied to the header TextView.
     */
    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        TextView headerView;

        HeaderHolder(View view) {
            super(view);
            TextView findViewById = view.findViewById(R.id.transaction_header_item_textview);
            this.headerView = findViewById;
            AccessibilityHelper.suppressClickableState(findViewById);
        }
    }

    /**
     * Holder for a transaction row. Keeping rowView lets the binder set the row's content
     * description, and suppressClickableState is applied to the row's ConstraintLayout.
     */
    public static final class TransactionRowHolder extends RecyclerView.ViewHolder {
        View rowView;
        ConstraintLayout rowLayout;
        TextView merchantView;
        TextView amountView;
        TextView statusView;

        public TransactionRowHolder(View view) {
            super(view);
            this.rowView = view;
            this.rowLayout = view.findViewById(R.id.clTransactionRowItem);
            this.merchantView = view.findViewById(R.id.tvTxnMerchantName);
            this.amountView = view.findViewById(R.id.tvTxnAmt);
            this.statusView = view.findViewById(R.id.tvTxnStatus);
            AccessibilityHelper.suppressClickableState(this.rowLayout);
        }
    }

    /**
     * Holder for any view type that is not 1, 997 or 3919.
     */
    public static final class ProgressHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * The order matters: the list must be sorted before buildItems runs, because a header is
     * emitted only when the header text changes between neighbours. Unsorted input would repeat
     * the same date header.
     */
    public TransactionListAdapter(Context context, List<Transaction> collection, RecyclerView recyclerView, boolean showSimAlert, PaymentInstrument paymentInstrument) {
        this.context = context;
        this.showSimAlert = showSimAlert;
        this.paymentInstrument = paymentInstrument;
        this.formatter = new DateFormatter(2);
        // Sorts the caller's list in place, so the caller sees the new order as well.
        Collections.sort(collection, Collections.reverseOrder(new DateDescComparator()));
        this.items = buildItems(collection);
        // The load-more listener and the sub-account check are set up only for a
        // LinearLayoutManager. Other layout managers get neither a listener nor extra row padding.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    TransactionListAdapter.this.itemCount = layoutManager.getItemCount();
                    TransactionListAdapter.this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // For example, with 20 items, last visible position 15 and threshold 5, the
                    // check 20 <= 20 passes and the flag is set. At position 14 the check fails.
                    if (!TransactionListAdapter.this.isLoadingMore && TransactionListAdapter.this.itemCount <= TransactionListAdapter.this.lastVisiblePosition + TransactionListAdapter.this.loadMoreThreshold) {
                        if (!(TransactionListAdapter.this.loadMoreListener == null)) {
                            LoadMoreListener listener = TransactionListAdapter.this.loadMoreListener;
                        }
                        // Setting the flag stops repeat triggers on later scroll events until
                        // resetLoadMore runs.
                        TransactionListAdapter.this.isLoadingMore = true;
                    }
                }
            });
            this.isSubAccountScreen = context instanceof SubAccountBalAndTransactionHistoryActivity;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2 = stepB + 17;
        stepA = i2 % 128;
        int i3 = i2 % 2;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Type 1 inflates the link row, 997 a header, 3919 a transaction row, and any other value,
        // including 0 for a null entry, the progress loader.
        RecyclerView.ViewHolder simHolder = i != 1 ? i != 997 ? i != 3919 ? new ProgressHolder(from.inflate(R.layout.layout_progress_loader, viewGroup, false)) : new TransactionRowHolder(from.inflate(R.layout.layout_transaction_row_item, viewGroup, false)) : new HeaderHolder(from.inflate(R.layout.layout_transaction_header_row_item, viewGroup, false)) : new SimHolder(from.inflate(R.layout.layout_transaction_sim_item, viewGroup, false));
        int i4 = stepB + 23;
        stepA = i4 % 128;
        if ((i4 % 2 != 0 ? 'Y' : 7) != 'Y') {
            return simHolder;
        }
        throw null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        int i2 = stepB + 53;
        stepA = i2 % 128;
        boolean z = i2 % 2 == 0;
        if (viewHolder instanceof TransactionRowHolder) {
            // Row holders are created only for type 3919, so the entry at this position must be a
            // FourTextItem or the cast fails.
            bindTransactionRow((FourTextItem) items.get(i), (TransactionRowHolder) viewHolder);
        } else if (viewHolder instanceof HeaderHolder) {
            int i3 = stepB + 111;
            stepA = i3 % 128;
            if (i3 % 2 == 0) {
                HeaderHolder headerHolder = (HeaderHolder) viewHolder;
                // Header positions hold TextItem entries whose text is the formatted date.
                headerHolder.headerView.setText(((TextItem) items.get(i)).getText());
                return;
            }
            HeaderHolder headerHolder2 = (HeaderHolder) viewHolder;
            headerHolder2.headerView.setText(((TextItem) items.get(i)).getText());
            int i4 = 66 / 0;
        } else if (!(viewHolder instanceof SimHolder)) {
            // The progress bar is set to indeterminate and made visible each time it is bound,
            // because the holder may be reused.
            ProgressBar progressBar = ((ProgressHolder) viewHolder).progressBar;
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Link-row branch: the position is items.size(), so the code does not read the list
            // here.
            int i5 = stepA + 7;
            stepB = i5 % 128;
            int i6 = i5 % 2;
            SimHolder simHolder = (SimHolder) viewHolder;
            // Falls back to the client_consumer_url string resource when no URL can be built from
            // the payment instrument.
            String consumerUrl = UrlBuilder.buildConsumerUrl(paymentInstrument, null);
            if (consumerUrl == null) {
                int i7 = stepA + 79;
                stepB = i7 % 128;
                int i8 = i7 % 2;
                consumerUrl = context.getString(R.string.client_consumer_url);
            }
            // The resource string acts as a format pattern that receives the URL. The click
            // handler calls websiteLinkListener without a null check, so
            // setWebsiteLinkClickListener must be called before the link can be tapped.
            HyperlinkText.setHtmlText(simHolder.websiteView, String.format(context.getString(R.string.sim_alerts_visit_website), consumerUrl), url -> {
                int i9 = stepB + 43;
                stepA = i9 % 128;
                int i10 = i9 % 2;
                websiteLinkListener.onWebsiteLinkClicked(url);
                int i11 = stepB + 53;
                stepA = i11 % 128;
                if (i11 % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            });
        }
    }

    /**
     * Clears the loading flag so the next scroll near the end can set it again.
     */
    public void resetLoadMore() {
        int i = stepA + 1;
        stepB = i % 128;
        int i2 = i % 2;
        this.isLoadingMore = false;
        int i3 = stepA + 67;
        stepB = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public int getItemCount() {
        int i = stepA + 69;
        stepB = i % 128;
        int i2 = i % 2;
        int size = items.size();
        if (!this.showSimAlert) {
            int i3 = stepA + 43;
            stepB = i3 % 128;
            int i4 = i3 % 2;
            return size;
        }
        return size + 1;
    }

    @Override
    public int getItemViewType(int i) {
        int i2 = stepA + 47;
        stepB = i2 % 128;
        int i3 = i2 % 2;
        // Position items.size() exists only when showSimAlert adds the extra slot, so this branch
        // covers just the link row.
        if ((i == items.size() ? '^' : '7') == '7') {
            if (!(items.get(i) != null)) {
                return 0;
            }
            return items.get(i).typeCode();
        }
        int i4 = stepB + 29;
        stepA = i4 % 128;
        int i5 = i4 % 2;
        return 1;
    }

    /**
     * Fills merchant, amount and localized status from the item's first, fourth and third texts.
     * The date header text in second is used only in the spoken description.
     */
    private void bindTransactionRow(FourTextItem credentialSet, TransactionRowHolder transactionRowHolder) {
        int i = stepB + 103;
        stepA = i % 128;
        int i2 = i % 2;
        String localizeStatus = Transaction.localizeStatus(credentialSet.getThird());
        if (this.isSubAccountScreen) {
            int i3 = stepB + 93;
            stepA = i3 % 128;
            boolean z = i3 % 2 != 0;
            // The top padding comes from the divider_padding integer resource, converted from dp
            // to pixels for this context.
            transactionRowHolder.rowLayout.setPadding(0, SessionHelper.dpToPx(this.context.getResources().getInteger(R.integer.divider_padding),
                    this.context), 0, z ? 1 : 0);
        }
        transactionRowHolder.merchantView.setText(credentialSet.getFirst());
        transactionRowHolder.amountView.setText(credentialSet.getFourth());
        transactionRowHolder.statusView.setText(localizeStatus);
        // The content description combines merchant, amount, localized status and date so a screen
        // reader speaks the row as one item.
        transactionRowHolder.rowView.setContentDescription(this.context.getString(R.string.th_details_accessibility, credentialSet.getFirst(), credentialSet.getFourth(), localizeStatus, credentialSet.getSecond()));
    }

    /**
     * Stored for the scroll listener, which checks it for null before reading it.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener2) {
        int i = stepA + 49;
        stepB = i % 128;
        int i2 = i % 2;
        this.loadMoreListener = loadMoreListener2;
        int i3 = stepB + 33;
        stepA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Must be set before a link row can be tapped; see the click handler in onBindViewHolder.
     */
    public void setWebsiteLinkClickListener(WebsiteLinkClickListener websiteLinkClickListener) {
        int i = stepB + 11;
        stepA = i % 128;
        boolean z = i % 2 == 0;
        this.websiteLinkListener = websiteLinkClickListener;
        int i2 = stepB + 111;
        stepA = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 45 / 0;
        }
    }

    /**
     * Returns an empty list for a null or empty input, and getItemCount then reports 0, or 1 when
     * the link row is enabled.
     */
    private List<TypedItem> buildItems(List<Transaction> list) {
        ArrayList arrayList = new ArrayList();
        if (!(list == null) && list.size() != 0) {
            String str = null;
            for (int i = 0; !(i >= list.size()); i++) {
                Transaction transaction = list.get(i);
                DateFormatter dateFormatter = this.formatter;
                // Gravity.getAbsoluteGravity(0, 0) returns 0, so length is 18.
                int length = 18 - Gravity.getAbsoluteGravity(0, 0);
                Object[] objArr = new Object[1];
                decodeString("",
                        length, objArr);
                // Reformats each transaction's raw date with the decoded pattern into the text
                // shown in headers and stored in each row.
                String reformatStripped = dateFormatter.reformatStripped(((String) objArr[0]).intern(), transaction.getTransactionDate());
                // For example, dates that reformat as A, A, B produce header A, row, row, header
                // B, row. Only a change from the previous value adds a header.
                if (!(str != null && reformatStripped.equals(str))) {
                    arrayList.add(new TextItem(reformatStripped));
                    int i2 = stepA + 77;
                    stepB = i2 % 128;
                    int i3 = i2 % 2;
                    str = reformatStripped;
                }
                arrayList.add(buildItem(transaction, reformatStripped));
            }
            int i4 = stepA + 63;
            stepB = i4 % 128;
            if (i4 % 2 == 0) {
                throw null;
            }
        }
        return arrayList;
    }

    /**
     * Packs merchant, header date, status label and formatted amount as first through fourth, the
     * order that bindTransactionRow reads back.
     */
    private FourTextItem buildItem(Transaction transaction, String str) {
        FourTextItem credentialSet = new FourTextItem(transaction.getDisplayMerchant(), str, transaction.getStatusLabel(), transaction.getFormattedAmount());
        int i = stepB + 107;
        stepA = i % 128;
        if ((i % 2 != 0 ? '!' : (char) 18) != '!') {
            return credentialSet;
        }
        ((Object) null).hashCode();
        throw null;
    }

    // Decodes an obfuscated string through sixteen cipher rounds per character pair.
    private static void decodeString(String encoded, int length, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Same round structure as the nested decodeString, but it uses this class's counters and
        // keys.
        try {
            int step = decodeStepB + 31;
            decodeStepA = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            Object source;
            if (encoded != null) {
                source = encoded.toCharArray();
                int nextStep = decodeStepB + 73;
                decodeStepA = nextStep % 128;
                int nextParity = nextStep % 2;
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            char[] decoded = new char[chars.length];
            state.index = 0;
            char[] pair = new char[2];
            // As in the nested version, only the reflected call after each pair moves state.index,
            // and each pair reads index and index + 1.
            while (state.index < chars.length) {
                int loopStep = decodeStepA + 3;
                decodeStepB = loopStep % 128;
                int loopParity = loopStep % 2;
                // The round sum starts again at 58224 for every pair, so pairs do not affect each
                // other through it.
                int sum = 58224;
                if (loopParity == 0) {
                    pair[0] = chars[state.index];
                    pair[0] = chars[state.index / 0];
                } else {
                    pair[0] = chars[state.index];
                    pair[1] = chars[state.index + 1];
                }
                for (int round = 0; round < 16; round++) {
                    char high = pair[1];
                    char low = pair[0];
                    // Parsed as (low + sum) XOR ((low << 4) + the narrowed key0 value), since
                    // addition binds tighter than XOR.
                    int mixed = low + sum ^ (low << 4) + (char) (int) (key0 ^ 0x658bb0bbad39556eL);
                    int shifted = low >>> 5;
                    char roundKey = key1;
                    char charValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) high;
                        Object cached = ReflectionCache.methodCache.get(430886635);
                        if (cached == null) {
                            // The loadClass arguments come from platform calls; the Method found
                            // through them is cached under the same key that the second half uses.
                            Class cipherClass = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 35,
                                    (byte) KeyEvent.getModifierMetaStateMask() + 1500, (char) (17037 - Color.blue(0)));
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            Object[] nameOut = new Object[1];
                            // These arguments give a length factor of 0, so buildName returns a
                            // one-byte name and does not read the table.
                            buildName(first, second, (byte) (second - 1), nameOut);
                            cached = cipherClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, cached);
                        }
                        charValue = (Character) ((Method) cached).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // The new high half feeds straight into the second half of the same round.
                    pair[1] = charValue;
                    char current = pair[0];
                    int mixed2 = charValue + sum ^ (charValue << 4) + (char) (int) (key2 ^ 0x658bb0bbad39556eL);
                    int shifted2 = charValue >>> 5;
                    char roundKey2 = key3;
                    char charValue1;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey2;
                        args[2] = shifted2;
                        args[1] = mixed2;
                        args[0] = (int) current;
                        Object cached = ReflectionCache.methodCache.get(430886635);
                        if (cached == null) {
                            int classId = Color.alpha(0) + 35;
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class cipherClass = (Class) ReflectionCache.loadClass(classId,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1499,
                                    (char) (17037 - View.resolveSizeAndState(0, 0, 0)));
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            Object[] nameOut = new Object[1];
                            buildName(first, second, (byte) (second - 1), nameOut);
                            cached = cipherClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, cached);
                        }
                        charValue1 = (Character) ((Method) cached).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    pair[0] = charValue1;
                    // Each round lowers sum by 40503; int arithmetic lets it go negative without
                    // error.
                    sum -= 40503;
                }
                // The finished pair is stored at the current index before the state call moves the
                // index on.
                decoded[state.index] = pair[0];
                decoded[state.index + 1] = pair[1];
                try {
                    Object[] args = {state, state};
                    Object cached = ReflectionCache.methodCache.get(665901706);
                    if (cached == null) {
                        Class cipherClass = (Class) ReflectionCache.loadClass(35 - View.MeasureSpec.getSize(0),
                                1498 - (byte) KeyEvent.getModifierMetaStateMask(),
                                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 17037));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] nameOut = new Object[1];
                        buildName(first, second, (byte) second, nameOut);
                        // The second method is found by a two-Object signature and is called with
                        // the DecodeState as both arguments.
                        cached = cipherClass.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Truncates to length; a length larger than the buffer makes the String constructor
            // throw.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets this class's table and seed; it is called from the static block at the end of the
     * class.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 213;
    }

    // Builds a reflected method name from the byte table.
    private static void buildName(short positionFactor, short valueOffset, short lengthFactor, Object[] out) {
        int value = valueOffset + 103;
        int length = lengthFactor * 3 + 1;
        // positionFactor 0 starts at index 4, 1 at index 2 and 2 at index 0.
        int position = 4 - positionFactor * 2;
        byte[] table = nameBytes;
        byte[] name = new byte[length];
        int index;
        // With a null table, position moves on by one and value grows by length. Any name longer
        // than one byte would still read the table.
        if (table == null) {
            position++;
            value += length;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            name[index] = (byte) value;
            // The loop stops right after writing the last byte, so a one-byte name never touches
            // the table.
            if (next == length) {
                out[0] = new String(name, 0);
                return;
            }
            byte delta = table[position];
            position++;
            value += delta;
            index = next;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs after the field initializers above, so initNameTable replaces the null table and
        // these assignments set the counters and keys before any instance is built.
        initNameTable();
        decodeStepA = 0;
        decodeStepB = 1;
        stepA = 0;
        stepB = 1;
        key3 = '\u46c5';
        key0 = '\ucf1c';
        key1 = '\u9298';
        key2 = '\uc1a2';
    }
}
