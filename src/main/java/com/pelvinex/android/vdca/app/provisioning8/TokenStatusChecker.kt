/*
 * Works out which of the given accounts have an active token by asking a remote token-status
 * service in one batched request. checkTokenStatus first narrows the input with filterProvisioned
 * and joins the remaining GUIDs into one string for TokenStatusClient. It then matches each
 * returned entry to a GUID and converts its status through TokenRepository.isTokenStatusActive.
 * The companion holds counters that both instance methods update as they branch. It also holds
 * decryptString and decodeBytes, which build strings from character and byte tables and look up
 * helper methods by reflection, caching each Method in ReflectionCache.methodCache under a fixed
 * integer key.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.provisioning7.TokenStatusClient
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.mobileEnablement.payinstorerepo.model.TokenStatusCheck
import com.pelvinex.mobileEnablement.payinstorerepo.model.TokenStatusCheckPipsResponse
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method

class TokenStatusChecker {

	companion object {
		// Counters that only steer the control flow.
		private var cursorC: Int = 0
		private var cursorA: Int = 0
		private var cursorD: Int = 1
		@JvmField
		val keyBytes: ByteArray = byteArrayOf()
		const val keyOffset: Int = 20
		private var cursorB: Int = 1
		private var charTable: CharArray = charArrayOf()

		/**
		 * Writes a string built from a slice of charTable into result[0]. params[0] is the start
		 * offset and params[1] the length. params[2] is subtracted on one shift branch and
		 * params[4] is added on the other, and params[3] is the rotation count. The steps run in a
		 * fixed order: map every table char, copy the slice, optionally transform it char by char,
		 * rotate, reverse, then shift.
		 */
		private fun decryptString(encoded: String?, reverse: Boolean, params: IntArray, result: Array<Any?>) {
			cursorB = (cursorA + 85) % 128
			var flags: ByteArray? = null
			if (encoded != null) {
				// ISO-8859-1 gives exactly one byte per char, so each byte acts as the flag for
				// the char at the same position; a null encoded skips the char-by-char transform.
				flags = encoded.toByteArray(Charsets.ISO_8859_1)
				cursorA = (cursorB + 3) % 128
			}
			val state = CipherCursor()
			val offset = params[0]
			val length = params[1]
			val shift = params[2]
			val rotation = params[3]
			var table: CharArray = charTable
			if (table != null) {
				val decoded = CharArray(table.size)
				for (i in table.indices) {
					decoded[i] = try {
						// The Method is cached, so the class load and name decoding run only on
						// the first lookup for each key.
						var method: Any? = ReflectionCache.methodCache.get(423229220)
						if (method == null) {
							val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
							val clazz = ReflectionCache.loadClass(
								35 - TextUtils.getOffsetBefore("", 0),
								575 - Color.argb(0, 0, 0, 0),
								(if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
							) as Class<*>
							val seed = keyBytes[1]
							val name = arrayOfNulls<Any>(1)
							decodeBytes(seed.toShort(), (seed.toInt() or 6).toByte().toInt(), seed.toShort(), name)
							method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType)
							ReflectionCache.methodCache.put(423229220, method)
						}
						(method as Method).invoke(null, table[i].code) as Char
					} catch (e: Throwable) {
						// Method.invoke wraps a failure in InvocationTargetException; rethrowing
						// its cause surfaces the helper's own exception to the caller.
						throw e.cause ?: e
					}
				}
				table = decoded
			}
			var chars = CharArray(length)
			// Requires offset + length to be no more than the table size, or arraycopy throws
			// IndexOutOfBoundsException.
			System.arraycopy(table, offset, chars, 0, length)
			if (flags != null) {
				val out = CharArray(length)
				state.index = 0
				var previous = '\u0000'
				while (state.index < length) {
					cursorA = (cursorB + 27) % 128
					// A flag of 1 selects the method cached under -1905454141, and any other value
					// selects the one under -1406121603. Both receive the current char and the
					// char produced just before it, so each output depends on the one before it.
					if (flags[state.index].toInt() == 1) {
						val step = cursorB + 19
						cursorA = step % 128
						if (step % 2 != 0) {
							val index = state.index
							val current = chars[state.index]
							out[index] = try {
								var method: Any? = ReflectionCache.methodCache.get(-1905454141)
								if (method == null) {
									val threadMillis = SystemClock.currentThreadTimeMillis()
									val clazz = ReflectionCache.loadClass(
										(if (threadMillis < -1L) -1 else if (threadMillis == -1L) 0 else 1) + 41,
										463 - View.MeasureSpec.getSize(0),
										View.combineMeasuredStates(0, 0).toChar()
									) as Class<*>
									val seed = keyBytes[1]
									val name = arrayOfNulls<Any>(1)
									decodeBytes(seed.toShort(), seed.toInt(), seed.toShort(), name)
									method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
									ReflectionCache.methodCache.put(-1905454141, method)
								}
								(method as Method).invoke(null, current.code, previous.code) as Char
							} catch (e: Throwable) {
								throw e.cause ?: e
							}
							throw NullPointerException()
						} else {
							val index = state.index
							val current = chars[state.index]
							out[index] = try {
								var method: Any? = ReflectionCache.methodCache.get(-1905454141)
								if (method == null) {
									val clazz = ReflectionCache.loadClass(
										42 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
										463 - View.resolveSizeAndState(0, 0, 0),
										View.MeasureSpec.getMode(0).toChar()
									) as Class<*>
									val seed = keyBytes[1]
									val name = arrayOfNulls<Any>(1)
									decodeBytes(seed.toShort(), seed.toInt(), seed.toShort(), name)
									method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
									ReflectionCache.methodCache.put(-1905454141, method)
								}
								(method as Method).invoke(null, current.code, previous.code) as Char
							} catch (e: Throwable) {
								throw e.cause ?: e
							}
						}
					} else {
						val index = state.index
						val current = chars[state.index]
						out[index] = try {
							var method: Any? = ReflectionCache.methodCache.get(-1406121603)
							if (method == null) {
								val friction = ViewConfiguration.getScrollFriction()
								val clazz = ReflectionCache.loadClass(
									36 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
									138 - Color.argb(0, 0, 0, 0),
									(TextUtils.indexOf("", '0', 0) + 1).toChar()
								) as Class<*>
								val seed = keyBytes[1]
								val name = arrayOfNulls<Any>(1)
								decodeBytes(seed.toShort(), (seed + 1).toByte().toInt(), seed.toShort(), name)
								method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
								ReflectionCache.methodCache.put(-1406121603, method)
							}
							(method as Method).invoke(null, current.code, previous.code) as Char
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
					}
					// The loop body never increments state.index itself. The reflected
					// two-argument call below receives the shared cursor and is the only step in
					// the loop that can advance it.
					previous = out[state.index]
					try {
						var method: Any? = ReflectionCache.methodCache.get(1119696765)
						if (method == null) {
							val friction = ViewConfiguration.getScrollFriction()
							val clazz = ReflectionCache.loadClass(
								((Process.getThreadPriority(0) + 20) shr 6) + 35,
								(if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 504,
								(63367 - (Process.myTid() shr 22)).toChar()
							) as Class<*>
							val seed = keyBytes[1]
							val name = arrayOfNulls<Any>(1)
							decodeBytes(seed.toShort(), keyBytes.size.toByte().toInt(), seed.toShort(), name)
							method = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
							ReflectionCache.methodCache.put(1119696765, method)
						}
						(method as Method).invoke(null, state, state)
					} catch (e: Throwable) {
						throw e.cause ?: e
					}
				}
				chars = out
			}
			if (rotation > 0) {
				val step = cursorB + 125
				cursorA = step % 128
				val copy = CharArray(length)
				System.arraycopy(chars, 0, copy, 0, length)
				if (step % 2 == 0) {
					// Left rotation: with length 5 and rotation 2, "abcde" has "ab" moved to
					// positions 3 and 4 and "cde" moved to positions 0 to 2, giving "cdeab".
					System.arraycopy(copy, 0, chars, length - rotation, rotation)
					System.arraycopy(copy, rotation, chars, 0, length - rotation)
				} else {
					System.arraycopy(copy, 0, chars, length % rotation, rotation)
					System.arraycopy(copy, rotation, chars, 1, length shl rotation)
				}
			}
			if (reverse) {
				val reversed = CharArray(length)
				state.index = 0
				while (state.index < length) {
					// Reads from the far end, so for length 4 index 0 takes char 3 and index 3
					// takes char 0.
					reversed[state.index] = chars[length - state.index - 1]
					state.index = state.index + 1
				}
				chars = reversed
			}
			if (shift > 0) {
				state.index = 0
				while (state.index < length) {
					val step = cursorB + 9
					cursorA = step % 128
					if (step % 2 == 0) {
						// Subtracting shifts the char code down; for example 'd' with a shift of 3
						// becomes 'a'.
						chars[state.index] = chars[state.index] - params[2]
						state.index = state.index + 1
					} else {
						chars[state.index] = chars[state.index] + params[4]
						state.index = state.index * 0
					}
					cursorB = (cursorA + 125) % 128
				}
			}
			// The string is returned through result[0] rather than as a return value.
			result[0] = String(chars)
		}

		/**
		 * Writes an ISO-8859-1 string of count * 3 + 1 bytes into result[0]. The first byte is 116
		 * - base, and each later byte is the previous value minus the next keyBytes entry, read
		 * from index start * 2 + 4 onward. For example, count 1 and base 6 produce four bytes, the
		 * first being 110.
		 */
		private fun decodeBytes(count: Short, base: Int, start: Short, result: Array<Any?>) {
			var index = start * 2 + 4
			val key = keyBytes
			val size = count * 3 + 1
			var value = 116 - base
			val decoded = ByteArray(size)
			val last = size - 1
			if (key == null) {
				value = index - value
				index++
			}
			var i = 0
			while (true) {
				decoded[i] = value.toByte()
				if (i == last) {
					result[0] = String(decoded, Charsets.ISO_8859_1)
					return
				}
				i++
				val b = key[index]
				index++
				value = -b + value
			}
		}
	}

	/**
	 * This tag is passed to every LogUtil call in the class.
	 */
	private val logTag: String = ""

	/**
	 * Checks the token status from VTS in bulk.
	 */
	suspend fun checkTokenStatus(accounts: List<String>): Map<String, Boolean> {
		// There is no early return when nothing is provisioned, so the request is still made.
		val panGuidList = filterProvisioned(accounts)
		val csvList = CardUtils.joinWithSeparator(panGuidList)
		val map = mutableMapOf<String, Boolean>()
		LogUtil.printInfo(logTag, "checkTokenStatusFor $csvList")
		val tokenStatusClient = TokenStatusClient(SdkConfig.client, SdkConfig.session)
		// Only a Success fills the map. Failure and any other response fall through to the final
		// return with an empty map, so a caller sees no difference between a failed request and no
		// matches.
		when (val response = tokenStatusClient.fetchTokenStatus("", csvList)) {
			is ApiResponse.Success -> {
				cursorC = (cursorD + 115) % 128
				response.statusCode
				response.requestType
				// Throws ClassCastException if the success body is any other type.
				val result = response.body as TokenStatusCheckPipsResponse
				for (panGuid in panGuidList) {
					// When the response has no details list, every GUID is skipped and the map
					// stays empty.
					val allTokensDetails = result.allTokensDetails ?: continue
					val step = cursorD + 107
					cursorC = step % 128
					val it: Iterator<TokenStatusCheck> = allTokensDetails.iterator()
					if (step % 2 != 0) {
						81 / 0
					}
					while (it.hasNext()) {
						val tokenDetail: TokenStatusCheck = it.next()
						// The comparison ignores case. If several entries match the same GUID, the
						// last one's status wins because put overwrites.
						if (!panGuid.equals(tokenDetail.panGUID, ignoreCase = true)) {
							continue
						}
						cursorD = (cursorC + 103) % 128
						val tokenStatus = tokenDetail.vtsGetTokenStatusResponse.tokenInfo.tokenStatus
						LogUtil.printWarning(logTag, "Token Status for PAN GUID [" + panGuid + "" + tokenStatus)
						// GUIDs that are absent from the response get no key at all, rather than
						// false, so callers must treat a missing key separately.
						map.put(panGuid, TokenRepository.isTokenStatusActive(tokenStatus))
					}
					cursorC = (cursorD + 47) % 128
				}
				return map
			}
			is ApiResponse.Failure -> {
				response.result
			}
			else -> {}
		}
		return map
	}

	/**
	 * Keeps the provisioned accounts in input order, duplicates included, and drops the rest.
	 */
	private fun filterProvisioned(accounts: List<String>): List<String> {
		val panGuidList = mutableListOf<String>()
		cursorD = (cursorC + 5) % 128
		for (it in accounts) {
			if (!CardUtils.isProvisioned(it)) continue
			val step = cursorC + 23
			cursorD = step % 128
			LogUtil.printWarning(logTag, "Adding previously provisioned payment GUID:${it}")
			panGuidList.add(it)
			if (step % 2 == 0) {
				55 / 0
			}
		}
		return panGuidList
	}
}
