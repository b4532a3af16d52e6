/*
 * Binds a list of AccountBalance rows into a RecyclerView, inflating one
 * layout_debit_accounts_item per account. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindItem, and bindItem reaches bindAccount, which writes the title, up to
 * two balance views and the accessibility descriptions. The separator text inside those
 * descriptions comes from decodeString. decodeString builds a string from a character table, a key
 * and reflectively resolved methods cached in ReflectionCache.methodCache. Clicks flow from
 * AccountViewHolder.onClick to handleItemClick and then to the listener stored by
 * setOnItemClickListener.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.BalanceItem;
import com.pelvinex.android.common.rest.model.cardbalance.BalanceItem.BalanceType;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class DebitAccountsAdapter extends RecyclerView.Adapter {
    /**
     * Byte source that buildDecodeKey adds up, one entry per output byte after the first;
     * initFields fills it.
     */
    public static byte[] encodedBytes;
    public static int keyOffset;

    private static int slotA;
    private static int slotB;

    private static int lastSlot;
    private static int nextSlot;

    private static boolean decodeForward;
    private static boolean decodeReverse;
    /**
     * Passed to a reflectively resolved method in decodeString; the int that method returns is
     * subtracted from every decoded character.
     */
    private static int decodeKey;
    /**
     * decodeString maps each entry through a reflectively resolved method into a local copy, so
     * this field itself is never rewritten there.
     */
    private static char[] charTable;

    /**
     * Stays null until setOnItemClickListener is called, and handleItemClick ignores clicks while
     * it is null.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    private List<AccountBalance> accounts;

    static {
        // initFields runs first in the static block, so encodedBytes and keyOffset are set before
        // the rest of the static state.
        DebitAccountsAdapter.initFields();
        slotA = 0;
        slotB = 1;
        lastSlot = 0;
        nextSlot = 1;
        decodeForward = true;
        decodeReverse = true;
        decodeKey = 904479675;
        charTable = new char[]{};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int counter = lastSlot + 49;
        nextSlot = counter % 128;
        boolean odd = counter % 2 != 0;
        // The cast holds because every holder this adapter receives was created by
        // inflateViewHolder.
        bindItem((AccountViewHolder) holder, position);
        if (!odd) {
            throw null;
        }
        counter = lastSlot + 91;
        nextSlot = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        int counter = lastSlot + 91;
        nextSlot = counter % 128;
        if (counter % 2 == 0) {
            inflateViewHolder(parent, viewType);
            ((Object) null).hashCode();
            throw null;
        }
        // The holder returned is already wired to this adapter for clicks.
        AccountViewHolder holder = inflateViewHolder(parent, viewType);
        counter = lastSlot + 91;
        nextSlot = counter % 128;
        return holder;
    }

    /**
     * The list reference is kept as given, so later changes the caller makes to it show up on the
     * next bind once the RecyclerView is notified.
     */
    public DebitAccountsAdapter(final Context context, final List<AccountBalance> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        int counter = nextSlot + 73;
        lastSlot = counter % 128;
        boolean odd = counter % 2 != 0;
        itemClickListener = onItemClickListener;
        if (odd) {
            int unused = 52 / 0;
        }
    }

    public AccountViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // passing the parent still applies its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_debit_accounts_item, parent, false);
        // The holder keeps a reference to this adapter so its click handler can call
        // handleItemClick.
        AccountViewHolder holder = new AccountViewHolder(v, this);
        int counter = nextSlot + 47;
        lastSlot = counter % 128;
        return holder;
    }

    public void bindItem(final AccountViewHolder holder, final int position) {
        int counter = nextSlot + 61;
        lastSlot = counter % 128;
        boolean odd = counter % 2 != 0;
        bindAccount(position, holder);
        if (odd) {
            ((Object) null).hashCode();
            throw null;
        }
        counter = lastSlot + 5;
        nextSlot = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    private void bindAccount(final int position, final AccountViewHolder holder) {
        String balanceContentDescription = "";
        // position indexes accounts directly, so it must be below getItemCount; there is no bounds
        // check here.
        AccountBalance account = accounts.get(position);
        String accountId = account.getAccountId();

        // When this setting is true, createBalanceView replaces every amount with the
        // not-available text.
        boolean isHalfZeroSpend = AppContainer.getInstance().getAppSettings().getAccountSettings(accountId).isHalfZeroSpend();

        String accountTypeDescription = context.getString(account.getAccountType().getAccountTypeDescriptionResource());

        String title = accountTypeDescription;
        // The separator and account number are added to the visible title only when the number is
        // non-empty, while the content description below always appends them.
        if (!TextUtils.isEmpty(account.getAccountNumber())) {
            Object[] decoded = new Object[1];
            // The offset argument evaluates to 127, since indexOf of an empty string in an empty
            // string from 0 returns 0.
            decodeString("", null, null, 127 - TextUtils.indexOf("", "", 0), decoded);
            title += ((String) decoded[0]).intern() + account.getAccountNumber();
        }
        holder.titleView.setText(title);
        Object[] titleSeparator = new Object[1];
        decodeString("", null, null, 127 - TextUtils.indexOf("", "", 0), titleSeparator);
        holder.titleView.setContentDescription(accountTypeDescription + ((String) titleSeparator[0]).intern()
                + FeatureFlags.insertSpaces(account.getAccountNumber()));

        ArrayList<BalanceItem> balances = account.getBalances();

        if (holder.subBalancesLayout != null) {
            // Old children are removed first because holders are recycled; without this, a reused
            // row would keep the previous account's balance views next to the new ones.
            holder.subBalancesLayout.removeAllViews();

            if (SheetSection.isFeatureSupported(LaunchFeature.BALANCE_INQUIRY)) {
                int counter = nextSlot + 43;
                lastSlot = counter % 128;

                // Without usable balances for this account, show placeholders for available and ledger balance
                if(!SheetSection.isFeatureEnabledFor(account.getAccountId(), LaunchFeature.BALANCE_INQUIRY) || !FeatureFlags.hasItems(balances)) {
                    // The fetched list is replaced rather than appended to, so the placeholders
                    // are the only entries: AVAILABLE at index 0 and LEDGER at index 1.
                    balances = new ArrayList<>();
                    balances.add(createBalanceItem(BalanceType.AVAILABLE));
                    balances.add(createBalanceItem(BalanceType.LEDGER));
                    counter = nextSlot + 69;
                    lastSlot = counter % 128;
                }
                counter = nextSlot + 67;
                lastSlot = counter % 128;

                // At most two balance entries are shown
                for (int i = 0, added = 0; i < balances.size() && added < 2; i++, added++) {
                    // added advances with i even when an entry is null and skipped, so null
                    // entries use up slots: with [null, A, B], i=0 skips null, i=1 adds A, and
                    // then added reaches 2 and B is never shown.
                    BalanceItem balanceItem = balances.get(i);
                    if (balanceItem != null) {
                        // The list index goes to createBalanceView, which hides the separator of
                        // the entry at index 1.
                        View balanceItemView = createBalanceView(balanceItem, i, isHalfZeroSpend);
                        // Balance descriptions are concatenated in display order and appended to
                        // the row description at the end of this method.
                        balanceContentDescription += balanceItemView.getContentDescription();
                        holder.subBalancesLayout.addView(balanceItemView);
                    }
                }
            }
        }

        if (holder.subBalancesLayout.getChildCount() == 0) {
            holder.separator.setVisibility(View.VISIBLE);
        }

        // The bound account is stored as the root view's tag, so it can be read back from the
        // clicked view.
        holder.itemRoot.setTag(account);
        String titleDescription = String.valueOf(holder.titleView.getContentDescription());
        Object[] rootSeparator = new Object[1];
        decodeString("", null, null, (ViewConfiguration.getFadingEdgeLength() >> 16) + 127, rootSeparator);
        // The row description reads as the title description, a decoded separator, then every
        // balance description.
        holder.itemRoot.setContentDescription(titleDescription
                + ((String) rootSeparator[0]).intern() + balanceContentDescription);
    }

    private BalanceItem createBalanceItem(final BalanceType balanceType) {
        // Only the balance type is set, using the enum's name; all other BalanceItem fields keep
        // their defaults.
        BalanceItem balanceItem = new BalanceItem();
        balanceItem.setBalanceType(balanceType.name());
        int counter = lastSlot + 51;
        nextSlot = counter % 128;
        if (counter % 2 != 0) {
            return balanceItem;
        }
        int unused = 6 / 0;
        return balanceItem;
    }

    private View createBalanceView(final BalanceItem balanceItem, final int index, final boolean isHalfZeroSpend) {
        int counter = lastSlot + 109;
        nextSlot = counter % 128;
        // Inflated with a null parent, so layout params from the XML root are not applied; the
        // caller adds the view to subBalancesLayout.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_debit_accounts_balance_item, null);
        TextView tvBalanceAmount = (TextView) layout.findViewById(R.id.tvBalanceValue);
        TextView tvBalanceLabel = (TextView) layout.findViewById(R.id.tvBalanceLabel);
        View separator = layout.findViewById(R.id.separator);

        // The format string receives an empty argument, so only the label text remains; it is
        // parsed as HTML below.
        String label = context.getString(balanceItem.getBalanceType().getResourceDescriptionWithAmnt(), "");
        String amount = balanceItem.getBalanceValue();

        // amount must be non-null for isEmpty; an empty amount, or any amount on a half-zero-spend
        // account, is shown as balance_not_available.
        if (amount.isEmpty() || isHalfZeroSpend) {
            amount = context.getString(R.string.balance_not_available);
        }

        // Only index 1, the second and last entry shown, loses its separator; when there is a
        // single balance, that entry keeps its separator.
        boolean isLast = index == 1;
        if(isLast) {
            separator.setVisibility(View.GONE);
            counter = lastSlot + 123;
            nextSlot = counter % 128;
        }

        tvBalanceAmount.setText(amount);
        // Html.fromHtml turns markup in the label into styled text, and the plain text is read
        // back from the view for the description.
        tvBalanceLabel.setText(Html.fromHtml(label));

        String labelText = tvBalanceLabel.getText().toString();
        Object[] decoded = new Object[1];
        // The offset evaluates to 127, because lastIndexOf returns -1 when '0' is absent from the
        // empty string.
        decodeString("", null, null, TextUtils.lastIndexOf("", '0') + 128, decoded);
        // The decoded substring is stripped from the label text, then the amount text from
        // SessionHelper is appended to form the view's description.
        String contentDescription = labelText.replace(((String) decoded[0]).intern(), "");
        contentDescription += SessionHelper.getBalanceTextOrDefault(context, tvBalanceAmount.getText().toString());
        layout.setContentDescription(contentDescription);

        counter = lastSlot + 97;
        nextSlot = counter % 128;
        return layout;
    }

    void handleItemClick(final AccountViewHolder holder) {
        int counter = lastSlot + 7;
        nextSlot = counter % 128;
        // The listener is read into a local once, so the null check and the call use the same
        // instance.
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            // The AdapterView argument is null because a RecyclerView is not an AdapterView, so
            // listeners must not use it; getAdapterPosition returns RecyclerView.NO_POSITION (-1)
            // while a layout is pending.
            listener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
            counter = lastSlot + 23;
            nextSlot = counter % 128;
        }
    }

    @Override
    public int getItemCount() {
        int counter = lastSlot + 103;
        nextSlot = counter % 128;
        // The count always follows the current size of the list passed to the constructor.
        int size = accounts.size();
        counter = lastSlot + 69;
        nextSlot = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return size;
    }

    /**
     * Decodes an obfuscated string into out[0] using the character table and a key resolved at runtime.
     */
    private static void decodeString(String str, int[] indexes, String chars, int offset, Object[] out) {
        if ("".equals(str)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // rawBytes and rawChars start as the raw arguments and are cast below; a null str
            // leaves bytes null, and a null chars leaves charArray null.
            Object rawBytes = str;
            Object rawChars;
            if (chars == null) {
                rawChars = chars;
            } else {
                rawChars = chars.toCharArray();
                int counter = slotB + 35;
                slotA = counter % 128;
            }
            char[] charArray = (char[]) rawChars;
            if (str != null) {
                int counter = slotA + 117;
                slotB = counter % 128;
                if (counter % 2 == 0) {
                    str.getBytes("ISO-8859-1");
                    ((Object) null).hashCode();
                    throw null;
                }
                // ISO-8859-1 encodes each char from 0 to 255 as one byte, so bytes has one entry
                // per character of str.
                rawBytes = str.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) rawBytes;
            DecodeState decodeState = new DecodeState();
            char[] table = charTable;
            // Each table char is passed through a reflectively found static int-to-char method,
            // and the mapped copy replaces table only for this call.
            if (table != null) {
                int counter = slotA + 45;
                slotB = counter % 128;
                int length = table.length;
                char[] decodedTable = new char[length];
                int index = 0;
                while (true) {
                    if (index >= length) {
                        table = decodedTable;
                        break;
                    }
                    char c = table[index];
                    char mapped;
                    try {
                        Object[] args = {(int) c};
                        // The Method is resolved once and cached under a fixed key in
                        // ReflectionCache.methodCache, so later calls skip class resolution and
                        // name building.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int first = 36 - Color.alpha(0);
                            int second = (android.os.Process.myTid() >> 22) + 1570;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class<?> target = (Class<?>) ReflectionCache.resolveClass(first, second,
                                    (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            // The method name is assembled by buildDecodeKey from encodedBytes
                            // rather than written out as a literal.
                            buildDecodeKey(zero, zeroCopy, (byte) zeroCopy, methodName);
                            method = target.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    decodedTable[index] = mapped;
                    index++;
                }
            }
            // keyValue is computed once per call and subtracted from every output character.
            int key = decodeKey;
            int keyValue;
            try {
                Object[] args = {key};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int first = (ViewConfiguration.getTouchSlop() >> 8) + 34;
                    int second = android.os.Process.getGidForName("") + 1784;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    method = ((Class<?>) ReflectionCache.resolveClass(first, second,
                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                keyValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // Output position p takes bytes[length-1-p], so input is read back to front; with
            // three bytes, result[0] comes from bytes[2]. Each signed byte plus offset indexes
            // table, so a byte of -1 with offset 127 reads table[126].
            if (decodeForward) {
                decodeState.length = bytes.length;
                char[] result = new char[decodeState.length];
                decodeState.current = 0;
                // The loop body never increments decodeState.current; ending the loop depends on
                // the reflectively invoked method, which receives decodeState twice, advancing it.
                while (true) {
                    if (decodeState.current >= decodeState.length) {
                        out[0] = new String(result);
                        return;
                    }
                    result[decodeState.current] = (char) (table[bytes[decodeState.length - 1 - decodeState.current] + offset] - keyValue);
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.resolveClass((ViewConfiguration.getDoubleTapTimeout() >> 16)
                                    + 35, View.getDefaultSize(0, 0) + 1852,
                                    (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
            }
            // This branch reads chars instead of bytes and subtracts offset from each index, again
            // filling the result back to front.
            if (decodeReverse) {
                int counter = slotA + 47;
                slotB = counter % 128;
                decodeState.length = charArray.length;
                char[] result = new char[decodeState.length];
                decodeState.current = 0;
                while (decodeState.current < decodeState.length) {
                    result[decodeState.current] = (char) (table[charArray[decodeState.length - 1 - decodeState.current] - offset] - keyValue);
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int first = AndroidCharacter.getMirror('0') - 13;
                            int second = 1852 - KeyEvent.getDeadChar(0, 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class<?>) ReflectionCache.resolveClass(first, second,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                out[0] = new String(result);
                return;
            }
            // This branch reads the int array indexes, subtracts offset, and advances current
            // itself.
            decodeState.length = indexes.length;
            char[] result = new char[decodeState.length];
            decodeState.current = 0;
            int counter = slotA + 45;
            slotB = counter % 128;
            while (decodeState.current < decodeState.length) {
                int loopCounter = slotB + 75;
                slotA = loopCounter % 128;
                result[decodeState.current] = (char) (table[indexes[decodeState.length - 1 - decodeState.current] - offset] - keyValue);
                decodeState.current++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any checked exception unchanged, without decodeString declaring
            // it.
            throw sneakyThrow(thrown);
        }
    }

    static void initFields() {
        encodedBytes = new byte[] {
        };
        keyOffset = 107;
    }

    /**
     * Builds a reflective method name from the encoded byte table.
     */
    private static void buildDecodeKey(short count, int offset, short slot, Object[] out) {
        // The output length is slot*4+1 bytes; with count 0 and slot 1, five bytes are produced,
        // reading data[4] through data[7].
        int index = 4 - (count * 2);
        int acc = 71 + (offset * 3);
        int last = (slot * 4) + 1;
        byte[] data = encodedBytes;
        byte[] result = new byte[last];
        int pos = 0;
        if (data == null) {
            acc += last;
            index++;
        }
        while (true) {
            int next = pos + 1;
            // Each written byte is the running sum acc truncated to 8 bits; the next byte adds
            // data[index] to it, so encodedBytes holds the differences between successive output
            // bytes.
            result[pos] = (byte) acc;
            if (next == last) {
                break;
            }
            acc = acc + data[index];
            index++;
            pos = next;
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into a char
        // from 0 to 255.
        out[0] = new String(result, 0);
    }

    /**
     * T is inferred as RuntimeException at call sites, so checked throwables escape without a
     * throws clause; the RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Finds the row's views once by id and forwards root clicks to the owning adapter.
     */
    public static final class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemRoot;
        TextView titleView;
        LinearLayout subBalancesLayout;
        View separator;
        private DebitAccountsAdapter adapter;

        public AccountViewHolder(View itemView, DebitAccountsAdapter adapter) {
            super(itemView);
            itemRoot = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tvAccountTitle);
            subBalancesLayout = (LinearLayout) itemView.findViewById(R.id.llSubAccountBalances);
            separator = itemView.findViewById(R.id.vSeparator);
            // The root view is the click target, so a tap anywhere on the row reaches onClick.
            itemRoot.setOnClickListener(this);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            adapter.handleItemClick(this);
        }
    }
}
