/*
 * Serves card data from a repository as LiveData of Resource values and mirrors fetched payment
 * instruments into the shared app settings. getCard maps the card-features stream through
 * loadObject into a PaymentInstrumentHolder. getInstruments maps the cards stream through
 * parseInstruments and lets a one-shot observer push a single result into a fresh MutableLiveData,
 * updating settings and the reused instrumentHolder on the way, while handleCardResult applies one
 * card result to settings. Failure paths log through LogUtil with a tag and message built by
 * decryptString, which resolves helper methods by reflection and caches them in
 * ReflectionCache.methodCache. Static counters, kept modulo 128, are shared across all instances
 * and updated as the methods run.
 */
package com.pelvinex.android.vdca.app.card4;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.google.gson.reflect.TypeToken;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.addcard.CardResponse;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrumentHolder;
import com.pelvinex.android.network.services.getCard.GetCardRepository;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.livedata2.LiveDataUtils;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.lang.reflect.Method;
import java.util.Map;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

/**
 * Inherits loadObject and the instruments collection through CardDataCache; the public methods and
 * parseInstruments all step the class-wide static counters, so every instance shares one counter
 * state.
 */
public class PaymentInstrumentViewModel extends CardDataCache {

    /**
     * Byte source read by decodeMethodName, and through keyBytes[1] the source of the base
     * argument decryptString passes to it; within this class it is assigned only by initKeyBytes
     * from the static initializer.
     */
    public static byte[] keyBytes;
    /**
     * Masked with 9 or with 5 in decryptString to give the start argument for decodeMethodName;
     * with the 255 set by initKeyBytes, 255 & 9 is 9 and 255 & 5 is 5.
     */
    public static int keyLength;
    /**
     * Counters stepped inside decryptString; each write is reduced modulo 128, so both stay in
     * 0..127, and the parity of rotationB plus a constant picks which branch a loop pass takes.
     */
    private static int rotationA;
    /**
     * Starts at 1; read to derive rotationA, and written only once per call, after key preparation
     * in decryptString.
     */
    private static int rotationB;
    // Control-flow counters updated on every call
    private static int controlCounter;
    /**
     * Paired with controlCounter: each method derives one from the other plus a constant, keeping
     * the stored value in 0..127 with % 128.
     */
    private static int controlState;
    /**
     * Integer table that decryptString passes through a reflected int-to-int method to build its
     * round keys; it needs at least 18 entries, and when it is null or empty decryptString stores
     * an empty string and returns at once.
     */
    private static int[] keyTable;

    /**
     * AppContainer singleton fetched in the constructor; its app settings receive the stored or
     * cleared cards from getInstruments and handleCardResult.
     */
    AppContainer session;


    /**
     * Supplies both upstream streams: fetchCardFeatures for getCard and fetchCards for
     * getInstruments.
     */
    private GetCardRepository cardService;
    /**
     * One CardResponse per view model, reused whenever getInstruments finds instruments: its type
     * and array are overwritten and the same reference is published again, so anyone holding an
     * earlier value sees the change too.
     */
    CardResponse instrumentHolder;

    static {
        // initKeyBytes runs before the counters are set, so keyBytes and keyLength exist before
        // any method can reach decodeMethodName.
        initKeyBytes();
        rotationA = 0;
        rotationB = 1;
        controlCounter = 0;
        controlState = 1;
        keyTable = new int[]{};
    }

    @Inject
    public PaymentInstrumentViewModel(DataSource repository, AppConfig appConfig) {
        super(repository,appConfig);
        cardService = repository.getGetCardRepository();
        session = AppContainer.getInstance();
        instrumentHolder = new CardResponse();
    }



    /**
     * Builds, but does not observe, a LiveData that turns each encrypted card-features Resource
     * for the given id into a Resource of PaymentInstrumentHolder.
     */
    public LiveData<Resource<PaymentInstrumentHolder>> getCard(String instrumentId) {
        // Entry bookkeeping: with controlCounter at 0, entry is 53, so controlState becomes 53; %
        // 128 keeps the stored value in 0..127.
        int entry = controlCounter + 53;
        controlState = entry % 128;
        int entryParity = entry % 2;
        // distinctUntilChanged drops an emission that Resource's equality judges equal to the
        // previous one, so a repeated result does not notify observers again.
        LiveData data = LiveDataUtils.distinctUntilChanged(Transformations.map(cardService.fetchCardFeatures(instrumentId),
                (Function1<Resource<BaseEncDataModel>, Resource>) resource -> {
            int step = controlCounter + 43;
            controlState = step % 128;
            int stepParity = step % 2;
            Resource result;
            try {
                result = Resource.success((PaymentInstrumentHolder) loadObject((BaseEncDataModel) resource.data,
                        PaymentInstrumentHolder.class));
            } catch (Exception e) {
                int[] tagData = {};
                // The log tag comes from decryptString, with the wanted length passed as
                // outLength; the decoded string is interned.
                int tagLength = 16 - TextUtils.lastIndexOf("", '0');
                Object[] tagOut = new Object[1];
                decryptString(tagData, tagLength, tagOut);
                String tag = ((String) tagOut[0]).intern();
                int[] messageData = {};
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // The sign of the key timeout shifts the message length: a positive timeout gives
                // 35 - 1 = 34, zero gives 35 and a negative one 36.
                int messageLength = 35 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                Object[] messageOut = new Object[1];
                decryptString(messageData, messageLength, messageOut);
                // Logs the decoded message prefix followed by the exception's own message.
                LogUtil.printInfo(tag, ((String) messageOut[0]).intern() + e.getMessage());
                return Resource.fromException(e);
            }
            int exit = controlState + 35;
            controlCounter = exit % 128;
            int exitParity = exit % 2;
            return result;
        }));
        int exit = controlState + 19;
        controlCounter = exit % 128;
        if ((exit % 2 != 0 ? 36 : 97) == 36) {
            throw null;
        }
        // Transformations.map is lazy, so the mapping function runs only while the returned
        // LiveData has an active observer.
        return data;
    }

    /**
     * Returns a MutableLiveData that receives at most one value, derived from the first emission
     * of fetchCards after mapping through parseInstruments; an observer registered with
     * observeForever handles that emission and then detaches itself.
     */
    public LiveData<Resource<CardResponse>> getInstruments() {
        // Starts with no value; only handleResult sets it.
        MutableLiveData result = new MutableLiveData<>();
        LiveData mapped = Transformations.map(cardService.fetchCards(),
                (Function1<Resource<BaseEncDataModel>, Resource>) this::parseInstruments);
        // Captured because inside the anonymous Observer this refers to the observer, not to the
        // view model.
        PaymentInstrumentViewModel viewModel = this;
        // observeForever has no lifecycle owner, so removeObserver in handleResult is the only
        // thing that detaches this observer; until then it keeps mapped active and holds a
        // reference to viewModel.
        mapped.observeForever(new Observer() {
            // This observer class keeps its own key bytes, key length, counters and table,
            // separate from the view model's statics; its initKeyBytes sets keyLength to 219.
            public static byte[] keyBytes;
            public static int keyLength;
            private static int rotationA;
            private static int rotationB;
            private static int counterE;
            private static int counterI;
            private static int[] keyTable;

            static {
                initKeyBytes();
                rotationA = 0;
                rotationB = 1;
                counterE = 0;
                counterI = 1;
                keyTable = new int[]{};
            }

            @Override
            public void onChanged(Object o) {
                int entry = counterI + 119;
                counterE = entry % 128;
                int odd = entry % 2 != 0 ? 1 : 0;
                handleResult((Resource) o);
                if (odd == 1) {
                    throw null;
                }
                int exit = counterE + 91;
                counterI = exit % 128;
                int exitParity = exit % 2;
            }

            // Handles one mapped emission by status and then unregisters; statuses other than
            // SUCCESS and ERROR set no value on result but still reach removeObserver at the end.
            public void handleResult(Resource<Map<String, PaymentInstrument[]>> resource) {
                int entry = counterI + 21;
                counterE = entry % 128;
                if (entry % 2 != 0) {
                    Resource.Status status = resource.status;
                    Resource.Status expected = Resource.Status.SUCCESS;
                    throw null;
                }
                // SUCCESS with no data means the response carried no cards: stored cards are
                // cleared and a success with null data is published.
                if ((resource.status == Resource.Status.SUCCESS ? 25 : 97) == 25) {
                    int step = counterE + 35;
                    counterI = step % 128;
                    int stepParity = step % 2;
                    if (resource.data == null) {
                        viewModel.session.getAppSettings().clearCards();
                        result.setValue(Resource.success((Object) null));
                        // This early return skips the removeObserver at the end, so the observer
                        // must detach here.
                        mapped.removeObserver(this);
                        return;
                    }
                }
                // SUCCESS with a map: the instrument array is read under a key produced by
                // decryptString.
                if (resource.status == Resource.Status.SUCCESS) {
                    Map instrumentMap = resource.data;
                    int[] keyData = {};
                    int nameLength = 18 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    Object[] keyOut = new Object[1];
                    decryptString(keyData, nameLength, keyOut);
                    // The interned key looks up the array; a missing key yields null.
                    PaymentInstrument[] instruments = (PaymentInstrument[]) instrumentMap.get(((String) keyOut[0]).intern());
                    // Only a non-null array is stored and published; a null one leaves result
                    // without a value and falls through to removeObserver.
                    if ((instruments == null ? 1 : 0) != 1) {
                        // Settings are updated before the holder is published, so an observer
                        // reacting to the value already finds the instruments in app settings.
                        viewModel.session.getAppSettings().setPaymentInstruments(instruments);
                        // Marks the shared holder as carrying payment instruments before attaching
                        // the array.
                        viewModel.instrumentHolder.setType(CardResponse.CardResponseType.PI);
                        viewModel.instrumentHolder.setPaymentInstruments(instruments);
                        result.setValue(Resource.success(viewModel.instrumentHolder));
                        int exit = counterE + 49;
                        counterI = exit % 128;
                        int exitParity = exit % 2;
                    }
                } else if (resource.status == Resource.Status.ERROR) {
                    // ERROR forwards only the message, not the data.
                    result.setValue(Resource.error(resource.message));
                    int exit = counterI + 37;
                    counterE = exit % 128;
                    int exitParity = exit % 2;
                }
                // Runs on every path that does not return early, so after the first emission
                // handled the observer is gone.
                mapped.removeObserver(this);
            }

            // Decrypts an obfuscated string into out[0]
            private static void decryptString(int[] encrypted, int outLength, Object[] out) {
                if (encrypted.length == 0 || keyTable == null || keyTable.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    // Works in two stages: keyTable is passed value by value through a reflected
                    // int-to-int method to form round keys, then the input ints are read two at a
                    // time as one 64-bit block, run through 16 rounds and written out as four
                    // chars.
                    BlockCipher cipher = new BlockCipher();
                    char[] block = new char[4];
                    // Two chars per input int, so each pair of ints fills four slots.
                    char[] chars = new char[encrypted.length * 2];
                    int[] table = keyTable;
                    if (table != null) {
                        int step = rotationB + 59;
                        rotationA = step % 128;
                        int tableLength;
                        int[] converted;
                        if ((step % 2 != 0 ? 1 : 0) != 1) {
                            tableLength = table.length;
                            converted = new int[tableLength];
                        } else {
                            tableLength = table.length;
                            converted = new int[tableLength];
                        }
                        int position = 0;
                        while (position < tableLength) {
                            int turn = rotationB + 113;
                            rotationA = turn % 128;
                            if (turn % 2 != 0) {
                                int value = table[position];
                                int intValue;
                                try {
                                    Object[] args = {value};
                                    // Reflected methods are cached under fixed int keys in
                                    // ReflectionCache.methodCache; resolution through loadClass,
                                    // decodeMethodName and getMethod happens only when the lookup
                                    // returns null.
                                    Object method = ReflectionCache.methodCache.get(-880962513);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 36,
                                                1534 - TextUtils.indexOf("", "", 0, 0), (char) Color.alpha(0));
                                        byte start = (byte) 0;
                                        byte count = (byte) start;
                                        Object[] nameOut = new Object[1];
                                        decodeMethodName(start, count, (byte) (count | 9), nameOut);
                                        method = cls.getMethod((String) nameOut[0], int.class);
                                        ReflectionCache.methodCache.put(-880962513, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    // Reflection wraps exceptions thrown by the target; the cause
                                    // is rethrown so the caller sees the original error, and a
                                    // throwable without a cause goes up unchanged.
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                converted[position] = intValue;
                                position += 0;
                                continue;
                            }
                            int value = table[position];
                            int intValue;
                            try {
                                Object[] args = {value};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass(36
                                            - ExpandableListView.getPackedPositionType(0L),
                                            1534 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            (char) Color.argb(0, 0, 0, 0));
                                    byte start = (byte) 0;
                                    byte count = (byte) start;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(start, count, (byte) (count | 9), nameOut);
                                    method = cls.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            converted[position] = intValue;
                            position++;
                        }
                        table = converted;
                    }
                    // The converted table only sets the key count; the key values come from the
                    // second pass below, which starts again from keyTable.
                    int tableLength = table.length;
                    int[] keys = new int[tableLength];
                    int[] source = keyTable;
                    if ((source != null ? 7 : 98) != 98) {
                        int sourceLength = source.length;
                        int[] decoded = new int[sourceLength];
                        for (int position = 0; position < sourceLength; position++) {
                            int value = source[position];
                            int intValue;
                            try {
                                Object[] args = {value};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    int classId = (ViewConfiguration.getTapTimeout() >> 16) + 36;
                                    int classOffset = TextUtils.getOffsetAfter("", 0) + 1534;
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class cls = (Class) ReflectionCache.loadClass(classId, classOffset,
                                            (char) (-1
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)));
                                    byte start = (byte) 0;
                                    byte count = (byte) start;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(start, count, (byte) (count | 9), nameOut);
                                    method = cls.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            decoded[position] = intValue;
                        }
                        source = decoded;
                    }
                    // Both arrays have keyTable's length, so the copy fills keys exactly.
                    System.arraycopy(source, 0, keys, 0, tableLength);
                    // cipher.index selects the next pair of input ints; this method's own
                    // statements never change it, and the reflected call at the end of each pass,
                    // which receives cipher, is the only step that can move it.
                    cipher.index = 0;
                    while (true) {
                        if ((cipher.index < encrypted.length ? 21 : 64) != 21) {
                            // outLength chars are kept from the start of chars; it must not exceed
                            // encrypted.length * 2 or the String constructor throws, and chars
                            // past it are dropped.
                            out[0] = new String(chars, 0, outLength);
                            return;
                        }
                        // Each int is split into its high and low 16 bits and rejoined, so
                        // 0x00410042 becomes chars 0x0041 and 0x0042 and left is 0x00410042 again.
                        block[0] = (char) (encrypted[cipher.index] >> 16);
                        block[1] = (char) encrypted[cipher.index];
                        block[2] = (char) (encrypted[cipher.index + 1] >> 16);
                        block[3] = (char) encrypted[cipher.index + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        // reverseKeys runs on keys before the rounds and again after them, so each
                        // block starts from the key order the previous block left behind.
                        BlockCipher.reverseKeys(keys);
                        // Each round mixes left with keys[round], passes it through
                        // BlockCipher.transform and combines it by a reflected method; the halves
                        // then shift so the old right becomes left and the reflected result
                        // becomes right.
                        for (int round = 0; round < 16; round++) {
                            cipher.left ^= keys[round];
                            int mixed = BlockCipher.transform(cipher.left);
                            int intValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Object method = ReflectionCache.methodCache.get(1896977270);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                            TextUtils.indexOf("", '0', 0) + 1010,
                                            (char) ExpandableListView.getPackedPositionGroup(0L));
                                    byte start = (byte) 0;
                                    byte count = (byte) start;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(start, count, (byte) (count + 5), nameOut);
                                    method = cls.getMethod((String) nameOut[0], Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1896977270, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            cipher.left = cipher.right;
                            cipher.right = intValue;
                        }
                        // After the last round the halves are swapped back and mixed with keys[16]
                        // and keys[17], the reason keyTable must reach index 17.
                        int swapped = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swapped;
                        cipher.right ^= keys[16];
                        cipher.left ^= keys[17];
                        int finalLeft = cipher.left;
                        int finalRight = cipher.right;
                        // Unsigned shifts split each half into two chars for output.
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.reverseKeys(keys);
                        // The block lands at chars[index * 2] through chars[index * 2 + 3]; with
                        // index stepping by two, the pass at index 2 writes chars 4 to 7.
                        chars[cipher.index * 2] = block[0];
                        chars[cipher.index * 2 + 1] = block[1];
                        chars[cipher.index * 2 + 2] = block[2];
                        chars[cipher.index * 2 + 3] = block[3];
                        try {
                            Object[] args = {cipher, cipher};
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 35,
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 1219,
                                        (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 17292));
                                byte start = (byte) 0;
                                byte count = (byte) start;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(start, count, (byte) count, nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                } catch (Throwable thrown) {
                    // sneakyThrow lets checked throwables from reflection leave the method without
                    // a throws clause.
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes a reflected method name into out[0]
            private static void decodeMethodName(int start, int count, int base, Object[] out) {
                // Builds count * 2 + 1 bytes: the first is 111 - base and each later one adds the
                // next keyBytes entry, read from start * 3 + 4 onward.
                int length = count * 2 + 1;
                int value = 111 - base;
                byte[] source = keyBytes;
                int position = start * 3 + 4;
                byte[] bytes = new byte[length];
                int last = length - 1;
                int index;
                // With no keyBytes the running position is folded into the first value; a second
                // byte would still read keyBytes, so only a one-byte name is built without it.
                if (source == null) {
                    index = 0;
                    value = position++ + value;
                } else {
                    index = 0;
                }
                while (true) {
                    bytes[index] = (byte) value;
                    // Every caller in this class passes count 0, so length is 1 and the loop
                    // writes one byte and returns before keyBytes is read.
                    if (index == last) {
                        // The hibyte constructor maps each byte to a char whose high 8 bits are
                        // zero.
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    index++;
                    byte delta = source[position];
                    position++;
                    value += delta;
                }
            }

            // Assigns this class's keyBytes and a keyLength of 219, from its own static
            // initializer.
            static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyLength = 219;
            }
        });
        int exit = controlState + 63;
        controlCounter = exit % 128;
        if ((exit % 2 != 0 ? 0 : 1) != 0) {
            // result is handed back before it holds a value; callers must observe it to receive
            // what handleResult publishes.
            return result;
        }
        int unreachable = 56 / 0;
        return result;
    }

    /**
     * Reports the size of the inherited instruments' item list; the counter updates around it do
     * not affect the result.
     */
    public int getInstrumentCount() {
        int entry = controlState + 77;
        controlCounter = entry % 128;
        int entryParity = entry % 2;
        int size = instruments.getItems().size();
        int exit = controlState + 45;
        controlCounter = exit % 128;
        int exitParity = exit % 2;
        return size;
    }

    /**
     * Applies one card result to app settings and returns null so it can serve as a Void-returning
     * function: SUCCESS with no data clears stored cards, SUCCESS whose holder has a payment
     * instrument stores it, and any other status changes nothing.
     */
    public Void handleCardResult(Resource<PaymentInstrumentHolder> resource) {
        int counter = controlCounter;
        int offset = 93;
        int entry = counter + 93;
        controlState = entry % 128;
        int entryParity = entry % 2;
        // The ternary is 96 only for SUCCESS; together with null data it selects the clearing
        // branch.
        if ((resource.status == Resource.Status.SUCCESS ? 96 : 34) != 34 && resource.data == null) {
            session.getAppSettings().clearCards();
        } else if ((resource.status != Resource.Status.SUCCESS ? 35 : offset) != 35
                && (resource.data.getPaymentInstrument() != null ? 77 : 89) == 77) {
            // Reached only for SUCCESS with non-null data: with offset 93 the ternary yields 93
            // for SUCCESS and 35 otherwise, and data is dereferenced only after the first branch
            // has ruled out null data for SUCCESS.
            session.getAppSettings().setPaymentInstrument(resource.data.getPaymentInstrument());
        }
        int exit = controlCounter + 47;
        controlState = exit % 128;
        if (exit % 2 == 0) {
            throw null;
        }
        return null;
    }




    /**
     * Turns an encrypted fetchCards payload into a map of instrument arrays, using a Gson
     * TypeToken so the generic map type survives erasure when passed to loadObject.
     */
    private Resource<Map<String, PaymentInstrument[]>> parseInstruments(Resource<BaseEncDataModel> resource) {
        int entry = controlState + 3;
        controlCounter = entry % 128;
        int entryParity = entry % 2;
        Exception error;
        // The labeled block lets a parsing exception break out to the shared logging code below,
        // skipping the success paths.
        parse: {
            try {
                // Data that is present is parsed whatever the status.
                if (resource.data != null) {
                    return Resource.success((Map) loadObject(resource.data,
                            new TypeToken<Map<String, PaymentInstrument[]>>() {}.getType()));
                }
                // 82 is chosen when isSuccess is false, so a failed response with no data becomes
                // an error carrying its message.
                if ((resource.isSuccess() ? 21 : 82) == 82) {
                    return Resource.error(resource.message);
                }
            } catch (Exception e) {
                error = e;
                break parse;
            }
            // Only a successful response with null data reaches here, yielding success(null),
            // which handleResult treats as no cards.
            int step = controlState + 41;
            controlCounter = step % 128;
            int stepParity = step % 2;
            try {
                return Resource.success(null);
            } catch (Exception e) {
                error = e;
            }
        }
        int[] tagData = {};
        // MeasureSpec.makeMeasureSpec(0, 0) is 0, so the tag length is 30.
        int tagLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 30;
        Object[] tagOut = new Object[1];
        decryptString(tagData, tagLength, tagOut);
        String tag = ((String) tagOut[0]).intern();
        int[] messageData = {};
        // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the message length is -16777187
        // + 16777216 = 29.
        int messageLength = -16777187 - Color.rgb(0, 0, 0);
        Object[] messageOut = new Object[1];
        decryptString(messageData, messageLength, messageOut);
        LogUtil.printInfo(tag, ((String) messageOut[0]).intern() + error.getMessage());
        // As in getCard, the failure becomes a Resource so the mapped stream keeps running.
        return Resource.fromException(error);
    }

    // Decrypts an obfuscated string into out[0]
    private static void decryptString(int[] encrypted, int outLength, Object[] out) {
        if (encrypted.length == 0 || keyTable == null || keyTable.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Same two stages as the observer's decryptString; here the cached methods are resolved
        // with start and base taken from keyLength and keyBytes[1].
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[encrypted.length * 2];
            int[] table = keyTable;
            if (table != null) {
                int tableLength = table.length;
                int[] converted = new int[tableLength];
                for (int position = 0; position < tableLength; position++) {
                    int value = table[position];
                    int intValue;
                    try {
                        Object[] args = {value};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength()
                                    >> 16) + 36, 1533 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (char) (-1 - TextUtils.indexOf("", '0')));
                            // keyLength & 9 is 9 for the 255 set by initKeyBytes; reading
                            // keyBytes[1] needs keyBytes to hold at least two bytes.
                            byte start = (byte) (keyLength & 9);
                            byte base = keyBytes[1];
                            Object[] nameOut = new Object[1];
                            decodeMethodName(start, (byte) (base - 1), (byte) base, nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    converted[position] = intValue;
                }
                table = converted;
            }
            int tableLength = table.length;
            int[] keys = new int[tableLength];
            int[] source = keyTable;
            if ((source != null ? 0 : 1) == 0) {
                int sourceLength = source.length;
                int[] decoded = new int[sourceLength];
                int step = rotationB + 99;
                rotationA = step % 128;
                int stepParity = step % 2;
                int position = 0;
                while (position < sourceLength) {
                    // rotationB is read but not written in this loop, so every pass sees the same
                    // turn and takes the same branch.
                    int turn = rotationB + 35;
                    rotationA = turn % 128;
                    if (turn % 2 != 0) {
                        int value = source[position];
                        int intValue;
                        try {
                            Object[] args = {value};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(36 - View.getDefaultSize(0, 0),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1534,
                                        (char) TextUtils.getOffsetBefore("", 0));
                                byte start = (byte) (keyLength & 9);
                                byte base = keyBytes[1];
                                Object[] nameOut = new Object[1];
                                decodeMethodName(start, (byte) (base - 1), (byte) base, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[position] = intValue;
                        position >>>= 1;
                    } else {
                        int value = source[position];
                        int intValue;
                        try {
                            Object[] args = {value};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                int classId = (ViewConfiguration.getTouchSlop() >> 8) + 36;
                                int classOffset = TextUtils.indexOf("", '0', 0) + 1535;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class cls = (Class) ReflectionCache.loadClass(classId, classOffset,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                byte start = (byte) (keyLength & 9);
                                byte base = keyBytes[1];
                                Object[] nameOut = new Object[1];
                                decodeMethodName(start, (byte) (base - 1), (byte) base, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[position] = intValue;
                        position++;
                    }
                }
                source = decoded;
            }
            System.arraycopy(source, 0, keys, 0, tableLength);
            cipher.index = 0;
            // The only write to rotationB in this class: rotationA plus 3, modulo 128.
            int loopStep = rotationA + 3;
            rotationB = loopStep % 128;
            int loopParity = loopStep % 2;
            while (true) {
                if ((cipher.index < encrypted.length ? 1 : 0) != 1) {
                    out[0] = new String(chars, 0, outLength);
                    return;
                }
                block[0] = (char) (encrypted[cipher.index] >> 16);
                block[1] = (char) encrypted[cipher.index];
                block[2] = (char) (encrypted[cipher.index + 1] >> 16);
                block[3] = (char) encrypted[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                BlockCipher.reverseKeys(keys);
                int round = 0;
                // rotationB again stays fixed during the rounds, so one branch is taken for all of
                // a block's passes.
                while (round < 16) {
                    int turn = rotationB + 115;
                    rotationA = turn % 128;
                    if ((turn % 2 != 0 ? 1 : 0) != 1) {
                        cipher.left ^= keys[round];
                        int mixed = BlockCipher.transform(cipher.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(-16777181 - Color.rgb(0, 0, 0),
                                        (android.os.Process.myTid() >> 22) + 1009,
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                // 255 & 5 gives start 5 for this method-name lookup.
                                byte start = (byte) (keyLength & 5);
                                byte base = keyBytes[1];
                                Object[] nameOut = new Object[1];
                                decodeMethodName(start, (byte) (base - 1), (byte) base, nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        cipher.left = cipher.right;
                        cipher.right = intValue;
                        round++;
                        continue;
                    }
                    cipher.left &= keys[round];
                    int mixed = BlockCipher.transform(cipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 35,
                                    1009 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            byte start = (byte) (keyLength & 5);
                            byte base = keyBytes[1];
                            Object[] nameOut = new Object[1];
                            decodeMethodName(start, (byte) (base - 1), (byte) base, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    cipher.left = cipher.right;
                    cipher.right = intValue;
                    round += 45;
                }
                int swapped = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swapped;
                cipher.right ^= keys[16];
                cipher.left ^= keys[17];
                int finalLeft = cipher.left;
                int finalRight = cipher.right;
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.reverseKeys(keys);
                chars[cipher.index * 2] = block[0];
                chars[cipher.index * 2 + 1] = block[1];
                chars[cipher.index * 2 + 2] = block[2];
                chars[cipher.index * 2 + 3] = block[3];
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                >> 16) + 35, (android.os.Process.myTid() >> 22) + 1219,
                                (char) (17292 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)));
                        // Here start equals keyBytes[1] just like base, and offset is one less.
                        byte base = keyBytes[1];
                        byte start = (byte) base;
                        Object[] nameOut = new Object[1];
                        decodeMethodName(start, (byte) (start - 1), (byte) base, nameOut);
                        method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Assigns the view model's keyBytes and a keyLength of 255; called from the static initializer
     * before the counters are set.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyLength = 255;
    }

    // Decodes a reflected method name into out[0]
    private static void decodeMethodName(short start, short offset, short base, Object[] out) {
        // length is 1 - base * 3, so base must be zero or negative: base 0 gives one byte, base -2
        // gives seven.
        int length = 1 - base * 3;
        byte[] source = keyBytes;
        // Reading starts one past offset + 4, because position advances before each write; the
        // first byte is 111 - start and each later byte subtracts the keyBytes entry at the
        // current position.
        int position = offset + 4;
        int value = 111 - start;
        byte[] bytes = new byte[length];
        int index;
        // With no keyBytes the first value becomes position minus length; a name longer than one
        // byte still reads keyBytes.
        if (source == null) {
            value = position + -length;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            position++;
            bytes[index] = (byte) value;
            if (next == length) {
                // Bytes become chars with a zero high byte.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -source[position];
            index = next;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept a checked throwable as unchecked; the
        // declared RuntimeException is never returned, and callers write throw sneakyThrow(...)
        // only so the branch ends.
        throw (T) thrown;
    }
}
