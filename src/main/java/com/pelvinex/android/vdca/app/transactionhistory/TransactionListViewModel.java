/*
 * Backs a transaction history list. loadTransactions raises a loading or refreshing flag, fetches
 * a result LiveData from the injected SearchViewModel and attaches it to the transactions
 * mediator. applyResult clears the flags. A successful non-empty record list becomes a flat list
 * in which a header TextItem opens each run of records that share a date label and each record
 * follows as a DetailItem; empty or failed results publish an error message instead. Patterns,
 * header texts and the reference prefix come from dc, which rebuilds strings at run time from
 * static tables filled by the static initializer.
 */
package com.pelvinex.android.vdca.app.transactionhistory;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.transactiondata.SearchResult;
import com.pelvinex.android.vdca.app.transactiondata.TransactionRecord;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.search.SearchViewModel;
import com.pelvinex.android.vdca.app.transactionitems.DetailItem;
import com.pelvinex.android.vdca.app.transactionitems.StatusStyle;
import com.pelvinex.android.vdca.app.transactionitems.TextItem;
import com.pelvinex.android.vdca.app.transactionitems.TransactionDetail;
import com.pelvinex.android.vdca.app.transactionitems.TransactionItem;
import com.pelvinex.android.vdca.app.logging.AmountFormatter;
import com.pelvinex.android.vdca.app.logging.CurrencyUtils;
import com.pelvinex.android.vdca.app.logging.DateFormatter;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * The injected transactionRepository field is read by loadTransactions, so field injection must
 * finish before that method is first called.
 */
public class TransactionListViewModel extends PaymentErrorViewModel {

    public static byte[] encodedBytes;

    public static int encodedOffset;

    /**
     * Read by decodeString at offset + index for each output character; filled once by
     * initCharTable.
     */
    private static char[] charTable;

    /**
     * Passed on each character as the third argument of the mixing helper in decodeString.
     */
    private static long seed;

    static {
        // Both tables are set when the class loads, before any dc call can run.
        initEncodedData();
        initCharTable();
    }

    /**
     * Exposed list for the view; values come only from applyResult through the source attached in
     * loadTransactions.
     */
    private MediatorLiveData<List<TransactionItem>> transactions = new MediatorLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private ResourceProvider resourceProvider;
    /**
     * The most recently fetched source, kept so that applyResult can detach it from the mediator.
     */
    private LiveData<Resource<SearchResult>> currentSource;

    @Inject
    public SearchViewModel transactionRepository;

    @Inject
    public TransactionListViewModel(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /**
     * isPullToRefresh chooses which progress flag is raised: refreshing for a pull gesture,
     * loading otherwise.
     */
    public void loadTransactions(String accountId, boolean isPullToRefresh) {
        if (!isPullToRefresh) {
            loading.setValue(true);

        } else {
            refreshing.setValue(true);
        }

        // Each call replaces currentSource, so applyResult later detaches the latest fetched
        // source.
        currentSource = transactionRepository.fetchResult(accountId);
        // Every emission of the source is forwarded to applyResult together with the
        // pull-to-refresh choice made here.
        transactions.addSource(currentSource, result -> {
            applyResult(result, isPullToRefresh);
        });
    }

    /**
     * Handles whichever emission arrives first from the attached source. A status that is neither
     * SUCCESS nor ERROR, or SUCCESS with null data, only clears the flags.
     */
    private void applyResult(Resource<SearchResult> result, boolean isPullToRefresh) {

            // Detaching on the first emission means later values from the same LiveData are not
            // delivered. It also lets a later loadTransactions attach a fresh source.
            transactions.removeSource(currentSource);
            loading.setValue(false);
            if (isPullToRefresh) {
                refreshing.setValue(false);
            }

        if ((Resource.Status.SUCCESS == result.status) && (null != result.data)) {
            List<TransactionRecord> records = result.data.getRecords();
            // Null and empty record lists take the same path and leave the previous list in
            // transactions untouched.
            if ((null == records) || (records.size() == 0)) {
                errorMessage.setValue(resourceProvider.getStringResource(R.string.th_no_transactions_empty_list));
            } else {
                transactions.setValue(buildItems(records));
            }
        } else if (Resource.Status.ERROR == result.status) {
            // The user-facing text is set first; the raw error then goes to the handler inherited
            // from PaymentErrorViewModel.
            errorMessage.setValue(resourceProvider.getStringResource(R.string.th_transactions_unavailable_error));
            handleErrorInResponse(result.error);
        }
    }

    public MediatorLiveData<List<TransactionItem>> getTransactions() {
        return transactions;
    }

    /**
     * Header insertion compares each label only with the label of the previous record. Records
     * dated A, A, B give header A, detail, detail, header B, detail, while A, B, A gives a second
     * A header, so records should arrive grouped by date.
     */
    private List<TransactionItem> buildItems(List<TransactionRecord> records) {
        List<TransactionItem> output = new ArrayList<>();
        // Both labels are computed once per build and compared by string equality below, so they
        // must come out in the same shape as the per-record labels.
        String today = currentDateLabel();
        String yesterday = yesterdayLabel();
        String lastDate = null;
        for (int i = 0; i < records.size(); i++) {
            TransactionRecord record = records.get(i);
            // Builds a DateFormatter from a decoded pattern and reformats the value returned by
            // getMerchantName from one decoded pattern into another. The result is the label used
            // for grouping.
            String dtDate = new DateFormatter(dc((char) (ImageFormat.getBitsPerPixel(0) + 1),
                    6 - ExpandableListView.getPackedPositionChild(0L),
                    android.os.Process.myPid() >> 22).intern())
                    .reformatInZone(dc((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    TextUtils.indexOf("", '0') + 19,
                                    6 - ImageFormat.getBitsPerPixel(0)).intern(),
                            record.getMerchantName(),
                            dc((char) (26594 - TextUtils.indexOf("", "", 0)),
                                    3 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    TextUtils.indexOf("", "", 0) + 25).intern());
            // True for the first record, where lastDate is still null, and whenever the label
            // changes from the previous record.
            if (!(null != lastDate) || !(dtDate.equals(lastDate))) {
                // For today's and yesterday's records a decoded header text is used instead of the
                // date label itself.
                if (dtDate.equals(today)) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    output.add(new TextItem(dc((char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                            ExpandableListView.getPackedPositionGroup(0L) + 5,
                            28 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern()));
                } else if (dtDate.equals(yesterday)) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    output.add(new TextItem(dc((char) (34429 - ImageFormat.getBitsPerPixel(0)),
                            10 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 33).intern()));
                } else {
                    output.add(new TextItem(dtDate));

                }
                // Updated only when a header is emitted, which is enough since it changes only
                // when the label differs.
                lastDate = dtDate;
            }
            // Each record yields exactly one DetailItem, placed after any header inserted for it.
            TransactionDetail detail = toDetailItem(record);
            output.add(new DetailItem(detail));
        }
        return output;
    }

    /**
     * Formats the current time with a decoded pattern in the locale from LocaleManager. It then
     * reformats that text into a second decoded pattern, so the result can be compared with the
     * labels buildItems produces.
     */
    private String currentDateLabel() {
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        String localized = new SimpleDateFormat((dc((char) (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1),
                18 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                View.resolveSize(0, 0) + 7).intern()), LocaleManager.applyDefaultLocale()).format(new Date());
        // reformatStripped takes the intermediate text made above as input, so the two decoded
        // patterns must describe the same date.
        String classical = new DateFormatter(dc((char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                7 - View.combineMeasuredStates(0, 0),
                ViewConfiguration.getMinimumFlingVelocity() >> 16).intern())
                .reformatStripped((dc((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        18 - Color.green(0),
                        7 - TextUtils.getCapsMode("", 0, 0)).intern()), localized);
        return classical;
    }

    /**
     * Same two-step formatting as currentDateLabel, applied to the moment one day earlier.
     */
    private String yesterdayLabel() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries across month and year bounds, so on the first day of a month this
        // gives the last day of the previous month.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        String localized = new SimpleDateFormat((dc((char) KeyEvent.keyCodeFromString(""),
                18 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1),
                6 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)).intern()),
                LocaleManager.applyDefaultLocale()).format(cal.getTime());
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A formatter is built here and used below; its pattern and the SimpleDateFormat pattern
        // are decoded separately.
        DateFormatter formatter = new DateFormatter(dc((char) Color.green(0),
                8 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                -1 - (byte) KeyEvent.getModifierMetaStateMask()).intern());
        long elapsedRealtimeAgain = SystemClock.elapsedRealtime();
        String classical = formatter.reformatStripped((dc((char) TextUtils.indexOf("", "", 0, 0),
                18 - (ViewConfiguration.getLongPressTimeout() >> 16),
                8 - (elapsedRealtimeAgain < 0L ? -1 : elapsedRealtimeAgain == 0L ? 0 : 1)).intern()), localized);
        return classical;
    }

    /**
     * Copies one record into a TransactionDetail, adding a decoded prefix to the reference, a
     * locale-formatted amount and a status text with colours.
     */
    private TransactionDetail toDetailItem(TransactionRecord record) {
        TransactionDetail destination = new TransactionDetail();
        destination.setTransactionDate(record.getTransactionDate());
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // The decoded prefix is joined directly to the record's reference; a null reference is
        // appended as the text null by string concatenation.
        destination.setReference((dc((char) ExpandableListView.getPackedPositionGroup(0L),
                3 - TextUtils.indexOf("", ""),
                41 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)).intern()) + record.getReference());
        // This raw status is replaced in both branches below, either by an empty string or by the
        // styled text.
        destination.setStatus(record.getStatus());
        // The numeric currency code is turned into an alphabetic one before formatting. The final
        // true argument is passed through to AmountFormatter as given.
        destination.setAmount(AmountFormatter.formatAmount(LocaleManager.applyDefaultLocale(), CurrencyUtils.getAlphabeticalCurrencyCode(record.getCurrencyCode()), record.getAmount(), true)
                .getFormattedAmount());
        // A missing status clears the label and makes both colours transparent, so no badge shows.
        if (!(null != record.getStatus())) {
            destination.setStatus("");
            destination.setStatusTextColor(R.color.transparent);
            destination.setStatusBackgroundColor(R.color.transparent);
        } else {
            // The raw status string selects a StatusStyle. Its text is a string resource id
            // resolved through resourceProvider, while the colours are passed on as resource ids.
            StatusStyle style = StatusStyle.valueOf(record.getStatus());
            destination.setStatus(resourceProvider.getStringResource(style.getText()));
            destination.setStatusTextColor(style.getTextColor());
            destination.setStatusBackgroundColor(style.getBackgroudColor());
        }
        return destination;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    // Rebuilds an encoded string from the char table through reflectively resolved helper methods.
    private static void decodeString(char key, int length, int offset, Object[] out) {
        try {
            DecodeState decodeState = new DecodeState();
            long[] decoded = new long[length];
            decodeState.index = 0;
            // The loop body never changes decodeState.index itself; it relies on the third invoked
            // helper, which receives decodeState, to advance it.
            while (decodeState.index < length) {
                int position = decodeState.index;
                char encoded = charTable[offset + decodeState.index];
                long charValue;
                try {
                    Object[] args = {(int) encoded};
                    // Each helper is resolved once, cached in ReflectionCache under a fixed
                    // integer key and reused on later calls.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class helperClass = (Class) ReflectionCache.resolveClass(36
                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                1500 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                (char) (ImageFormat.getBitsPerPixel(0) + 17038));
                        byte first = (byte) 1;
                        byte second = (byte) -first;
                        Object[] nameOut = new Object[1];
                        decodeStringFromBytes(first, second, (byte) (second + 1), nameOut);
                        // The method name is rebuilt from encodedBytes; with the arguments above
                        // its length works out to 1, so the name is one character.
                        method = helperClass.getMethod((String) nameOut[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    // Invoked statically with the encoded character; the helper's result must be a
                    // Long for this cast to succeed.
                    charValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // A Method.invoke failure wraps the helper's exception, so its cause is
                    // rethrown to surface the original error. A failure with no cause is rethrown
                    // unchanged.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                long index = decodeState.index;
                long seedValue = seed;
                long mixedValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seedValue;
                    args[1] = index;
                    args[0] = charValue;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.resolveClass(35
                                        - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                TextUtils.getOffsetAfter("", 0) + 138, (char) (TextUtils.lastIndexOf("", '0') + 1));
                        byte first = (byte) 0;
                        byte second = (byte) (first - 1);
                        Object[] nameOut = new Object[1];
                        decodeStringFromBytes(first, second, (byte) (second + 1), nameOut);
                        method = helperClass.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    // Combines the character value with its index, the static seed and the key
                    // into the decoded value for this position.
                    mixedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                decoded[position] = mixedValue;
                try {
                    // Both arguments are the same DecodeState, the only place the loop state can
                    // move forward.
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(TextUtils.getOffsetAfter("", 0) + 35,
                                Color.alpha(0) + 1817, (char) (53294 - Color.red(0))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Second pass narrows each decoded long to a char by keeping its low 16 bits, again
            // advancing through the same helper.
            char[] chars = new char[length];
            decodeState.index = 0;
            while (decodeState.index < length) {
                chars[decodeState.index] = (char) decoded[decodeState.index];
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        method = ((Class) ReflectionCache.resolveClass(35 - (android.os.Process.myTid() >> 22),
                                1818 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) (53294 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // The result goes back through the out array, which is how dc reads it.
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // rethrowUnchecked lets checked exceptions from the helpers leave this method without
            // a throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
        seed = 1828386762639236719L;
    }

    static void initEncodedData() {
        encodedBytes = new byte[]{};
        encodedOffset = 46;
    }

    /**
     * Builds a byte string as a running sum. The first byte is 122 minus count times 5, and each
     * later byte adds the next entry of encodedBytes, starting after index key + 4. The length is
     * 1 minus prefix times 2, so prefix 0 gives one byte.
     */
    private static void decodeStringFromBytes(int count, short key, short prefix, Object[] out) {
        byte[] bytes = encodedBytes;
        int position = 122 - count * 5;
        int length = 1 - prefix * 2;
        int index = key + 4;
        byte[] result = new byte[length];
        int offset = length - 1;
        int i = 0;
        if (bytes == null) {
            position += index;
        }
        // The loop stops once the byte at the last position has been written; for length 1 that
        // happens on the first pass, before encodedBytes is read.
        while (true) {
            result[i] = (byte) position;
            if (i == offset) {
                // The constructor with a zero high byte maps each byte to the character with the
                // same value from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            i++;
            position += bytes[index];
        }
    }

    /**
     * Wraps decodeString so callers get the rebuilt string as a return value rather than through
     * an out array.
     */
    private static String dc(char key, int length, int offset) {
        Object[] objArr = new Object[1];
        decodeString(key, length, offset, objArr);
        return (String) objArr[0];
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without the compiler requiring it to be
     * declared. The RuntimeException return type only lets callers write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
