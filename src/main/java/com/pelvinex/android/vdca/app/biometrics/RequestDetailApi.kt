/*
 * Fetches the details of one biometric request for a user. loadRequestDetail builds a path under
 * the configured API product and app, and gets the HTTP method name from decodeString. It then
 * hands the endpoint URL, a request built by RequestFactory with the request token as access
 * token, and the response type to dataProvider.execute. decodeString and decodeField resolve
 * static helper methods through invokeCached, which stores each one in the method table of
 * ReflectionCache, shared across classes under an integer key.
 */
package com.pelvinex.android.vdca.app.biometrics

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model3.GetTransactionResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

internal class RequestDetailApi(environment: EnvironmentConfiguration, httpConfig: HttpConfiguration) : RequestHeaders(environment, httpConfig) {

	/**
	 * Subclassing TypeToken keeps the generic argument GetTransactionResponse at run time, and
	 * loadRequestDetail reads it through .type so the response body can be parsed into that class.
	 */
	class RequestDetailType : TypeToken<GetTransactionResponse>()

	public suspend fun getRequestDetail(userId: String, requestId: String, requestToken: String): ApiResponse<GetTransactionResponse> {
		return loadRequestDetail(userId, requestId, requestToken)
	}

	/**
	 * Both ids are inserted as given; for example, user "u1" and request "r9" give
	 * "/<apiProductPath>/apps/<externalAppId>/users/u1/biometrics/requests/r9".
	 */
	public fun buildRequestPath(userId: String, requestId: String): String =
			"/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/biometrics/requests/$requestId"

	public suspend fun loadRequestDetail(userId: String, requestId: String, requestToken: String): ApiResponse<GetTransactionResponse> {
		val path = buildRequestPath(userId, requestId)
		val elapsedRealtime = SystemClock.elapsedRealtime()
		val method = (Color.blue(0) + 154).decodeString(4 - elapsedRealtime.sign, 2 - Color.alpha(0), false, "")
		// The full URL is the base URL joined to the same path that RequestFactory also receives.
		return dataProvider.execute(Endpoint("${environmentConfig.baseUrl}$path"), RequestFactory.createHttpRequest(this, method.intern(), path, accessToken = requestToken), RequestDetailType().type)
	}

	// Decodes an obfuscated string: the receiver is added to every character, each result goes through
	// a runtime-resolved substitution, then the text is optionally rotated and reversed.
	private fun Int.decodeString(length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
		val chars = encoded?.toCharArray()
		val state = DecodeState3()
		// Declared var because the reverse step swaps in a new array.
		var decoded = CharArray(length)
		state.index = 0
		while (state.index < length) {
			// If encoded is null and length is above zero, the !! throws on the first pass.
			state.current = chars!![state.index]
			// Adding the receiver to the character code wraps modulo 65536 when converted back to
			// Char.
			decoded[state.index] = (this + state.current.code).toChar()
			val position = state.index
			// The shifted character code and CIPHER_KEY go to a cached static method, and its
			// result, cast to Char, replaces the shifted value.
			decoded[position] = invokeCached(1538736514, arrayOf<Any?>(decoded[position].code, CIPHER_KEY)) {
				(ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 35,
						TextUtils.getTrimmedLength("") + 1748,
						(40782 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()) as Class<*>)
						.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
			} as Char
			// advances state.index
			invokeCached(1430869367, arrayOf<Any?>(state, state)) {
				val cls = ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() shr 8) + 42,
						293 - (ViewConfiguration.getFadingEdgeLength() shr 16),
						TextUtils.indexOf("", "", 0, 0).toChar()) as Class<*>
				val seed: Byte = 0
				cls.getMethod(decodeField(seed, seed.toInt(), seed.toShort()), Any::class.java, Any::class.java)
			}
		}
		// This is a left rotation by shift: with length 5 and shift 2, "abcde" becomes "cdeab". A
		// shift larger than length makes arraycopy throw.
		if (rotation > 0) {
			state.shift = rotation
			val temp = CharArray(length)
			System.arraycopy(decoded, 0, temp, 0, length)
			System.arraycopy(temp, 0, decoded, length - state.shift, state.shift)
			System.arraycopy(temp, state.shift, decoded, 0, length - state.shift)
		}
		if (reverse) {
			val temp = CharArray(length)
			state.index = 0
			while (state.index < length) {
				temp[state.index] = decoded[length - state.index - 1]
				// Key 1430869367 is shared with the first loop, so only whichever lookup runs
				// first is ever used, and later calls reuse the cached method.
				invokeCached(1430869367, arrayOf<Any?>(state, state)) {
					val classId = ((Process.getThreadPriority(0) + 20) shr 6) + 42
					val classIndex = 293 - Drawable.resolveOpacity(0, 0)
					val scrollFriction = ViewConfiguration.getScrollFriction()
					val cls = ReflectionCache.loadClass(classId, classIndex,
							(1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()) as Class<*>
					val seed: Byte = 0
					cls.getMethod(decodeField(seed, seed.toInt(), seed.toShort()), Any::class.java, Any::class.java)
				}
			}
			// For example, "abc" becomes "cba".
			decoded = temp
		}
		return String(decoded)
	}

	companion object {
		private const val CIPHER_KEY = 324602526
		private var keyBytes: ByteArray? = byteArrayOf()

		// Looks up a method through the shared cache, resolving it on first use, and invokes it statically.
		private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
			try {
				var method = ReflectionCache.methods[key]
				if (method == null) {
					method = lookup()
					ReflectionCache.methods[key] = method
				}
				return (method as Method).invoke(null, *args)
			} catch (e: Throwable) {
				// Reflective invoke wraps exceptions thrown by the target, so the cause is
				// rethrown to expose the original error.
				throw e.cause ?: e
			}
		}

		// Builds a method name from keyBytes.
		private fun decodeField(seed: Byte, base: Int, count: Short): String {
			val bArr = keyBytes
			var value = base * 3 + 121
			// With count 0 the result holds a single byte, so the loop returns on its first pass
			// without reading keyBytes.
			val size = count * 3 + 1
			var position = 3 - seed * 2
			val result = ByteArray(size)
			var index = -1
			val last = size - 1
			if (bArr == null) {
				index = -1
				value = -position + value
			}
			while (true) {
				position++
				index++
				result[index] = value.toByte()
				if (index == last) {
					// Each byte is masked with 0xFF, so every character falls in the range 0 to
					// 255.
					return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
				}
				// Each later byte is the previous value minus the keyBytes entry at the advancing
				// position.
				value = -bArr!![position] + value
			}
		}
	}

}
