/*
 * Backs a web view screen: initialize records the retry flag, target URL and extra allowed hosts,
 * then either requests a payload from repository and routes each result through handleResponse, or
 * publishes the URL straight away. Every outcome reaches the view through LiveData streams:
 * message, page error, view state, mediator URL, retry error and the inherited
 * dialogErrorLiveData. isUrlAllowed and allowUrl share allowedUrls, and allowUrl adds the host of
 * the URL stored by initialize. repository must be injected before initialize runs with
 * isMsdFeature true. The companion object holds the reflective string helpers used only for log
 * messages.
 */
package com.pelvinex.android.vdca.app.webview2

import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.payload3.PanFeatureKey
import com.pelvinex.android.vdca.app.payload3.PopPayload
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.cu.StatementViewModel
import com.pelvinex.android.vdca.app.webclient.StringDecoder
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.net.URISyntaxException
import java.util.HashSet
import javax.inject.Inject

class WebViewViewModel @Inject
constructor(private val stringProvider: ResourceProvider) : PaymentErrorViewModel() {

    val messageLiveData: LiveData<String>
        get() = _messageLiveData
    private val _messageLiveData: MutableLiveData<String>
    val pageErrorLiveData: LiveData<String>
        get() = _pageErrorLiveData

    // lateinit, so reading it before injection throws UninitializedPropertyAccessException; only
    // the isMsdFeature branch of initialize reads it.
    @Inject lateinit var repository: StatementViewModel

    private val _pageErrorLiveData: MutableLiveData<String> = MutableLiveData()
    private val _viewStateLiveData: MutableLiveData<CustomFeatureEvent>
    private val _mediatorLiveData: MediatorLiveData<String>
    private val _retryErrorLiveData: MutableLiveData<String>
    // Starts from isInvocationFailed and is forced to true after a usable payload, which sends
    // showError down its retry path.
    private var isRetryable: Boolean = false
    private var url: String? = null
    // Host names checked by isUrlAllowed; entries are only ever added, and the set ignores
    // duplicates.
    var allowedUrls: MutableSet<String> = HashSet()


    init {
        this._messageLiveData = MutableLiveData()
        this._retryErrorLiveData = MutableLiveData()
        this._mediatorLiveData = MediatorLiveData()
        this._viewStateLiveData = MutableLiveData()
    }


    val viewStateLiveData: LiveData<CustomFeatureEvent>
        get() = this._viewStateLiveData

    val mediatorLiveData: LiveData<String>
        get() = this._mediatorLiveData

    val retryErrorLiveData: LiveData<String>
        get() = this._retryErrorLiveData

    // Calling this more than once adds more hosts to allowedUrls without clearing them. For
    // example, isMsdFeature false and isInvocationFailed false leads to HIDE_LOADING and the url
    // on mediatorLiveData.
    fun initialize(isMsdFeature: Boolean, isInvocationFailed: Boolean, url: String?,
                   allowedUris: ArrayList<String>?,
                   passCode: String?, nextInput: String?) {
        this.isRetryable = isInvocationFailed
        this.url = url
        if (allowedUris != null && allowedUris.isNotEmpty()) {
            this.allowedUrls.addAll(allowedUris)
        }
        if (isMsdFeature) {
            if (passCode.isNullOrEmpty() || nextInput.isNullOrEmpty()) {
                showTechnicalError()
            } else {
                val payLoadKey = PanFeatureKey(passCode, nextInput)
                // Every value emitted by the loadStatements source is handled; the !! throws if
                // that source emits null.
                this._mediatorLiveData.addSource(repository.loadStatements(payLoadKey)) { popPayloadResource ->
                    this.handleResponse(popPayloadResource!!)
                }
            }
        } else {
            showError(url)
        }
    }

    private fun setMessage(message: String) {
        this._messageLiveData.value = message
    }

    // Publishes the url on one of two streams; the retry path first adds the url's host so later
    // isUrlAllowed checks find it.
    private fun showError(url: String?) {
        if (this.isRetryable) {
            this.allowUrl()
            this._retryErrorLiveData.value = url
        } else {
            this._viewStateLiveData.value = CustomFeatureEvent.HIDE_LOADING
            this._mediatorLiveData.value = url
        }
    }


    // LOADING and any other status falls into the empty else branch, so the view state stays as it
    // is until SUCCESS or ERROR arrives.
    private fun handleResponse(popPayloadResource: Resource<PopPayload>) {
        when (popPayloadResource.status) {
            Resource.Status.SUCCESS -> {
                val popPayload = popPayloadResource.data
                if (popPayload != null) {
                    val payload = popPayload.payload
                    val token = popPayload.popToken
                    // A payload or token that is null or empty counts as a technical error, the
                    // same as a missing data object.
                    if (payload.isNullOrEmpty() || token.isNullOrEmpty()) {
                        showTechnicalError()
                    } else {
                        val encodedUrl = StringDecoder.buildEncodedUrl(payload, token)
                        setMessage(encodedUrl)
                        // Must be set before showError so the url goes to retryErrorLiveData and
                        // its host is added to allowedUrls.
                        isRetryable = true
                        showError(url)
                    }
                } else {
                    showTechnicalError()
                }
            }
            Resource.Status.ERROR -> {
                // Loading is hidden before the inherited error handling runs.
                _viewStateLiveData.value = CustomFeatureEvent.HIDE_LOADING
                handleErrorInResponse(popPayloadResource.error)
            }
            else -> {
            }
        }
    }

    // Hides loading and posts the shared technical error text as a page error.
    private fun showTechnicalError() {
        this._viewStateLiveData.value = CustomFeatureEvent.HIDE_LOADING
        this._pageErrorLiveData.value = this.stringProvider
                .getStringResource(R.string.technical_error_message)
    }

    // Traces: loaded and not first load emits SHOW_WEB_VIEW, HIDE_LOADING, NOT_FIRST_TIME_LOAD;
    // loaded on first load emits HIDE_LOADING, NOT_FIRST_TIME_LOAD, a page error and
    // HIDE_VIEW_ERROR; not loaded on first load gives a dialog error and HIDE_VIEW_ERROR; neither
    // flag does nothing. Active observers receive each value in order, while inactive ones see
    // only the last.
    fun updateViewState(isUrlLoaded: Boolean, isFirstTimeLoad: Boolean) {
        if (isUrlLoaded && !isFirstTimeLoad) {
            this._viewStateLiveData.value = CustomFeatureEvent.SHOW_WEB_VIEW
        }
        if (isUrlLoaded) {
            this._viewStateLiveData.value = CustomFeatureEvent.HIDE_LOADING
            this._viewStateLiveData.value = CustomFeatureEvent.NOT_FIRST_TIME_LOAD
        }
        if (isFirstTimeLoad) {
            if (isUrlLoaded) {
                this._pageErrorLiveData.value = this.stringProvider
                        .getStringResource(R.string.technical_error_message)
            } else {
                this.dialogErrorLiveData.value = this.stringProvider
                        .getStringResource(R.string.technical_error_message)
            }
            this._viewStateLiveData.value = CustomFeatureEvent.HIDE_VIEW_ERROR
        }
    }

    // Returns false when permittedHostList is true or the url's host is in allowedUrls. Otherwise
    // it posts a dialog error and returns true, and it also returns true when the host cannot be
    // parsed.
    fun isUrlAllowed(url: String?, permittedHostList: Boolean): Boolean {
        if (permittedHostList) {
            return false
        }
        try {
            return if (!StringDecoder.contains(this.allowedUrls, StringDecoder
                            .extractHost(url))) {
                if (!URLUtil.isHttpUrl(url)) {
                    this.dialogErrorLiveData.value = this.stringProvider
                            .getStringResource(R.string.custom_webview_forbidden_url_error)
                    true
                } else {
                    this.dialogErrorLiveData.value = this.stringProvider
                            .getStringResource(R.string.technical_error_message)
                    true
                }
            } else false
        } catch (e: URISyntaxException) {
            // Logs the parse failure under TAG with a message built by decrypt.
            LogUtil.printErrorWithThrowable(TAG, decrypt("",
                    null, null, 127).intern(), e)

            return true
        }

    }

    // Adds the host of the url stored by initialize; on a parse failure it logs, and allowedUrls
    // stays unchanged.
    fun allowUrl() {
        try {
            val host = StringDecoder.extractHost(url)
            allowedUrls.add(host)
        } catch (e: URISyntaxException) {
            LogUtil.printErrorWithThrowable(TAG, decrypt("",
                    null, null, 127).intern(), e)
        }

    }

    // Static settings for decrypt; every one is assigned once in the init block.
    companion object {

        private val TAG: String
        private val useForward: Boolean
        private val useReverse: Boolean

        @JvmField
        var ENCRYPTED_BYTES: ByteArray? = null
        const val KEY_SEED = 246
        private val seedValue: Int
        private var encryptedChars: CharArray? = null

        init {
            ENCRYPTED_BYTES = byteArrayOf()
            useReverse = true
            useForward = true
            seedValue = 904479440
            encryptedChars = charArrayOf()
            TAG = ""
        }

        // Decodes an obfuscated string by walking its source backwards through the character table.
        private fun decrypt(
                source: String?,
                codes: IntArray?,
                chars: String?,
                offset: Int
        ): String {
            // The character table is first remapped entry by entry through a reflected helper, and
            // the key comes from another reflected helper applied to seedValue.
            val charSource = chars?.toCharArray()
            val bytes = source?.toByteArray(charset(""))
            val state = DecodeState6()
            var table = encryptedChars
            if (table != null) {
                val mapped = CharArray(table.size)
                for (position in table.indices) {
                    mapped[position] = invokeCached(759987564, 36, 1570, '\u0000',
                            { decodeName(0, 0, 0) },
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                            table[position].code) as Char
                }
                table = mapped
            }
            val key = invokeCached(-395127224, 34, 1783, '\u0000', { "" },
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), seedValue) as Int
            // Branches are tried in order, reverse first, so the flags set in the companion init
            // decide which input is read.
            if (useReverse) {
                // source must be non-null here, or !! throws NullPointerException.
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Reads the input from its end: for three input bytes, output 0 uses byte 2
                    // and output 2 uses byte 0. The byte plus offset indexes the table, and key is
                    // subtracted from that entry's code.
                    result[state.index] =
                            (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    // The loop depends on advance to move state.index, whereas the codes branch
                    // below increments it directly.
                    advance(state)
                }
                return String(result)
            }
            if (useForward) {
                state.length = charSource!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                            (table!![charSource[state.length - 1 - state.index].code - offset].code - key).toChar()
                    advance(state)
                }
                return String(result)
            }
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Unlike the byte branch, the code value has offset subtracted before indexing the
                // table.
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                state.index++
            }
            return String(result)
        }

        // Moves the decoding state to its next position.
        private fun advance(state: DecodeState6) {
            invokeCached(864139522, 35, 1852, '\u0000', { "" },
                    arrayOf<Class<*>>(Any::class.java, Any::class.java), state, state)
        }

        // Looks up a static helper method once, caches it, and rethrows the cause of any failure.
        private fun invokeCached(key: Int, classId: Int, classIndex: Int, classFlag: Char,
                                 methodName: () -> String, parameterTypes: Array<Class<*>>,
                                 vararg args: Any?): Any? {
            try {
                // The cache is keyed by the integer key, so the class and method are resolved only
                // on the first call for each key; invoke with null as receiver requires a static
                // method.
                var method = ReflectionCache.cache.get(key)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(classId, classIndex, classFlag) as Class<*>)
                            .getMethod(methodName(), *parameterTypes)
                    ReflectionCache.cache.put(key, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException, so rethrowing
                // the cause lets callers see the real exception; throwables with no cause are
                // rethrown unchanged.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }

        // Builds a method name from the running sum of the encrypted byte table.
        private fun decodeName(seed: Int, start: Int, size: Int): String {
            // The output has size*2+1 bytes. The first is seed*3+71, and each later byte adds the
            // next table entry, reading from start*3+4. With size 1, the three bytes are
            // seed*3+71, then that value plus table[start*3+4], then that sum plus
            // table[start*3+5].
            var index = start * 3 + 4
            val table = ENCRYPTED_BYTES
            var value = seed * 3 + 71
            val length = size * 2 + 1
            val out = ByteArray(length)
            val last = length - 1
            // With no table, the first byte is derived from index and last instead of seed, and
            // any length above one reaches table!! and throws.
            if (table == null) {
                value = index + last
                index++
            }
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    // Each byte is widened as unsigned, so every char falls between 0 and 255.
                    return String(CharArray(length) { (out[it].toInt() and 0xFF).toChar() })
                }
                position++
                value += table!![index]
                index++
            }
        }
    }
}
