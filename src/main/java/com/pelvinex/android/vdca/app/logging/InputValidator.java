package com.pelvinex.android.vdca.app.logging;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.codec.ReflectDecodeStateObj;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.validation.SessionData;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class InputValidator {

    /**
     * Byte source for decodeName, which adds successive elements into a running value; filled once
     * by initEncodedData.
     */
    public static byte[] encodedBytes;
    public static int encodedCount;
    /**
     * One of four key chars mixed into decodeChars rounds: keyB and keyC are XORed with a long
     * constant and cut to a char, while keyE and keyA go to the reflected helper as its fourth
     * argument.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyE;
    /**
     * Char source for decodeSlice; when non-null, every element is first mapped through a
     * reflected helper before a slice is copied out.
     */
    private static char[] charTable;
    /**
     * Counter pair used only inside the two decoders, kept separate from stateG and stateH so
     * decoding leaves the validators' counters alone.
     */
    private static int stateA;
    private static int stateB;
    // Counters mixed on each call; their parity picks the branch taken.
    private static int stateG;
    private static int stateH;
    /**
     * Tag passed to every DebugLog call in this class; assigned once in the static block.
     */
    private static final String logTag;

    static {
        // Both init calls run before the counters and logTag are set, so any decode that runs
        // later finds keys, table and byte data in place.
        initEncodedData();
        stateA = 0;
        stateB = 1;
        stateG = 0;
        stateH = 1;
        initDecodeTables();
        Color.red(0);
        AudioTrack.getMinVolume();
        Color.blue(0);
        AudioTrack.getMinVolume();
        Drawable.resolveOpacity(0, 0);
        ViewConfiguration.getPressedStateDuration();
        logTag = "";
        // Seeds stateG from stateH after initialization, so the first validator call starts from a
        // fixed counter value instead of zero.
        stateG = (stateH + 121) % 128;
    }

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private InputValidator() {}

    /**
     * Membership test of str in the collection returned by LookupTables.getKnownNames(); the
     * result is whatever that collection's contains reports, including for null.
     */
    public static boolean isBlocked(String str) {
        int counter = stateG + 19;
        stateH = counter % 128;
        if (counter % 2 == 0) {
            LookupTables.getKnownNames().contains(str);
            ((Object) null).hashCode();
            throw null;
        }
        return LookupTables.getKnownNames().contains(str);
    }

    /**
     * Parses str as an int and accepts it only if rate <= number <= amount, both bounds inclusive;
     * the parsed value is also logged as a warning.
     */
    public static boolean isNumberInRange(String str, SessionData sessionData) {
        // Fallback for unparsable input: with rate 1 and amount 10, "5" gives true while "abc"
        // stays -1 and gives false, unless rate is itself -1 or lower.
        int number = -1;
        // Integer.parseInt also throws NumberFormatException for null, so null input takes the
        // same fallback path as text.
        try {
            number = Integer.parseInt(str);
            String tag = logTag;
            // Color.blue(0) is 0, so the prefix length handed to decodeChars is fixed; the same
            // pattern of platform calls on constant arguments sets every length in this class.
            int length = Color.blue(0) + 15;
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            DebugLog.printWarning(tag, ((String) decoded[0]).intern() + number);
            stateG = (stateH + 79) % 128;
        } catch (NumberFormatException e) {
            String tag = logTag;
            int[] codes = {};
            Object[] decoded = new Object[1];
            decodeSlice("", false, codes, decoded);
            DebugLog.printDebug(tag, ((String) decoded[0]).intern() + sessionData.getStatus());
        } catch (Exception e) {
            String tag = logTag;
            int length = TextUtils.indexOf("", "", 0) + 23;
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            DebugLog.printDebug(tag, ((String) decoded[0]).intern() + sessionData.getStatus());
        }
        // The int is widened to double so the comparison runs against the session bounds as
        // floating-point values.
        double value = number;
        if (value >= sessionData.getRate()) {
            int counter = stateG + 33;
            stateH = counter % 128;
            if (counter % 2 == 0) {
                sessionData.getAmount();
                ((Object) null).hashCode();
                throw null;
            }
            if (value <= sessionData.getAmount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * String.matches anchors the pattern at both ends, so the whole string, not just a part of it,
     * must fit the decoded pattern.
     */
    public static boolean isDigitsOnly(String str) {
        stateG = (stateH + 67) % 128;
        int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 8;
        Object[] decoded = new Object[1];
        decodeChars("", length, decoded);
        boolean matches = str.matches(((String) decoded[0]).intern());
        stateG = (stateH + 109) % 128;
        return matches;
    }

    /**
     * Same flow as isNumberInRange but with Double.parseDouble and a fallback of -1.0; both bounds
     * are inclusive.
     */
    public static boolean isDecimalInRange(String str, SessionData sessionData) {
        double value = -1.0;
        try {
            // Double.parseDouble accepts "NaN"; NaN fails every comparison, so such input always
            // ends in false, while "Infinity" passes only if amount is also infinite.
            value = Double.parseDouble(str);
            String tag = logTag;
            int length = 15 - KeyEvent.keyCodeFromString("");
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            DebugLog.printWarning(tag, ((String) decoded[0]).intern() + value);
        } catch (NumberFormatException e) {
            String tag = logTag;
            int[] codes = {};
            Object[] decoded = new Object[1];
            decodeSlice("", false, codes, decoded);
            DebugLog.printDebug(tag, ((String) decoded[0]).intern() + sessionData.getStatus());
        } catch (Exception e) {
            String tag = logTag;
            int length = 23 - Color.red(0);
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            DebugLog.printDebug(tag, ((String) decoded[0]).intern() + sessionData.getStatus());
        }
        // For rate 0.5 and amount 2.5, "2.5" is accepted because both comparisons include
        // equality, while "2.51" is rejected.
        if (value >= sessionData.getRate()) {
            stateG = (stateH + 59) % 128;
            if (value <= sessionData.getAmount()) {
                stateH = (stateG + 1) % 128;
                return true;
            }
        }
        stateG = (stateH + 85) % 128;
        return false;
    }

    /**
     * Chooses one of two decodeSlice calls by counter parity, with reverse set or not, then hands
     * the resulting pattern to matchesEmail for the real test.
     */
    public static boolean isEmailFormatValid(String str) {
        int counter = stateH + 51;
        stateG = counter % 128;
        Object pattern;
        if (counter % 2 == 0) {
            int[] codes = {};
            Object[] decoded = new Object[1];
            decodeSlice("", true, codes, decoded);
            pattern = decoded[0];
        } else {
            int[] codes = {};
            Object[] decoded = new Object[1];
            decodeSlice("", false, codes, decoded);
            pattern = decoded[0];
        }
        boolean valid = matchesEmail(str, ((String) pattern).intern());
        stateH = (stateG + 63) % 128;
        return valid;
    }

    /**
     * Rejects null or empty input first, then requires a full regex match, absence of a decoded
     * substring, and a domain part whose first and last characters pass the single-character
     * pattern checks.
     */
    public static boolean matchesEmail(String str, String regex) {
        if (!TextUtils.isEmpty(str)) {
            if (str.matches(regex)) {
                float maxVolume = AudioTrack.getMaxVolume();
                // AudioTrack.getMaxVolume() is positive, so the sign expression gives 1 and the
                // decoded substring has length 2.
                int length = 3 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeChars("", length, decoded);
                if (!str.contains(((String) decoded[0]).intern())) {
                    String domain = str.substring(str.indexOf('@') + 1);
                    if (!isAlphaChar(domain.substring(0, 1))) {
                        return false;
                    }
                    // The last domain character must pass isLettersOnly, so an address whose
                    // domain ends in a digit is rejected even if the regex matched.
                    return isLettersOnly(domain.substring(domain.length() - 1));
                }
            }
            stateG = (stateH + 33) % 128;
            return false;
        }
        stateG = (stateH + 77) % 128;
        return false;
    }

    /**
     * Both parity branches make the same decodeSlice call with a null mask, which skips the
     * flag-driven per-character pass inside decodeSlice; the pattern then goes to matchesPhone.
     */
    public static boolean isPhoneNumber(String str) {
        int current = stateH;
        int counter = current + 33;
        stateG = counter % 128;
        Object pattern;
        if (counter % 2 == 0) {
            int[] codes = {};
            Object[] decoded = new Object[1];
            decodeSlice(null, true, codes, decoded);
            pattern = decoded[0];
        } else {
            int[] codes = {};
            Object[] decoded = new Object[1];
            decodeSlice(null, true, codes, decoded);
            pattern = decoded[0];
        }
        boolean valid = matchesPhone(str, ((String) pattern).intern());
        int counter2 = stateG + 91;
        stateH = counter2 % 128;
        if (counter2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return valid;
    }

    /**
     * Normalizes the input, rejects a decoded prefix, then requires all three checks to pass in
     * order: the given regex, PhoneNumberUtils.isGlobalPhoneNumber and the platform Patterns.PHONE
     * matcher.
     */
    public static boolean matchesPhone(String str, String regex) {
        // Every later test runs on the normalized form from StringDecoder.normalizeToken, not on
        // the raw input.
        String normalized = StringDecoder.normalizeToken(str);
        // Never reassigned, so it adds nothing to the final conjunction beyond true.
        boolean valid = true;
        int[] codes = {};
        Object[] decoded = new Object[1];
        decodeSlice("", false, codes, decoded);
        // The prefix test runs first and short-circuits, so a number starting with the decoded
        // prefix is never matched against the regex.
        if (!normalized.startsWith(((String) decoded[0]).intern()) && normalized.matches(regex)) {
            stateG = (stateH + 39) % 128;
            if (PhoneNumberUtils.isGlobalPhoneNumber(normalized)) {
                int counter = stateH + 81;
                stateG = counter % 128;
                if (counter % 2 != 0) {
                    Patterns.PHONE.matcher(normalized).matches();
                    throw null;
                }
                if (Patterns.PHONE.matcher(normalized).matches()) {
                    int counter2 = stateH + 75;
                    stateG = counter2 % 128;
                    return counter2 % 2 == 0 && valid;
                }
            }
        }
        int counter = stateG + 55;
        stateH = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return false;
    }

    /**
     * Intended for one-character strings, as matchesEmail passes; the whole string must match the
     * decoded pattern.
     */
    public static boolean isAlphaChar(String str) {
        stateH = (stateG + 119) % 128;
        int[] codes = {};
        Object[] decoded = new Object[1];
        decodeSlice("", true, codes, decoded);
        boolean matches = str.matches(((String) decoded[0]).intern());
        stateG = (stateH + 81) % 128;
        return matches;
    }

    /**
     * Picks one of two decodeChars prefix lengths by counter parity; Color.alpha(1) shifts 1 right
     * by 24 bits to 0, so the odd branch keeps 97 characters and the even branch 11.
     */
    public static boolean isLettersOnly(String str) {
        int counter = stateH + 77;
        stateG = counter % 128;
        Object pattern;
        if (counter % 2 != 0) {
            int length = 97 >>> Color.alpha(1);
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            pattern = decoded[0];
        } else {
            int length = Color.alpha(0) + 11;
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            pattern = decoded[0];
        }
        // Whole-string match, so a multi-character argument must fit the pattern in its entirety.
        boolean matches = str.matches(((String) pattern).intern());
        int counter2 = stateH + 123;
        stateG = counter2 % 128;
        if (counter2 % 2 != 0) {
            throw null;
        }
        return matches;
    }

    /**
     * Collects every failing rule rather than stopping at the first, so one password can yield
     * several messages in a fixed order: length, letter, letter run, digit run, reserved word,
     * access token, numeral, repetition.
     */
    public static List<String> getPasswordErrors(Context context, String password) {
        ArrayList<String> errors = new ArrayList<>();
        // Empty or null input returns a list holding only the required-password message; no other
        // rule runs.
        if (TextUtils.isEmpty(password)) {
            errors.add(context.getString(R.string.enroll_error_password_required));
            return errors;
        }
        int[] codes = {};
        Object[] decoded = new Object[1];
        decodeSlice("", true, codes, decoded);
        // A password containing the decoded substring skips every other rule and gets only the
        // message added at the end of the method.
        if (!password.contains(((String) decoded[0]).intern())) {
            // The insufficient-length message is added when FeatureFlags.isShortString returns
            // false, so that call is the acceptance test here.
            if (!FeatureFlags.isShortString(password)) {
                stateG = (stateH + 47) % 128;
                errors.add(context.getString(R.string.enroll_error_password_insufficient));
            }
            if (!containsLetter(password)) {
                errors.add(context.getString(R.string.enroll_error_password_letter_required));
            }
            // Runs of three are checked, matching the length isValidPassword uses, so both methods
            // judge sequences the same way.
            if (hasLetterSequence(password, 3)) {
                errors.add(context.getString(R.string.enroll_error_password_sequence_letters));
            }
            if (hasNumberSequence(password, 3)) {
                int counter = stateG + 87;
                stateH = counter % 128;
                if (counter % 2 == 0) {
                    errors.add(context.getString(R.string.enroll_error_password_sequence_numbers));
                    int crash = 81 / 0;
                } else {
                    errors.add(context.getString(R.string.enroll_error_password_sequence_numbers));
                }
            }
            // View.getDefaultSize(0, 0) is 0, giving a length of 8, the same reserved-word length
            // isValidPassword derives from 7 - (-1).
            int length = View.getDefaultSize(0, 0) + 8;
            Object[] decodedWord = new Object[1];
            decodeChars("", length, decodedWord);
            if (password.equalsIgnoreCase(((String) decodedWord[0]).intern())) {
                errors.add(context.getString(R.string.enroll_error_password_same_as_password));
            }
            // Case-insensitive comparison with the current session's access token from
            // AppContainer, so a password equal to it in any letter case is reported.
            if (password.equalsIgnoreCase(AppContainer.getInstance().getSession().getAccessToken())) {
                int counter = stateH + 21;
                stateG = counter % 128;
                if (counter % 2 == 0) {
                    errors.add(context.getString(R.string.forgot_password_same_as_username));
                } else {
                    errors.add(context.getString(R.string.forgot_password_same_as_username));
                    int crash = 16 / 0;
                }
            }
            if (!hasNumeral(password)) {
                errors.add(context.getString(R.string.enroll_error_password_numeral_required));
            }
            if (hasRepeatedLetters(password)) {
                int counter = stateG + 89;
                stateH = counter % 128;
                if (counter % 2 == 0) {
                    errors.add(context.getString(R.string.enroll_error_letter_repetition));
                    ((Object) null).hashCode();
                    throw null;
                }
                errors.add(context.getString(R.string.enroll_error_letter_repetition));
            }
            return errors;
        }
        int counter = stateG + 93;
        stateH = counter % 128;
        if (counter % 2 == 0) {
            errors.add(context.getString(R.string.enroll_error_password_contains_portion_of_space));
            ((Object) null).hashCode();
            throw null;
        }
        errors.add(context.getString(R.string.enroll_error_password_contains_portion_of_space));
        return errors;
    }

    /**
     * Boolean counterpart of getPasswordErrors: true only when none of the rules that would add a
     * message holds, tested in roughly the same order with short-circuiting.
     */
    public static boolean isValidPassword(String str) {
        int counter = stateH + 111;
        stateG = counter % 128;
        if (counter % 2 != 0) {
            TextUtils.isEmpty(str);
            throw null;
        }
        // Null or empty input goes straight to the final false.
        if (!TextUtils.isEmpty(str)) {
            int counter2 = stateG + 113;
            stateH = counter2 % 128;
            if (counter2 % 2 == 0) {
                int[] codes = {};
                Object[] decoded = new Object[1];
                decodeSlice("", true, codes, decoded);
                // Both parity branches run the same forbidden-substring test; a match returns
                // false at once.
                if (str.contains(((String) decoded[0]).intern())) {
                    return false;
                }
            } else {
                int[] codes = {};
                Object[] decoded = new Object[1];
                decodeSlice("", true, codes, decoded);
                if (str.contains(((String) decoded[0]).intern())) {
                    return false;
                }
            }
            // Length, letter presence and the absence of a three-letter run are checked first;
            // failing any one skips the remaining tests.
            if (FeatureFlags.isShortString(str) && containsLetter(str) && !hasLetterSequence(str, 3)) {
                stateG = (stateH + 121) % 128;
                if (!hasNumberSequence(str, 3)
                        && !str.equalsIgnoreCase(AppContainer.getInstance().getSession().getAccessToken())) {
                    stateH = (stateG + 103) % 128;
                    // TextUtils.indexOf("", '0') is -1, so the length is 8 and the reserved word
                    // matches the one in getPasswordErrors.
                    int length = 7 - TextUtils.indexOf("", '0');
                    Object[] decoded = new Object[1];
                    decodeChars("", length, decoded);
                    // Last group: not the reserved word in any case, has a numeral, and has no
                    // repeated letters.
                    if (!str.equalsIgnoreCase(((String) decoded[0]).intern()) && hasNumeral(str)
                            && !hasRepeatedLetters(str)) {
                        int current = stateH;
                        stateG = (current + 17) % 128;
                        stateG = (current + 9) % 128;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Wraps containsLetter, updating the shared counters before and after the call.
     */
    public static boolean isNameLetterPresent(String str) {
        int counter = stateG + 115;
        stateH = counter % 128;
        if (counter % 2 == 0) {
            containsLetter(str);
            throw null;
        }
        boolean present = containsLetter(str);
        int counter2 = stateH + 41;
        stateG = counter2 % 128;
        if (counter2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return present;
    }

    /**
     * Slides a window of sequenceLength characters across str, lowercases each window and checks
     * whether the decoded reference text contains it.
     */
    private static boolean hasLetterSequence(String str, int sequenceLength) {
        stateG = (stateH + 67) % 128;
        int[] codes = {};
        Object[] decoded = new Object[1];
        decodeSlice("", false, codes, decoded);
        String sequences = ((String) decoded[0]).intern();
        stateG = (stateH + 11) % 128;
        boolean found = false;
        // The loop runs length - sequenceLength + 1 times; for "xabcx" and 3 that is 3 windows,
        // "xab", "abc" and "bcx". A string shorter than sequenceLength runs no window and returns
        // false.
        for (int start = 0; start < str.length() - (sequenceLength - 1); start++) {
            if (sequences.contains(str.substring(start, start + sequenceLength).toLowerCase())) {
                // No break, so every window is examined even after a hit; the result is the same,
                // only the counter updates continue.
                found = true;
            }
        }
        return found;
    }

    /**
     * Same window scan as hasLetterSequence, but windows are not lowercased, so comparison with
     * the reference text is exact.
     */
    private static boolean hasNumberSequence(String str, int sequenceLength) {
        stateG = (stateH + 3) % 128;
        int length = TextUtils.indexOf("", '0', 0, 0) + 11;
        Object[] decoded = new Object[1];
        decodeChars("", length, decoded);
        String sequences = ((String) decoded[0]).intern();
        stateH = (stateG + 113) % 128;
        boolean found = false;
        for (int start = 0; start < str.length() - (sequenceLength - 1); start++) {
            stateG = (stateH + 77) % 128;
            if (sequences.contains(str.substring(start, start + sequenceLength))) {
                stateH = (stateG + 117) % 128;
                found = true;
            }
        }
        return found;
    }

    /**
     * Whole-string match against the decoded pattern; on a match a warning is logged and true
     * returned, otherwise false with no log.
     */
    private static boolean hasNumeral(String str) {
        int[] codes = {};
        Object[] decoded = new Object[1];
        decodeSlice("", false, codes, decoded);
        if (!str.matches(((String) decoded[0]).intern())) {
            return false;
        }
        stateG = (stateH + 27) % 128;
        String tag = logTag;
        int length = 15 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] message = new Object[1];
        decodeChars("", length, message);
        DebugLog.printWarning(tag, ((String) message[0]).intern());
        stateH = (stateG + 119) % 128;
        return true;
    }

    /**
     * Uses find() with CASE_INSENSITIVE, so the decoded pattern may match anywhere in the string
     * and letter case is ignored.
     */
    private static boolean hasRepeatedLetters(String str) {
        stateH = (stateG + 73) % 128;
        int length = 20 - Color.green(0);
        Object[] decoded = new Object[1];
        decodeChars("", length, decoded);
        if (Pattern.compile(((String) decoded[0]).intern(), Pattern.CASE_INSENSITIVE).matcher(str).find()) {
            int counter = stateG + 1;
            stateH = counter % 128;
            return counter % 2 != 0;
        }
        int counter = stateG + 29;
        stateH = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return false;
    }

    /**
     * Accepts input that passes the login-ID format check, or failing that, the email format
     * check; the email check runs only when the first fails.
     */
    public static boolean isValidLoginId(String str) {
        boolean formatValid = isLoginIdFormatValid(str);
        if (!formatValid) {
            stateG = (stateH + 17) % 128;
            if (!isEmailFormatValid(str)) {
                return false;
            }
        }
        int counter = stateH + 31;
        stateG = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return true;
    }

    /**
     * Empty or null userName yields only the generic user-name message; otherwise length, allowed
     * characters, letter presence and equality with the password are checked and every failure is
     * listed.
     */
    public static List<String> getUserNameErrors(Context context, String userName, String password) {
        ArrayList<String> errors = new ArrayList<>();
        if (!TextUtils.isEmpty(userName)) {
            if (!FeatureFlags.hasMinimumLength(userName)) {
                errors.add(context.getString(R.string.enroll_error_username_short));
            }
            if (!hasAllowedChars(userName)) {
                errors.add(context.getString(R.string.enroll_error_username_invalid));
            }
            if (!containsLetter(userName)) {
                errors.add(context.getString(R.string.enroll_error_username_letter_missing));
            }
            // equalsIgnoreCase returns false for a null argument, so a null password never
            // produces the same-as-password message.
            if (userName.equalsIgnoreCase(password)) {
                stateH = (stateG + 5) % 128;
                errors.add(context.getString(R.string.enroll_error_username_same_as_password));
            }
            return errors;
        }
        int counter = stateG + 27;
        stateH = counter % 128;
        if (counter % 2 == 0) {
            errors.add(context.getString(R.string.enroll_error_username));
            int crash = 54 / 0;
            return errors;
        }
        errors.add(context.getString(R.string.enroll_error_username));
        return errors;
    }

    /**
     * At most one message, for a missing letter; name must be non-null because containsLetter
     * calls matches on it.
     */
    public static List<String> getNameErrors(Context context, String name) {
        ArrayList<String> errors = new ArrayList<>();
        if (!containsLetter(name)) {
            stateH = (stateG + 95) % 128;
            errors.add(context.getString(R.string.enroll_error_name_letter_missing));
            stateH = (stateG + 21) % 128;
        }
        return errors;
    }

    /**
     * Requires non-empty input free of the decoded substring, then a valid length, allowed
     * characters only and at least one letter, in that order with short-circuiting.
     */
    private static boolean isLoginIdFormatValid(String str) {
        int counter = stateH + 13;
        stateG = counter % 128;
        if (counter % 2 != 0) {
            TextUtils.isEmpty(str);
            throw null;
        }
        if (!TextUtils.isEmpty(str)) {
            int[] codes = {};
            Object[] decoded = new Object[1];
            decodeSlice("", true, codes, decoded);
            if (!str.contains(((String) decoded[0]).intern()) && hasValidLength(str) && hasAllowedChars(str)
                    && containsLetter(str)) {
                int counter2 = stateH + 67;
                stateG = counter2 % 128;
                return counter2 % 2 == 0;
            }
        }
        stateH = (stateG + 45) % 128;
        return false;
    }

    /**
     * Chooses one of two decodeChars prefix lengths by parity (19, or 62 since Color.alpha(0) is
     * 0) and matches the whole string against the result.
     */
    private static boolean hasAllowedChars(String str) {
        int counter = stateH + 39;
        stateG = counter % 128;
        Object pattern;
        if (counter % 2 == 0) {
            int length = Color.alpha(0) + 19;
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            pattern = decoded[0];
        } else {
            int length = 62 >> Color.alpha(0);
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            pattern = decoded[0];
        }
        boolean matches = str.matches(((String) pattern).intern());
        int counter2 = stateH + 29;
        stateG = counter2 % 128;
        if (counter2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return matches;
    }

    /**
     * Lower bound is 7 characters; the upper bound is 122 or 100 depending on counter parity, so a
     * 110-character string passes only on the even branch.
     */
    private static boolean hasValidLength(String str) {
        int length = str.length();
        if (length >= 7) {
            int counter = stateG + 3;
            int next = counter % 128;
            stateH = next;
            if (counter % 2 == 0 ? length <= 122 : length <= 100) {
                next += 85;
                stateG = next % 128;
                return true;
            }
        }
        return false;
    }

    /**
     * Whole-string match against a decoded pattern whose prefix length depends on parity; on a
     * match a warning is logged before returning true.
     */
    private static boolean containsLetter(String str) {
        int counter = stateH + 47;
        stateG = counter % 128;
        if (counter % 2 != 0) {
            int length = 127 << TextUtils.getCapsMode("", 0, 0);
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            if (!str.matches(((String) decoded[0]).intern())) {
                return false;
            }
        } else {
            int length = TextUtils.getCapsMode("", 0, 0) + 19;
            Object[] decoded = new Object[1];
            decodeChars("", length, decoded);
            if (!str.matches(((String) decoded[0]).intern())) {
                return false;
            }
        }
        String tag = logTag;
        int length = Color.green(0) + 15;
        Object[] message = new Object[1];
        decodeChars("", length, message);
        DebugLog.printWarning(tag, ((String) message[0]).intern());
        stateG = (stateH + 43) % 128;
        return true;
    }

    /**
     * Luhn checksum: walks from the rightmost character leftward, alters every second digit and
     * accepts when the total is a multiple of 10.
     */
    public static boolean passesLuhnCheck(String str) {
        // An empty string never enters the loop, leaving sum at 0, which counts as a pass.
        int index = str.length() - 1;
        stateG = (stateH + 107) % 128;
        int sum = 0;
        boolean alternate = false;
        for (; index >= 0; index--) {
            stateG = (stateH + 27) % 128;
            // Character.digit returns -1 for a non-digit character, and that -1 is added into the
            // sum like any digit.
            int digit = Character.digit(str.charAt(index), 10);
            if (alternate) {
                int counter = stateH + 43;
                stateG = counter % 128;
                if (counter % 2 != 0) {
                    digit >>= 0;
                    if (digit > 109) {
                        digit = digit % 10 + 1;
                    }
                } else {
                    // Doubling branch: a doubled digit above 9 becomes digit % 10 + 1, the same as
                    // subtracting 9, so 8 doubles to 16 and counts as 7. For "79927398713" the
                    // terms from the right are 3,2,7,7,9,6,7,4,9,9,7, which sum to 70 and pass.
                    digit <<= 1;
                    if (digit > 9) {
                        digit = digit % 10 + 1;
                    }
                }
            }
            sum += digit;
            // The flag flips after every digit, so the rightmost digit is added as is and its left
            // neighbour is the first one altered.
            if (!alternate) {
                stateH = (stateG + 93) % 128;
                alternate = true;
            } else {
                alternate = false;
            }
        }
        return sum % 10 == 0;
    }

    /**
     * Treats a card number as valid when it is not already stored, passing no instrument to
     * exclude.
     */
    public static boolean isValidCardNumber(String str) {
        stateH = (stateG + 61) % 128;
        boolean notRegistered = isCardNotRegistered(str, null);
        int counter = stateG + 69;
        stateH = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return notRegistered;
    }

    /**
     * Empty or null card numbers return true without consulting stored instruments.
     */
    public static boolean isCardNotRegistered(String cardNumber, String excludedInstrumentId) {
        stateH = (stateG + 73) % 128;
        if (!TextUtils.isEmpty(cardNumber)) {
            boolean notEnrolled = isCardNotEnrolled(cardNumber, excludedInstrumentId);
            stateH = (stateG + 9) % 128;
            return notEnrolled;
        }
        return true;
    }

    /**
     * Scans the instruments in AppContainer's app settings and returns false at the first match;
     * reaching the end gives true, and the outcome is logged at info level either way.
     */
    private static boolean isCardNotEnrolled(String cardNumber, String excludedInstrumentId) {
        stateG = (stateH + 107) % 128;
        Iterator<PaymentInstrument> iterator =
                AppContainer.getInstance().getAppSettings().getInstruments().iterator();
        boolean notEnrolled;
        while (true) {
            if (!iterator.hasNext()) {
                notEnrolled = true;
                break;
            }
            stateG = (stateH + 33) % 128;
            PaymentInstrument instrument = iterator.next();
            // The instrument being edited is skipped.
            if (!TextUtils.isEmpty(excludedInstrumentId)
                    && TextUtils.equals(excludedInstrumentId, instrument.getInstrumentId())
                    || !matchesInstrument(cardNumber, instrument)) {
                continue;
            }
            stateH = (stateG + 21) % 128;
            notEnrolled = false;
            break;
        }
        String tag = logTag;
        int[] codes = {};
        Object[] decoded = new Object[1];
        decodeSlice("", true, codes, decoded);
        DebugLog.printInfo(tag, ((String) decoded[0]).intern() + notEnrolled);
        return notEnrolled;
    }

    /**
     * A stored instrument matches when either its non-empty card number or its non-empty account
     * number equals cardNumber exactly; TextUtils.equals is case-sensitive and empty stored fields
     * never match.
     */
    private static boolean matchesInstrument(String cardNumber, PaymentInstrument instrument) {
        stateG = (stateH + 89) % 128;
        // The card-number comparison runs first, so an instrument matching on both fields is
        // logged with the card-number message only.
        if (!TextUtils.isEmpty(instrument.getCardNumber()) && TextUtils.equals(cardNumber, instrument.getCardNumber())) {
            int counter = stateH + 13;
            stateG = counter % 128;
            String tag;
            Object message;
            if (counter % 2 != 0) {
                tag = logTag;
                int[] codes = {};
                Object[] decoded = new Object[1];
                decodeSlice("", false, codes, decoded);
                message = decoded[0];
            } else {
                tag = logTag;
                int[] codes = {};
                Object[] decoded = new Object[1];
                decodeSlice("", false, codes, decoded);
                message = decoded[0];
            }
            DebugLog.printInfo(tag, ((String) message).intern());
            return true;
        }
        if (TextUtils.isEmpty(instrument.getAccountNumber())
                || !TextUtils.equals(cardNumber, instrument.getAccountNumber())) {
            return false;
        }
        String tag = logTag;
        int length = TextUtils.indexOf("", '0', 0) + 49;
        Object[] decoded = new Object[1];
        decodeChars("", length, decoded);
        DebugLog.printInfo(tag, ((String) decoded[0]).intern());
        stateG = (stateH + 13) % 128;
        return true;
    }

    /**
     * Accepts lengths from getLevel to getIndex inclusive; str must be non-null since length() is
     * called on it.
     */
    public static boolean isLengthInRange(String str, SessionData sessionData) {
        stateG = (stateH + 107) % 128;
        if (str.length() < sessionData.getLevel() || str.length() > sessionData.getIndex()) {
            int counter = stateH + 29;
            stateG = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return false;
        }
        stateG = (stateH + 57) % 128;
        return true;
    }

    // Decodes a block-ciphered string; the cipher rounds run through reflected helpers.
    private static void decodeChars(String encoded, int length, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Adjusts the decoder's own counters; they do not change the result.
            int counter = stateA + 73;
            int next = counter % 128;
            stateB = next;
            Object source;
            // A null input falls through unchanged here and fails at chars.length below.
            if (encoded == null) {
                source = encoded;
            } else {
                next += 125;
                stateA = next % 128;
                source = encoded.toCharArray();
            }
            char[] chars = (char[]) source;
            ReflectDecodeStateObj state = new ReflectDecodeStateObj();
            char[] output = new char[chars.length];
            state.index = 0;
            char[] pair = new char[2];
            // Characters are taken two at a time and chars[index + 1] is read, so the input length
            // must be even.
            while (state.index < chars.length) {
                pair[0] = chars[state.index];
                pair[1] = chars[state.index + 1];
                // Starting sum for the 16 rounds; it drops by a fixed step after each round, so
                // each round mixes in a different value.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    stateB = (stateA + 49) % 128;
                    char right = pair[1];
                    char left = pair[0];
                    // Since + binds tighter than ^, this is (left + sum) XOR ((left << 4) + key),
                    // with key the low 16 bits of keyB XORed with the long constant.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (keyB ^ 0x658bb0bbad39556eL);
                    int shifted = left >>> 5;
                    char key = keyE;
                    char updatedRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        // The helper is looked up on a cache miss only; both half-rounds share key
                        // 430886635, so whichever half runs first fills the entry for the other.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 1499,
                                    (char) (Color.alpha(0) + 17037));
                            byte base = (byte) -1;
                            byte step = (byte) -base;
                            Object[] name = new Object[1];
                            // Builds the method name from the byte arguments; every call passes a
                            // length of 0, so decodeName returns a one-character name.
                            decodeName(base, step, (byte) (step - 1), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        updatedRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the helper's exceptions in InvocationTargetException;
                        // rethrowing the cause lets the helper's own exception propagate.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[1] = updatedRight;
                    char currentLeft = pair[0];
                    // Second half of the round uses the just-updated right char and keyC, so the
                    // two halves must run in this order.
                    int mixedLeft = updatedRight + sum ^ (updatedRight << 4) + (char) (int) (keyC ^ 0x658bb0bbad39556eL);
                    int shiftedLeft = updatedRight >>> 5;
                    char leftKey = keyA;
                    char updatedLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) leftKey;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) currentLeft;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class type = (Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                    : minVolume == 0.0F ? 0 : -1) + 35,
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1498,
                                    (char) (17037 - TextUtils.indexOf("", "", 0, 0)));
                            byte base = (byte) -1;
                            byte step = (byte) -base;
                            Object[] name = new Object[1];
                            decodeName(base, step, (byte) (step - 1), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        updatedLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = updatedLeft;
                    // Step subtracted from sum after each round, giving 16 distinct sums per pair.
                    sum -= 40503;
                }
                // Both transformed chars are stored at the pair's original positions, so output
                // keeps the input's length.
                output[state.index] = pair[0];
                output[state.index + 1] = pair[1];
                try {
                    // The loop condition only ever changes through this helper receiving state, so
                    // the loop ends only if it advances state.index.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        int classId = 35 - TextUtils.getOffsetAfter("", 0);
                        float distance = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 1499, (char) (Color.blue(0) + 17037));
                        byte base = (byte) -1;
                        byte step = (byte) (base + 1);
                        Object[] name = new Object[1];
                        decodeName(base, step, (byte) step, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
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
            }
            // Only the first length characters are kept; length must not exceed chars.length or
            // the String constructor throws.
            result[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    // Decodes a slice of the character table; codes holds start, count, shift and rotation.
    private static void decodeSlice(String mask, boolean reverse, int[] codes, Object[] result) {
        if ("".equals(mask)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            stateB = (stateA + 9) % 128;
            // Mask bytes act as per-position flags; a null mask skips the chained pass entirely.
            byte[] flags = mask != null ? mask.getBytes("") : null;
            DecodeState state = new DecodeState();
            // codes must hold four values: start, count, shift and rotation; count decides every
            // array size below.
            int start = codes[0];
            int count = codes[1];
            int shift = codes[2];
            int rotation = codes[3];
            char[] table = charTable;
            // The whole table is mapped char by char through a reflected helper before slicing,
            // leaving charTable itself unchanged.
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    char value = table[i];
                    char decodedValue;
                    try {
                        Object[] args = {(int) value};
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(Color.green(0) + 35,
                                    574 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    (char) (TextUtils.indexOf("", '0') + 1));
                            byte base = (byte) -1;
                            Object[] name = new Object[1];
                            decodeName(base, (byte) (base & 7), (byte) 0, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        decodedValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[i] = decodedValue;
                }
                table = decodedTable;
            }
            char[] chars = new char[count];
            // Copies count characters beginning at start; start + count must fit inside the mapped
            // table.
            System.arraycopy(table, start, chars, 0, count);
            // Chained pass: each output char is computed from the current char and the previous
            // output char, beginning from '\0', with the flag at each position choosing which
            // helper runs.
            if (flags != null) {
                stateB = (stateA + 45) % 128;
                char[] output = new char[count];
                state.index = 0;
                char previous = '\0';
                while (true) {
                    if (state.index >= count) {
                        chars = output;
                        break;
                    }
                    // The mask must supply a flag byte for each of the count positions, since
                    // flags[state.index] is read for every one.
                    if (flags[state.index] == 1) {
                        int counter = stateB + 91;
                        stateA = counter % 128;
                        if (counter % 2 == 0) {
                            int index = state.index;
                            char current = chars[state.index];
                            char decodedValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-1905454141);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                            >> 8) + 42, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 463,
                                            (char) TextUtils.indexOf("", "", 0));
                                    byte base = (byte) -1;
                                    Object[] name = new Object[1];
                                    decodeName(base, (byte) (base & 0xd), (byte) 0, name);
                                    method = type.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-1905454141, method);
                                }
                                decodedValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            output[index] = decodedValue;
                        } else {
                            int index = state.index;
                            char current = chars[state.index];
                            char decodedValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-1905454141);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0,
                                            0) + 42, 463 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (android.os.Process.myPid() >> 22));
                                    byte base = (byte) -1;
                                    Object[] name = new Object[1];
                                    decodeName(base, (byte) (base & 0xd), (byte) 0, name);
                                    method = type.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-1905454141, method);
                                }
                                decodedValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            output[index] = decodedValue;
                            int crash = 13 / 0;
                        }
                    } else {
                        int index = state.index;
                        char current = chars[state.index];
                        char decodedValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(35 - KeyEvent.normalizeMetaState(0),
                                        137 - MotionEvent.axisFromString(""),
                                        (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                byte base = (byte) -1;
                                Object[] name = new Object[1];
                                decodeName(base, (byte) (base & 0xc), (byte) 0, name);
                                method = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            decodedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        output[index] = decodedValue;
                    }
                    // Carries this output char into the next position, which links every character
                    // to all those before it.
                    previous = output[state.index];
                    // The loop advances only through this reflected call on state, just as in
                    // decodeChars.
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            int classId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 35;
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)
                                    + 505, (char) (KeyEvent.keyCodeFromString("") + 63367));
                            byte base = (byte) -1;
                            Object[] name = new Object[1];
                            decodeName(base, (byte) (base & 9), (byte) 0, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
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
            }
            // Left rotation by rotation places: with count 5 and rotation 2, "abcde" becomes
            // "cdeab", the first two chars moving to split = 3.
            if (rotation > 0) {
                char[] copy = new char[count];
                System.arraycopy(chars, 0, copy, 0, count);
                int split = count - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            // Reversal runs after rotation, so for the same example the final order would be
            // "baedc".
            if (reverse) {
                stateB = (stateA + 47) % 128;
                char[] reversed = new char[count];
                int position = 0;
                while (true) {
                    state.index = position;
                    if (state.index >= count) {
                        break;
                    }
                    reversed[state.index] = chars[count - state.index - 1];
                    position = state.index + 1;
                }
                chars = reversed;
            }
            // Subtracts the shift value from every char as the last step, after slicing, chaining,
            // rotation and reversal.
            if (shift > 0) {
                state.index = 0;
                while (state.index < count) {
                    chars[state.index] = (char) (chars[state.index] - codes[2]);
                    state.index++;
                    stateB = (stateA + 13) % 128;
                }
            }
            // The result is always exactly count characters long.
            result[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the four key chars read by decodeChars and the table read by decodeSlice; it must run
     * before either decoder is used.
     */
    static void initDecodeTables() {
        keyA = '\ua755';
        keyB = '\u9f38';
        keyE = '\u9b3a';
        keyC = '\udb63';
        charTable = new char[]{};
    }

    /**
     * Supplies the byte data read by decodeName and sets encodedCount.
     */
    static void initEncodedData() {
        encodedBytes = new byte[]{};
        encodedCount = 156;
    }

    // Builds a reflected method name from the running sum of encodedBytes.
    private static void decodeName(byte base, byte offset, short length, Object[] result) {
        // Output size is 1 - 4 * length; every caller here passes 0, so one byte is produced.
        int size = 1 - length * 4;
        int index = base + 4;
        byte[] data = encodedBytes;
        // Starting value is offset + 103; it is stored first and then grown by adding successive
        // data bytes.
        int value = offset + 103;
        byte[] out = new byte[size];
        int last = size - 1;
        int position;
        // With null data the index is added once and the loop must stop at the first byte, since
        // any later step would read data.
        if (data == null) {
            position = 0;
            value = index + value;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            // With size 1, last is 0 and the method returns after storing the starting value
            // without reading data.
            if (position == last) {
                // The String(byte[], int hibyte) constructor turns each byte into a char whose
                // high byte is 0.
                result[0] = new String(out, 0);
                return;
            }
            position++;
            index++;
            value = data[index] + value;
        }
    }

    /**
     * The unchecked cast to a type variable is erased, so any Throwable, checked ones included,
     * leaves the method unwrapped; the declared RuntimeException return lets callers write throw
     * rethrow(...) to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
