/*
 * Shows a web page inside a fragment, and sends every load through a Handler so that each load
 * step runs in the order it was posted. onViewCreated reads the URL from the arguments and posts
 * LOAD_PAGE. The handler then calls loadPage, whose callback adds a prefix to the URL or passes it
 * on and posts LOAD_AFTER_EXTERNAL. That message makes setupWebView configure the WebView and load
 * the page. The WebView client hides the progress bar and reveals the view when a page finishes,
 * fails or hits a TLS error, and it can resend the URL while the page has no title. The static
 * decode methods build the log texts and bundle keys at run time, fetching their helper methods by
 * reflection.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.pelvinex.android.vdca.app.cipher.ChainState;
import com.pelvinex.android.vdca.app.cipher.PairState;
import com.pelvinex.android.vdca.app.cipher.ShiftState;
import com.pelvinex.android.vdca.app.cipher.StreamState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.ItemCallback;
import com.pelvinex.android.vdca.app.webclient.WebLinkClient;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Fragment that shows a URL in a WebView.
 */
public class WebViewFragment extends BaseFragment
{

    /**
     * Bound to the looper of the thread that constructs the fragment. Every load step, the first
     * one included, is posted here, so the steps run one after another in the order they are
     * posted.
     */
    private final MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Null until onViewCreated finds it. setupWebView and setWebViewVisible test it for null, but
     * shouldRetry reads its title directly.
     */
    private WebView webView;
    /**
     * isStarted and isUserVisible together gate the reveal in onStart and setUserVisibleHint.
     * Those callbacks only ever show the WebView, never hide it.
     */
    private boolean isStarted = false;
    private boolean isUserVisible = false;

    /**
     * Assigned last in the static block. The decode methods that run before it never read it.
     */
    static final String logTag;
    /**
     * Set from the arguments in onViewCreated and overwritten with a prefixed value in loadPage's
     * showMessage path. The WebView client callbacks use their own url parameters, not this field.
     */
    String url;
    ProgressBar progressBar;
    /**
     * Resolved once in onViewCreated, so the TLS error path can show the text without going back
     * to resources.
     */
    String errorMessage;
    /**
     * Message codes. LOAD_PAGE runs loadPage first, while LOAD_AFTER_EXTERNAL goes straight to
     * setupWebView and is the code every later load posts.
     */
    private static final int LOAD_PAGE = 1111;
    private static final int LOAD_AFTER_EXTERNAL = 1112;
    /**
     * Counts title-less reloads in shouldRetry. Only that method changes it, so the limit of 20
     * applies to the fragment instance as a whole, not to each page.
     */
    private int retryCount = 0;

    // Key data for the string decoders
    private static char[] keyChars;
    /**
     * Both are filled by initKeys. decodeText passes each one through a reflected helper, using
     * the result from keyChar as the grid width and the results from keyChars as the grid itself.
     */
    private static char keyChar;
    /**
     * Delta table read by decodeMethodName after its first byte; initNameBytes fills it.
     */
    private static byte[] methodNameBytes;

    /**
     * Second argument of the reflected char helper that decodeCallbackText applies to every
     * character.
     */
    private static final int callbackShiftKey = 324602462;
    /**
     * Delta table read by decodeCallbackMethodName after its first byte.
     */
    private static final byte[] callbackNameBytes = new byte[]{};

    /**
     * clientLongKey, clientIntKey and clientCharKey are each XORed with the same 64-bit constant
     * inside decodeClientText before being mixed into every output character.
     */
    private static final long clientLongKey = 1856581388168835080L;
    private static final int clientIntKey = -583313992;
    private static final char clientCharKey = '\u55b8';
    /**
     * Delta table read by decodeClientMethodName after its first byte.
     */
    private static final byte[] clientNameBytes = new byte[]{};

    /**
     * Runs once when the class is initialised, before any instance exists or any static decode
     * call runs, so the key tables are always set when decodeText and decodeMethodName read them.
     */
    static
    {
        // Neither init method reads what the other sets. The only order that matters is that both
        // run before logTag is assigned and before any decode call.
        initNameBytes();
        initKeys();
        logTag = "";
    }

    /**
     * Create a new instance of this object with a url that will be displayed
     *
     * @param url url to be displayed
     * @return fragment instance
     */
    public static WebViewFragment newInstance(String url)
    {
        // The URL travels in the arguments Bundle so that it survives the framework recreating the
        // fragment. onViewCreated reads it back with the same decodeText call.
        WebViewFragment fragment = new WebViewFragment();

        Bundle bundle = new Bundle();

        bundle.putString(decodeText(3, (byte) 38, ""), url);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Inflates without attaching the view; the Fragment framework adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle instance)
    {
        // Inflate the layout for this fragment
        return layoutInflater.inflate(R.layout.fragment_webview, null);
    }

    /**
     * Runs each time the view is created. It looks up the views, reads the URL and posts the first
     * load, so a recreated view starts the whole load path again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);

        progressBar = view.findViewById(R.id.pbLoading);

        errorMessage = getString(R.string.technical_error_message);

        // Without arguments, url keeps its earlier value, which is null on a fresh instance. The
        // handler then treats that value as invalid and sends it to setupWebView.
        if (getArguments() != null)
        {
            Bundle arguments = getArguments();
            url = arguments.getString(decodeText(3, (byte) 38, ""));
            DebugLog.printInfo(logTag, decodeText(17, (byte) 120, "") + url);
        }

        // The WebView stays hidden while the first request runs. It is revealed later by the
        // loadPage callbacks, the WebView client, onStart or setUserVisibleHint.
        setWebViewVisible(false);
        Bundle messageBundle = new Bundle();
        messageBundle.putString(decodeText(3, (byte) 38, ""), url);
        // Posted rather than called directly, so loadPage runs after onViewCreated returns and
        // passes through the same URL check as every later load.
        Message message = messageHandler.obtainMessage(LOAD_PAGE);
        message.setData(messageBundle);
        messageHandler.sendMessage(message);
    }

    /**
     * First load step. It shows the progress bar and calls requestUrl. In either callback it hides
     * the bar, shows the WebView and hands a URL to the second step through the handler.
     */
    void loadPage(final String url)
    {
        DebugLog.printWarning(logTag, decodeText(30, (byte) 111, "") + url);
        progressBar.setVisibility(View.VISIBLE);

        requestUrl(url, new ItemCallback()
        {
            @Override
            public void showMessage(String message)
            {
                progressBar.setVisibility(View.GONE);
                setWebViewVisible(true);
                DebugLog.printWarning(logTag, decodeCallbackText(242, 51, 30, false, "") + message);
                // If the message lacks the decoded marker, the URL gets a decoded prefix here and
                // is stored in the url field before being posted. If the marker is present,
                // prepareUrl applies its own conditional prefix and leaves the field as it was.
                if (!message.contains(decodeCallbackText(248, 9, 8, true, "")))
                {
                    WebViewFragment.this.url = decodeCallbackText(239, 48, 47, true, "") + url;
                    sendUrlMessage(WebViewFragment.this.url);
                }
                else
                {
                    prepareUrl(url);
                }
            }

            @Override
            public void handleItem(CallResult item)
            {
                // The CallResult is never read on this path; the original URL goes to prepareUrl
                // unchanged.
                DebugLog.printDebug(logTag, decodeCallbackText(242, 40, 19, false, ""));
                progressBar.setVisibility(View.GONE);
                setWebViewVisible(true);
                prepareUrl(url);
            }
        });
    }

    /**
     * Second load step, run for each LOAD_AFTER_EXTERNAL message and for any URL the handler
     * rejects. It sets the WebView options, installs fresh chrome and page clients and starts the
     * load. Each call replaces the clients, so the url the callbacks capture is the one from the
     * latest call.
     */
    void setupWebView(final String url)
    {

        DebugLog.printInfo(logTag, decodeText(33, (byte) 36, "") + url);
        // Returns before loading if the view has not been found yet; nothing is queued to try
        // again in that case.
        if (webView == null)
        {
            return;
        }
        // JavaScript and DOM storage let script-driven pages run. Wide viewport with overview mode
        // fits wide pages to the screen width, and built-in zoom lets the user scale them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebLinkClient()
        {
            // Returning false lets the WebView load the request itself. That happens when there is
            // no activity, no request or no attached view. Otherwise the progress bar is shown and
            // handleUrl decides; a true result tells the WebView not to load the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                FragmentActivity activity = getActivity();
                if (activity == null || request == null)
                {
                    return false;
                }
                DebugLog.printInfo(logTag, decodeClientText("", (char) 25593, 1319933365, "", "") + url);
                if (!isViewAttached())
                {
                    return false;
                }
                // The bar stays up until onPageFinished, a main-frame onReceivedError or the TLS
                // error path hides it.
                progressBar.setVisibility(View.VISIBLE);
                return handleUrl(view, request.getUrl().toString(), activity);
            }

            // A finished page is revealed unless shouldRetry has just queued a reload. In that
            // case the progress bar stays up until the reload finishes or the retries run out.
            @Override
            public void onPageFinished(WebView view, String url)
            {
                DebugLog.printDebug(logTag, decodeClientText("", (char) 42288, 1196297178, "", "") + url);
                if (isViewAttached())
                {
                    if (!shouldRetry(url))
                    {
                        progressBar.setVisibility(View.GONE);
                        setWebViewVisible(true);
                    }
                }
            }

            // Cancelling first means the page never proceeds past a certificate error, whether or
            // not the view is still attached. The rest of the method only decides whether the user
            // sees the error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                DebugLog.printDebug(logTag, decodeClientText("", (char) 24882, -484022064, "", "") + error.toString());
                handler.cancel();
                if (isViewAttached())
                {
                    // When an original URL is known and the error belongs to a different URL, the
                    // failure stays silent and the view state is left as it is. An empty original
                    // URL, or an error for that same URL, falls through to the dialog.
                    if (!TextUtils.isEmpty(view.getOriginalUrl()))
                    {
                        if (!view.getOriginalUrl().equals(error.getUrl()))
                        {
                            return;
                        }
                    }

                    DebugLog.printWarning(logTag, decodeClientText("", (char) 0, 110608582, "", "") + view.getOriginalUrl());
                    DebugLog.printWarning(logTag, decodeClientText("", (char) 0, 0, "", "") + error.getUrl());
                    progressBar.setVisibility(View.GONE);
                    setWebViewVisible(true);
                    DialogFactory.showErrorDialog(getActivity(), errorMessage, false);

                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                DebugLog.printDebug(logTag, decodeClientText("", (char) 43031, 0, "", "") + error);
                // The base client's handling runs first, for subresource and main-frame failures
                // alike.
                super.onReceivedError(view, request, error);
                // Failed subresources leave the page loading; only a main-page failure ends it.
                if (isViewAttached() && request.isForMainFrame())
                {
                    progressBar.setVisibility(View.GONE);
                    setWebViewVisible(true);
                }
            }

        });
        // Starts the load asynchronously; the outcome arrives through the client callbacks
        // installed above.
        webView.loadUrl(url);
    }

    /**
     * Adds a decoded prefix only when the URL is non-empty and contains the same decoded marker
     * that shouldRetry tests, then posts the result as LOAD_AFTER_EXTERNAL. The url field is not
     * changed.
     */
    void prepareUrl(String url)
    {
        if (!TextUtils.isEmpty(url) && url.contains(decodeText(4, (byte) 14, "")))
        {
            url = decodeText(48, (byte) 26, "") + url;
        }
        sendUrlMessage(url);
    }

    /**
     * Every load after the first goes through here. The URL travels in the message data under a
     * decoded key, and the message code sends it straight to setupWebView.
     */
    void sendUrlMessage(String url)
    {
        Bundle messageBundle = new Bundle();
        messageBundle.putString(decodeText(3, (byte) 38, ""), url);
        Message externalMessage = messageHandler.obtainMessage(LOAD_AFTER_EXTERNAL);
        externalMessage.setData(messageBundle);
        messageHandler.sendMessage(externalMessage);

    }

    /**
     * Shows the WebView if the user-visible hint was already set. The hint and the start can
     * arrive in either order, and whichever comes second does the reveal.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        isStarted = true;
        if (isUserVisible)
        {
            setWebViewVisible(true);
        }
    }

    /**
     * Clearing isStarted stops setUserVisibleHint from revealing the view while the fragment is
     * stopped. The view itself is not hidden here.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        isStarted = false;
    }

    /**
     * Records the hint for onStart and reveals the view at once if the fragment is already
     * started. A false hint never hides the view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        if (isStarted)
        {
            if (isVisibleToUser)
            {
                setWebViewVisible(true);
            }
        }
    }

    /**
     * INVISIBLE keeps the WebView in the layout while it is hidden, so showing it again does not
     * shift sibling views. A null webView, as before onViewCreated, makes this a no-op.
     */
    void setWebViewVisible(boolean shouldBeVisible)
    {
        if (webView != null)
        {
            webView.setVisibility(shouldBeVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment. The WeakReference means queued
     * messages do not keep a destroyed fragment alive, and messages handled after it is collected
     * are dropped.
     */
    static final class MessageHandler extends Handler
    {
        /**
         * Read by decodeHandlerText only on the paths where byteTable is null.
         */
        private static short[] shortTable;
        /**
         * lengthKey and offsetKey feed the reflected int helper and, XORed with the 64-bit
         * constant, the length and the start index in decodeHandlerText. seedKey is passed to the
         * helper that builds the first character.
         */
        private static final int lengthKey = -924602604;
        private static final int offsetKey = -844965692;
        private static final int seedKey = 1024136931;
        private static final byte[] byteTable = new byte[]{};
        private static final byte[] nameBytes = new byte[]{};

        private final WeakReference<WebViewFragment> fragmentRef;

        MessageHandler(WebViewFragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Reads the URL from the message, then routes by message code. Any URL that URLUtil
         * rejects skips loadPage and goes straight to setupWebView, whichever code it came with.
         */
        @Override
        public void handleMessage(Message message)
        {
            WebViewFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                String url = null;
                Bundle bundle = message.getData();
                // A missing bundle or key leaves url null, which the validity check below rejects.
                if (bundle != null
                        && bundle.containsKey(decodeHandlerText(-91, (short) 0, (byte) 0, 169297580, -88176526)))
                {
                    url = bundle.getString(decodeHandlerText(-91, (short) 0, (byte) 0, 169297580, -88176526));
                }

                if (!URLUtil.isValidUrl(url))
                {
                    DebugLog.printWarning(logTag, decodeHandlerText(-86, (short) 0, (byte) 0, 169297594, -88176524) + url
                            + decodeHandlerText(-81, (short) 0, (byte) 0, 169297527, -88176517));
                    fragment.setupWebView(url);
                    return;
                }

                // Unknown codes are ignored; this class posts only the two constants above.
                switch (message.what)
                {
                    case LOAD_PAGE:
                        fragment.loadPage(url);
                        break;
                    case LOAD_AFTER_EXTERNAL:
                        fragment.setupWebView(url);
                        break;
                    default:
                        break;
                }
            }
        }

        // Decodes an obfuscated string; helper methods are looked up through ReflectionCache
        private static String decodeHandlerText(int lengthCode, short charOffset, byte mask, int seed, int tableOffset)
        {
            // Works in three phases. A reflected helper turns lengthCode into a length, where -1
            // means the length must be read from a table. Another helper writes the first
            // character into builder. The remaining characters are built downwards from
            // state.position, each one as the previous character plus a table entry adjusted by
            // charOffset and XORed with mask.
            try
            {
                ChainState state = new ChainState();
                StringBuilder builder = new StringBuilder();
                int key = lengthKey;
                int length;
                try
                {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = lengthCode;
                    // Each reflected helper is looked up once per id and stored in
                    // ReflectionCache.methodCache, so later calls skip the class load and
                    // getMethod.
                    Object method = ReflectionCache.methodCache.get(-1761808452);
                    if (method == null)
                    {
                        method = ((Class) ReflectionCache.loadClass(35, 1713, (char) 12249))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1761808452, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    // Method.invoke wraps a helper's own exception in InvocationTargetException.
                    // Rethrowing the cause lets callers see the original exception, and a
                    // Throwable with no cause is rethrown as it is.
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                // fromTable also moves the start position up by one.
                boolean fromTable = length == -1;
                if (fromTable)
                {
                    // The byte table is passed through a per-byte reflected helper into a new
                    // array; the static table itself is never changed.
                    byte[] bytes = byteTable;
                    if (bytes != null)
                    {
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        for (int i = 0; i < count; i++)
                        {
                            byte value = bytes[i];
                            byte decodedValue;
                            try
                            {
                                Object[] args = {(int) value};
                                Object method = ReflectionCache.methodCache.get(-682599614);
                                if (method == null)
                                {
                                    Class type = (Class) ReflectionCache.loadClass(35, 173, (char) 0);
                                    method = type.getMethod(decodeHandlerMethodName((short) 1, (byte) 0, (byte) 0),
                                            int.class);
                                    ReflectionCache.methodCache.put(-682599614, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[i] = decodedValue;
                        }
                        bytes = decoded;
                    }
                    // Without a byte table the length comes from shortTable. Otherwise it comes
                    // from the raw byteTable entry at an index given by the int helper. Either way
                    // the value is XORed with the constant and offset by lengthKey folded the same
                    // way.
                    if (bytes == null)
                    {
                        length = (short) ((short) (int) (shortTable[tableOffset + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)]
                                ^ 0xb6f9e624c8e3af4aL) + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
                    }
                    else
                    {
                        byte[] raw = byteTable;
                        int offset = offsetKey;
                        int index;
                        try
                        {
                            Object[] args = new Object[2];
                            args[1] = offset;
                            args[0] = tableOffset;
                            Object method = ReflectionCache.methodCache.get(-1761808452);
                            if (method == null)
                            {
                                method = ((Class) ReflectionCache.loadClass(35, 1713, (char) 12249))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, method);
                            }
                            index = (Integer) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        length = (byte) ((byte) (int) (raw[index] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
                    }
                }
                // A zero or negative length skips all decoding and returns an empty string.
                if (length > 0)
                {
                    // On the non-table path with length 3, for example, this start index is
                    // tableOffset + 1 plus the folded offsetKey. The loop then reads that index
                    // and the one below it.
                    state.position = tableOffset + length - 2 + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)
                            + (fromTable ? 1 : 0);
                    int seedValue = seedKey;
                    Object result;
                    try
                    {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedValue;
                        args[1] = seed;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-2088176149);
                        if (method == null)
                        {
                            Class type = (Class) ReflectionCache.loadClass(35, 1114, (char) 0);
                            method = type.getMethod(decodeHandlerMethodName((short) 0, (byte) 0, (byte) 0),
                                    Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(-2088176149, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    ((StringBuilder) result).append(state.current);
                    // The helper's result is treated as the builder and gets state.current
                    // appended. state.previous then seeds the running sum for the next character.
                    state.previous = state.current;
                    byte[] bytes = byteTable;
                    if (bytes != null)
                    {
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        for (int i = 0; i < count; i++)
                        {
                            decoded[i] = (byte) (int) (bytes[i] ^ 0xb6f9e624c8e3af4aL);
                        }
                        bytes = decoded;
                    }
                    boolean hasBytes = bytes != null;
                    // Each character after the first is previous plus ((entry + charOffset) ^
                    // mask), narrowed to short or byte depending on the table. With mask 0 and
                    // charOffset 0, as every call here passes, each entry is simply the step from
                    // the preceding character.
                    for (state.count = 1; state.count < length; state.count++)
                    {
                        if (!hasBytes)
                        {
                            short value = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            state.current = (char) (state.previous + ((short) (value + charOffset) ^ mask));
                        }
                        else
                        {
                            byte value = (byte) (int) (byteTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            state.current = (char) (state.previous + ((byte) (value + charOffset) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                    }
                }
                // Interned, so repeated decodes of the same text share one String instance.
                return builder.toString().intern();
            }
            catch (Throwable thrown)
            {
                // rethrow lets any Throwable, checked ones included, leave this method without
                // being declared.
                throw rethrow(thrown);
            }
        }

        /**
         * Builds a name of count * 2 + 1 one-byte chars. The first byte is 109 - seed, and each
         * later byte adds the negated next byte of nameBytes, read from index 4 - start * 4. Every
         * call here passes count 0, so the size is 1 and the method returns after the first byte
         * without reading nameBytes.
         */
        private static String decodeHandlerMethodName(short seed, byte count, byte start)
        {
            int position = 4 - start * 4;
            int size = count * 2 + 1;
            byte[] bytes = nameBytes;
            int value = 109 - seed;
            byte[] output = new byte[size];
            int last = size - 1;
            int index = 0;
            // With a null table, the first value is rebuilt from the negated value plus the start
            // index, and the start index moves up by one.
            if (bytes == null)
            {
                value = -value + position++;
            }
            while (true)
            {
                output[index] = (byte) value;
                int next = index + 1;
                if (index == last)
                {
                    // The String(byte[], int) constructor puts each byte in the low half of a char
                    // with the given high byte, here 0, so no charset is involved.
                    return new String(output, 0);
                }
                byte step = bytes[position];
                position++;
                value = -step + value;
                index = next;
            }
        }
    }

    /**
     * Only URLs containing the decoded marker are retried. While the WebView has no title and
     * fewer than 20 retries have been made, it reposts the URL and returns true, so onPageFinished
     * keeps the page hidden. Once 20 retries are used, the next title-less finish returns false
     * and the page is shown.
     */
    boolean shouldRetry(String url)
    {
        if (!url.contains(decodeText(4, (byte) 14, "")))
        {
            return false;
        }
        if (TextUtils.isEmpty(webView.getTitle()) && retryCount < 20)
        { // the page has no title yet, so reload it a limited number of times
            // The reload goes through the handler as LOAD_AFTER_EXTERNAL, so setupWebView
            // reinstalls the clients before loading again.
            sendUrlMessage(url);
            retryCount++;
            DebugLog.printDebug(logTag, decodeText(24, (byte) 51, "") + retryCount);
            return true;
        }
        else
        {
            return false;
        }
    }

    // Decodes an obfuscated string; helper methods are looked up through ReflectionCache
    private static String decodeText(int length, byte key, String data)
    {
        // Decodes length characters from data. A pair of equal characters, or an odd last
        // character, is shifted down by key. Each unequal pair is mapped through a character grid
        // whose width comes from keyChar. Finally every output character is XORed with 0x359a.
        try
        {
            char[] source = data != null ? data.toCharArray() : null;
            PairState state = new PairState();
            // The grid is keyChars passed through a reflected char helper into a new array; the
            // static array keeps its stored values.
            char[] table = keyChars;
            if (table != null)
            {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int i = 0; i < tableLength; i++)
                {
                    char value = table[i];
                    char decodedValue;
                    try
                    {
                        Object[] args = {(int) value};
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null)
                        {
                            Class type = (Class) ReflectionCache.loadClass(42, 932, (char) 19643);
                            method = type.getMethod(decodeMethodName(0, 0, (byte) 1), int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        decodedValue = (Character) ((Method) method).invoke(null, args);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[i] = decodedValue;
                }
                table = decodedTable;
            }
            // The same helper turns keyChar into the grid width used for row * width + col
            // indexing below.
            char width;
            try
            {
                Object[] args = {(int) keyChar};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null)
                {
                    Class type = (Class) ReflectionCache.loadClass(42, 932, (char) 19643);
                    method = type.getMethod(decodeMethodName(0, 0, (byte) 1), int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            char[] output = new char[length];
            int pairLength;
            // An odd length decodes its last character alone by subtracting key, which leaves an
            // even count for the pair loop. For example, length 5 handles index 4 here and pairs
            // 0-1 and 2-3 below.
            if (length % 2 != 0)
            {
                pairLength = length - 1;
                output[pairLength] = (char) (source[pairLength] - key);
            }
            else
            {
                pairLength = length;
            }
            if (pairLength > 1)
            {
                state.index = 0;
                while (state.index < pairLength)
                {
                    state.first = source[state.index];
                    state.second = source[state.index + 1];
                    // Equal characters are not looked up in the grid; both are just shifted down
                    // by key.
                    if (state.first == state.second)
                    {
                        output[state.index] = (char) (state.first - key);
                        output[state.index + 1] = (char) (state.second - key);
                    }
                    else
                    {
                        // For an unequal pair, a reflected helper receives state and the width and
                        // returns a value. Rows and columns are then read from state, and
                        // comparing that value with secondCol picks one of three rules.
                        int lookup;
                        try
                        {
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) width;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) width;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) width;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) width;
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null)
                            {
                                Class type = (Class) ReflectionCache.loadClass(35, 653, (char) 4392);
                                method = type.getMethod(decodeMethodName(0, 0, (byte) 0), Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            lookup = (Integer) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        if (lookup == state.secondCol)
                        {
                            // First rule: the first index comes from another reflected helper, and
                            // the second from the second character's own row and column.
                            int firstIndex;
                            try
                            {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) width;
                                args[8] = state;
                                args[7] = (int) width;
                                args[6] = (int) width;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) width;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null)
                                {
                                    Class type = (Class) ReflectionCache.loadClass(43, 420, (char) 8634);
                                    method = type.getMethod(decodeMethodName(0, 0, (byte) 2), Object.class,
                                            Object.class, int.class, int.class, Object.class, Object.class, int.class,
                                            int.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondIndex = state.secondRow * width + state.secondCol;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        }
                        else if (state.firstRow == state.secondRow)
                        {
                            // Same row: both columns move one step left with wrap-around. Adding
                            // width before subtracting keeps the value non-negative; with width 5,
                            // column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes 2.
                            state.firstCol = (state.firstCol + width - 1) % width;
                            state.secondCol = (state.secondCol + width - 1) % width;
                            int firstIndex = state.firstRow * width + state.firstCol;
                            int secondIndex = state.secondRow * width + state.secondCol;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        }
                        else
                        {
                            // Otherwise the two characters swap columns and keep their rows,
                            // taking the opposite corners of their rectangle. For example, (1,0)
                            // and (3,2) become (1,2) and (3,0).
                            int firstIndex = state.firstRow * width + state.secondCol;
                            int secondIndex = state.secondRow * width + state.firstCol;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        }
                    }
                    state.index += 2;
                }
            }
            // The XOR covers the whole output, including the odd last character and equal pairs.
            for (int i = 0; i < length; i++)
            {
                output[i] ^= 0x359a;
            }
            return new String(output).intern();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a name of count * 3 + 1 one-byte chars. The first byte is seed + 66, and each later
     * byte adds the next byte of methodNameBytes, read from index start * 3 + 4. Every call here
     * passes count 0, so the method writes one byte and returns without reading the table.
     */
    private static String decodeMethodName(int count, int start, byte seed)
    {
        int size = count * 3 + 1;
        byte[] bytes = methodNameBytes;
        int value = seed + 66;
        int position = start * 3 + 4;
        byte[] output = new byte[size];
        int last = size - 1;
        int index;
        // With a null table, the first value becomes the last index plus the start index.
        if (bytes == null)
        {
            int previous = position;
            index = 0;
            position++;
            value = last + previous;
        }
        else
        {
            index = 0;
        }
        while (true)
        {
            output[index] = (byte) value;
            if (index == last)
            {
                return new String(output, 0);
            }
            index++;
            byte step = bytes[position];
            position++;
            value += step;
        }
    }

    /**
     * For each of length characters from data, adds offset and passes the sum with
     * callbackShiftKey through a reflected helper, then calls a second helper with state. The
     * result is then rotated left by rotation and reversed if reverse is set.
     */
    private static String decodeCallbackText(int offset, int length, int rotation, boolean reverse, String data)
    {
        try
        {
            char[] source = data != null ? data.toCharArray() : null;
            ShiftState state = new ShiftState();
            char[] output = new char[length];
            state.index = 0;
            // The loop body never increments state.index itself; state is passed to the second
            // reflected helper on each pass.
            while (state.index < length)
            {
                state.current = source[state.index];
                output[state.index] = (char) (offset + state.current);
                int position = state.index;
                char value = output[position];
                char shifted;
                try
                {
                    Object[] args = new Object[2];
                    args[1] = callbackShiftKey;
                    args[0] = (int) value;
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null)
                    {
                        method = ((Class) ReflectionCache.loadClass(35, 1748, (char) 40782))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    shifted = (Character) ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                output[position] = shifted;
                try
                {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null)
                    {
                        Class type = (Class) ReflectionCache.loadClass(42, 293, (char) 0);
                        method = type.getMethod(decodeCallbackMethodName((short) 0, (short) 0, (byte) 0),
                                Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Rotation moves the first rotation characters to the end: length 5 with rotation 2
            // turns abcde into cdeab. rotation must not exceed length, or the arraycopy lengths go
            // negative and it throws.
            if (rotation > 0)
            {
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                System.arraycopy(copy, 0, output, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, output, 0, length - state.rotation);
            }
            // Reversal runs after rotation, so cdeab from the example above becomes baedc. This
            // loop also leaves the advancing of state.index to the reflected call.
            if (reverse)
            {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length)
                {
                    reversed[state.index] = output[length - state.index - 1];
                    try
                    {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null)
                        {
                            Class type = (Class) ReflectionCache.loadClass(42, 293, (char) 0);
                            method = type.getMethod(decodeCallbackMethodName((short) 0, (short) 0, (byte) 0),
                                    Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                }
                output = reversed;
            }
            return new String(output).intern();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * The first byte is 121 - seed * 2, and each later byte adds the next entry of
     * callbackNameBytes, read from index 4 - start * 4. With count 0, as in every call here, the
     * size is 1 and the table is not read.
     */
    private static String decodeCallbackMethodName(short seed, short count, byte start)
    {
        int position = 4 - start * 4;
        int size = count * 3 + 1;
        byte[] bytes = callbackNameBytes;
        int value = 121 - seed * 2;
        byte[] output = new byte[size];
        int index = -1;
        int last = size - 1;
        if (bytes == null)
        {
            value += last;
            index = -1;
            position++;
        }
        while (true)
        {
            index++;
            output[index] = (byte) value;
            if (index == last)
            {
                return new String(output, 0);
            }
            value = bytes[position] + value;
            position++;
        }
    }

    /**
     * Decodes data one character at a time using working copies of keyData and tableData, so the
     * callers' strings stay as they were. keyData needs at least four characters and tableData at
     * least three, because key[index % 4] is read and table[2] is adjusted before the loop.
     */
    private static String decodeClientText(String keyData, char keyMask, int keyShift, String tableData, String data)
    {
        try
        {
            char[] source = data != null ? data.toCharArray() : null;
            char[] tableSource = tableData != null ? tableData.toCharArray() : null;
            char[] keySource = keyData != null ? keyData.toCharArray() : null;
            StreamState state = new StreamState();
            int keyLength = keySource.length;
            char[] key = new char[keyLength];
            int tableLength = tableSource.length;
            char[] table = new char[tableLength];
            System.arraycopy(keySource, 0, key, 0, keyLength);
            System.arraycopy(tableSource, 0, table, 0, tableLength);
            key[0] ^= keyMask;
            table[2] += (char) keyShift;
            int length = source.length;
            char[] output = new char[length];
            state.index = 0;
            // For each character, two reflected helpers give a table index and a key index from
            // state, and a third updates state from a key value and a table value. A fourth
            // computes a replacement that is written into the table at the key index. The key slot
            // then takes state.carry, and the output character is that key value XORed with the
            // data character and the three folded constants.
            while (state.index < length)
            {
                int tableIndex;
                try
                {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null)
                    {
                        Class type = (Class) ReflectionCache.loadClass(35, 540, (char) 0);
                        method = type.getMethod(decodeClientMethodName((short) -1, 1, 0), Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try
                {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null)
                    {
                        method = ((Class) ReflectionCache.loadClass(35, 1852, (char) 0)).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                // The key cycles every four characters for this first mix; the later mix uses
                // keyIndex instead.
                int mixed = key[state.index % 4] * 32718;
                char tableValue = table[tableIndex];
                try
                {
                    Object[] args = new Object[3];
                    args[2] = (int) tableValue;
                    args[1] = mixed;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null)
                    {
                        Class type = (Class) ReflectionCache.loadClass(35, 1009, (char) 0);
                        method = type.getMethod(decodeClientMethodName((short) -1, 0, 0), Object.class, int.class,
                                int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                int mixedKey = key[keyIndex] * 32718;
                char currentTableValue = table[tableIndex];
                char replaced;
                try
                {
                    Object[] args = new Object[2];
                    args[1] = (int) currentTableValue;
                    args[0] = mixedKey;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null)
                    {
                        method = ((Class) ReflectionCache.loadClass(34, 69, (char) 54458))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    replaced = (Character) ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                // Both table and key are changed in place, so later characters are decoded against
                // the updated arrays.
                table[keyIndex] = replaced;
                key[keyIndex] = state.carry;
                int position = state.index;
                char dataValue = source[state.index];
                // The long and int keys are XORed with 0x4be1c877dd3b55b8L. The int and char casts
                // keep only the low 32 and 16 bits of each result.
                long mixedValue = key[keyIndex] ^ dataValue ^ (clientLongKey ^ 0x4be1c877dd3b55b8L);
                output[position] = (char) (int) ((int) (clientIntKey ^ 0x4be1c877dd3b55b8L) ^ mixedValue
                        ^ (char) (int) (clientCharKey ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            return new String(output).intern();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * The size is 1 - start * 4, so the start of 0 that both calls pass gives a single byte, base
     * + 97, returned without reading clientNameBytes. Any positive start gives a negative size and
     * fails when the array is created.
     */
    private static String decodeClientMethodName(short seed, int base, int start)
    {
        int position = seed + 4;
        byte[] bytes = clientNameBytes;
        int value = base + 97;
        int size = 1 - start * 4;
        byte[] output = new byte[size];
        int index = 0;
        if (bytes == null)
        {
            // With a null table, the first value is the start position plus the size.
            value = position + size;
        }
        while (true)
        {
            int next = index + 1;
            output[index] = (byte) value;
            position++;
            if (next == size)
            {
                return new String(output, 0);
            }
            byte step = bytes[position];
            index = next;
            value = step + value;
        }
    }

    /**
     * Sets the grid source and the grid-width source for decodeText; it is called only from the
     * static block.
     */
    static void initKeys()
    {
        keyChars = new char[]{};
        keyChar = '\uf197';
    }

    /**
     * Sets the delta table read by decodeMethodName; it is called only from the static block.
     */
    static void initNameBytes()
    {
        methodNameBytes = new byte[]{};
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown where T is inferred as an
     * unchecked type, and since the cast is erased the original object is thrown unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(...); the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
