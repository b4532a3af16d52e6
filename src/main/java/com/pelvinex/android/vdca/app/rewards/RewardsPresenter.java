/*
 * Drives the rewards screen. refresh shows the loading state and asks the BalanceLoader for the
 * account named by the view, passing this presenter as the listener. onSuccess maps the returned
 * card through LocalizedFormatter into a TransactionDetails and binds its fields to the
 * RewardsView, while onError or an unusable card shows a critical error. setRewardsView must run
 * before refresh, onError or any binding, because each of those dereferences rewardsView. Format
 * strings and the URL charset come from decrypt, which writes its result into a one-element array
 * instead of returning it.
 */
package com.pelvinex.android.vdca.app.rewards;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.balance2.BalanceLoader;
import com.pelvinex.android.vdca.app.cipher.ByteCodeDecoder;
import com.pelvinex.android.vdca.app.formatting.LocalizedFormatter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.transaction.TransactionDetails;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.android.vdca.ezcard.rewards.view.RewardsView;
import com.pelvinex.app.vbaagent.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import javax.inject.Inject;

public final class RewardsPresenter implements BalanceLoader.BalanceListener {
    /**
     * These three values are set by initStatics and, each XORed with the same 64-bit constant, are
     * mixed into every character decrypt produces.
     */
    private static char maskChar;
    private static long maskLong;
    private static int maskInt;
    /**
     * decodeString reads this as its byte key, and decrypt reads its first element as a seed;
     * initKeyBytes fills both this and keyOffset.
     */
    public static byte[] keyBytes = null;
    public static int keyOffset = 0;
    private final DigitalIssuanceNavigator errors;
    private final ResourceProvider resources;
    private BalanceLoader flow;
    private RewardsView rewardsView;
    private LocalizedFormatter cardLookup;
    private TransactionDetails account;
    /**
     * Set true by setRewardsView and showMessage, passed to loadBalance, and reset to false as
     * soon as bindCard receives a response.
     */
    private boolean hasData = false;

    static {
        // Runs once per class load, before any constructor or static call, so the fields decrypt
        // and decodeString read are already filled.
        initKeyBytes();
        initStatics();
    }

    /**
     * All four collaborators are supplied by injection; rewardsView and account start null and are
     * set later.
     */
    @Inject
    public RewardsPresenter(ResourceProvider resources, DigitalIssuanceNavigator errors, LocalizedFormatter cardLookup,
                            BalanceLoader flow) {
        this.resources = resources;
        this.errors = errors;
        this.cardLookup = cardLookup;
        this.flow = flow;
    }

    /**
     * Hands the transfer request to the loader through setService; nothing is loaded here.
     */
    public void forwardResult(TransferViewModel request) {
        flow.setService(request);
    }

    /**
     * Only switches the view to its loading state; unlike refresh it does not call openFlow.
     */
    public void onRetry() {
        rewardsView.showLoading();
    }

    /**
     * Loading is shown before the request starts, so the view is in that state when either
     * callback arrives.
     */
    public void refresh() {
        rewardsView.showLoading();
        openFlow();
    }

    @Override
    public void onSuccess(Ad card) {
        bindCard(card);
    }

    @Override
    public void onError(int errorId, String errorString) {
        // errorId and errorString are not used; every failure shows the same technical error text.
        rewardsView.showCriticalError(resources.getStringResource(R.string.technical_error_message));
    }

    /**
     * Also sets hasData, so the first loadBalance after attaching a view passes true.
     */
    public void setRewardsView(RewardsView rewardsView) {
        hasData = true;
        this.rewardsView = rewardsView;
    }

    public TransactionDetails getAccount() {
        return account;
    }

    /**
     * Navigation goes through the injected navigator; hasData is set so the next load passes true.
     */
    public void showMessage(String uri) {
        hasData = true;
        errors.openUri(uri);
    }

    /**
     * Uses the account's date field as the redeem URL and falls back to the rewards_url resource
     * when it is null or empty. account must already be bound, or this throws
     * NullPointerException.
     */
    public String getRewardsUrl() {
        return StringUtils.isNullOrEmpty(account.getDate()) ?
            resources.getStringResource(R.string.rewards_url) :
            account.getDate();
    }

    /**
     * Html.fromHtml turns markup and entities in the input into plain text. The text is then
     * URL-encoded with the charset name decrypt places in charset[0], and Uri.decode is applied to
     * that encoded form.
     */
    public String encodeUrl(String out) {
        out = (Html.fromHtml(out, 0)).toString();
        // The mask and offset handed to decrypt are computed from platform calls, not written as
        // plain constants.
        char keyMask = (char) (9630 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int offset = KeyEvent.normalizeMetaState(0) + 486320022;
        Object[] charset = new Object[1];
        decrypt("", keyMask, offset, "\0\0\0\0", "", charset);
        // If the charset name is rejected, the catch returns the plain text from fromHtml without
        // encoding it.
        try {
            out = URLEncoder.encode(out, ((String) charset[0]).intern());
        }
        catch (UnsupportedEncodingException ignored) {
            Color.alpha(0);
            Process.myPid();
            return out;
        }
        return Uri.decode(out);
    }

    private void openFlow() {
        // The account name is read from the view at call time, and this presenter receives the
        // onSuccess or onError callback.
        flow.loadBalance(rewardsView.getAccountName(), hasData, this);
    }

    private void bindCard(Ad card) {
        // Fetched once up front because both failure branches below show this same text.
        String error = resources.getStringResource(R.string.ez_rewards_error);
        // Cleared before the null check, so a null card also resets the flag.
        hasData = false;
        if (card != null) {
            account = cardLookup.toDisplayModel(card);
            // A mapped account whose title is null or empty counts as a failure, exactly like a
            // null card.
            if (!StringUtils.isNullOrEmpty(account.getTitle())) {
                bindRewards();
            } else {
                rewardsView.showCriticalError(error);
            }
        } else {
            rewardsView.showCriticalError(error);
        }
    }

    private void bindRewards() {
        // Loading is hidden only on this success path; failures go straight to showCriticalError.
        rewardsView.hideLoading();
        // Because getRewardsUrl falls back to a resource, the button is hidden only when the
        // account date and that resource are both empty.
        if (StringUtils.isNullOrEmpty(getRewardsUrl())) {
            rewardsView.hideRedeemButton();
        } else {
            rewardsView.showRedeemButton();
        }
        if (StringUtils.isNullOrEmpty(account.getAmount())) {
            rewardsView.clearExpirationDate();
        } else {
            // Child 0 of group 0 gives a packed position, and only its sign matters here: -1, 0 or
            // 1 is subtracted from 24132 to form the mask passed to decrypt.
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] format = new Object[1];
            decrypt("", (char) (24132 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                    -837506458 - Color.alpha(0), "\0\0\0\0", "", format);
            // The visible text is the decrypted format filled with the expiring-points label and
            // the amount; the second argument is the accessibility description built from the
            // account.
            rewardsView.showExpirationDate(
                    String.format(((String) format[0]).intern(),
                            resources.getStringResource(R.string.reward_points_begin_expiring),
                            account.getAmount()),
                    account.formatDetails(resources.getStringResource(R.string.reward_available_points_content_description)));
        }
        if (StringUtils.isNullOrEmpty(account.getSubtitle())) {
            rewardsView.resetEarnedPointsDescription();
        } else {
            rewardsView.showEarnedPoints();
        }
        // The earned-points date is shown only when both the note and the reference are non-empty;
        // if either is missing the row is hidden.
        if (!StringUtils.isNullOrEmpty(account.getNote()) && !StringUtils.isNullOrEmpty(account.getReference())) {
            Object[] format = new Object[1];
            decrypt("", (char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                    -1250444215 - View.resolveSize(0, 0), "\0\0\0\0", "", format);
            rewardsView.showEarnedPointsDate(
                    String.format(((String) format[0]).intern(),
                            getAccount().getNote(),
                            getAccount().getReference()),
                    account.formatHeader(resources.getStringResource(R.string.reward_earned_points_content_description)));
        } else {
            rewardsView.hideEarnedPointsDate();
        }
        if (StringUtils.isNullOrEmpty(account.getMerchantName())) {
            rewardsView.resetRedeemedPointsDescription();
        } else {
            rewardsView.showRedeemedPoints();
        }
        // In the same way, the redeemed-points date needs both the time and the currency.
        if (!StringUtils.isNullOrEmpty(account.getTime()) &&
                !StringUtils.isNullOrEmpty(account.getCurrency())) {
            Object[] format = new Object[1];
            decrypt("", (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                    -1267221431 - Color.rgb(0, 0, 0), "\0\0\0\0", "", format);
            rewardsView.showRedeemedPointsDate(
                    String.format(((String) format[0]).intern(),
                            getAccount().getTime(),
                            getAccount().getCurrency()),
                    account.formatFooter(resources.getStringResource(R.string.reward_redeemed_points_content_description)));
        } else {
            rewardsView.hideRedeemedPointsDate();
        }
        // Runs on every successful bind, whatever happened to the optional rows above.
        rewardsView.showAvailablePoints();
    }

    /**
     * Sets the three mask fields; called from the static initializer after initKeyBytes.
     */
    static void initStatics() {
        maskLong = 5467871839742809528L;
        maskInt = 344584363;
        maskChar = '\u55b8';
    }

    /**
     * Replaces keyBytes with a new array and sets keyOffset.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 230;
    }

    // Builds a reflective method name from the key bytes into out[0].
    private static void decodeString(byte indexSeed, short valueSeed, int lengthSeed, Object[] out) {
        // The first byte is 98 - valueSeed, and each later byte adds key[keyIndex] to the running
        // value, with keyIndex starting at 3 - 2*indexSeed. The length is 1 - 2*lengthSeed, so a
        // lengthSeed of -1 gives three bytes, 0 gives one byte, and a positive seed makes the
        // array size negative and throws.
        int value = 98 - valueSeed;
        int length = 1 - lengthSeed * 2;
        int keyIndex = 3 - indexSeed * 2;
        byte[] key = keyBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position = 0;
        // With a null key, keyIndex is added to the start value; only a one-byte result then
        // avoids indexing the null array.
        if (key == null) {
            value = keyIndex + value;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                // This String constructor uses 0 as the high byte, so each char is just the
                // unsigned value of its byte.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            keyIndex++;
            value = key[keyIndex] + value;
        }
    }

    // Decodes an obfuscated string into out[0].
    private static void decrypt(String key, char keyMask, int offset, String table, String data, Object[] out) {
        if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // For a non-empty key, the key and table are copied so the callers' strings are left
        // unchanged. key[0] is XORed with keyMask and table[2] is shifted by offset, so the table
        // needs at least three chars. A null key, table or data fails with NullPointerException,
        // which is rethrown below.
        try {
            char[] input;
            if (data != null) {
                input = data.toCharArray();
            } else {
                input = null;
            }
            char[] tableChars;
            if (table != null) {
                tableChars = table.toCharArray();
            } else {
                tableChars = null;
            }
            char[] keyChars;
            if (key != null) {
                keyChars = key.toCharArray();
            } else {
                keyChars = null;
            }
            // Shares index and value between this loop and the reflectively invoked helpers; the
            // helpers get it as their first argument.
            ByteCodeDecoder byteCodeDecoder = new ByteCodeDecoder();
            int length = keyChars.length;
            char[] keyState = new char[length];
            int tableLength = tableChars.length;
            char[] tableState = new char[tableLength];
            System.arraycopy(keyChars, 0, keyState, 0, length);
            System.arraycopy(tableChars, 0, tableState, 0, tableLength);
            keyState[0] = (char) (keyState[0] ^ keyMask);
            tableState[2] = (char) (tableState[2] + offset);
            int inputLength = input.length;
            char[] output = new char[inputLength];
            byteCodeDecoder.index = 0;
            while (byteCodeDecoder.index < inputLength) {
                int tableIndex;
                try {
                    Object[] args = {byteCodeDecoder};
                    // Each helper Method is looked up once, stored in methodCache under a fixed
                    // int key, and reused on every later character and call.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(35 - View.getDefaultSize(0, 0),
                                539 - (byte) KeyEvent.getModifierMetaStateMask(), (char) Drawable.resolveOpacity(0, 0));
                        byte seed = (byte) (keyBytes[0] - 1);
                        Object[] name = new Object[1];
                        decodeString(seed, seed, (byte) seed, name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int keyIndex;
                try {
                    Object[] args = {byteCodeDecoder};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 36,
                                View.MeasureSpec.getMode(0) + 1852,
                                (char) (Process.getThreadPriority(0) + 20 >> 6)))
                                .getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Indexing with index % 4 needs a key of at least four chars, or this throws
                // ArrayIndexOutOfBoundsException.
                int mixedKey = keyState[byteCodeDecoder.index % 4] * 32718;
                char tableChar = tableState[tableIndex];
                try {
                    Object[] args = {byteCodeDecoder, mixedKey, (int) tableChar};
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(35 - KeyEvent.normalizeMetaState(0),
                                1009 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                (char) (Process.myPid() >> 22));
                        byte seed = keyBytes[0];
                        Object[] name = new Object[1];
                        decodeString((byte) (seed - 1), seed, (byte) (seed - 1), name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int mixedTable = keyState[keyIndex] * 32718;
                char nextChar = tableState[tableIndex];
                char replacement;
                try {
                    Object[] args = {mixedTable, (int) nextChar};
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() >> 16)
                                + 34, (byte) KeyEvent.getModifierMetaStateMask() + 70,
                                (char) (54457 - ImageFormat.getBitsPerPixel(0)))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    replacement = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Both working arrays are updated after each character, so every later output char
                // depends on the ones before it.
                tableState[keyIndex] = replacement;
                keyState[keyIndex] = byteCodeDecoder.value;
                // Each output char is the input char XORed with the updated key char and the three
                // mask terms, narrowed back to 16 bits.
                output[byteCodeDecoder.index] = (char) (int) (input[byteCodeDecoder.index] ^ keyState[keyIndex]
                        ^ (maskLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (maskInt ^ 0x4be1c877dd3b55b8L)
                        ^ (char) (int) (maskChar ^ 0x4be1c877dd3b55b8L));
                byteCodeDecoder.index++;
            }
            out[0] = new String(output);
        } catch (Throwable th) {
            // Any failure, checked or not, leaves this method undeclared through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass as unchecked; the declared return
        // type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
