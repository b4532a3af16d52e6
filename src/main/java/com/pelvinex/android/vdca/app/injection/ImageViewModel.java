/*
 * Loads a card image for a request id: load asks CardManager2 for the card's metadata LiveData and
 * attaches it as a source of loadingStatus. On a successful result with images, the first image
 * item's Base64 data is decoded into imageData and its MIME type is kept. Callers must call
 * setRequestId before load and must observe loadingStatus, because a MediatorLiveData only
 * forwards source updates while it has an active observer. Log texts and the reference image type
 * come from decryptString, which rebuilds plain text through reflected helper methods cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.injection;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.vdca.app.token2.ImageItem;
import com.pelvinex.android.vdca.app.token2.CardMetadata;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class ImageViewModel extends ViewModel {
    /**
     * Set by setRequestId; load reads it, so a null here is passed straight to fetchCardBenefits.
     */
    private String requestId;
    /**
     * This class never sets a value on it; observing it is what keeps the repository source active
     * so that onImageResult runs.
     */
    private MediatorLiveData<Void> loadingStatus = new MediatorLiveData<>();

    private MutableLiveData<byte[]> imageData = new MutableLiveData<>();
    /**
     * Set only when an image is decoded; a later failed load leaves the earlier value in place.
     */
    private String mimeType;
    private CardManager2 repository;

    private static String tag;
    /**
     * Written once by initXorKey in the static block; decryptString mixes it into the decode call
     * and into every reflected per-character call.
     */
    private static long xorKey;

    static {
        // keyBytes must be set before any decodeName call; both init calls run before any instance
        // exists.
        initKeyFields();
        initXorKey();
        // Its result is discarded.
        ExpandableListView.getPackedPositionChild(0L);
        tag = "";
    }

    @Inject
    ImageViewModel(CardManager2 manager) {
        this.repository = manager;
    }

    public MediatorLiveData<Void> getLoadingStatus() {
        return loadingStatus;
    }

    public LiveData<byte[]> getImage() {
        return imageData;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Each call fetches again and adds the new response as a further source of loadingStatus;
     * earlier sources are not removed.
     */
    public void load() {
        requestImage(this.requestId);
    }

    private void requestImage(String requestId) {
        LiveData<Resource<CardMetadata>> response = repository.fetchCardBenefits(requestId);
        loadingStatus.addSource(response, this::onImageResult);
    }

    private void onImageResult(Resource<CardMetadata> response) {
        // Only a SUCCESS result that carries data and a non-null images array updates imageData;
        // other states leave the last image in place.
        if (response != null && (response.status == Resource.Status.SUCCESS && response.data != null) && response.data.getImages() != null) {
            imageData.setValue(decodeImage(response.data.getImages()));
        }
    }

    /**
     * Looks only at the first item. If its type matches a decoded reference string and it has
     * data, the Base64-decoded bytes are returned; otherwise a warning is logged and an empty
     * array is returned. For example, an empty imageItems array skips the block and returns the
     * zero-length array without logging.
     */
    private byte[] decodeImage(ImageItem[] imageItems) {

        byte[] image = new byte[0];

        if (imageItems != null && imageItems.length > 0) {
            ImageItem imageItem = imageItems[0];

            if (imageItem != null) {
                // type is assumed non-null, because equals is called on it.
                String type = imageItem.getType();
                Object[] expectedType = new Object[1];
                decryptString("", Long.signum(ViewConfiguration.getZoomControlsTimeout()), expectedType);
                if (type.equals(((String) expectedType[0]).intern()) && imageItem.getData() != null) {
                    // Base64.decode throws IllegalArgumentException on bad input, and that
                    // exception leaves this method.
                    image = Base64.decode(imageItem.getData(), Base64.DEFAULT);
                    if (image != null) {
                        // mimeType is set before the caller passes the bytes to imageData, so a
                        // getImage observer that reads getMimeType sees the matching type.
                        mimeType = imageItem.getMimeType();
                    } else {
                        Object[] message = new Object[1];
                        decryptString("", 1 - ExpandableListView.getPackedPositionGroup(0L), message);
                        LogUtil.printWarning(tag, ((String) message[0]).intern());
                    }
                    // Returns inside the match, so the warning below is skipped.
                    return image;
                }
            }
            // Reached when the first item is null, its type does not match, or it has no data.
            Object[] message = new Object[1];
            decryptString("", Long.signum(SystemClock.elapsedRealtime()), message);
            LogUtil.printWarning(tag, ((String) message[0]).intern());
        }

        return image;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    static void initXorKey() {
        xorKey = -6239917581374265724L;
    }

    static void initKeyFields() {
        keyBytes = new byte[] {};
        keyOffset = 55;
    }

    // Decodes an obfuscated string and stores the result in result[0].
    private static void decryptString(String string, int seed, Object[] result) {
        if ("".equals(string)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars = string != null ? string.toCharArray() : null;

            StringDecoder decoder = new StringDecoder();
            // Unmasks xorKey with a fixed constant and passes it to StringDecoder with the chars
            // and seed; the first four chars of the returned buffer form a mask and are not
            // output.
            char[] decoded = StringDecoder.decode(xorKey ^ 0xA4845E707FD12647L, chars, seed);

            decoder.index = 4;
            // From index 4 on, each char is XORed with mask char index % 4 and passed, together
            // with its offset past the mask and xorKey, to a reflected static method; for example,
            // index 6 uses mask char 2 and offset 2.
            while (decoder.index < decoded.length) {
                decoder.shiftedIndex = decoder.index - 4;
                int position = decoder.index;
                long value = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long shift = decoder.shiftedIndex;
                long key = xorKey;

                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = shift;
                    args[0] = value;
                    // Reflected methods are looked up once and kept in ReflectionCache.methodCache
                    // under a fixed int id, so later chars and later strings skip class loading.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 37,
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1534,
                                (char) (android.os.Process.myPid() >> 22));
                        byte nameLength = 0;
                        byte nameBase = nameLength;
                        Object[] name = new Object[1];
                        // With a length of 0, decodeName builds a one-character name and reads no
                        // keyBytes entry.
                        decodeName(nameLength, nameBase, (byte) (nameBase - 1), name);
                        method = cls.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        // The InvocationTargetException from invoke is replaced by its cause, so
                        // callers see the helper's own exception.
                        throw cause;
                    }
                    throw e;
                }
                // Writes the char back in place; mask positions 0 to 3 are never overwritten.
                decoded[position] = charValue;

                try {
                    // This call receives the decoder and is the only step in the loop that can
                    // move decoder.index forward, so the loop depends on it to end.
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        int first = (ViewConfiguration.getJumpTapTimeout() >> 16) + 35;
                        int second = 540 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class cls = (Class) ReflectionCache.loadClass(first, second,
                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
                        byte nameLength = 0;
                        byte nameBase = (byte) (nameLength + 1);
                        Object[] name = new Object[1];
                        decodeName(nameLength, nameBase, (byte) -nameBase, name);
                        method = cls.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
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
            // Drops the four mask chars; a buffer of length 4 gives an empty string.
            result[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable escape a method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Used by decodeName as its step table and set by initKeyFields in the static block.
     */
    public static byte[] keyBytes;
    public static int keyOffset;

    // Builds a reflected method name from keyBytes and stores it in result[0].
    private static void decodeName(short length, int base, short offset, Object[] result) {
        // Builds length*4+1 bytes: the first is 119 minus base, and each later byte adds the next
        // keyBytes entry, read from index offset+5 onward.
        int current = 119 - base;
        byte[] key = keyBytes;
        int keyIndex = offset + 4;
        int size = length * 4 + 1;
        byte[] out = new byte[size];
        int last = size - 1;
        int position = 0;
        // With a null table, the first byte is derived from size and offset instead.
        if (key == null) {
            current = last + keyIndex;
        }
        while (true) {
            out[position] = (byte) current;
            int next = position + 1;
            if (position == last) {
                // The String(byte[], int hibyte) constructor turns each byte into a char with a
                // zero high byte.
                result[0] = new String(out, 0);
                return;
            }
            keyIndex++;
            byte step = key[keyIndex];
            position = next;
            current += step;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
