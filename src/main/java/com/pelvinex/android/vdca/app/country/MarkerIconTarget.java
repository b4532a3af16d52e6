/*
 * Acts as a Picasso Target for a map Marker. When a bitmap loads, it is scaled to the pin size
 * from resources and set as the marker icon. When loading fails and Picasso gives an error
 * drawable, the marker gets a default vector pin instead. Each callback logs a message that a
 * private static decoder builds and returns through a one-element array. The decoder runs each
 * character through two static methods found by reflection, caches those methods in
 * ReflectionCache and passes a shared DecodeState between them. Equality and hash code depend only
 * on the wrapped marker.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class MarkerIconTarget implements Target {
    /**
     * These initializers run before the static block below, which then replaces both values.
     */
    public static byte[] keyBytes = null;
    public static int salt = 0;
    /**
     * The static block sets this, and each decoded character is XORed with it.
     */
    private static long xorKey;
    private static final String logTag;
    private Marker marker;
    private Context context;

    static {
        // The key fields must be set before anything calls decode, which is why this runs in the
        // static block.
        initKeyBytes();
        initXorKey();
        logTag = MarkerIconTarget.class.getCanonicalName();
    }

    public MarkerIconTarget(final Marker marker, Context context) {
        this.marker = marker;
        this.context = context;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        long threadTime = SystemClock.currentThreadTimeMillis();
        Object[] message = new Object[1];
        // The comparison with -1 gives -1, 0 or 1, so the key passed is 14795, 14796 or 14797.
        decode("", (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 14796, message);
        LogUtil.printWarning(logTag, ((String) message[0]).intern());
        // Width and height are dp integers from resources converted to pixels. Passing false turns
        // off bilinear filtering.
        Bitmap resized_mapMarker = Bitmap.createScaledBitmap(bitmap, SessionHelper.dpToPx(context.getResources().getInteger(R.integer.loc_pin_width), context), SessionHelper.dpToPx(context.getResources().getInteger(R.integer.loc_pin_height),
                context), false);

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(resized_mapMarker));
    }

    @Override
    public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
        Object[] message = new Object[1];
        // For any pid below 2^22 the shift yields 0, so the key passed is 9461.
        decode("", 9461 - (Process.myPid() >> 22), message);
        LogUtil.printWarning(logTag, ((String) message[0]).intern());

        // The default pin is used only when Picasso supplies an error drawable. Otherwise the
        // marker keeps its current icon.
        if (errorDrawable != null) {
            try {
                Bitmap bitmap = ViewUtils.toBitmap(ViewUtils.getVectorDrawable(R.drawable.ic_default_pin, context));

                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } catch (IllegalArgumentException ex) {
                Object[] failure = new Object[1];
                // A key repeat delay below 65536 ms shifts to 0, so the key passed is 38747.
                decode("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 38747, failure);
                LogUtil.printDebug(logTag, ((String) failure[0]).intern());
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashing and equality follow the marker, so two targets for the same marker count as
        // equal.
        return marker.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof MarkerIconTarget) && marker.equals(((MarkerIconTarget) o).marker);
    }

    @Override
    public void onPrepareLoad(final Drawable placeHolderDrawable) { }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        salt = 143;
    }

    static void initXorKey() {
        xorKey = 6101953593525838030L;
    }

    // Decodes an obfuscated string literal into outputBuffer[0].
    private static void decode(String sourceStr, int xorKeyInt, Object[] outputBuffer) {
        if ("".equals(sourceStr)) { outputBuffer[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] sourceCharArray = sourceStr.toCharArray();

            DecodeState state = new DecodeState();
            state.key = xorKeyInt;
            long[] generatedLongArray = new long[sourceCharArray.length];

            // The reflective step in init() advances state.index.
            state.index = 0;
            while (state.index < sourceCharArray.length) {
                int index = state.index;
                char sourceCharacter = sourceCharArray[state.index];
                long selectedXorKey = xorKey;

                // rand turns the character into a long, and that value is then XORed with xorKey
                // and a fixed constant.
                long generatedLong = rand(sourceCharacter, state) ^ (long) (selectedXorKey ^ 0x8CDFB8ACAE1B65AL);
                generatedLongArray[index] = generatedLong;
                init(state);
            }

            char[] resultCharArray = new char[sourceCharArray.length];

            state.index = 0;
            while (state.index < sourceCharArray.length) {
                // Only the low 16 bits of each generated long become the output character.
                char current = (char) ((int) (long) generatedLongArray[state.index]);
                resultCharArray[state.index] = current;
                init(state);
            }

            String expectedString = new String(resultCharArray);
            outputBuffer[0] = expectedString;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The character and the shared state are passed to a static method found by reflection, and
     * its Long result is returned. The method is looked up once and then served from methodCache
     * by a numeric id.
     */
    private static long rand(char sourceCharacter, DecodeState state) throws Throwable {
        try {
            Object[] args = new Object[3];
            args[2] = state;
            args[1] = state;
            args[0] = (int) sourceCharacter;
            Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(459106349);
            if (method == null) {
                Class<?> owner = (Class<?>) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(35 - (Process.myTid() >> 22),
                        (ViewConfiguration.getTouchSlop() >> 8) + 1289,
                        (char) (TextUtils.getOffsetAfter("", 0) + 61007));
                byte zero = (byte) 0;
                Object[] methodName = new Object[1];
                decodeMethodName(zero, zero, zero, methodName);
                method = owner.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(459106349, method);
            }
            return (Long) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
            // Reflection wraps errors thrown inside the target method, so the cause is thrown when
            // there is one, and the error itself is thrown otherwise.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
    }

    /**
     * Calls a second static method found by reflection, passing the state twice. Like rand, it
     * caches the method by id and unwraps reflection errors the same way.
     */
    private static void init(DecodeState state) throws Throwable {
        try {
            Object[] args = {state, state};
            Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(1192222371);
            if (method == null) {
                method = ((Class<?>) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0'),
                        TextUtils.getOffsetBefore("", 0) + 1887, (char) TextUtils.getTrimmedLength("")))
                        .getMethod("", Object.class, Object.class);
                com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(1192222371, method);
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

    // Rebuilds the name of a reflectively called method from keyBytes.
    private static void decodeMethodName(short lengthSeed, int startSeed, short offsetSeed, Object[] output) {
        // All three seeds are zero at the only call site, so length is 1 and last is 0. The loop
        // then writes a single byte with value 114 and returns without reading keyBytes.
        int value = 114 - startSeed * 3;
        int length = lengthSeed * 2 + 1;
        int position = 3 - offsetSeed * 4;
        byte[] source = keyBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            value += -position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // This String constructor uses 0 as the high byte, so each byte maps straight to
                // one char.
                output[0] = new String(result, 0);
                return;
            }
            position++;
            index++;
            value += -source[position];
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
