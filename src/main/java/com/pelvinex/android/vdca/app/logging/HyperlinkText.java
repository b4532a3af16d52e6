/*
 * Turns HTML text into styled, clickable text for a TextView, sending each link's click to a
 * caller-supplied listener instead of the default URL handling. The public entry points take
 * either a resource id or a string, under several alias names, and lead to setHtmlText, which
 * skips null views, and then to linkifyText. linkifyText parses the HTML, swaps each URLSpan for a
 * ClickableSpan and installs a link movement method. A second path, decryptString, builds two text
 * fragments through decodeString and wraps the caller's text between them before parsing it with
 * fromHtml. decodeString rebuilds a character table and a row width through methods it looks up by
 * reflection and caches, and it relies on the static initializer having filled the tables first.
 */
package com.pelvinex.android.vdca.app.logging;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Helper class for parsing HTML text into span that can be used by {@link TextView} to display a hyperlink.
 * <p/>
 * Any hyperlink found in the HTML text will register a callback to {@link HyperLinkListener}.
 */
public final class HyperlinkText {

    /**
     * Byte table read by decodeName: after the first output byte, each entry is subtracted in turn
     * from a running seed. It is set by initKeyData during class initialization.
     */
    public static byte[] keyBytes;
    public static int keyOffset;
    /**
     * Character passed through the reflective translation in decodeString to obtain the table
     * width used for row and column arithmetic.
     */
    private static char keyChar;
    /**
     * Character table that decodeString translates entry by entry and then indexes as rows of
     * keyValue characters.
     */
    private static char[] charTable;
    /**
     * Four counters, each kept in 0..127 by taking a sum modulo 128. Methods add a constant to one
     * counter and store the result into another. The parity of the sum picks between branches in
     * the static initializer, setTextFromResource and fromHtml.
     */
    private static int cursorA;
    private static int cursorB;
    private static int cursorC;
    private static int cursorD;

    static {
        // initKeyData runs before initTables, and both run before any decoding, because
        // decodeString and decodeName read the fields they set. The static block guarantees this
        // before any static method can run.
        initKeyData();
        cursorA = 0;
        cursorB = 1;
        cursorC = 0;
        cursorD = 1;
        initTables();
        ViewConfiguration.getTapTimeout();
        TextUtils.indexOf("", "", 0, 0);
        KeyEvent.normalizeMetaState(0);
        SystemClock.uptimeMillis();
        TextUtils.getOffsetAfter("", 0);
        TextUtils.indexOf("", '0');
        Color.blue(0);
        android.os.Process.myPid();
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
        ViewConfiguration.getGlobalActionKeyTimeout();
        // With cursorD at 1 the sum is 42, which is even, so the condition evaluates 35 != 35 and
        // the throwing branch is skipped during initialization.
        int counter = cursorD + 41;
        cursorC = counter % 128;
        if ((counter % 2 != 0 ? 4 : 35) != 35) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Callback that receives the URL of a clicked link. It replaces the handling a URLSpan would
     * otherwise perform, so the caller decides what a click does.
     */
    public interface HyperLinkListener {
        /**
         * Called when clicking a URLSpan containing a hyperlink.
         *
         * @param url The url associated with the hyperlink.
         */
        void onHyperLinkClicked(String url);
    }

    /**
     * Reads the text corresponding to the passed string resource id and parses it into a CharSequence suitable to
     * display in TextView, linking any hyperlink inserted in the string to a {@link HyperLinkListener}.
     */
    public static void setTextFromResource(TextView view, int resId, HyperLinkListener listener) {
        // The parity of cursorD + 77 picks the branch: an odd sum sets the text and then throws,
        // and an even sum sets the text and returns. Both branches read the string through the
        // application context from AppInitializer rather than through the view's own context.
        int counter = cursorD + 77;
        cursorC = counter % 128;
        Context application = AppInitializer.getContext();
        if ((counter % 2 != 0 ? 44 : 52) == 44) {
            setHtmlText(view, application.getResources().getString(resId), listener);
            throw null;
        }
        setHtmlText(view, application.getResources().getString(resId), listener);
    }

    /**
     * Sets the passed HTML text with all hyperlinks inserted via <a href="...">description</a>, linking any
     * hyperlink to a {@link HyperLinkListener}. Does nothing when the view is null.
     */
    public static void setHtmlText(TextView view, String textToRead, HyperLinkListener listener) {
        // Null views are ignored here, so every alias that delegates to setHtmlText tolerates a
        // null view. The underline flag is always true on this path, so links get the app link
        // color and an underline.
        if (view != null) {
            int counter = cursorD + 21;
            cursorC = counter % 128;
            linkifyText(view, textToRead, listener, true);
            int nextCounter = cursorC + 45;
            cursorD = nextCounter % 128;
        }
    }

    /**
     * These aliases all delegate to setHtmlText, or to setTextFromResource for the int overload of
     * setLink. They therefore share its null-view check and its fixed underline flag.
     */
    public static void applyHyperLinks(TextView view, String textToRead, HyperLinkListener listener) {
        setHtmlText(view, textToRead, listener);
    }

    public static void setHyperlinkText(TextView view, String textToRead, HyperLinkListener listener) {
        setHtmlText(view, textToRead, listener);
    }

    public static void setLinks(TextView view, String textToRead, HyperLinkListener listener) {
        setHtmlText(view, textToRead, listener);
    }

    public static void setLink(TextView view, String textToRead, HyperLinkListener listener) {
        setHtmlText(view, textToRead, listener);
    }

    public static void setLink(TextView view, int resId, HyperLinkListener listener) {
        setTextFromResource(view, resId, listener);
    }

    public static void linkify(TextView view, String textToRead, HyperLinkListener listener) {
        setHtmlText(view, textToRead, listener);
    }

    /**
     * Unlike the other aliases, this one goes straight to linkifyText. A null view causes a
     * NullPointerException at setText, and the caller chooses the underline flag.
     */
    public static void setLinkedText(TextView view, String htmlText, HyperLinkListener listener, boolean underline) {
        linkifyText(view, htmlText, listener, underline);
    }

    /**
     * Parses <code>htmlText</code> into text that can be displayed in a {@link TextView}.
     * When <code>underline</code> is set, the default hyperlink color is replaced by the application color for links.
     */
    public static void linkifyText(TextView view, String htmlText, HyperLinkListener listener, boolean underline) {
        int index = 0;
        // Flag 0 is the legacy HTML mode, in which each <a href> becomes a URLSpan covering its
        // description text. Copying the result into a SpannableStringBuilder makes the spans
        // editable.
        CharSequence sequence = Html.fromHtml(htmlText, 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        URLSpan[] urlSpans = builder.getSpans(0, sequence.length(), URLSpan.class);
        int length = urlSpans.length;
        int counter = cursorC + 59;
        cursorD = counter % 128;
        for (; index < length; index++) {
            URLSpan urlSpan = urlSpans[index];
            int spanStart = builder.getSpanStart(urlSpan);
            int spanEnd = builder.getSpanEnd(urlSpan);
            // The color is resolved again for each link through the application context, and it is
            // applied only when underline is true.
            int linkColor = ContextCompat.getColor(AppInitializer.getContext(), R.color.default_hyperlink_color);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View clickedView) {
                    // The listener is captured without a null check, so a null listener throws a
                    // NullPointerException only when a link is clicked, not when the text is set.
                    listener.onHyperLinkClicked(urlSpan.getURL());
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // With underline set, the paint gets the app link color and an underline.
                    // Otherwise the ClickableSpan default applies, which colors the text with the
                    // paint's link color and underlines it.
                    if (underline) {
                        paint.setColor(linkColor);
                        paint.setUnderlineText(true);
                        return;
                    }
                    super.updateDrawState(paint);
                }
            }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (underline) {
                builder.setSpan(new ForegroundColorSpan(linkColor), spanStart, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // URLSpan is itself a ClickableSpan that opens its URL when clicked. Removing it
            // leaves the new span as the only click target, so a click reaches only the listener.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the link.
            builder.removeSpan(urlSpan);
        }
        view.setText(builder);
        view.setLinksClickable(true);
        // Without LinkMovementMethod, touches on the text are not dispatched to the ClickableSpan
        // and the links stay inert.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Parses the passed HTML string into a {@link Spanned}.
     */
    public static Spanned fromHtml(String htmlText) {
        // The counters bracket the parse, and the parity of cursorC + 57 decides the exit. An odd
        // sum returns the parsed text. An even sum reaches an integer division by zero, which
        // throws ArithmeticException before the return.
        int counter = cursorC + 13;
        cursorD = counter % 128;
        Spanned spanned = Html.fromHtml(htmlText, 0);
        int nextCounter = cursorC + 57;
        cursorD = nextCounter % 128;
        if ((nextCounter % 2 == 0 ? 0 : 1) != 0) {
            return spanned;
        }
        int trap = 47 / 0;
        return spanned;
    }

    /**
     * Wraps the passed text between two decoded fragments and parses the result as HTML.
     */
    public static Spanned decryptString(String cipher) {
        // Leading fragment.
        int keyStart = 3 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        // The length and shift for the leading fragment come from platform calls. The comparison
        // chain maps the sign of degrees to 1, 0 or -1, which is then subtracted from 77.
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        byte keyStartValue = (byte) (77 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
        // decodeString returns its result through a one-element array. The result is interned, so
        // equal fragments share one String instance.
        Object[] keyStartResult = new Object[1];
        decodeString(keyStart, keyStartValue, "", keyStartResult);
        String keyEnd = ((String) keyStartResult[0]).intern();

        // Trailing fragment.
        int postKeyStart = Color.green(0) + 4;
        byte postKeyValue = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 4);
        Object[] postKeyResult = new Object[1];
        decodeString(postKeyStart, postKeyValue, "", postKeyResult);
        // The caller's text is placed unchanged between the two fragments and the whole is parsed
        // as HTML, so any markup in it is interpreted, not escaped.
        Spanned spanned = fromHtml(keyEnd + cipher + ((String) postKeyResult[0]).intern());
        int counter = cursorD + 113;
        cursorC = counter % 128;
        return spanned;
    }

    /**
     * Decodes an obfuscated string of the given length into <code>result[0]</code>. Character pairs are resolved
     * through the decoded character table; an odd trailing character is only shifted by <code>k1</code>.
     */
    private static void decodeString(int length, byte k1, String cipher, Object[] result) {
        // An empty input returns at once, before any reflection or table work, and length and k1
        // go unused.
        if ("".equals(cipher)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            if (cipher != null) {
                // A null cipher is carried on as a null array. Any nonzero length then fails with
                // a NullPointerException on the first character read, which the outer catch
                // rethrows.
                int counter = cursorA + 23;
                cursorB = counter % 128;
                source = cipher.toCharArray();
            } else {
                source = cipher;
            }
            char[] encryptChar = (char[]) source;
            CipherState node = new CipherState();
            // Each table entry is replaced by the result of a static int-to-Character method found
            // by reflection. The Method is cached in ReflectionCache.methodCache under a fixed
            // key, so the class load and name lookup happen only on the first call. A null
            // charTable skips this step.
            char[] candidateKey = charTable;
            if (candidateKey != null) {
                int keyTableSize = candidateKey.length;
                char[] keyTableDecrypt = new char[keyTableSize];
                for (int i = 0; i < keyTableSize; i++) {
                    char currentKey = candidateKey[i];
                    char decodedKey;
                    try {
                        Object[] args = {(int) currentKey};
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 42,
                                    932 - View.MeasureSpec.getSize(0),
                                    (char) (19643 - View.MeasureSpec.makeMeasureSpec(0, 0)));
                            byte start = (byte) 0;
                            byte count = (byte) start;
                            Object[] nameResult = new Object[1];
                            decodeName(start, count, (byte) (count + 1), nameResult);
                            method = helperClass.getMethod((String) nameResult[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        decodedKey = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause surfaces the original
                        // exception, and a failure without a cause is rethrown as it is.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    keyTableDecrypt[i] = decodedKey;
                }
                candidateKey = keyTableDecrypt;
            }
            // keyChar goes through the same cached translation. The result is the width of each
            // table row, used below as index = row * keyValue + column.
            char k2 = keyChar;
            char keyValue;
            try {
                Object[] args = {(int) k2};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    int classArg = TextUtils.indexOf("", '0', 0, 0) + 43;
                    int classArg1 = 931 - (byte) KeyEvent.getModifierMetaStateMask();
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class helperClass = (Class) ReflectionCache.loadClass(classArg, classArg1,
                            (char) (19644 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                    byte start = (byte) 0;
                    byte count = (byte) start;
                    Object[] nameResult = new Object[1];
                    decodeName(start, count, (byte) (count + 1), nameResult);
                    method = helperClass.getMethod((String) nameResult[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                keyValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            char[] decryptChar = new char[length];
            int pairLength;
            // For an odd length the last character has no partner, so it is shifted down by k1 on
            // its own and the pair loop stops one short. For example, length 5 gives pairLength 4:
            // pairs at 0-1 and 2-3, with index 4 shifted alone.
            if ((length % 2 != 0 ? 27 : 3) != 27) {
                pairLength = length;
            } else {
                int counter = cursorA + 115;
                cursorB = counter % 128;
                pairLength = length - 1;
                decryptChar[pairLength] = (char) (encryptChar[pairLength] - k1);
            }
            if (pairLength > 1) {
                node.position = 0;
                while (node.position < pairLength) {
                    node.firstChar = encryptChar[node.position];
                    node.secondChar = encryptChar[node.position + 1];
                    // Two identical characters are both shifted down by k1 and skip the table
                    // entirely.
                    if (node.firstChar == node.secondChar) {
                        decryptChar[node.position] = (char) (node.firstChar - k1);
                        decryptChar[node.position + 1] = (char) (node.secondChar - k1);
                    } else {
                        int firstColumn;
                        try {
                            // The reflective helper receives the shared node and the width, and
                            // returns a column for the first character. The branches below compare
                            // it with, and read, the row and column fields of node.
                            Object[] args = new Object[13];
                            args[12] = node;
                            args[11] = (int) keyValue;
                            args[10] = node;
                            args[9] = node;
                            args[8] = (int) keyValue;
                            args[7] = node;
                            args[6] = node;
                            args[5] = (int) keyValue;
                            args[4] = node;
                            args[3] = node;
                            args[2] = (int) keyValue;
                            args[1] = node;
                            args[0] = node;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                Class helperClass = (Class) ReflectionCache.loadClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                        TextUtils.indexOf("", "", 0) + 653,
                                        (char) (4391 - TextUtils.indexOf("", '0', 0, 0)));
                                byte start = (byte) 0;
                                byte count = (byte) start;
                                Object[] nameResult = new Object[1];
                                decodeName(start, count, (byte) (count + 2), nameResult);
                                method = helperClass.getMethod((String) nameResult[0], Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            firstColumn = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // Same column: a second reflective helper supplies the first index, and
                        // the second index is computed directly from node's row and column.
                        if (firstColumn == node.secondColumn) {
                            int counter = cursorB + 9;
                            cursorA = counter % 128;
                            int firstIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = node;
                                args[9] = (int) keyValue;
                                args[8] = node;
                                args[7] = (int) keyValue;
                                args[6] = (int) keyValue;
                                args[5] = node;
                                args[4] = node;
                                args[3] = (int) keyValue;
                                args[2] = (int) keyValue;
                                args[1] = node;
                                args[0] = node;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass(43
                                            - (ViewConfiguration.getMaximumFlingVelocity() >> 16), Color.red(0) + 420,
                                            (char) (8634 - Color.argb(0, 0, 0, 0)));
                                    byte start = (byte) 0;
                                    byte count = (byte) start;
                                    Object[] nameResult = new Object[1];
                                    decodeName(start, count, (byte) count, nameResult);
                                    method = helperClass.getMethod((String) nameResult[0], Object.class, Object.class,
                                            int.class, int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            int secondIndex = node.secondRow * keyValue + node.secondColumn;
                            decryptChar[node.position] = candidateKey[firstIndex];
                            decryptChar[node.position + 1] = candidateKey[secondIndex];
                        } else if (node.firstRow == node.secondRow) {
                            node.firstColumn = (node.firstColumn + keyValue - 1) % keyValue;
                            node.secondColumn = (node.secondColumn + keyValue - 1) % keyValue;
                            int firstIndex = node.firstRow * keyValue + node.firstColumn;
                            int secondIndex = node.secondRow * keyValue + node.secondColumn;
                            decryptChar[node.position] = candidateKey[firstIndex];
                            decryptChar[node.position + 1] = candidateKey[secondIndex];
                        } else {
                            // Different row and column: the two characters swap columns and keep
                            // their rows, taking the opposite corners of their rectangle in the
                            // table.
                            int firstIndex = node.firstRow * keyValue + node.secondColumn;
                            int secondIndex = node.secondRow * keyValue + node.firstColumn;
                            decryptChar[node.position] = candidateKey[firstIndex];
                            decryptChar[node.position + 1] = candidateKey[secondIndex];
                        }
                    }
                    node.position += 2;
                }
            }
            // Every character, including a trailing one that was shifted alone, is finally XORed
            // with 0x359a. The loop condition amounts to an ordinary i < length test.
            for (int i = 0; (i < length ? 7 : 93) != 93; i++) {
                decryptChar[i] ^= 0x359a;
            }
            result[0] = new String(decryptChar);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from reflection leave this method without being
            // declared or wrapped.
            throw rethrow(thrown);
        }
    }

    static void initTables() {
        // Called once from the static initializer, after initKeyData. decodeString reads both
        // fields but never writes them.
        charTable = new char[]{};
        keyChar = '\uf195';
    }

    /**
     * Builds a string of <code>size * 4 + 1</code> bytes from a seed, subtracting successive values of
     * {@link #keyBytes} starting at the given offset.
     */
    private static void decodeName(short arg, byte size, int message, Object[] dstString) {
        // The offset into keyBytes starts at 4 - arg * 4 and the seed is 68 - message. The output
        // has size * 4 + 1 bytes: first the seed, then each later byte equal to the previous value
        // minus the next keyBytes entry.
        int reqOffset = 4 - arg * 4;
        int reqSeed = 68 - message;
        int reqLength = size * 4 + 1;
        byte[] reqAllocator = keyBytes;
        byte[] reqInstream = new byte[reqLength];
        // The loop stores a byte before checking for the end, so the last index is written before
        // returning. With size 0, as at every call here, only the seed byte is stored and keyBytes
        // is never read.
        int inEnd = reqLength - 1;
        int i;
        // When keyBytes is null, the seed becomes the offset minus the seed and the offset
        // advances. Any later read of the null table would then throw.
        if (reqAllocator == null) {
            i = 0;
            reqSeed = reqOffset++ + -reqSeed;
        } else {
            i = 0;
        }
        while (true) {
            reqInstream[i] = (byte) reqSeed;
            if (i == inEnd) {
                // This deprecated constructor builds each char from a zero high byte and the
                // byte's low eight bits, so bytes map to chars 0 to 255 without a charset.
                dstString[0] = new String(reqInstream, 0);
                return;
            }
            byte addend = reqAllocator[reqOffset];
            i++;
            reqOffset++;
            reqSeed += -addend;
        }
    }

    static void initKeyData() {
        // Runs first in the static initializer, so keyBytes is set before decodeName can be
        // reached.
        keyBytes = new byte[]{};
        keyOffset = 48;
    }

    /**
     * The unchecked cast to the type parameter is erased, so any Throwable, checked or not, is
     * thrown as it is. The RuntimeException return type lets callers write throw rethrow(t) to end
     * a code path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
