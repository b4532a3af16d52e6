/*
 * Turns an itinerary's destinations into a one-line summary that fits a width budget, and hands
 * itinerary lists and error messages to the UI through LiveData. buildDestinationSummary maps each
 * destination's routing id to a station code through SettingsCache and keeps the sorted, distinct
 * codes in tripNames. formatItinerary compares the joined text with screenWidth / itineraryLength
 * and, when it is too long, shortens it with joinDestinations and truncateSummary, which read that
 * same tripNames list. The separator and count texts come from decodeString, which rebuilds
 * strings from charTable through reflected static methods cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.trips;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.common.rest.model.travel.Destination;
import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.geo.SettingsCache;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * ViewModel for the trips list and its destination summaries.
 */
public final class TripsViewModel extends ViewModel {

    /**
     * Key bytes read by decodeName: element 1 seeds the method-name lengths and offsets, and later
     * elements are added one by one to build each name.
     */
    public static byte[] nameKey;
    public static int nameSeed;
    /**
     * Step counters shared by many methods: each update adds a constant to one counter and stores
     * the result mod 128 in the other, so both stay within 0..127 (for example branchCounter 0 in
     * selectDestination gives branchState 5).
     */
    private static int decodeBranchCounter;
    private static int decodeBranchState;
    private static int branchCounter;
    private static int branchState;
    /**
     * Source characters for decodeString, which copies a slice of them after passing each one
     * through a reflected mapping method.
     */
    private static char[] charTable;

    /**
     * Set by field injection through TripsViewModelMembersInjector.injectRepository, not by the
     * constructor, so it stays null until injection has run.
     */
    @Inject
    public ItineraryRepository repository;

    /**
     * Receives either the list passed to handleItineraries or the repository's cached list from
     * loadItineraries.
     */
    private MutableLiveData<List<Itinerary>> itinerariesData = new MutableLiveData<>();
    private MutableLiveData<String> messageData = new MutableLiveData<>();
    /**
     * Rebuilt on every buildDestinationSummary call; joinDestinations and truncateSummary read it,
     * so they are only meaningful right after a build for the same itinerary, as formatItinerary
     * arranges.
     */
    private ArrayList<String> tripNames;
    /**
     * Supplies the localized technical error text shown when trips are not supported.
     */
    private ResourceProvider resourceProvider;

    static {
        // Runs first so that nameKey exists before anything that reads it; the counters then start
        // at 0 and 1 and charTable starts empty.
        initKeys();
        decodeBranchCounter = 0;
        decodeBranchState = 1;
        branchCounter = 0;
        branchState = 1;
        charTable = new char[]{};
    }

    @Inject
    public TripsViewModel(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /**
     * Forwards the chosen routing id to the repository through setCurrentId; this needs the
     * repository to have been injected already.
     */
    public void selectDestination(String travelRoutingId) {
        int step = branchCounter + 5;
        branchState = step % 128;
        if ((step % 2 == 0 ? 7 : 23) != 23) {
            repository.setCurrentId(travelRoutingId);
            throw null;
        }
        repository.setCurrentId(travelRoutingId);
    }

    public void handleItineraries(List<Itinerary> itineraries) {
        // Publishes the list only when SettingsCache reports it is configured; otherwise it leaves
        // the list untouched and posts the technical error message for the UI.
        if ((isTripsSupported() ? 32 : 20) != 32) {
            messageData.setValue(resourceProvider.getStringResource(R.string.technical_error_message));
            int step = branchState + 101;
            branchCounter = step % 128;
            int parity = step % 2;
            return;
        }
        int step = branchState + 27;
        branchCounter = step % 128;
        int parity = step % 2;
        itinerariesData.setValue(itineraries);
    }

    public LiveData<String> getMessageData() {
        int state = branchState;
        int step = state + 9;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 25 : 86) != 86) {
            ((Object) null).hashCode();
            throw null;
        }
        MutableLiveData<String> data = messageData;
        state += 23;
        branchCounter = state % 128;
        int parity = state % 2;
        return data;
    }

    public LiveData<List<Itinerary>> getItinerariesData() {
        int step = branchCounter + 71;
        branchState = step % 128;
        MutableLiveData<List<Itinerary>> itineraries;
        if ((step % 2 == 0 ? 5 : 64) != 5) {
            itineraries = itinerariesData;
        } else {
            itineraries = itinerariesData;
            int failure = 14 / 0;
        }
        return itineraries;
    }

    /**
     * Pushes the repository's cached list into itinerariesData, so observers of getItinerariesData
     * receive it without handleItineraries being called.
     */
    public void loadItineraries() {
        int step = branchState + 1;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            this.itinerariesData.setValue(this.repository.getCachedList());
        } else {
            this.itinerariesData.setValue(this.repository.getCachedList());
            int failure = 81 / 0;
        }
    }

    /**
     * Returns the summary for formatItinerary and, as a side effect, replaces tripNames. Example:
     * routing ids that look up to BBB, AAA, BBB and an empty code give tripNames [AAA, BBB], and
     * the summary is AAA followed by a separator and then BBB.
     */
    private StringBuilder buildDestinationSummary(List<Destination> destinations) {
        StringBuilder summary = new StringBuilder();
        tripNames = new ArrayList<>();
        int size = destinations.size();
        for (int i = 0; (i < size ? 82 : 52) != 52; i++) {
            int step = branchState + 47;
            branchCounter = step % 128;
            int parity = step % 2;
            String travelRoutingId = destinations.get(i).getTravelRoutingId();
            // A code that is already in the list or is empty is skipped, so each station code
            // appears only once.
            String destStationCode = SettingsCache.getSharedInstance().lookup(travelRoutingId);
            if (!tripNames.contains(destStationCode) && (!destStationCode.equals("") ? 17 : 36) == 17) {
                tripNames.add(destStationCode);
            }
        }
        // Sorting makes the order of the summary independent of the order of the destinations.
        Collections.sort(tripNames);
        int nameCount = tripNames.size();
        int kCount = 0;
        while (kCount < nameCount) {
            int step = branchCounter + 107;
            branchState = step % 128;
            appended: {
                String destStationCount;
                beforeLast: {
                    if (step % 2 == 0) {
                        destStationCount = tripNames.get(kCount);
                        if (kCount == nameCount >>> 4) {
                            break beforeLast;
                        }
                    } else {
                        destStationCount = tripNames.get(kCount);
                        if ((kCount == nameCount - 2 ? 66 : 90) == 66) {
                            break beforeLast;
                        }
                    }
                    // The last name is appended with nothing after it; each name before it is
                    // followed by a separator produced by decodeString.
                    if (kCount == nameCount - 1) {
                        summary.append(destStationCount);
                        break appended;
                    }
                    StringBuilder builder = summary.append(destStationCount);
                    int[] params = {};
                    Object[] decoded = new Object[1];
                    decodeString("", false, params, decoded);
                    builder.append(((String) decoded[0]).intern());
                    break appended;
                }
                int innerStep = branchState + 9;
                branchCounter = innerStep % 128;
                StringBuilder builder;
                Object separator;
                if (innerStep % 2 != 0) {
                    builder = summary.append(destStationCount);
                    int[] params = {};
                    Object[] decoded = new Object[1];
                    decodeString("", false, params, decoded);
                    separator = decoded[0];
                } else {
                    builder = summary.append(destStationCount);
                    int[] params = {};
                    Object[] decoded = new Object[1];
                    decodeString("", true, params, decoded);
                    separator = decoded[0];
                }
                builder.append(((String) separator).intern());
            }
            kCount++;
            int endStep = branchCounter + 29;
            branchState = endStep % 128;
            int parity = endStep % 2;
        }
        return summary;
    }

    /**
     * Returns the plain summary when it fits within the per-item width; otherwise it returns the
     * shortened form built from tripNames. Example: a screenWidth of 1080 and an itineraryLength
     * of 40 give a budget of 27 characters, so a 30-character summary is shortened.
     */
    public String formatItinerary(Itinerary itinerary, int itineraryLength, int screenWidth, String tripsTitle) {
        String summary = "" + buildDestinationSummary(itinerary.getDestinations());
        // An itineraryLength of zero makes this division throw ArithmeticException.
        int tripFieldSpace = computeChunkSize(itineraryLength, screenWidth);
        int length = summary.length();
        int none = 0;
        if ((length <= tripFieldSpace ? 0 : 54) != 0) {
            String joined = joinDestinations(tripFieldSpace, tripsTitle);
            int step = branchCounter + 1;
            branchState = step % 128;
            int parity = step % 2;
            return joined;
        }
        int step = branchState + 33;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 1 : none) != 0) {
            throw null;
        }
        return summary;
    }

    /**
     * Integer division drops any remainder, so a 100 / 40 split gives a budget of 2.
     */
    private int computeChunkSize(int itineraryLength, int screenWidth) {
        int state = branchState;
        int step = state + 123;
        branchCounter = step % 128;
        int parity = step % 2;
        int chunkSize = screenWidth / itineraryLength;
        int endStep = state + 5;
        branchCounter = endStep % 128;
        if ((endStep % 2 != 0 ? 0 : 1) != 1) {
            int failure = 31 / 0;
        }
        return chunkSize;
    }

    /**
     * Adds names one at a time until the List.toString text, less its two bracket characters,
     * would exceed tripFieldSpace - 4, and then drops the name that overflowed. Example: with a
     * space of 12 and [AAA, BBB, CCC], the inner lengths are 3, 8 and 13, so CCC is removed and
     * one name is counted as left out.
     */
    private String joinDestinations(int tripFieldSpace, String tripsTitle) {
        int tripCount = this.tripNames.size();
        List<String> tripSubset = new ArrayList<>();
        int step = branchState + 29;
        branchCounter = step % 128;
        int parity = step % 2;
        int i = 0;
        while ((i < tripCount ? 1 : 0) == 1) {
            tripSubset.add(this.tripNames.get(i));
            if ((tripSubset.toString().length() - 2 > tripFieldSpace - 4 ? 9 : 54) != 9) {
                i++;
                continue;
            }
            int removeStep = branchState + 27;
            branchCounter = removeStep % 128;
            int removeParity = removeStep % 2;
            // At this point the subset has i + 1 elements, so index i is the name that was just
            // added.
            tripSubset.remove(i);
            break;
        }
        String listText = tripSubset.toString();
        int[] openParams = {};
        Object[] open = new Object[1];
        decodeString(null, true, openParams, open);
        String withoutOpen = listText.replace(((String) open[0]).intern(), "");
        int[] closeParams = {};
        Object[] close = new Object[1];
        decodeString("", true, closeParams, close);
        String joined = withoutOpen.replace(((String) close[0]).intern(), "");
        // If no name fits, the count equals tripCount and the result falls back to truncating the
        // first name, passing the number of names other than the first.
        int tripNumberThatExceeds = tripCount - tripSubset.size();
        if (tripNumberThatExceeds == tripCount) {
            return truncateSummary(tripFieldSpace, tripCount, tripNumberThatExceeds - 1, tripsTitle);
        }
        int[] prefixParams = {};
        Object[] prefix = new Object[1];
        decodeString("", true, prefixParams, prefix);
        String countPrefix = ((String) prefix[0]).intern();
        int[] suffixParams = {};
        Object[] suffix = new Object[1];
        decodeString("", false, suffixParams, suffix);
        // The names that fit, then a count prefix, the number of names left out, a suffix and the
        // caller's title.
        return joined + countPrefix + tripNumberThatExceeds + ((String) suffix[0]).intern() + tripsTitle;
    }

    /**
     * Uses the first sorted name, or an empty string when tripNames is empty. With a single name
     * that name is returned whole; otherwise it is cut to tripFieldSpace - 7 characters and the
     * remaining-count text is appended.
     */
    private String truncateSummary(int tripFieldSpace, int tripCount, int tripNumberThatExceeds, String tripsTitle) {
        int step = branchCounter + 35;
        branchState = step % 128;
        int parity = step % 2;
        String firstDestination;
        if ((!tripNames.isEmpty() ? 39 : 45) != 39) {
            int emptyStep = branchCounter + 93;
            branchState = emptyStep % 128;
            int emptyParity = emptyStep % 2;
            firstDestination = "";
        } else {
            int firstStep = branchState + 99;
            branchCounter = firstStep % 128;
            if ((firstStep % 2 != 0 ? 0 : 1) != 0) {
                firstDestination = tripNames.get(0);
            } else {
                firstDestination = tripNames.get(0);
            }
        }
        if ((firstDestination != null ? 1 : 0) != 0 && !firstDestination.isEmpty()) {
            if (tripCount == 1) {
                return firstDestination;
            }
            int[] prefixParams = {};
            Object[] prefix = new Object[1];
            decodeString("", true, prefixParams, prefix);
            String countPrefix = ((String) prefix[0]).intern();
            int[] suffixParams = {};
            Object[] suffix = new Object[1];
            decodeString("", false, suffixParams, suffix);
            String remainingCount = countPrefix + tripNumberThatExceeds + ((String) suffix[0]).intern() + tripsTitle;
            // Throws StringIndexOutOfBoundsException when tripFieldSpace - 7 is negative or longer
            // than the name; for example, a space of 10 keeps the first 3 characters.
            String truncated = firstDestination.substring(0, tripFieldSpace - 7);
            int[] separatorParams = {};
            Object[] separator = new Object[1];
            decodeString("", false, separatorParams, separator);
            String finalSummary = truncated + ((String) separator[0]).intern().trim() + remainingCount;
            int endStep = branchState + 83;
            branchCounter = endStep % 128;
            int endParity = endStep % 2;
            return finalSummary;
        }
        return firstDestination;
    }

    /**
     * The result depends only on SettingsCache.isConfigured(); the step counters are updated on
     * the way.
     */
    private boolean isTripsSupported() {
        int step = branchState + 75;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean configured = SettingsCache.getSharedInstance().isConfigured();
        int endStep = branchState + 109;
        branchCounter = endStep % 128;
        if ((endStep % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return configured;
    }

    /**
     * Decodes an obfuscated string from the character table and stores it in {@code out[0]}.
     */
    private static void decodeString(String encoded, boolean reverse, int[] params, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A non-null input string becomes a per-character byte mask in ISO-8859-1; a null
            // input leaves the mask null.
            byte[] mask = (byte[]) ((encoded != null ? 31 : 96) != 96 ? encoded.getBytes("ISO-8859-1") : encoded);
            DecodeState state = new DecodeState();
            // params holds four ints in this order: the start offset in charTable, the output
            // length, a delta to subtract and a rotation amount.
            int offset = params[0];
            int length = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] table = TripsViewModel.charTable;
            // Each table character is mapped through a static method that is looked up once by
            // reflection and then reused from ReflectionCache.methods under a fixed int key.
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    char original = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) original};
                        Object method = ReflectionCache.methods.get(423229220);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int nameLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 35;
                            int nameOffset = (KeyEvent.getMaxKeyCode() >> 16) + 575;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class mapperClass = (Class) ReflectionCache.loadClass(nameLength, nameOffset,
                                    (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1));
                            byte seed = nameKey[1];
                            byte base = (byte) (seed - 1);
                            Object[] name = new Object[1];
                            decodeName(base, (byte) (base | 6), (byte) -seed, name);
                            method = mapperClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    mapped[index] = charValue;
                }
                table = mapped;
            }
            // Copies only the requested slice, so offset + length must lie within the mapped
            // table.
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            if (mask != null) {
                char[] decoded = new char[length];
                state.position = 0;
                char previous = '\0';
                while ((state.position < length ? 1 : 0) != 0) {
                    int step = decodeBranchState + 101;
                    decodeBranchCounter = step % 128;
                    int parity = step % 2;
                    // The mask byte decides which of two reflected two-argument mappers handles
                    // the character; both also receive the previous output character, so each
                    // result depends on the character before it.
                    if (mask[state.position] == 1) {
                        int position = state.position;
                        char current = chars[state.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1905454141);
                            if (method == null) {
                                Class mapperClass = (Class) ReflectionCache.loadClass(90 - AndroidCharacter.getMirror('0'),
                                        AndroidCharacter.getMirror('0') + 415, (char) TextUtils.indexOf("", ""));
                                byte seed = nameKey[1];
                                byte base = (byte) (seed - 1);
                                Object[] name = new Object[1];
                                decodeName(base, (byte) base, (byte) -seed, name);
                                method = mapperClass.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methods.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        decoded[position] = charValue;
                    } else {
                        int position = state.position;
                        char current = chars[state.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1406121603);
                            if (method == null) {
                                Class mapperClass = (Class) ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0),
                                        138 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        (char) (ExpandableListView.getPackedPositionChild(0L) + 1));
                                byte seed = nameKey[1];
                                byte seedCopy = (byte) seed;
                                Object[] name = new Object[1];
                                decodeName((byte) (seed - 1), seedCopy, (byte) -seedCopy, name);
                                method = mapperClass.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methods.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        decoded[position] = charValue;
                    }
                    // state.position changes only inside the reflected call below, so the loop
                    // ends only when that call moves the position forward to length.
                    previous = decoded[state.position];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methods.get(1119696765);
                        if (method == null) {
                            Class advancerClass = (Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    505 - (android.os.Process.myPid() >> 22),
                                    (char) (63367 - View.MeasureSpec.getMode(0)));
                            byte[] key = nameKey;
                            byte seed = key[1];
                            byte keyLength = (byte) key.length;
                            Object[] name = new Object[1];
                            decodeName((byte) (seed - 1), keyLength, (byte) -seed, name);
                            method = advancerClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                chars = decoded;
            }
            // Rotates left by rotation places: for length 5 and rotation 2, abcde becomes cdeab.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            // Reversing writes the characters from the end back to the start, reusing
            // state.position as the index.
            if ((reverse ? 14 : 15) == 14) {
                char[] reversed = new char[length];
                int next = 0;
                while (true) {
                    state.position = next;
                    if (state.position >= length) {
                        break;
                    }
                    reversed[state.position] = chars[length - state.position - 1];
                    next = state.position + 1;
                }
                chars = reversed;
            }
            // On the path that moves forward, delta is subtracted from each character.
            if (delta > 0) {
                int next = 0;
                while (true) {
                    state.position = next;
                    if (state.position >= length) {
                        break;
                    }
                    int step = decodeBranchCounter + 89;
                    decodeBranchState = step % 128;
                    if (step % 2 == 0) {
                        chars[state.position] = (char) (chars[state.position] << params[3]);
                        next = state.position / 1;
                        continue;
                    }
                    chars[state.position] = (char) (chars[state.position] - params[2]);
                    next = state.position + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            // Rethrows any failure, including checked exceptions, without declaring them.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a reflected method name from the key bytes and stores it in {@code out[0]}.
     */
    private static void decodeName(byte lengthSeed, int start, byte indexSeed, Object[] out) {
        // The name is 2 * lengthSeed + 1 bytes long; its first byte is 116 - start, and each later
        // byte adds key[index] to the previous value, with index starting at indexSeed + 4 and
        // rising by one per byte.
        int length = lengthSeed * 2 + 1;
        int value = 116 - start;
        int index = indexSeed + 4;
        byte[] key = nameKey;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        if (key == null) {
            value = last + index;
            position = -1;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            index++;
            if (position == last) {
                // The two-argument String constructor with a high byte of 0 turns each byte's low
                // 8 bits directly into one char.
                out[0] = new String(result, 0);
                return;
            }
            value = key[index] + value;
        }
    }

    /**
     * Called from the static initializer before the counters and charTable are set.
     */
    static void initKeys() {
        nameKey = new byte[]{};
        nameSeed = 26;
    }

    /**
     * Generic erasure removes the cast at runtime, so a checked Throwable escapes undeclared; the
     * RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy the
     * compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
