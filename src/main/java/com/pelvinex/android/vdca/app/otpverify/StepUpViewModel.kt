/*
 * Builds the list of identity step-up choices for a provisioned token and handles the user's pick.
 * loadOptions reads ProvisionData from the SDK by token id, maps each StepUpOption to a
 * StepUpOptionUiModel with localized text, and publishes the list. onOptionSelected records the
 * choice and then posts a message, hands the option back to the screen, or starts an IDV request.
 * requestIdv submits that request on an IO coroutine, stores a code expiry in the SDK and posts
 * the results. tokenId, provisionData and selectedOption are shared between these calls, so
 * requestIdv only does work after loadOptions has found provision data.
 */
package com.pelvinex.android.vdca.app.otpverify

import android.app.Application
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.android.vdca.app.provisioning8.IdvRequestHandler
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstorerepo.model.IDVRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionData
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOptionType
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOptionUiModel
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StepUpViewModel(
    application: Application,
) : BaseViewModel(application) {

	/**
	 * Kept as an empty string rather than null so that setCodeExpiry in requestIdv always receives
	 * a non-null id, even when loadOptions was given null.
	 */
	private var tokenId = ""

	private var provisionData: ProvisionData? = null
	/**
	 * Reused across calls: loadOptions clears and refills this same list and publishes the
	 * instance itself, so observers hold a reference that the next loadOptions call mutates.
	 */
	private val optionUiModels = ArrayList<StepUpOptionUiModel>()
	/**
	 * Set by onOptionSelected and read inside the requestIdv coroutine when it starts, so the SDK
	 * receives whichever option was selected most recently at that moment.
	 */
	private var selectedOption: StepUpOption? = null

	val optionsLiveData = SingleLiveEvent<List<StepUpOptionUiModel>>()
	val messageLiveData = SingleLiveEvent<String>()
	val optionSelectedLiveData = SingleLiveEvent<StepUpOption>()

	val verifyingLiveData = SingleLiveEvent<Boolean>()
	val selectedOptionLiveData = SingleLiveEvent<StepUpOption>()

	/**
	 * Multiplier applied to the response's codeExpiration, so each unit of that value adds one
	 * minute to the expiry.
	 */
	val timeoutMillis = 60000

	/**
	 * A null tokenId leaves provisionData as it was from any earlier call, while tokenId becomes
	 * an empty string; the options are then rebuilt from that older provisionData, or come out as
	 * an empty list if none was ever loaded.
	 */
	fun loadOptions(tokenId: String?) {
		this.tokenId = tokenId ?: ""
		tokenId?.let {
			provisionData = SdkHolder.getSdk().getProvisionData(it)
		}
		optionUiModels.clear()

		// decryptString returns through a one-element array, so out[0] must be read and cast after
		// the call.
		val out = arrayOfNulls<Any>(1)
		decryptString("", 
            KeyEvent.keyCodeFromString("").toChar(), 
            -1 - TextUtils.indexOf("", '0'), 
            "\u0000\u0000\u0000\u0000", 
            "", 
            out
        )
		val str = out[0] as String

		DebugLog.printWarning(str.intern(), "" + provisionData)

		provisionData?.let {
			for (option: StepUpOption in it.stepUpOptions) {
				val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
				val out2 = arrayOfNulls<Any>(1)
				decryptString("", 
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar(), 
                    if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1, 
                    "\u0000\u0000\u0000\u0000", 
                    "", 
                    out2
                )
				val str2 = out2[0] as String
				DebugLog.printWarning(str2.intern(), "" + option.type)

				val out3 = arrayOfNulls<Any>(1)
				decryptString("", 
                    (-1 - ImageFormat.getBitsPerPixel(0)).toChar(), 
                    ExpandableListView.getPackedPositionType(0L), 
                    "\u0000\u0000\u0000\u0000", 
                    "", 
                    out3
                )
				val str3 = out3[0] as String
				DebugLog.printWarning(str3.intern(), "" + option.type)

				var text: String
				var helperText: String

				// The when covers every StepUpOptionType, so text and helperText are always
				// assigned before use. Both OTP types share one helper string formatted with
				// option.value, and customer service puts option.value in the main text instead.
				when (option.type) {
					StepUpOptionType.OTPSMS -> {
						text = getAppContext().getString(R.string.cbp_verify_text)
						helperText = getAppContext().getString(R.string.cbp_verify_otp_helper, option.value)
					}

					StepUpOptionType.OTPEMAIL -> {
						text = getAppContext().getString(R.string.cbp_verify_email)
						helperText = getAppContext().getString(R.string.cbp_verify_otp_helper, option.value)
					}

					StepUpOptionType.CUSTOMERSERVICE -> {
						text = getAppContext().getString(R.string.cbp_verify_call_csr, option.value)
						helperText = getAppContext().getString(R.string.cbp_verify_call_csr_helper)
					}
				}

				optionUiModels.add(StepUpOptionUiModel(text, helperText, option))
			}
		}
		// Published after the loop, so observers get the whole rebuilt list in one update rather
		// than one item at a time.
		optionsLiveData.value = optionUiModels
	}

	/**
	 * The choice is stored before branching so that a later requestIdv call can pass it to the
	 * SDK.
	 */
	fun onOptionSelected(option: StepUpOption) {
		selectedOption = option

		when (option.type) {
			StepUpOptionType.CUSTOMERSERVICE -> {
				// For customer service no analytics event or request is sent; the option's value
				// is surfaced directly as a message.
				messageLiveData.value = option.value
			}

			StepUpOptionType.OTPEMAIL -> {
				val configSnapshot = ConfigSnapshot.Builder()
					.setPolicy(EventAction.SELECT_TEXT_MESSAGE)
					.setProvider(ScreenName.CBP_VERIFY_IDENITY)
					.setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
					.build()

				// Email records the same policy, provider and environment as the SMS branch and
				// then starts the IDV request at once.
				SessionManager.instance.track(LinkTapEvent(configSnapshot))

				requestIdv(option)
			}

			StepUpOptionType.OTPSMS -> {
				val configSnapshot = ConfigSnapshot.Builder()
					.setPolicy(EventAction.SELECT_TEXT_MESSAGE)
					.setProvider(ScreenName.CBP_VERIFY_IDENITY)
					.setEnvironment(FlowName.SET_UP_PAY_IN_STORE)
					.build()

				SessionManager.instance.track(LinkTapEvent(configSnapshot))

				// SMS only records the event and hands the option back through
				// optionSelectedLiveData; no IDV request is started from here.
				optionSelectedLiveData.value = option
			}
		}
	}

	fun requestIdv(option: StepUpOption) {
		// Set synchronously on the calling thread before any background work, so the screen can
		// show progress right away.
		verifyingLiveData.value = true

		val idvRequest = IDVRequest()
		// Seconds since the epoch, written as a decimal string.
		idvRequest.date = (System.currentTimeMillis() / 1000).toString()

		idvRequest.stepUpRequestID = option.stepUpRequestId

		// Nothing is launched unless provision data with a token id exists; the id is passed to
		// submitIdvRequest as it.
		provisionData?.provisionedTokenID?.let {
			CoroutineScope(Dispatchers.IO).launch {
                val current = selectedOption
                if (current != null) {
                    SdkHolder.getSdk().setStepUpOption(current)
                }
				val handler = IdvRequestHandler()
				val idvResponse = handler.submitIdvRequest(it, idvRequest)

				// A null response or a null codeExpiration yields 0, which makes the stored expiry
				// the current time. For example, "5" gives now plus 5 × 60000 = 300000 ms.
				val expiration = idvResponse?.codeExpiration?.let { expiration ->
					Integer.parseInt(expiration)
				} ?: 0

				val expiryMillis = System.currentTimeMillis() +
					expiration * timeoutMillis

				SdkHolder.getSdk().setCodeExpiry(tokenId, expiryMillis)

				// postValue is used because this code runs on the IO dispatcher rather than the
				// thread that set verifyingLiveData to true.
				verifyingLiveData.postValue(false)
				selectedOptionLiveData.postValue(option)
			}
		}
	}

	companion object {
		private const val SEED_LONG = 5467871839742809528L
		private const val SEED_INT = -583313992
		private const val SEED_CHAR = '\ua1f8'
		private val nameBytes = byteArrayOf()

		// Decodes an obfuscated string; the result is stored in out[0].
		private fun decryptString(seed: String, seedMask: Char, keyShift: Int, key: String, data: String, out: Array<Any?>) {
			val dataChars = data.toCharArray()
			val keyChars = key.toCharArray()
			val seedChars = seed.toCharArray()
			val state = DecodeState7()
			val seedLength = seedChars.size
			val seedCopy = CharArray(seedLength)
			val keyLength = keyChars.size
			val keyCopy = CharArray(keyLength)
			System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
			System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
			seedCopy[0] = (seedCopy[0].code xor seedMask.code).toChar()
			keyCopy[2] = (keyCopy[2].code + keyShift.toChar().code).toChar()
			val dataLength = dataChars.size
			val result = CharArray(dataLength)
			state.index = 0
			while (state.index < dataLength) {
				// Each reflective helper is looked up once and cached in
				// ReflectionCache.methodCache under a fixed integer key; later passes reuse the
				// cached Method.
				val keyIndex = try {
					val args = arrayOf<Any?>(state)
					var method = ReflectionCache.methodCache.get(604072804)
					if (method == null) {
						val threadPart = (android.os.Process.myTid() shr 22) + 35
						val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
						val cls = ReflectionCache.loadClass(
							threadPart,
							539 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
							(-1 - TextUtils.lastIndexOf("", '0')).toChar()
						) as Class<*>
						val nameOut = arrayOfNulls<Any>(1)
						buildName(0, 0, 0, nameOut)
						method = cls.getMethod(nameOut[0] as String, Any::class.java)
						ReflectionCache.methodCache.put(604072804, method)
					}
					(method as Method).invoke(null, *args) as Int
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				val seedIndex = try {
					val args = arrayOf<Any?>(state)
					var method = ReflectionCache.methodCache.get(-848850641)
					if (method == null) {
						val elapsedRealtime = SystemClock.elapsedRealtime()
						val uptimeMillis = SystemClock.uptimeMillis()
						method = (ReflectionCache.loadClass(
							(if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
							1853 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
							KeyEvent.normalizeMetaState(0).toChar()
						) as Class<*>).getMethod("", Any::class.java)
						ReflectionCache.methodCache.put(-848850641, method)
					}
					(method as Method).invoke(null, *args) as Int
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				// The index is taken modulo 4, so seedCopy must hold at least four chars for this
				// read.
				val mixed = seedCopy[state.index % 4].code * 32718
				val keyChar = keyCopy[keyIndex]
				try {
					val args = arrayOfNulls<Any>(3)
					args[2] = keyChar.code
					args[1] = mixed
					args[0] = state
					var method = ReflectionCache.methodCache.get(615826438)
					if (method == null) {
						val cls = ReflectionCache.loadClass(
							34 - TextUtils.indexOf("", '0'),
							1009 - View.MeasureSpec.makeMeasureSpec(0, 0),
							TextUtils.getTrimmedLength("").toChar()
						) as Class<*>
						val nameOut = arrayOfNulls<Any>(1)
						buildName(1, 0, 0, nameOut)
						method = cls.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methodCache.put(615826438, method)
					}
					(method as Method).invoke(null, *args)
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				val mixed2 = seedCopy[seedIndex].code * 32718
				val keyChar2 = keyCopy[keyIndex]
				val nextKeyChar = try {
					val args = arrayOfNulls<Any>(2)
					args[1] = keyChar2.code
					args[0] = mixed2
					var method = ReflectionCache.methodCache.get(-180882360)
					if (method == null) {
						val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
						val minVolume = AudioTrack.getMinVolume()
						method = (ReflectionCache.loadClass(
							(if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 33,
							(if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 69,
							(54458 - View.resolveSizeAndState(0, 0, 0)).toChar()
						) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methodCache.put(-180882360, method)
					}
					(method as Method).invoke(null, *args) as Char
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				// The key and seed are updated at seedIndex before the output is computed, so each
				// pass depends on the changes made by earlier passes.
				keyCopy[seedIndex] = nextKeyChar
				seedCopy[seedIndex] = state.current
				val position = state.index
				val dataChar = dataChars[state.index]
				result[position] = (seedCopy[seedIndex].code.toLong() xor dataChar.code.toLong() xor
					(SEED_LONG xor 0x4be1c877dd3b55b8L) xor
					(SEED_INT.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
					(SEED_CHAR.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
				state.index++
			}
			out[0] = String(result)
		}

		// Builds a reflective method name from the seed bytes; the result is stored in out[0].
		private fun buildName(startSeed: Byte, offsetSeed: Byte, lengthSeed: Byte, out: Array<Any?>) {
			var offset = 3 - offsetSeed * 4
			var current = 98 - startSeed
			val source = nameBytes
			val length = 1 - lengthSeed * 3
			val bytes = ByteArray(length)
			var position = -1
			val last = length - 1
			while (true) {
				offset++
				position++
				bytes[position] = current.toByte()
				if (position == last) {
					// Same as the String(byte[], hibyte) constructor with hibyte 0
					out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
					return
				}
				current += source[offset]
			}
		}
	}
}
