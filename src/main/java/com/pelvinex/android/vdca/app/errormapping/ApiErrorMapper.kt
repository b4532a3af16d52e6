/*
 * Turns call outcomes and JSON error bodies into PaymentError values that all carry one shared
 * default message. toResult sorts a CallResult by kind, ends the SDK session on a 401, and hands
 * other error bodies to parseResponse. parseResponse picks an ErrorType from the body's reason,
 * first by hash and then by exact comparison with text rebuilt by unscramble. unscramble and
 * decodeName rebuild text from scrambled inputs through reflected helpers cached in
 * ReflectionCache. Every method reads and writes the shared counter fields, so whether a call
 * returns or throws depends on the calls made before it.
 */
package com.pelvinex.android.vdca.app.errormapping

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.errors4.ApiErrorDetail
import com.pelvinex.android.vdca.app.errors4.ErrorMessage as ErrorMessage2
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.PaymentError
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import java.lang.reflect.Method

object ApiErrorMapper {
	/**
	 * Byte source read by decodeName, filled by initBytes during init.
	 */
	private var keyBytes: ByteArray? = null
	private var keyHashCode: Int = 0
	/**
	 * decodeIndex and decodeState serve unscramble, and tempIndex and tempState serve the mapping
	 * methods; each step stores (other counter + constant) % 128, so values stay in 0..127 and a
	 * sum's parity picks the branch.
	 */
	private var decodeIndex: Int = 0
	private var decodeState: Int = 0
	private var tempIndex: Int = 0
	private var tempState: Int = 0

	/**
	 * Set by initKeys and read only in unscramble, where each is XORed with the same 64-bit mask
	 * before being mixed into an output char.
	 */
	private var keyLong: Long = 0L
	private var keyInt: Int = 0
	private var keyChar: Char = '\u0000'

	private fun initKeys() {
		keyLong = 5467871839742809528L
		keyInt = -583313992
		keyChar = '\ufb05'
	}

	/**
	 * Assigned in init from VisaSdkManager's getUserId(); every PaymentError built here gets it as
	 * its second argument.
	 */
	private var defaultMessage: String

	/**
	 * Maps the outcome of a call to a [PaymentError].
	 */
	fun toResult(type: ErrorType, result: CallResult? = null, message: String = ""): PaymentError {
		// On the first call after init tempState is 121, so step is 156, even, and tempIndex
		// becomes 28; an Idle result then gives next 33, odd, and the error is returned.
		val step = tempState + 35
		tempIndex = step % 128
		val isIdle = result is CallResult.Idle
		if (step % 2 != 0) {
			// An odd counter sum aborts the call
			throw ArithmeticException("/ by zero")
		}
		if (isIdle) {
			val error = PaymentError(ErrorType.NetworkFailure, defaultMessage)
			val next = tempIndex + 5
			tempState = next % 128
			if (next % 2 == 0) {
				throw NullPointerException()
			}
			return error
		}
		if (result is CallResult.Error) {
			val next = tempState + 113
			tempIndex = next % 128
			// A 401 disconnects the SDK and clears its session before reporting SessionExpired, so
			// that body is never parsed.
			if (result.statusCode == 401) {
				val instance = VisaSdkManager.getInstance()
				instance.disconnect()
				instance.clearSession()
				return PaymentError(ErrorType.SessionExpired, defaultMessage)
			}
			// Any other error status is classified from its message text.
			return parseResponse(result.message)
		}
		// Loading and Cancelled both map to a plain APIError.
		if (result is CallResult.Loading || result is CallResult.Cancelled) {
			return PaymentError(
				ErrorType.APIError,
				defaultMessage
			)
		}
		// Reached for a null result or any kind not tested above, and the only path that passes
		// the caller's type and message through.
		return PaymentError(type, defaultMessage, message)
	}

	private fun parseResponse(json: String?): PaymentError {
		// After a first-call Error result tempIndex is 106, so step is 139, odd, and parsing goes
		// on with tempState 11.
		val step = tempIndex + 33
		tempState = step % 128
		if (step % 2 == 0) {
			throw NullPointerException()
		}
		// A null body, a body Gson reads as null, a null reason or an unmatched reason each end in
		// APIError.
		if (json != null) {
			try {
				val error = Gson().fromJson(json, ApiErrorDetail::class.java) ?: return PaymentError(
					ErrorType.APIError,
					defaultMessage
				)
				val reason = error.getReason()
				if (reason != null) {
					// The hash only narrows the candidates; each branch rebuilds the expected
					// reason with unscramble and needs an exact match, so a colliding hash with
					// different text still reaches the APIError fallback.
					when (reason.hashCode()) {
						-1536510080 -> {
							// mask is XORed into the first key char and offset is added to the
							// third seed char inside unscramble.
							val mask = TextUtils.getOffsetBefore("", 0).toChar()
							val offset = (android.os.Process.myPid() shr 22) - 839944492
							val decoded = arrayOfNulls<Any>(1)
							unscramble("", mask, offset, "\u0000\u0000\u0000\u0000",
								"",
								decoded)
							// decoded[0] holds the String written by unscramble; Kotlin ==
							// compares string content, so intern() does not change the outcome.
							if (reason == (decoded[0] as String).intern()) {
								return PaymentError(ErrorType.PayloadDecryptionFailed, defaultMessage)
							}
						}
						-1536510079 -> {
							val mask = Color.blue(0).toChar()
							val offset = TextUtils.indexOf("", "") + 1174884634
							val decoded = arrayOfNulls<Any>(1)
							unscramble("", mask, offset, "\u0000\u0000\u0000\u0000",
								"",
								decoded)
							if (reason == (decoded[0] as String).intern()) {
								return PaymentError(ErrorType.SDKLockout, defaultMessage)
							}
						}
						-1296699399 -> {
							val mask = View.getDefaultSize(0, 0).toChar()
							val offset = 16777216 + Color.rgb(0, 0, 0)
							val decoded = arrayOfNulls<Any>(1)
							unscramble("", mask, offset, "\u0000\u0000\u0000\u0000",
								"", decoded)
							if (reason == (decoded[0] as String).intern()) {
								// A non-empty message list makes the joined text the error's
								// detail; a null or empty list gives InvalidInfo without it.
								val errorMessages = error.getErrorMessages()
								if (errorMessages != null) {
									val next = tempIndex + 71
									tempState = next % 128
									if (!errorMessages.isEmpty()) {
										return PaymentError(
											ErrorType.InvalidInfo,
											defaultMessage,
											joinErrorMessages(errorMessages)
										)
									}
								}
								return PaymentError(ErrorType.InvalidInfo, defaultMessage)
							}
						}
						-1296669606 -> {
							val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
							val mask = (if (complexToFraction > 0.0f) 1
								else if (complexToFraction == 0.0f) 0 else -1).toChar()
							val offset = ViewConfiguration.getDoubleTapTimeout() shr 16
							val decoded = arrayOfNulls<Any>(1)
							unscramble("", mask, offset, "\u0000\u0000\u0000\u0000",
								"", decoded)
							if (reason == (decoded[0] as String).intern()) {
								return PaymentError(
									ErrorType.InvalidNonce,
									defaultMessage
								)
							}
						}
						-1296669578 -> {
							val mask = ExpandableListView.getPackedPositionType(0L).toChar()
							val offset = ViewConfiguration.getKeyRepeatTimeout() shr 16
							val decoded = arrayOfNulls<Any>(1)
							unscramble("", mask, offset, "\u0000\u0000\u0000\u0000",
								"", decoded)
							if (reason == (decoded[0] as String).intern()) {
								val result = PaymentError(
									ErrorType.InvalidFeatureCode,
									defaultMessage
								)
								val next = tempIndex + 7
								tempState = next % 128
								// Unlike the other branches, this one can throw after building its
								// result, depending on counter parity.
								if (next % 2 == 0) {
									throw NullPointerException()
								}
								return result
							}
						}
						106734111 -> {
							val mask = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
							val combineMeasuredStates = View.combineMeasuredStates(0, 0)
							val decoded = arrayOfNulls<Any>(1)
							unscramble("", mask, combineMeasuredStates, "\u0000\u0000\u0000\u0000",
								"",
								decoded)
							if (reason == (decoded[0] as String).intern()) {
								return PaymentError(
									ErrorType.InvalidCardId,
									defaultMessage
								)
							}
						}
					}
					return PaymentError(
						ErrorType.APIError,
						defaultMessage
					)
				}
			} catch (e: JsonSyntaxException) {
				// Malformed JSON is logged and then reported as APIError below; other exceptions
				// from Gson or the branches propagate.
				HttpLogger.log("" + e.stackTrace)
			}
		}
		return PaymentError(ErrorType.APIError, defaultMessage)
	}

	private fun joinErrorMessages(errors: List<ErrorMessage2>): String {
		val step = tempState + 75
		tempIndex = step % 128
		val size: Int
		var index: Int
		// An odd step starts at index 1, so the first message is left out of the join.
		if (step % 2 != 0) {
			size = errors.size
			index = 1
		} else {
			size = errors.size
			index = 0
		}
		val next = tempIndex + 71
		tempState = next % 128
		var text = ""
		while (index < size) {
			val loopStep = tempState + 123
			tempIndex = loopStep % 128
			// tempState does not change inside the loop, so loopStep is the same on every pass:
			// the loop either throws on its first pass or never; an empty list skips it.
			if (loopStep % 2 != 0) {
				errors[index].getMessage()
				throw NullPointerException()
			}
			// Null messages are skipped, so a list whose messages are all null yields the
			// InvalidInfo description.
			if (errors[index].getMessage() != null) {
				if (index == 0) {
					val part = errors[index].getMessage()
					text = text + part
				} else {
					val part = errors[index].getMessage()
					text = text + "" + part
				}
			}
			index++
		}
		return if (text.isEmpty()) ErrorType.InvalidInfo.description else text
	}

	/**
	 * Decodes a protected string; the text is stored in result[0].
	 */
	private fun unscramble(key: String?, keyMask: Char, offset: Int, seed: String?, data: String?, result: Array<Any?>) {
		// A null data, seed or key makes the !! reads below throw NullPointerException.
		val dataChars = data?.toCharArray()
		val seedChars = seed?.toCharArray()
		val keySource: CharArray?
		if (key != null) {
			keySource = key.toCharArray()
			val step = decodeState + 105
			decodeIndex = step % 128
		} else {
			keySource = null
		}
		val state = DecodeState()
		val keyLength = keySource!!.size
		val keyChars = CharArray(keyLength)
		val seedLength = seedChars!!.size
		val seedCopy = CharArray(seedLength)
		System.arraycopy(keySource, 0, keyChars, 0, keyLength)
		System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
		// Only the first key char is masked and only the third seed char is shifted; offset is cut
		// to a 16-bit char before the add.
		keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
		seedCopy[2] = (seedCopy[2].code + offset.toChar().code).toChar()
		val length = dataChars!!.size
		val output = CharArray(length)
		state.index = 0
		// Each pass makes one output char from the data char at state.index, after updating key
		// and seed through four reflected helpers that receive state.
		while (state.index < length) {
			val step = decodeIndex + 33
			decodeState = step % 128
			val firstIndex = try {
				// Each helper Method is resolved once and cached in ReflectionCache.methods under
				// a fixed integer id, so later passes and later calls reuse it.
				var method = ReflectionCache.methods.get(604072804)
				if (method == null) {
					val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
					val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
					val owner = ReflectionCache.loadClass(
						(if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 34,
						(if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 539,
						Color.red(0).toChar()
					) as Class<*>
					val marker: Byte = -1
					val base = (marker + 1).toByte()
					val names = arrayOfNulls<Any>(1)
					decodeName(marker.toInt(), base.toInt(), base.toInt(), names)
					method = owner.getMethod(names[0] as String, Any::class.java)
					ReflectionCache.methods.put(604072804, method)
				}
				(method as Method).invoke(null, state) as Int
			} catch (e: Throwable) {
				// invoke wraps a helper's exception in InvocationTargetException; rethrowing its
				// cause surfaces the helper's own exception.
				throw e.cause ?: e
			}
			val secondIndex = try {
				var method = ReflectionCache.methods.get(-848850641)
				if (method == null) {
					val first = MotionEvent.axisFromString("") + 36
					val second = 1851 - ImageFormat.getBitsPerPixel(0)
					val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
					method = (ReflectionCache.loadClass(first, second,
						(1 - (if (currentThreadTimeMillis < -1L) -1
							else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar()) as Class<*>)
						.getMethod("", Any::class.java)
					ReflectionCache.methods.put(-848850641, method)
				}
				(method as Method).invoke(null, state) as Int
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			// Key chars are indexed modulo 4, so the key cycles through its first four chars.
			val scaledKey = keyChars[state.index % 4].code * 32718
			val seedChar = seedCopy[firstIndex]
			try {
				var method = ReflectionCache.methods.get(615826438)
				if (method == null) {
					val owner = ReflectionCache.loadClass(35
						- (ViewConfiguration.getWindowTouchSlop() shr 8), Drawable.resolveOpacity(0, 0) + 1009,
						View.getDefaultSize(0, 0).toChar()) as Class<*>
					val marker: Byte = -1
					val base = (-marker).toByte()
					val names = arrayOfNulls<Any>(1)
					decodeName(marker.toInt(), base.toInt(), base - 1, names)
					method = owner.getMethod(names[0] as String, Any::class.java,
						Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
					ReflectionCache.methods.put(615826438, method)
				}
				(method as Method).invoke(null, state, scaledKey, seedChar.code)
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			val scaledSecond = keyChars[secondIndex].code * 32718
			val nextSeedChar = seedCopy[firstIndex]
			val mixed = try {
				var method = ReflectionCache.methods.get(-180882360)
				if (method == null) {
					val first = 34 - (ViewConfiguration.getFadingEdgeLength() shr 16)
					val elapsedRealtime = SystemClock.elapsedRealtime()
					method = (ReflectionCache.loadClass(first,
						(if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 68,
						(54458 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()) as Class<*>)
						.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
					ReflectionCache.methods.put(-180882360, method)
				}
				(method as Method).invoke(null, scaledSecond, nextSeedChar.code) as Char
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			// The mixed char and state.value replace the seed and key entries at secondIndex, so
			// each output char depends on every earlier pass.
			seedCopy[secondIndex] = mixed
			keyChars[secondIndex] = state.value
			// The int and char key terms are narrowed after masking, and the combined value is cut
			// to a 16-bit char.
			output[state.index] = (dataChars[state.index].code.toLong()
				xor keyChars[secondIndex].code.toLong()
				xor (keyLong xor 0x4be1c877dd3b55b8L)
				xor (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
				xor (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
			state.index++
		}
		val text = String(output)
		val step = decodeIndex + 79
		decodeState = step % 128
		result[0] = text
	}

	/**
	 * Builds a method name from [keyBytes]; the name is stored in result[0].
	 */
	private fun decodeName(start: Int, base: Int, count: Int, result: Array<Any?>) {
		// position is incremented before each read, so the first keyBytes read is at start + 5.
		var position = start + 4
		var value = 98 - base
		// count 1 gives 4 bytes and count 2 gives 7.
		val size = count * 3 + 1
		val source = keyBytes
		val bytes = ByteArray(size)
		var index = -1
		val last = size - 1
		if (source == null) {
			index = -1
			value = -position + value
		}
		while (true) {
			position++
			index++
			bytes[index] = value.toByte()
			if (index == last) {
				// Each byte becomes one char with a zero high byte
				result[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
				return
			}
			// Each next value is the previous one minus the next source byte, kept as an Int and
			// cut to a byte when stored.
			value = -source!![position] + value
		}
	}

	private fun initBytes() {
		keyBytes = byteArrayOf()
		keyHashCode = 165
	}

	/**
	 * Runs on first access to the object, so VisaSdkManager must be usable by then; the closing
	 * step leaves tempState at 121, which the first toResult trace above starts from.
	 */
	init {
		initBytes()
		decodeIndex = 0
		decodeState = 1
		tempIndex = 0
		tempState = 1
		initKeys()
		// Results unused
		ViewConfiguration.getTapTimeout()
		ExpandableListView.getPackedPositionForChild(0, 0)
		View.resolveSizeAndState(0, 0, 0)
		KeyEvent.keyCodeFromString("")
		android.os.Process.getThreadPriority(0)
		MotionEvent.axisFromString("")
		TextUtils.indexOf("", "")
		View.MeasureSpec.getMode(0)
		Color.blue(0)
		ViewConfiguration.getMinimumFlingVelocity()
		ExpandableListView.getPackedPositionChild(0L)
		ExpandableListView.getPackedPositionForGroup(0)
		defaultMessage = VisaSdkManager.getInstance().getUserId()
		val step = tempIndex + 121
		tempState = step % 128
	}
}
