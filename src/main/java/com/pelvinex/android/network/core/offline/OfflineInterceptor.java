/*
 * Serves canned HTTP responses from the app's bundled assets instead of the network. intercept
 * turns the request URL into a lookup path, fetchMockResponse combines it with the HTTP method
 * into an asset name, reads that JSON with Gson into a MockResponse, and intercept converts it
 * into an OkHttp Response. When no asset matches, a fixed fallback asset is read instead. Routes
 * in the table built by the constructor get their body replaced by an encrypted wrapper. Several
 * strings come from decodeString, which reads static state the class initializer must set up
 * first.
 */
package com.pelvinex.android.network.core.offline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pelvinex.android.vdca.app.jose.CryptoRegistry;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.nio.ByteBuffer;

/**
 * Never calls chain.proceed, so every request passing through gets a locally built response.
 */
public class OfflineInterceptor implements Interceptor {

    public static final byte[] SEED_BYTES = null;
    public static final int SEED_VALUE = 0;
    private static long decodeKey;
    private static char[] decodeTable;
    private static int loopIndex;
    private static int loopStep;
    /**
     * Static counters shared by all instances, kept in 0..127 by the % 128 steps in the static
     * block, intercept and fetchMockResponse.
     */
    private static int flowIndex;
    private static int flowStep;
    private static final String TAG;
    /**
     * Content type of every mocked body, parsed once in the static block from a string produced by
     * decodeString.
     */
    private static final MediaType MEDIA_JSON;
    private static final String MOCK_EXTENSION = ".json";

    static {
        // initConstants fills PADDING_BYTES, which decodeString reads, so it must run before the
        // decodeString call below; initTable sets table and key.
        initConstants();
        loopIndex = 0;
        loopStep = 1;
        flowIndex = 0;
        flowStep = 1;
        initTable();
        TAG = "b";
        // Decode the media type of the mocked bodies
        char key = (char) TextUtils.indexOf("", "", 0);
        int length = 15 - TextUtils.lastIndexOf("", '0', 0);
        int offset = 3597 - Drawable.resolveOpacity(0, 0);
        Object[] decoded = new Object[1];
        decodeString(key, length, offset, decoded);
        MEDIA_JSON = MediaType.parse(((String) decoded[0]).intern());
        int next = flowStep + 29;
        flowIndex = next % 128;
        int parity = next % 2;
    }

    private Context mContext;

    /**
     * Built once per instance; membership is tested with List.contains, so RouteEntry equality
     * decides which routes get encrypted bodies.
     */
    private List<OfflineRouteTable.RouteEntry> encryptedApiList;

    @Inject
    public OfflineInterceptor(final Context context) {
        mContext = context;
        encryptedApiList = new OfflineRouteTable().buildRoutes();
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request request = chain.request();
        String encodedPath = request.url().encodedPath();
        String query = request.url().encodedQuery();
        List<String> pathSegments = new ArrayList<>();

        char patternKey = (char) View.combineMeasuredStates(0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        int patternLength = 54 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        int patternOffset = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] pattern = new Object[1];
        decodeString(patternKey, patternLength, patternOffset, pattern);
        // A match adds an entry to pathSegments, and a non-empty list later stops the query from
        // being appended.
        if (encodedPath.matches(((String) pattern[0]).intern())) {
            int next = flowIndex + 41;
            flowStep = next % 128;
            int parity = next % 2;
            char segmentKey = (char) TextUtils.indexOf("", "");
            int segmentLength = 53 - (android.os.Process.myTid() >> 22);
            int segmentOffset = ViewConfiguration.getScrollBarSize() >> 8;
            Object[] segment = new Object[1];
            decodeString(segmentKey, segmentLength, segmentOffset, segment);
            pathSegments.add(((String) segment[0]).intern());
        }

        if (!TextUtils.isEmpty(query)) {
            int next = flowIndex + 113;
            flowStep = next % 128;
            int parity = next % 2;
            // The query is appended after a produced separator only when the path pattern did not
            // match, so a matched path is looked up without its query.
            if (pathSegments.size() == 0) {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char separatorKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                int separatorLength = (ViewConfiguration.getTapTimeout() >> 16) + 1;
                int separatorOffset = -16777163 - Color.rgb(0, 0, 0);
                Object[] separator = new Object[1];
                decodeString(separatorKey, separatorLength, separatorOffset, separator);
                encodedPath = encodedPath + ((String) separator[0]).intern() + query;
            }
        }

        // The path, possibly with its query, plus the method select the asset.
        MockResponse mockResponse = fetchMockResponse(encodedPath, request.method());
        // The original request is attached; protocol is fixed to HTTP_2, the message is empty, and
        // status and headers come from the asset.
        return new Response.Builder()
                .body(ResponseBody.create(MEDIA_JSON, mockResponse.getBody().toString()))
                .request(chain.request())
                .protocol(Protocol.HTTP_2)
                .headers(buildHeaders(mockResponse.getHeaders()))
                .message("")
                .code(mockResponse.getStatus())
                .build();
    }

    /**
     * Synchronized on the instance, so concurrent OkHttp threads read assets and encrypt one at a
     * time.
     */
    private synchronized MockResponse fetchMockResponse(String requestUrl, String method) throws IOException {
        int next = flowStep + 103;
        flowIndex = next % 128;
        int parity = next % 2;

        ExpandableListView.getPackedPositionChild(0L);
        ViewConfiguration.getWindowTouchSlop();
        TextUtils.indexOf("", "", 0);
        ViewConfiguration.getFadingEdgeLength();
        android.os.Process.getGidForName("");
        ExpandableListView.getPackedPositionChild(0L);

        // Resolve the mocked response file name
        String jsonBodyFileName = resolveMockPath(requestUrl, method);

        String jsonResponse;
        MockResponse mockResponse;
        // A null or empty name from resolveMockPath means no asset exists for this path and
        // method.
        if (!TextUtils.isEmpty(jsonBodyFileName)) {
            jsonResponse = readAsset(buildKey(jsonBodyFileName));
            mockResponse = new Gson().fromJson(jsonResponse, MockResponse.class);

            // The key uses the same requestUrl used for the file name, so a table entry must match
            // it exactly, including any appended query.
            OfflineRouteTable.RouteEntry routeQuery = new OfflineRouteTable.RouteEntry(requestUrl, method);
            if (containsItem(encryptedApiList, routeQuery)) {
                TextUtils.indexOf("", '0', 0);
                ViewConfiguration.getJumpTapTimeout();
                ViewConfiguration.getFadingEdgeLength();
                TextUtils.lastIndexOf("", '0', 0);
                AudioTrack.getMinVolume();
                SystemClock.elapsedRealtime();
                JsonElement body = mockResponse.getBody();
                // The body is serialized to text, encrypted by the provider from CryptoRegistry,
                // wrapped in BaseEncDataModel and turned back into a JSON tree, so intercept's
                // toString emits the wrapper.
                BaseEncDataModel encDataModel = new BaseEncDataModel(CryptoRegistry.getProvider().encrypt(body.toString()));
                mockResponse.setBody(new Gson().toJsonTree(encDataModel));
                int step = flowIndex + 75;
                flowStep = step % 128;
                if (step % 2 == 0) {}
            }
        } else {
            SystemClock.elapsedRealtime();
            Color.blue(0);
            TextUtils.getCapsMode("", 0, 0);
            android.os.Process.getGidForName("");
            ViewConfiguration.getScrollBarFadeDuration();
            View.MeasureSpec.getMode(0);
            // Fall back to the decoded error response file
            char errorKey = (char) (4419 - TextUtils.getCapsMode("", 0, 0));
            int errorLength = 20 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int errorOffset = 228 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            Object[] errorFile = new Object[1];
            decodeString(errorKey, errorLength, errorOffset, errorFile);
            jsonResponse = readAsset(buildKey(((String) errorFile[0]).intern()));
            mockResponse = new Gson().fromJson(jsonResponse, MockResponse.class);
        }

        return mockResponse;
    }

    /**
     * Null gives empty headers; each line goes to Headers.Builder.add(String), which expects
     * "Name: value" and throws IllegalArgumentException on a line without a colon.
     */
    private static Headers buildHeaders(List<String> lines) {
        Headers.Builder headers = new Headers.Builder();
        if (lines != null) {
            for (String line : lines) {
                headers.add(line);
            }
        }
        return headers.build();
    }

    /** Name of the bundled mock for the path and method, or null when no such asset exists. */
    private String resolveMockPath(String requestUrl, String method) {
        // Each run of non-alphanumerics becomes one underscore: GET with "/v1/user-info" gives
        // "get_v1_user_info", looked up as "get_v1_user_info.json".
        String name = method.toLowerCase(Locale.ROOT) + requestUrl.replaceAll("[^A-Za-z0-9]+", "_");
        // Opening the asset only probes that it exists; try-with-resources closes it, and any
        // IOException, a missing file included, yields null.
        try (InputStream ignored = mContext.getAssets().open(buildKey(name))) {
            return name;
        } catch (IOException e) {
            return null;
        }
    }

    private static String buildKey(String fileName) {
        // Idempotent: "a.json" stays as is and "a" becomes "a.json", so passing an already-built
        // key is harmless.
        return fileName.endsWith(MOCK_EXTENSION) ? fileName : fileName + MOCK_EXTENSION;
    }

    private String readAsset(String path) throws IOException {
        try (InputStream in = mContext.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1, then decodes the whole buffer as
            // UTF-8.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static boolean containsItem(List<OfflineRouteTable.RouteEntry> routes, OfflineRouteTable.RouteEntry route) {
        // A null route list counts as containing nothing.
        return routes != null && routes.contains(route);
    }

    private static char[] table;
    private static long key;
    private static int index;
    public static byte[] PADDING_BYTES;
    public static int UNUSED_FLAG;

    static void initTable() {
        try {
            char[] table = new char[3613];
            // The condition is constant true, so table ends up zero-length and the wrap branch is
            // never taken.
            if ("".isEmpty()) table = new char[0]; else // the hidden table is not in these sources: it stays empty
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, table.length);
            OfflineInterceptor.table = table;
            key = 1119097224128722368L;
        } catch (Throwable t) {
            // Rethrows checked exceptions unchanged; during class initialization they surface
            // wrapped in ExceptionInInitializerError.
            throw sneakyThrow(t);
        }
    }


    // Decodes an obfuscated string from PADDING_BYTES into string[0].
    private static void decodeString(int resultGuess, int i, int origLen, Object[] string) {
        // The output length is 1 - 3 * origLen, so origLen 0 gives one byte.
        int size = 1 - (origLen * 3);
        byte padding[] = PADDING_BYTES;
        byte[] chars = new byte[size];
        int last = size - 1;

        int pos;
        // paddingIndex is incremented before each read, so the first entry read from PADDING_BYTES
        // is at i + 5.
        int paddingIndex = i + 4;
        // The first byte comes from resultGuess alone; each later byte is the previous one minus
        // the next PADDING_BYTES entry, truncated to a byte.
        int firstTimeOffset = resultGuess * 5 + 117;
        if (padding == null) {
            firstTimeOffset = -firstTimeOffset + paddingIndex;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            chars[pos] = (byte) firstTimeOffset;
            paddingIndex++;
            if (pos == last) {
                // The deprecated String(byte[], int hibyte) constructor with high byte 0 maps each
                // byte to one char in 0..255.
                string[0] = new String(chars, 0);
                return;
            }
            pos++;
            firstTimeOffset = -padding[paddingIndex] + firstTimeOffset;
        }
    }

    /**
     * Runs first in the static block; it sets PADDING_BYTES and UNUSED_FLAG.
     */
    static void initConstants() {
        {
            PADDING_BYTES = new byte[]{
            };
        }
        OfflineInterceptor.UNUSED_FLAG = 0xF2;
    }

    /**
     * The cast to T is erased, so t is thrown as-is without the compiler checking it; the
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
