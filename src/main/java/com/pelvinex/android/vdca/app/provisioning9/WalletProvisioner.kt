/*
 * Wraps a TapAndPayClient built from the given context so callers can query the active wallet ID,
 * the stable hardware ID and the token list, and can start wallet creation, push tokenization,
 * tokenization and token selection from an Activity. Queries deliver their results through
 * listeners or a suspending continuation. The Activity-based calls hand their outcome back to that
 * Activity under the caller's request code. Both tokenization paths map the card network enum to
 * TapAndPay network and token-provider constants. Message texts are produced at runtime by a block
 * decoder whose round and advance steps are found by reflection and kept in a shared method cache.
 */
package com.pelvinex.android.vdca.app.provisioning9

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps the TapAndPayClient calls used to provision cards into the wallet:
 * wallet creation, push tokenization, tokenization, token selection and token listing.
 */
class WalletProvisioner(context: Context) {

    /**
     * Created once per provisioner, and every request below goes through this single client.
     */
    private val tapAndPayClient: TapAndPayClient = TapAndPay.getClient(context)

    // Maps TapAndPay status codes to error messages; code 8 is the fallback for unknown codes
    private val errorMessages = mapOf(
        8 to decode("", 43).intern(),
        15005 to decode("", 72).intern(),
        15009 to decode("", 98).intern(),
        15 to decode("", 29).intern(),
    )

    /**
     * Completes asynchronously: notifyWalletIdResult turns the task into a WalletIdResult for the
     * listener, and this instance is passed along so that failures can use its error-message
     * table.
     */
    fun requestActiveWalletId(listener: TokenStatusListener) {
        tapAndPayClient
            .activeWalletId
            .addOnCompleteListener { task -> notifyWalletIdResult(listener, this, task) }
    }

    /**
     * On success the callback receives the task's token list; on failure the exception text is
     * logged and onFailure is called with no detail.
     */
    fun requestTokenList(callback : TokenListCallback)
    {
        tapAndPayClient
            .listTokens()
            .addOnCompleteListener { task -> notifyTokenList(callback, task) }
    }

    /**
     * Turns a failure status into a result. Status 15002 means no wallet exists, so it gives
     * WalletIdNone rather than an error. A listed code gets its own message, and any other code
     * falls back to the message stored under 8; for example, 7 gives WalletIdError with the code-8
     * text.
     */
    private fun mapErrorCode(code: Int): WalletIdResult {
        if (code == 15002) {
            return WalletIdResult.WalletIdNone
        }
        val message = if (errorMessages.containsKey(code)) {
            errorMessages[code]
        } else {
            errorMessages[8]
        }
        return WalletIdResult.WalletIdError(message.toString())
    }

    /**
     * Suspends until the client reports the stable hardware ID, and a successful null result
     * resumes with an empty string.
     */
    suspend fun fetchStableHardwareId(): String = suspendCoroutine { continuation ->
        tapAndPayClient
            .stableHardwareId
            .addOnCompleteListener(StableHardwareIdListener(continuation))
    }

    /**
     * The outcome is reported to the activity under requestCode.
     */
    fun createWallet(activity: Activity, requestCode: Int) {
        tapAndPayClient.createWallet(activity, requestCode)
    }

    fun pushTokenize(
        activity: Activity,
        requestCode: Int,
        tokenIdentifier: ByteArray,
        userAddress: UserAddress,
        lastFourDigitsOfCard: String,
        network: PushProvisioningModels.j
    ) {
        // Builds the push request from the opaque card bytes. The network and the token service
        // provider are both derived from the same enum value, and the display name joins the enum
        // name with the last four digits.
        val request = PushTokenizeRequest.Builder()
        request.setOpaquePaymentCard(tokenIdentifier)
        request.setNetwork(toNetworkCode(network))
        request.setTokenServiceProvider(toTokenServiceProvider(network))
        request.setDisplayName(network.name + "" + lastFourDigitsOfCard)
        request.setLastDigits(lastFourDigitsOfCard)
        request.setUserAddress(userAddress)
        val pushTokenizeRequest: PushTokenizeRequest = request.build()
        // Launches the wallet's push-tokenization flow, and its result returns to the activity
        // under requestCode.
        tapAndPayClient.pushTokenize(activity, pushTokenizeRequest, requestCode)
    }

    fun tokenize(
        activity: Activity,
        requestCode: Int,
        lastFourDigitsOfCard: String,
        network: PushProvisioningModels.j,
        tokenId: String
    ) {
        // Tokenizes an existing token ID instead of card bytes, deriving the provider, display
        // name and network the same way pushTokenize does.
        tapAndPayClient.tokenize(
            activity,
            tokenId,
            toTokenServiceProvider(network),
            network.name + "" + lastFourDigitsOfCard,
            toNetworkCode(network),
            requestCode
        )
    }

    /**
     * Asks the wallet to make the given token the selected one; only the token service provider is
     * derived from the network.
     */
    fun requestSelectToken(activity: Activity, tokenId: String, network: PushProvisioningModels.j, requestCode: Int) {
        tapAndPayClient.requestSelectToken(activity, tokenId, toTokenServiceProvider(network), requestCode)
    }

    /**
     * Bridges the Task callback to the coroutine suspended in fetchStableHardwareId by resuming it
     * with the task result when the task succeeds.
     */
    private class StableHardwareIdListener(private val continuation: Continuation<String>) :
        OnCompleteListener<String?> {
        override fun onComplete(task: Task<String?>) {
            if (task.isSuccessful) {
                continuation.resume(task.result ?: "")
            }
        }
    }

    companion object {
        // Seed table for the names of the reflectively resolved decoding methods
        private val nameTable = byteArrayOf()

        /**
         * Before use in decode, each key is XORed with KEY_MASK and truncated to a char, and each
         * salt is passed to invokeRound as its last argument.
         */
        private const val LEFT_ROUND_KEY = '\u2a08'
        private const val LEFT_ROUND_SALT = '\ue2e2'
        private const val RIGHT_ROUND_KEY = '\uc0d3'
        private const val RIGHT_ROUND_SALT = '\u10f9'
        private const val KEY_MASK = 0x658bb0bbad39556eL

        /**
         * A successful task with a null or blank ID is reported as an error rather than a value.
         * For a failed task, the exception is cast to ApiException and its status code goes
         * through mapErrorCode.
         */
        private fun notifyWalletIdResult(
            listener: TokenStatusListener,
            provisioner: WalletProvisioner,
            task: Task<String?>
        ) {
            if (task.isSuccessful) {
                val id = task.result
                val result = if (id.isNullOrBlank()) {
                    WalletIdResult.WalletIdError(decode("", 62).intern())
                } else {
                    WalletIdResult.WalletIdValue(id)
                }
                listener.onStatusChanged(result)
            } else {
                val error = task.exception as ApiException
                listener.onStatusChanged(provisioner.mapErrorCode(error.statusCode))
            }
        }

        private fun notifyTokenList(
            callback: TokenListCallback,
            task: Task<List<TokenInfo>>
        )
        {
            if(!task.isSuccessful)
            {
                HttpLogger.log(task.exception.toString())
                callback.onFailure()
                return
            }

            callback.onTokensLoaded(task.result)
        }

        // Decodes an encrypted string two characters at a time over 16 rounds
        private fun decode(encoded: String, length: Int): String {
            // Treats the input as pairs of characters, so it expects an even length. In each of 16
            // rounds, the left half is mixed into the right through invokeRound, and then the new
            // right half is mixed back into the left. The index moves forward only through
            // advance, and the output is cut to length characters.
            val chars = encoded.toCharArray()
            val state = DecodeState()
            val decoded = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Adds sum to the left char, then XORs that with the left shifted up four plus
                    // the masked key; the left shifted down five goes to the round function as a
                    // separate argument.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (LEFT_ROUND_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val newRight = invokeRound(right.code, leftMix, left.code ushr 5, LEFT_ROUND_SALT.code)
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (RIGHT_ROUND_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    block[0] = invokeRound(currentLeft.code, rightMix, newRight.code ushr 5, RIGHT_ROUND_SALT.code)
                    // The sum starts at 58224 and falls by 40503 each round, so after the first
                    // round it is 17721.
                    sum -= 40503
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                advance(state)
            }
            return String(decoded, 0, length)
        }

        // Round function, resolved reflectively and cached
        private fun invokeRound(value: Int, mixed: Int, shifted: Int, salt: Int): Char {
            try {
                // Uses the Method cached under this key. On first use it resolves the class
                // through ReflectionCache, builds the name with decodeName from the seed table and
                // stores the result, so later calls skip the lookup. It is invoked with a null
                // receiver, so it must be static.
                val method = ReflectionCache.methodCache[430886635] as Method? ?: run {
                    val type = ReflectionCache.resolveClass(35, 1499, 17037.toChar()) as Class<*>
                    val seed = nameTable[3]
                    val lowered = (seed - 1).toByte()
                    val intType = Int::class.javaPrimitiveType
                    val found = type.getMethod(
                        decodeName(lowered.toInt(), lowered.toInt(), seed.toInt()),
                        intType, intType, intType, intType
                    )
                    ReflectionCache.methodCache[430886635] = found
                    found
                }
                return method.invoke(null, value, mixed, shifted, salt) as Char
            } catch (e: Throwable) {
                // Unwraps the reflection wrapper, such as InvocationTargetException, so callers
                // see the underlying exception.
                throw e.cause ?: e
            }
        }

        // Moves the decode state to the next block, resolved reflectively and cached
        private fun advance(state: DecodeState) {
            try {
                // Follows the same caching pattern as invokeRound under a separate key, resolving
                // a method with two Object parameters that receives the state twice.
                val method = ReflectionCache.methodCache[665901706] as Method? ?: run {
                    val type = ReflectionCache.resolveClass(35, 1499, 17037.toChar()) as Class<*>
                    val lowered = (nameTable[3] - 1).toByte()
                    val found = type.getMethod(
                        decodeName(lowered.toInt(), lowered.toInt(), lowered.toInt()),
                        Any::class.java, Any::class.java
                    )
                    ReflectionCache.methodCache[665901706] = found
                    found
                }
                method.invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a method name from the seed table, one byte per character
        private fun decodeName(lengthSeed: Int, offsetSeed: Int, startValue: Int): String {
            // The first byte is startValue + 103, and each later byte adds the next table entry,
            // starting at offsetSeed * 3 + 4. The length is 1 - 2 * lengthSeed, so a seed of -2
            // gives five bytes. Bytes are read as unsigned when turned into chars.
            var offset = offsetSeed * 3 + 4
            var value = startValue + 103
            val size = 1 - lengthSeed * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val next = nameTable[offset]
                position++
                offset++
                value += next
            }
        }
    }

    /**
     * The when covers both enum values, so a new network value stops this from compiling until it
     * is mapped here.
     */
    private fun toNetworkCode(cn: PushProvisioningModels.j): Int {
        return when (cn) {
            PushProvisioningModels.j.VISA -> TapAndPay.CARD_NETWORK_VISA
            PushProvisioningModels.j.MASTER_CARD -> TapAndPay.CARD_NETWORK_MASTERCARD
        }
    }

    /**
     * Kept in step with toNetworkCode so that the network code and the token provider always refer
     * to the same card network.
     */
    private fun toTokenServiceProvider(cn: PushProvisioningModels.j): Int {
        return when (cn) {
            PushProvisioningModels.j.VISA -> TapAndPay.TOKEN_PROVIDER_VISA
            PushProvisioningModels.j.MASTER_CARD -> TapAndPay.TOKEN_PROVIDER_MASTERCARD
        }
    }
}
