/*
 * Pushes a card into the wallet named by the request's wallet code. handle stores the caller's
 * view, then provisionInternal routes to a Google Pay handover, a Samsung Pay flow, or a VCEH
 * wallet handover. The Google Pay and VCEH paths pass card information from the shared
 * ProvisioningState to SpinnerActivity. The Samsung Pay path checks wallet status, fetches an
 * encrypted payload, decodes it, hands it to the Samsung Pay provisioner and confirms the outcome
 * with ProvisioningHandler. Failures go through ErrorMapper and EventTracker and reach
 * view.onError on the main dispatcher, while the companion's string decoders run their inner steps
 * through methods looked up by reflection and cached.
 */
package com.pelvinex.android.vdca.app.provisioning3

import android.util.Base64
import com.pelvinex.android.vdca.app.provisioning10.EncryptPayloadApi as SamsungEncryptPayloadApi
import com.pelvinex.android.vdca.app.provisioning5.EncryptPayloadLookup
import com.pelvinex.android.vdca.app.cipher.DigraphState
import com.pelvinex.android.vdca.app.cipher.TeaState
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.provisioning4.ProvisioningHandler
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.provisioning.ProvisionHandler
import com.pelvinex.android.vdca.app.source.AccountProvisionSource
import com.pelvinex.android.vdca.app.callbacks.ProvisionView
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayWallet
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.logging3.ApiResponse as ApiResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.ui.headless.SpinnerActivity
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse as ProvisionResult
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Method
import java.nio.charset.Charset

/**
 * handle must run before any flow method because it is the only place view is set; until then
 * every onError and onSuccess call is dropped by the safe call.
 */
class PushProvisionHandler : ProvisionHandler<ProvisionView, AccountProvisionSource> {

    /**
     * Null until handle runs; all callbacks go through view?., so nothing is reported while it is
     * null.
     */
    private var view: ProvisionView? = null
    /**
     * Reassigned on every startSamsungPay call, even to null when no card information exists, and
     * handleEncryptedPayload is given this field rather than the local provisioner.
     */
    var provisioningRequest: SamsungPayProvisioner? = null

    /**
     * The view is recorded before provisioning starts so that any error raised on the way can be
     * delivered to it.
     */
    override suspend fun handle(source: AccountProvisionSource) {
        HttpLogger.logMessage("${source.account.walletCode.name}")
        view = source.walletInfo
        provisionInternal(source.account)
    }

    /**
     * opaque stays empty when otherInfo is null; otherwise it is the string form of whatever
     * otherInfo's get returns for a decoded key, and it is passed unchanged to the chosen wallet
     * path.
     */
    private suspend fun provisionInternal(account: VPCardProvisioningRequest) {
        var opaque = ""
        account.otherInfo?.run {
            opaque = get(decodeTea("", 9)).toString()
        }
        HttpLogger.logMessage("${account.walletCode}")
        // Wallet codes other than these three fall into the empty branch, so no wallet is started
        // and no callback fires.
        when (account.walletCode) {
            ProvisionType.GooglePayPushProvision -> {
                startGooglePay(opaque)
            }
            ProvisionType.SamsungPayPushProvision -> {
                startSamsungPay(opaque)
            }
            ProvisionType.VCEHPushProvision -> {
                provisionVceh(account.walletName, opaque)
            }
            else -> {}
        }
    }

    /**
     * With card information present the flow only hands off to SpinnerActivity with the type name
     * and opaque data, leaving walletCode and serviceId null; without it the result is
     * ProvisioningNotAllowed.
     */
    private suspend fun startGooglePay(opaqueData: String?) {
        val info = ProvisioningState.getCardInformation()
        if (info != null) {
            // Handover to GP
            val provisionType = ProvisionType.GooglePayPushProvision.name
            showSpinner(info, provisionType, null, null, opaqueData)
        } else {
            val error = ErrorMapper.mapApiFailure(ProvisioningError.ProvisioningNotAllowed)
            EventTracker.trackError(
                decodeDigraph(21, 14, ""),
                decodeTea("", 9),
                error.b().description,
                decodeTea("", 9),
                error.b().code
            )
            // The view callback is switched to the main dispatcher, and the same pattern is used
            // for every callback in this class.
            withContext(Dispatchers.Main) {
                view?.onError(error)
            }
        }
    }

    /**
     * The Samsung Pay flow has three outcomes: a ready wallet leads to an encrypted-payload
     * request, a status without a wallet id becomes an error, and a null provisioner or status
     * ends the flow with no callback.
     */
    suspend fun startSamsungPay(opaqueData: String?) {
        val info = ProvisioningState.getCardInformation()
        val provisioner = info?.let {
            SamsungPayProvisioner(
                VisaSdkManager.getInstance().getContext(), it,
                ProvisioningState.service.getProvisioningModel(),
                SamsungPayWallet(ProvisioningState.service)
            )
        }
        // The field is assigned before the null check, so a provisioner left from an earlier call
        // is cleared when card information is missing.
        provisioningRequest = provisioner
        provisioner ?: return

        // A null status ends the flow quietly with no callback.
        val result = provisioner.checkProvisionStatus() ?: return
        if (result.walletId.isNullOrEmpty().not()) {
            if (result.deviceId != null && result.walletId != null) {
                // Card information is read again here; if it has become null since the provisioner
                // was built, the flow returns without a callback.
                val cardInfo = ProvisioningState.getCardInformation() ?: return
                val request = PushProvisioningModels.EncryptPayloadRequest(
                    cardInfo.cardId,
                    result.deviceId!!,
                    result.walletId!!,
                    opaqueData
                ).also {
                    HttpLogger.logMessage("$it")
                }
                // Success goes on to payload decoding. Failure is mapped as ApiError, with a code
                // taken from the failure result by StringDecoder. Any other result type is only
                // logged.
                when (val response = encryptor.fetchEncryptedPayload(request)) {
                    is ApiResult.Success -> {
                        EventTracker.logEvent(decodeDigraph(21, 14, ""), decodeTea("", 27))
                        handleEncryptedPayload(response, provisioningRequest)
                    }
                    is ApiResult.Failure -> {
                        HttpLogger.logMessage("${response.result}")
                        val error = ErrorMapper.mapApiFailure(ProvisioningError.ApiError, response.result)
                        EventTracker.trackError(
                            decodeDigraph(21, 14, ""),
                            decodeTea("", 27),
                            error.b().description,
                            StringDecoder.extractCode(response.result).toString(),
                            error.b().code
                        )
                        withContext(Dispatchers.Main) {
                            view?.onError(error)
                        }
                    }
                    else -> HttpLogger.logMessage(decodeDigraph(51, 109, ""))
                }
            }
            return
        }
        // Reached only when walletId is null or empty. Status -21 maps to NetworkFailure, and any
        // other status, for example 0, maps to ProvisioningNotAllowed.
        val isNetworkError = result.status == -21
        val error = if (isNetworkError) ErrorMapper.mapApiFailure(ProvisioningError.NetworkFailure)
        else ErrorMapper.mapApiFailure(ProvisioningError.ProvisioningNotAllowed)
        EventTracker.trackError(
            decodeDigraph(21, 14, ""),
            decodeDigraph(10, 10, ""),
            error.b().description,
            decodeTea("", 9),
            error.b().code
        )
        withContext(Dispatchers.Main) {
            view?.onError(error)
        }
    }

    /**
     * Decodes the Base64 payload, submits it to the provisioner, then confirms completion or
     * failure with a new ProvisioningHandler before reporting to the view.
     */
    private suspend fun handleEncryptedPayload(
        response: ApiResult.Success<PushProvisioningModels.EncryptPayloadResponse>,
        provisioner: SamsungPayProvisioner?
    ) {
        HttpLogger.logMessage("${response.body}")
        // Base64.decode throws IllegalArgumentException on malformed input; that case is reported
        // as UnknownErrorOccured and ends the flow before the provisioner is touched.
        val decoded = try {
            Base64.decode(response.body.encryptedPayload, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            HttpLogger.logMessage("${response.body.encryptedPayload}")
            val error = ErrorMapper.mapApiFailure(ProvisioningError.UnknownErrorOccured)
            EventTracker.trackError(
                decodeDigraph(21, 14, ""),
                decodeDigraph(10, 10, ""),
                error.b().description,
                decodeTea("", 9),
                error.b().code
            )
            withContext(Dispatchers.Main) {
                view?.onError(error)
            }
            return
        }
        // A null provisioner stops here silently, after decoding has succeeded.
        provisioner ?: return

        // The decoded bytes are read with the platform default charset, so the payload must be
        // text in that charset to reach the provisioner intact.
        val payload = String(decoded, Charset.defaultCharset())
        val result = provisioner.requestProvision(
            payload,
            response.body.cardType,
            response.body.tokenizationProvider
        )
        // A non-empty cardId from the provisioner counts as success: completion is confirmed under
        // that id, an event is logged, and the view receives one current-device token marked
        // AlreadyProvisioned.
        val referenceId = result.cardId
        if (!referenceId.isNullOrEmpty()) {
            HttpLogger.logMessage("${response.body}")
            ProvisioningHandler().confirm(
                referenceId,
                PushProvisioningModels.h.SDK_PUSH_SAMSUNG_COMPLETE,
                accountId = ProvisioningState.cardInformation?.cardId
            )
            EventTracker.logEvent(decodeDigraph(21, 14, ""), decodeTea("", 9))
            withContext(Dispatchers.Main) {
                view?.onSuccess(
                    ProvisionResult(
                        listOf(
                            VPToken(
                                VPDeviceType.CurrentDevice,
                                VPDeviceDetail(),
                                VPTokenStatus.AlreadyProvisioned,
                                VPProvisionStatus.AlreadyProvisioned
                            )
                        )
                    )
                )
            }
            return
        }

        // Every result without a cardId is confirmed as a Samsung failure carrying errorReason as
        // the authentication text, before the error kind is chosen.
        HttpLogger.logMessage("${result.errorReason}${response.body}")
        ProvisioningHandler().confirm(
            provisioningType = PushProvisioningModels.h.SDK_PUSH_SAMSUNG_FAIL,
            authentication = result.errorReason.toString(),
            accountId = ProvisioningState.cardInformation?.cardId
        )
        val message = result.errorReason
        // An errorReason containing the decoded marker text is reported as CancelledByUser; any
        // other reason, or an empty one, falls through to UnknownErrorOccured.
        if (!message.isNullOrEmpty() && message.contains(decodeTea("", 19))) {
            val error = ErrorMapper.mapApiFailure(ProvisioningError.CancelledByUser)
            EventTracker.trackError(
                decodeDigraph(21, 14, ""),
                decodeDigraph(10, 10, ""),
                error.b().description,
                decodeTea("", 9),
                error.b().code
            )
            withContext(Dispatchers.Main) {
                view?.onError(error)
            }
            return
        }
        val error = ErrorMapper.mapApiFailure(ProvisioningError.UnknownErrorOccured)
        EventTracker.trackError(
            decodeDigraph(21, 14, ""),
            decodeDigraph(10, 10, ""),
            error.b().description,
            decodeTea("", 9),
            error.b().code
        )
        withContext(Dispatchers.Main) {
            view?.onError(error)
        }
    }

    /**
     * Starts SpinnerActivity with the SDK context from the VisaSdkManager singleton; a null
     * opaqueData is sent as an empty string through orEmpty.
     */
    private fun showSpinner(
        info: PushProvisioningModels.CardInformation,
        type: String? = null,
        walletCode: String? = null,
        serviceId: String? = null,
        opaqueData: String? = ""
    ) {
        SpinnerActivity.start(
            VisaSdkManager.getInstance().getContext(),
            info,
            type,
            walletCode,
            serviceId,
            opaqueData.orEmpty()
        )
    }

    /**
     * Picks the single supported wallet whose name equals walletCode and whose code string equals
     * the VCEH type name, then hands off to SpinnerActivity with that wallet's category as the
     * service id.
     */
    private suspend fun provisionVceh(walletCode: String?, opaqueData: String?) {
        HttpLogger.logMessage(decodeTea("", 28))
        try {
            // Exactly one supported VCEH wallet must match the requested wallet code
            var wallet: VPSupportedWallet? = null
            var found = false
            // The whole list is scanned. A second match throws IllegalArgumentException, and no
            // match throws NoSuchElementException; both are caught below and reported as
            // ProvisioningNotAllowed. Example: two VCEH wallets with the requested name fail on
            // the second hit.
            for (candidate in ProvisioningState.getSupportedWallets()) {
                if (candidate.name == walletCode && candidate.code
                        .toString() == ProvisionType.VCEHPushProvision.name
                ) {
                    if (found) {
                        throw IllegalArgumentException(decodeTea("", 51))
                    }
                    wallet = candidate
                    found = true
                }
            }
            if (!found) {
                throw NoSuchElementException(decodeDigraph(54, 67, ""))
            }
            // Start updated VCEH provisioning
            val info = ProvisioningState.getCardInformation()
            // When card information is null, nothing is started and no callback fires.
            if (info != null) {
                showSpinner(
                    info,
                    ProvisionType.VCEHPushProvision.name,
                    walletCode,
                    wallet!!.category,
                    opaqueData
                )
            }
        } catch (e: Exception) {
            // Any Exception in the try block, including ones thrown by getSupportedWallets or
            // showSpinner, ends here and is reported the same way.
            HttpLogger.logMessage("${e.message}")
            val error = ErrorMapper.mapApiFailure(ProvisioningError.ProvisioningNotAllowed)
            EventTracker.trackError(
                decodeDigraph(21, 14, ""),
                decodeTea("", 17),
                error.b().description,
                decodeTea("", 9),
                error.b().code
            )
            withContext(Dispatchers.Main) {
                view?.onError(error)
            }
        }
    }

    /**
     * Each read builds a new EncryptPayloadLookup, so no client state is kept between Samsung Pay
     * requests.
     */
    val encryptor: SamsungEncryptPayloadApi
        get() {
            val api = EncryptPayloadLookup()
            return api
        }

    /**
     * Holds the key characters and tables read by the two string decoders, plus the reflection
     * helper they share.
     */
    companion object {
        private val rightMixKey = '\u3847'
        private val rightExtraKey = '\ud436'
        private val leftMixKey = '\u5aee'
        private val leftExtraKey = '\u17fd'
        private val digraphTable = charArrayOf()
        private val digraphSeed = '\uf196'
        private val nameBytes = byteArrayOf()

        /**
         * Primitive int and Object classes form the getMethod signatures, so the resolved helpers
         * must declare primitive int parameters where INT_TYPE is listed.
         */
        private val INT_TYPE: Class<*> = Int::class.javaPrimitiveType!!
        private val OBJECT_TYPE: Class<*> = Any::class.java

        // Decodes a string stored as enciphered character pairs; rounds run through runtime-resolved helpers
        private fun decodeTea(encoded: String, length: Int): String {
            // Input is consumed two characters at a time and index + 1 is read, so the encoded
            // text must have even length.
            val input = encoded.toCharArray()
            val state = TeaState()
            val output = CharArray(input.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < input.size) {
                block[0] = input[state.index]
                block[1] = input[state.index + 1]
                // sum is an Int that starts at 58224 and drops by 40503 in each of 16 rounds:
                // 17721 after the first round, -22782 after the second.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The shift term adds a key derived from rightMixKey by XOR with a 64-bit
                    // constant, truncated to Int and then to a 16-bit Char.
                    val mixedRight = (left.code + sum) xor
                        ((left.code shl 4) + (rightMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    // The helper cached under 430886635 takes four ints and returns a Char; the
                    // right half is updated from the old right half and a mix of the left half.
                    block[1] = invokeCached(
                        430886635, 35, 1499, 17037, 38,
                        arrayOf(INT_TYPE, INT_TYPE, INT_TYPE, INT_TYPE),
                        right.code, mixedRight, left.code ushr 5, rightExtraKey.code
                    ) as Char
                    // The left half is updated from the new right half, so the two half-steps of
                    // each round must stay in this order.
                    val newRight = block[1]
                    val mixedLeft = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (leftMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    block[0] = invokeCached(
                        430886635, 35, 1499, 17037, 38,
                        arrayOf(INT_TYPE, INT_TYPE, INT_TYPE, INT_TYPE),
                        left.code, mixedLeft, newRight.code ushr 5, leftExtraKey.code
                    ) as Char
                    sum -= 40503
                }
                // Each decoded pair is written at the same positions it was read from; the loop
                // depends on the helper below to advance state.index.
                output[state.index] = block[0]
                output[state.index + 1] = block[1]
                // Advances the state to the next pair
                invokeCached(
                    665901706, 35, 1499, 17037, 37,
                    arrayOf(OBJECT_TYPE, OBJECT_TYPE),
                    state, state
                )
            }
            // Only the first length characters are returned, so length must not exceed the encoded
            // text's length.
            return String(output, 0, length)
        }

        // Decodes a string stored as a digraph substitution over the lookup table
        private fun decodeDigraph(length: Int, key: Byte, encoded: String): String {
            // The lookup table is rebuilt on every call by passing each digraphTable character
            // through the helper cached under 724723540.
            val input = encoded.toCharArray()
            val state = DigraphState()
            val sourceTable = digraphTable
            val table = CharArray(sourceTable.size)
            for (index in sourceTable.indices) {
                table[index] = invokeCached(
                    724723540, 42, 932, 19643, 1,
                    arrayOf(INT_TYPE),
                    sourceTable[index].code
                ) as Char
            }
            // The seed goes through the same helper to give the grid width; table entries are
            // addressed as row * width + column.
            val width = (invokeCached(
                724723540, 42, 932, 19643, 1,
                arrayOf(INT_TYPE),
                digraphSeed.code
            ) as Char).code
            val output = CharArray(length)
            val pairedLength: Int
            // With an odd length the last character is only shifted down by key. Example: length
            // 21 gives pairedLength 20, and output[20] is input[20] minus key.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - key).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = input[state.index]
                    state.second = input[state.index + 1]
                    // An identical pair skips the grid and has both characters shifted down by
                    // key.
                    if (state.first == state.second) {
                        output[state.index] = (state.first.code - key).toChar()
                        output[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        // The helper under 1623842502 receives state and width and returns a
                        // column that is compared with state.secondColumn; the branches below read
                        // state's row and column fields.
                        val column = invokeCached(
                            1623842502, 35, 653, 4392, 0,
                            arrayOf(
                                OBJECT_TYPE, OBJECT_TYPE, INT_TYPE, OBJECT_TYPE, OBJECT_TYPE, INT_TYPE,
                                OBJECT_TYPE, OBJECT_TYPE, INT_TYPE, OBJECT_TYPE, OBJECT_TYPE, INT_TYPE,
                                OBJECT_TYPE
                            ),
                            state, state, width, state, state, width,
                            state, state, width, state, state, width,
                            state
                        ) as Int
                        // Same column: the first index comes from a further helper, and the second
                        // index is computed directly from the second position.
                        if (column == state.secondColumn) {
                            val firstIndex = invokeCached(
                                582223352, 43, 420, 8634, 2,
                                arrayOf(
                                    OBJECT_TYPE, OBJECT_TYPE, INT_TYPE, INT_TYPE, OBJECT_TYPE, OBJECT_TYPE,
                                    INT_TYPE, INT_TYPE, OBJECT_TYPE, INT_TYPE, OBJECT_TYPE
                                ),
                                state, state, width, width, state, state,
                                width, width, state, width, state
                            ) as Int
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.index] = table[firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            output[state.index] = table[state.firstRow * width + state.firstColumn]
                            output[state.index + 1] = table[state.secondRow * width + state.secondColumn]
                        } else {
                            output[state.index] = table[state.firstRow * width + state.secondColumn]
                            output[state.index + 1] = table[state.secondRow * width + state.firstColumn]
                        }
                    }
                    state.index += 2
                }
            }
            // The final XOR with 0x359a covers every output character, including the odd tail and
            // identical pairs.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

        // Builds the name of a runtime-resolved helper method from the name byte table
        private fun decodeName(seed: Byte, count: Int, start: Int): String {
            // The first byte is start + 66, and each later byte adds the next nameBytes entry,
            // read from seed + 4 onward. With count 0 the name is one byte long and the table is
            // never read.
            var value = start + 66
            val table = nameBytes
            val length = count * 2 + 1
            var position = seed + 4
            val bytes = ByteArray(length)
            for (written in 0 until length) {
                if (written > 0) {
                    value += table[position]
                }
                bytes[written] = value.toByte()
                position++
            }
            // Masking with 0xff maps negative bytes to 128..255 instead of sign-extending them
            // into the char.
            return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
        }

        // Invokes a static helper resolved at runtime, caching the method lookup under the given key
        private fun invokeCached(
            key: Int,
            classId: Int,
            classOffset: Int,
            classKey: Int,
            nameStart: Int,
            parameterTypes: Array<Class<*>>,
            vararg arguments: Any?
        ): Any? {
            try {
                // The method is resolved only once per key. The class comes from
                // ClassResolver.resolve and the public method from getMethod with the built name
                // and parameter types, and later calls reuse the cached Method.
                var method = ClassResolver.cache.get(key)
                if (method == null) {
                    val type = ClassResolver.resolve(classId, classOffset, classKey.toChar()) as Class<*>
                    method = type.getMethod(decodeName((-1).toByte(), 0, nameStart), *parameterTypes)
                    ClassResolver.cache.put(key, method)
                }
                // The receiver is null, so the resolved method must be static; callers cast the
                // returned value to Char or Int.
                return (method as Method).invoke(null, *arguments)
            } catch (e: Throwable) {
                // Rethrowing the cause unwraps exceptions wrapped during reflective invocation, so
                // callers see the helper's own exception, or the original throwable when it has no
                // cause.
                throw e.cause ?: e
            }
        }
    }
}
