/*
 * Runs a Play Integrity check in three steps. First it fetches a nonce from a server through
 * GoogleIntegrityRepository. Then it asks Google Play for an integrity token bound to that nonce,
 * and finally it sends the token back through DataFetcher to be verified. onEvent starts the chain
 * on the injected dispatcher, requestIntegrityToken hands the Play task callbacks back to a
 * coroutine, and verifyToken reports the verdict. Outcomes reach the Renderer as invalidate for a
 * 404 nonce failure or a verified token, and as attach with the failing result for the other
 * reported failures. The private decoding helpers build log text by calling static methods
 * resolved through invokeCached, which keeps them in the method cache of ClassLoaderBridge.
 */
package com.pelvinex.android.vdca.app.playintegrity

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.pelvinex.android.vdca.app.attestation.GetNonceRequest
import com.pelvinex.android.vdca.app.attestation.GetNonceResponse as NonceResponse
import com.pelvinex.android.vdca.app.attestation.PlayIntegrityRequestConfig
import com.pelvinex.android.vdca.app.attestation.VerifyTokenRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callbacks.Listener
import com.pelvinex.android.vdca.app.callbacks.Renderer
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.integrity.DataFetcher
import com.pelvinex.android.vdca.app.integrity.GoogleIntegrityRepository
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassLoaderBridge
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.StringDecoder.extractCode
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives PlayIntegrityRequestConfig events as a Listener. Both gateways are built once, from
 * config and settings, and are reused for every event this instance handles.
 */
class PlayIntegrityVerifier(
    private val context: Context,
    private val config: EnvironmentConfiguration,
    private val settings: HttpConfiguration,
    private val ui: Renderer,
    private val dispatcher: CoroutineDispatcher,
) : Listener {

    /**
     * Fully qualified class name, used as a prefix in the logs written by requestIntegrityToken.
     */
    private val tag = PlayIntegrityVerifier::class.java.name
    // Repository/Manager to handle API calls for Nonce generation and verifying the Token
    private var nonceGateway: GoogleIntegrityRepository
    private var verdictGateway: DataFetcher

    /**
     * Exposes the same Renderer that every result of the check is reported to.
     */
    val renderer get() = ui

    init {
        // Instantiate the API Manager
        nonceGateway = GoogleIntegrityRepository(config, settings)
        verdictGateway = DataFetcher(config, settings)
    }

    /**
     * Each event launches a new CoroutineScope on the dispatcher that is not kept or cancelled
     * here, so several events can run at the same time.
     */
    override fun onEvent(e: PlayIntegrityRequestConfig) {
        // Calls API to generate nonce value
        CoroutineScope(dispatcher).launch {
            val pkg = GetNonceRequest(e.appId, e.packageName, e.deviceId)
            // Only the network call moves to the IO dispatcher; the result is handled back on the
            // injected dispatcher.
            val resp = withContext(Dispatchers.IO) {
                nonceGateway.requestPayload(pkg)
            }
            when(resp) {
                is ApiResponse.Success<*> -> {
                    // Call Integrity API to generate Play Integrity token
                    val nonceText = (resp.body as NonceResponse).getNonce().orEmpty()
                    HttpLogger.log("${"GET NONCE API SUCCESS NONCE: $nonceText"}")
                    // A null nonce has already become an empty string here. The request's package
                    // name is passed as projectId and later reaches verifyToken as its
                    // packageName.
                    requestIntegrityToken(nonceText, pkg.packageName)
                }
                is ApiResponse.Failure ->{
                    HttpLogger.log("GET NONCE API FAILED WITH "+extractCode(resp.result))
                    // The status code is extracted from the failure result. 404 leads to the same
                    // invalidate call made when verification succeeds, and any other code hands
                    // the full result to the renderer.
                    val code = extractCode(resp.result)
                    when (code){
                        404 -> ui.invalidate()
                        else -> ui.attach(resp.result)
                    }
                }
                else -> HttpLogger.log(decryptString(-16777165 - Color.rgb(0, 0, 0), ((ViewConfiguration.getEdgeSlop() shr 16) + 96).toByte(), ""))
            }
        }
    }

    /**
     * Returns as soon as the request is submitted; the outcome arrives later through the two Task
     * listeners below.
     */
    fun requestIntegrityToken(nonce: String, projectId: String) {
        HttpLogger.log( "$tag NONCE $nonce")

        // Create Integrity manager
        val integrityManager = IntegrityManagerFactory.create(context)

        // Request Play Integrity API token                                                                         //projectNumber
        val integrityTokenResponse = integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setCloudProjectNumber(588155881361).setNonce(nonce).build())

        // verifyToken is a suspend function, so the success listener starts a coroutine to call it
        // with the token, the same nonce and the projectId.
        integrityTokenResponse.addOnSuccessListener { response: IntegrityTokenResponse ->
            // Verify token
            HttpLogger.log(" ${tag} PlayIntegrity Response is Successful, TOKEN :  $response.token()")
            CoroutineScope(dispatcher).launch {
                verifyToken(response.token(), nonce, projectId)
            }
        }
        // The failure is reported only when the exception has a message. The error carries code 0
        // and a default-built ApiRequest, and a failure without a message is neither logged nor
        // shown.
        integrityTokenResponse.addOnFailureListener { e: Exception ->
            e.message?.let {
                HttpLogger.log(tag+" PlayIntegrity Response Failed: "+" $it ")
                ui.attach(CallResult.Error(0, ApiRequest.RequestBuilder().build(), it))
            }
        }
    }

    /**
     * The whole body, including the renderer calls, runs on the IO dispatcher, so Renderer methods
     * are invoked off the caller's thread.
     */
    suspend fun verifyToken(token: String, nonce: String, packageName: String) {
        val request = VerifyTokenRequest(token, nonce, packageName)
        withContext(Dispatchers.IO) {
            val response = verdictGateway.fetchResult(request)
            // Success invalidates the renderer and a failure attaches its result; any other
            // response is only logged.
            when(response){
                is ApiResponse.Success<*> -> {
                    val lengthSign = PointF.length(0.0f, 0.0f)
                    HttpLogger.log(decryptBlocks(intArrayOf(), 20 - (if (lengthSign > 0.0f) 1 else if (lengthSign == 0.0f) 0 else -1)))
                    ui.invalidate()
                }
                is ApiResponse.Failure -> {
                    val fractionSign = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    HttpLogger.log(decryptBlocks(intArrayOf(), (if (fractionSign > 0.0f) 1 else if (fractionSign == 0.0f) 0 else -1) + 20))
                    ui.attach(response.result)
                }
                else -> {
                    HttpLogger.log(decryptBlocks(intArrayOf(), 51 - (KeyEvent.getMaxKeyCode() shr 16)))
                }
            }
        }
    }

    // Decodes a hidden string with the pair substitution table
    private fun decryptString(length: Int, shift: Byte, encrypted: String?): String {
        // Precondition: when length is above zero, encrypted must hold at least length chars,
        // because its chars are read with a non-null assertion.
        val input = encrypted?.toCharArray()
        val state = PairCipherState()
        val intType = Int::class.javaPrimitiveType
        val objectType = Any::class.java
        var table = pairTable
        // Every table char is mapped through the static Int-to-Char method cached under 724723540.
        // Its owner and name lambdas run only on the first lookup.
        if (table != null) {
            val decodedTable = CharArray(table.size)
            var index = 0
            while (index < table.size) {
                decodedTable[index] = invokeCached(
                    724723540,
                    arrayOf(intType),
                    arrayOf(table[index].code),
                    {
                        ClassLoaderBridge.loadClass(
                            TextUtils.indexOf("", '0', 0, 0) + 43,
                            AndroidCharacter.getMirror('0').code + 884,
                            ((ViewConfiguration.getTapTimeout() shr 16) + 19643).toChar(),
                        )
                    },
                    { decodeMethodName(-1, 0, 1) },
                ) as Char
                index++
            }
            table = decodedTable
        }
        // The width comes from the same mapping applied to PAIR_TABLE_WIDTH_KEY. It is the row
        // length of the table, so the cell at row r and column c is at r * tableWidth + c.
        val tableWidth = (invokeCached(
            724723540,
            arrayOf(intType),
            arrayOf(PAIR_TABLE_WIDTH_KEY.code),
            {
                ClassLoaderBridge.loadClass(
                    KeyEvent.keyCodeFromString("") + 42,
                    TextUtils.lastIndexOf("", '0') + 933,
                    (19643 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                )
            },
            { decodeMethodName(-1, 0, 1) },
        ) as Char).code
        val decoded = CharArray(length)
        val pairsEnd: Int
        // An odd length leaves one char without a partner. For length 5, pairsEnd is 4: chars 0 to
        // 3 are decoded as pairs, and char 4 becomes input[4] minus shift.
        if (length % 2 != 0) {
            pairsEnd = length - 1
            decoded[pairsEnd] = input!![pairsEnd] - shift.toInt()
        } else {
            pairsEnd = length
        }
        if (pairsEnd > 1) {
            state.position = 0
            while (state.position < pairsEnd) {
                state.first = input!![state.position]
                state.second = input[state.position + 1]
                // A pair of identical chars is not looked up in the table; each char is only
                // shifted down by shift.
                if (state.first == state.second) {
                    decoded[state.position] = state.first - shift.toInt()
                    decoded[state.position + 1] = state.second - shift.toInt()
                } else {
                    // The row and column fields of state read below are not assigned in this
                    // method before this call, which receives state several times together with
                    // the width.
                    val firstColumn = invokeCached(
                        1623842502,
                        arrayOf(
                            objectType, objectType, intType, objectType, objectType, intType, objectType,
                            objectType, intType, objectType, objectType, intType, objectType,
                        ),
                        arrayOf(
                            state, state, tableWidth, state, state, tableWidth, state,
                            state, tableWidth, state, state, tableWidth, state,
                        ),
                        {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            ClassLoaderBridge.loadClass(
                                35 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                KeyEvent.keyCodeFromString("") + 653,
                                ((ViewConfiguration.getLongPressTimeout() shr 16) + 4392).toChar(),
                            )
                        },
                        { decodeMethodName(-1, 0, 0) },
                    ) as Int
                    // Both chars are in the same column. The first index comes from a second
                    // reflected call, and the second index is taken straight from its own row and
                    // column.
                    if (firstColumn == state.secondColumn) {
                        val firstIndex = invokeCached(
                            582223352,
                            arrayOf(
                                objectType, objectType, intType, intType, objectType, objectType,
                                intType, intType, objectType, intType, objectType,
                            ),
                            arrayOf(
                                state, state, tableWidth, tableWidth, state, state,
                                tableWidth, tableWidth, state, tableWidth, state,
                            ),
                            {
                                ClassLoaderBridge.loadClass(
                                    43 - KeyEvent.getDeadChar(0, 0),
                                    Color.alpha(0) + 420,
                                    (8634 - TextUtils.getOffsetBefore("", 0)).toChar(),
                                )
                            },
                            { decodeMethodName(-1, 0, 2) },
                        ) as Int
                        val secondIndex = state.secondRow * tableWidth + state.secondColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Both chars are in the same row, so each column moves one step left and
                        // wraps. With width 5, column 0 becomes 4 and column 3 becomes 2.
                        state.firstColumn = (state.firstColumn + tableWidth - 1) % tableWidth
                        state.secondColumn = (state.secondColumn + tableWidth - 1) % tableWidth
                        val firstIndex = state.firstRow * tableWidth + state.firstColumn
                        val secondIndex = state.secondRow * tableWidth + state.secondColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    } else {
                        // Row and column both differ, so the chars swap columns. With width 5,
                        // first at (1,0) and second at (2,3), the indexes are 1*5+3 = 8 and 2*5+0
                        // = 10.
                        val firstIndex = state.firstRow * tableWidth + state.secondColumn
                        val secondIndex = state.secondRow * tableWidth + state.firstColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    }
                }
                // Moves to the next pair; the loop stops at pairsEnd, so the odd tail set earlier
                // is not overwritten.
                state.position += 2
            }
        }
        var index = 0
        while (index < length) {
            // Every char, the odd tail included, is XORed with 0x359a as the last step. For
            // example, 0x0041 becomes 0x35db.
            decoded[index] = (decoded[index].code xor 0x359a).toChar()
            index++
        }
        return String(decoded)
    }

    // Decodes a hidden string made of 32-bit blocks with sixteen rounds
    private fun decryptBlocks(encrypted: IntArray, length: Int): String {
        // state carries the position and the two 32-bit halves between this loop and the reflected
        // calls that receive it.
        val state = BlockCipherState()
        val block = CharArray(4)
        // Each 32-bit input int gives two 16-bit chars, so the output holds twice as many chars as
        // there are ints.
        val decoded = CharArray(encrypted.size * 2)
        val intType = Int::class.javaPrimitiveType
        val objectType = Any::class.java
        var keys = blockKeys
        // This mapped key array, from the static Int-to-Int method cached under -880962513, is
        // used only to size roundKeys.
        if (keys != null) {
            val transformed = IntArray(keys.size)
            var index = 0
            while (index < keys.size) {
                transformed[index] = invokeCached(
                    -880962513,
                    arrayOf(intType),
                    arrayOf(keys[index]),
                    {
                        ClassLoaderBridge.loadClass(
                            TextUtils.getTrimmedLength("") + 36,
                            1534 - TextUtils.indexOf("", ""),
                            TextUtils.indexOf("", "").toChar(),
                        )
                    },
                    { decodeBlockMethodName(0, 0, 9) },
                ) as Int
                index++
            }
            keys = transformed
        }
        val roundKeys = IntArray(keys!!.size)
        // The keys are mapped again in the same way and copied into roundKeys, which relies on
        // both arrays having the same length.
        var sourceKeys = blockKeys
        if (sourceKeys != null) {
            val transformed = IntArray(sourceKeys.size)
            for (index in sourceKeys.indices) {
                transformed[index] = invokeCached(
                    -880962513,
                    arrayOf(intType),
                    arrayOf(sourceKeys[index]),
                    {
                        ClassLoaderBridge.loadClass(
                            36 - (Process.myPid() shr 22),
                            Color.green(0) + 1534,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                        )
                    },
                    { decodeBlockMethodName(0, 0, 9) },
                ) as Int
            }
            sourceKeys = transformed
        }
        System.arraycopy(sourceKeys, 0, roundKeys, 0, roundKeys.size)
        state.position = 0
        while (state.position < encrypted.size) {
            // Two ints form a 64-bit block. For example, 0x00410042 splits into block[0] = 0x0041
            // and block[1] = 0x0042, and these join again into left = 0x00410042.
            block[0] = (encrypted[state.position] shr 16).toChar()
            block[1] = encrypted[state.position].toChar()
            block[2] = (encrypted[state.position + 1] shr 16).toChar()
            block[3] = encrypted[state.position + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // swapKeyOrder is applied to roundKeys once before the rounds and once after them, for
            // every block.
            BlockCipherState.swapKeyOrder(roundKeys)
            // In each of the sixteen rounds, left is XORed with roundKeys[round] and passed
            // through roundFunction. That value and state go into the reflected call, whose result
            // becomes the new right, while the old right moves to left.
            for (round in 0 until 16) {
                state.left = state.left xor roundKeys[round]
                val mixed = BlockCipherState.roundFunction(state.left)
                val next = invokeCached(
                    1896977270,
                    arrayOf(objectType, intType, objectType, objectType),
                    arrayOf(state, mixed, state, state),
                    {
                        val classId = 35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        ClassLoaderBridge.loadClass(
                            classId,
                            1009 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1),
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        )
                    },
                    { decodeBlockMethodName(0, 0, 5) },
                ) as Int
                state.left = state.right
                state.right = next
            }
            // After the last round the halves are swapped back, and roundKeys[16] and
            // roundKeys[17] are XORed in, so roundKeys needs at least 18 entries.
            val left = state.left
            state.left = state.right
            state.right = left
            state.right = state.right xor roundKeys[16]
            state.left = state.left xor roundKeys[17]
            // ushr splits each half back into two 16-bit chars without sign extension.
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            BlockCipherState.swapKeyOrder(roundKeys)
            // The four chars go to position * 2 onward, which fills decoded exactly when position
            // advances by two ints per block.
            decoded[state.position * 2] = block[0]
            decoded[state.position * 2 + 1] = block[1]
            decoded[state.position * 2 + 2] = block[2]
            decoded[state.position * 2 + 3] = block[3]
            // Nothing else in this loop assigns state.position. Only the reflected calls that
            // receive state, this one and the round call, can move it forward and end the loop.
            invokeCached(
                -2086988084,
                arrayOf(objectType, objectType),
                arrayOf(state, state),
                {
                    ClassLoaderBridge.loadClass(
                        KeyEvent.keyCodeFromString("") + 35,
                        1219 - View.MeasureSpec.getSize(0),
                        (17291 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                    )
                },
                { decodeBlockMethodName(0, 0, 0) },
            )
        }
        // length must not exceed decoded.size, which is twice the number of input ints.
        return String(decoded, 0, length)
    }

    // Resolves a static method of a class from ClassLoaderBridge once, caches it and calls it
    private fun invokeCached(
        cacheKey: Int,
        parameterTypes: Array<out Class<*>?>,
        args: Array<out Any?>,
        owner: () -> Any?,
        methodName: () -> String,
    ): Any? {
        try {
            // The cache is keyed by cacheKey alone, so a key must always stand for the same
            // method. Both lookups under 724723540 pass the same name and parameter types.
            var method = ClassLoaderBridge.methodCache.get(cacheKey)
            if (method == null) {
                // The owner and name lambdas are evaluated only when the cache misses. getMethod
                // finds only public methods.
                method = (owner() as Class<*>).getMethod(methodName(), *parameterTypes)
                ClassLoaderBridge.methodCache.put(cacheKey, method)
            }
            // The null receiver means the cached method must be static.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // An exception thrown inside the method arrives wrapped, and its cause is rethrown so
            // callers see it directly. Lookup errors without a cause are rethrown unchanged.
            throw e.cause ?: e
        }
    }

    // Builds the name of a method used by decryptString
    private fun decodeMethodName(offset: Byte, length: Int, seed: Byte): String {
        var index = offset + 4
        // Every caller passes length 0, so size is 1. The loop then returns after writing the
        // first byte, seed + 66, and source is never read.
        val size = length * 4 + 1
        val source = pairNameBytes
        var value = seed + 66
        val result = ByteArray(size)
        var position = 0
        // With no source the first byte is instead offset + 4 - size.
        if (source == null) {
            value = index - size
        }
        while (true) {
            index++
            result[position] = value.toByte()
            if (++position == size) {
                return String(result, Charsets.ISO_8859_1)
            }
            // Each later byte is the previous value minus the next source byte, and the reading
            // starts just past offset + 4.
            value -= source!![index]
        }
    }

    // Builds the name of a method used by decryptBlocks
    private fun decodeBlockMethodName(start: Int, length: Byte, seed: Int): String {
        val source = blockNameBytes
        var index = 4 - start * 3
        // Every caller passes length 0, so last is 0 and the single byte is 111 - seed; source is
        // not read.
        val size = length * 2 + 1
        var value = 111 - seed
        val result = ByteArray(size)
        val last = size - 1
        var position = 0
        // With no source the first byte becomes index - value, and reading would start one byte
        // further on.
        if (source == null) {
            value = index - value
            index++
        }
        while (true) {
            result[position] = value.toByte()
            if (position == last) {
                return String(result, Charsets.ISO_8859_1)
            }
            // Each later byte is the previous value minus source[index], and index then moves
            // forward by one.
            val next = source!![index]
            position++
            value -= next
            index++
        }
    }

    /**
     * All arrays here are nullable, and each helper checks for null before mapping or reading
     * them.
     */
    private companion object {
        // Substitution table and width key of decryptString
        val pairTable: CharArray? = charArrayOf()
        /**
         * This char is not used as the width directly; decryptString passes it through the same
         * reflected mapping as the table chars.
         */
        const val PAIR_TABLE_WIDTH_KEY = '\uf196'
        val pairNameBytes: ByteArray? = byteArrayOf()
        // Key schedule of decryptBlocks
        val blockKeys: IntArray? = intArrayOf()
        val blockNameBytes: ByteArray? = byteArrayOf()
    }
}
