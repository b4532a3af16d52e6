/*
 * Turns an SVG raw resource into a list of transformed Android paths, each paired with a copy of a
 * template Paint, its measured length and its integer bounds. loadSvg parses the resource once and
 * keeps it; renderToPaths then fits the view box into the requested size and renders onto a
 * bitmap-less Canvas whose drawPath records paths instead of drawing them. decodeText, fed by key
 * fields set in the static initializer, builds the text logged on a parse error. The static
 * counters stateIndex and stateBase change on each call and guard throws that their parity never
 * reaches.
 */
package com.pelvinex.android.vdca.success.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility that will help to parse the SVG document and creates a list of paths.
 */
public class SvgPathRenderer {
    /**
     * Template paint. Every captured path gets its own copy of it, so a change to one entry's
     * paint touches neither the other entries nor this one.
     */
    final Paint paint;
    /**
     * The same list is cleared and returned by every renderToPaths call, so a later render
     * replaces what earlier callers are holding.
     */
    final List<PathEntry> paths = new ArrayList<>();
    private static final String tag;
    public static int encodedSeed = 0;
    private static int stateBase;
    private static int keyInt = 0;
    private static long keyLong;
    /**
     * Stays null until loadSvg parses successfully, and renderToPaths dereferences it without a
     * check.
     */
    private SVG svg;
    private static int opCounterB;
    private static char keyChar;
    private static int opCounterA;
    private static int stateIndex;
    public static byte[] encodedKeys = null;
    static {
        initEncodedKeys();
        opCounterA = 0;
        opCounterB = 1;
        stateIndex = 0;
        stateBase = 1;
        SvgPathRenderer.initStaticKeys();
        tag = SvgPathRenderer.class.getName();
        // Here stateBase is 1, so stateIndex becomes 80 and (1 + 79) % 2 is 0. The throw is
        // skipped.
        stateIndex = (stateBase + 79) % 128;
        if (((stateBase + 79) % 2 != 0)) {
            throw null;
        }
    }
    public SvgPathRenderer(Paint paint) {
        this.paint = paint;
    }
    public void loadSvg(Context context, int rawSvgResource) {
        stateIndex = (stateBase + 115) % 128;
        if (((stateBase + 115) % 2 != 0)) {
            throw null;
        }
        // Only the first successful load counts. A later call with a different resource id is
        // ignored.
        if (svg != null) return;
        try {
            svg = SVG.getFromResource(context, rawSvgResource);
            // UNSCALED keeps the library from fitting the document itself, because renderToPaths
            // does its own centering and scaling.
            svg.setDocumentPreserveAspectRatio (PreserveAspectRatio.UNSCALED);
            // stateIndex is even here, so adding 125 keeps stateBase odd. For example, (116 + 125)
            // % 128 = 113.
            stateBase = (stateIndex + 125) % 128;
        }
        catch (SVGParseException ex) {
            Object[] message = new Object[1];
            decodeText("", ((char)(-1 - ExpandableListView.getPackedPositionChild(0L))), -846043706 + ((PointF.length(0.0F, 0.0F) > 0.0F)?1:(PointF.length(0.0F, 0.0F) == 0.0F)?0:-1), "\0\0\0\0", "", message);
            LogUtil.printErrorWithThrowable(tag, ((String)message[0]).intern(), ex);
        }
    }
    /**
     * Requires a successful loadSvg first; otherwise svg.getDocumentViewBox() throws a
     * NullPointerException.
     */
    public List<PathEntry> renderToPaths(int viewWidth, int viewHeight) {
        paths.clear();
        final int width = viewWidth, height = viewHeight;
        // This Canvas has no bitmap. Only drawPath is overridden, so only geometry the library
        // passes through drawPath ends up in the list.
        Canvas renderCanvas = new Canvas() {
            private final Matrix matrix = new Matrix();
            @Override
            public void drawPath(Path svgPath, Paint notUsed) {
                Path path = new Path();
                // The current matrix holds the fit transform plus any transforms the library
                // applied for nested elements, so the stored path is already in view coordinates.
                getMatrix(matrix);
                svgPath.transform(matrix, path);
                // The paint argument from the library is ignored. Each entry gets a fresh copy of
                // the renderer's own paint.
                paths.add(new PathEntry(path, new Paint(paint)));
            }
            @Override
            public int getWidth() {
                // Without a bitmap the canvas would report no size, so the target dimensions are
                // returned instead.
                return width;
            }
            @Override
            public int getHeight() {
                return height;
            }
        };
        RectF bounds = svg.getDocumentViewBox();
        // The uniform scale fits the whole view box. For a 400x200 view and a 100x100 view box,
        // scale = min(4, 2) = 2, the scaled size is 200x200, and the translation is (100, 0),
        // which centers it horizontally.
        float scale = Math.min(width / bounds.width(), height / bounds.height());
        float scaledWidth = bounds.width() * scale;
        float scaledHeight = bounds.height() * scale;
        renderCanvas.translate((width - scaledWidth) / 2, (height - scaledHeight) / 2);
        // The translation comes before the scale, so the centering offsets are in view pixels and
        // are not multiplied by scale.
        renderCanvas.scale(scale, scale);
        svg.renderToCanvas(renderCanvas);
        stateIndex = (stateBase + 79) % 128;
        if ((((stateBase + 79) % 2 != 0))) {
            throw null;
        }
        // Returns the internal list itself, not a copy.
        return paths;
    }
    // Decodes an obfuscated string into output[0].
    private static void decodeText(String seedText, char seedValue, int seedModifier, String baseStr, String inputStr, Object[] output) {
        if ("".equals(seedText)) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // opCounterA is set to 0 only in the static initializer, so 49 is odd and this throw
            // is skipped. Likewise 95 is odd, so the else branch below always runs.
            opCounterB = (opCounterA + 49) % 128;
            if ((((opCounterA + 49) % 2 == 0))) {
                throw null;
            }
            char[] encodedData;
            if (inputStr != null) {
                encodedData = inputStr.toCharArray();
            } else  {
                encodedData = null;
            }
            char[] syncKeyChars;
            if (baseStr != null) {
                opCounterB = (opCounterA + 95) % 128;
                if (((opCounterA + 95) % 2 == 0)) {
                    baseStr.toCharArray();
                    throw null;
                } else  {
                    syncKeyChars = baseStr.toCharArray();
                }
            } else  {
                syncKeyChars = null;
            }
            char[] keyChars;
            if (seedText != null) {
                keyChars = seedText.toCharArray();
            } else  {
                keyChars = null;
            }
            DecodeState decodeState = new DecodeState();
            // The key arrays are copied so that the per-character updates below never touch the
            // caller's strings.
            char[] keyBuffer = new char[keyChars.length];
            char[] syncKeyBuffer = new char[syncKeyChars.length];
            System.arraycopy(keyChars, 0, keyBuffer, 0, keyBuffer.length);
            System.arraycopy(syncKeyChars, 0, syncKeyBuffer, 0, syncKeyBuffer.length);
            keyBuffer[0] = (char)(keyBuffer[0] ^ seedValue);
            // This requires baseStr to be at least three characters long.
            syncKeyBuffer[2] = (char)(syncKeyBuffer[2] + ((char)seedModifier));
            char[] decoded = new char[encodedData.length];
            // decodeState.index is shared with the helpers invoked below, which read it through
            // the decodeState argument.
            for (decodeState.index = 0; decodeState.index < encodedData.length; decodeState.index++) {
                Object[] indexArgs1 = new Object[]{decodeState};
                int keyIndex1 = 0;
                try {
                    // Each helper Method is cached in ReflectionCache.methodCache under a fixed
                    // int key, so the class lookup and getMethod run only on first use and are
                    // then shared by every call.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class<?> decoderClass = (Class<?>) ReflectionCache.findClass(35 - (KeyEvent.getMaxKeyCode() >> 16), 540 - (ViewConfiguration.getPressedStateDuration() >> 16), ((char)(1 - ((threadTime < -1L)?-1:(threadTime == -1L)?0:1))));
                        byte keySeed = encodedKeys[1];
                        Object[] methodName = new Object[1];
                        buildKeyString((byte)(keySeed - 1), keySeed, (byte)(keySeed + 1), methodName);
                        method = decoderClass.getMethod(((String)methodName[0]), Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    keyIndex1 = ((Integer)((Method) method).invoke(null, indexArgs1));
                } catch (Throwable cause) {
                    Throwable cause1 = cause.getCause();
                    if (cause1 != null) {
                        throw cause1;
                    }
                    throw cause;
                }
                Object[] indexArgs2 = new Object[]{decodeState};
                int keyIndex2 = 0;
                try {
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class<?> decoderClass = (Class<?>) ReflectionCache.findClass(35 - ExpandableListView.getPackedPositionType(0L), 1852 - TextUtils.indexOf("", "", 0, 0), ((char)(1 - ((actionKeyTimeout < 0L)?-1:(actionKeyTimeout == 0L)?0:1))));
                        method = decoderClass.getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    keyIndex2 = ((Integer)((Method) method).invoke(null, indexArgs2));
                } catch (Throwable cause) {
                    Throwable cause1 = cause.getCause();
                    if (cause1 != null) {
                        throw cause1;
                    }
                    throw cause;
                }
                // Indexing with index % 4 means keyBuffer must be longer than min(3, input length
                // - 1).
                int accumulator = keyBuffer[decodeState.index % 4];
                int keyValue1 = syncKeyBuffer[keyIndex1];
                Object[] totalKey1 = new Object[3];
                totalKey1[0] = decodeState;
                totalKey1[1] = accumulator * 32718;
                totalKey1[2] = keyValue1;
                try {
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class<?> decoderClass = (Class<?>) ReflectionCache.findClass(35 - View.resolveSize(0, 0), 1010 - ((threadTime < -1L)?-1:(threadTime == -1L)?0:1), ((char)((byte)(KeyEvent.getModifierMetaStateMask()) + 1)));
                        byte keySeed = encodedKeys[1];
                        Object[] methodName = new Object[1];
                        buildKeyString((byte)(keySeed - 1), keySeed, keySeed, methodName);
                        method = decoderClass.getMethod(((String)methodName[0]), Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, totalKey1);
                } catch (Throwable cause) {
                    Throwable cause1 = cause.getCause();
                    if (cause1 != null) {
                        throw cause1;
                    }
                    throw cause;
                }
                int primaryTransform = keyBuffer[keyIndex2] * 32718;
                int decodeFactor = syncKeyBuffer[keyIndex1];
                Object[] totalKey2 = new Object[2];
                totalKey2[0] = primaryTransform;
                totalKey2[1] = decodeFactor;
                try {
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class<?> decoderClass = (Class<?>) ReflectionCache.findClass(33 + ((threadTime < -1L)?-1:(threadTime == -1L)?0:1), 70 + MotionEvent.axisFromString(""), ((char)(54459 + TextUtils.lastIndexOf("", '0'))));
                        method = decoderClass.getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    // The helper's Character result replaces one entry of syncKeyBuffer, so every
                    // later character depends on the ones before it.
                    syncKeyBuffer[keyIndex2] = ((Character)((Method) method).invoke(null, totalKey2)).charValue();
                } catch (Throwable cause) {
                    Throwable cause1 = cause.getCause();
                    if (cause1 != null) {
                        throw cause1;
                    }
                    throw cause;
                }
                keyBuffer[keyIndex2] = decodeState.value;
                // The (char) cast keeps only the low 16 bits of the XOR of the key character, the
                // input character and the three static key values, each folded with the same
                // 64-bit mask.
                decoded[decodeState.index] = (char)(keyBuffer[keyIndex2] ^ encodedData[decodeState.index] ^ (keyLong ^ 0x4be1c877dd3b55b8L) ^ ((int)(keyInt ^ 0x4be1c877dd3b55b8L)) ^ ((char)(keyChar ^ 0x4be1c877dd3b55b8L)));
                opCounterB = (opCounterA + 123) % 128;
            }
            output[0] = new String(decoded);
        }catch (Throwable cause) {
            // rethrow lets any Throwable, checked ones included, escape without being declared.
            throw rethrow(cause);
        }
    }
    /**
     * Called from the static initializer. decodeText reads these values for every character it
     * produces.
     */
    static void initStaticKeys() {
        keyLong = 5467871839742809528L;
        keyInt = -583313992;
        keyChar = (char)5892;
    }
    /**
     * Runs first in the static initializer. buildKeyString reads encodedKeys, and decodeText reads
     * it for its reflective lookups.
     */
    static void initEncodedKeys() {
        encodedKeys = new byte[] {};
        encodedSeed = 242;
    }
    /**
     * Builds a string of length * 2 + 1 bytes. The first byte is seed + 97, and each later byte
     * adds keys[offset + 5], keys[offset + 6] and so on to the running value. Callers pass bytes,
     * which widen to these parameter types.
     */
    private static void buildKeyString(int offset, short length, byte seed, Object[] output) {
        int size = length * 2 + 1;
        byte[] keys = encodedKeys;
        int currentValue = seed + 97;
        int keyIndex = offset + 4;
        byte[] charBuffer = new byte[size];
        if (keys == null) {
            currentValue = size + currentValue;
        }
        int i = 0;
        while (true) {
            charBuffer[i] = (byte) currentValue;
            if (++i == size) {
                // With hibyte 0, this String constructor turns each byte into one character from 0
                // to 255.
                output[0] = new String(charBuffer, 0);
                return;
            }
            keyIndex++;
            currentValue = keys[keyIndex] + currentValue;
        }
    }
    /**
     * The unchecked cast to T is erased at run time, so the cause is thrown as-is; the declared
     * RuntimeException return lets callers write "throw rethrow(x)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }
    /**
     * A structure that wraps the path, its paint and its measurements.
     */
    public static final class PathEntry {
        /**
         * With forceClosed false, open contours are measured as drawn, with no closing segment
         * added.
         */
        final PathMeasure measure;
        /**
         * PathMeasure starts on the first contour, so this is the length of the first contour
         * only, not of the whole path.
         */
        final float length;
        private Rect bounds;
        final Paint paint;
        final Path scratchPath = new Path();
        private Path sourcePath;
        private static final Region dummyRegion = new Region();
        /**
         * Spans the full int range, so setPath clips nothing and the region covers the whole
         * filled path.
         */
        private static final Region cuttingRegion = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        PathEntry(Path path, Paint paint) {
            sourcePath = path;
            this.paint = paint;
            this.measure = new PathMeasure(path, false);
            this.length = measure.getLength();
            // dummyRegion is static and shared by every entry, so its bounds are read right after
            // setPath, within this same constructor.
            dummyRegion.setPath(path, cuttingRegion);
            // These are the integer bounds of the path's filled area in view coordinates.
            this.bounds = dummyRegion.getBounds();
        }
    }
}
