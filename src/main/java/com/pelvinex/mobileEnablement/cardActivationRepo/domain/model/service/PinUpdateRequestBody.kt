/*
 * Carries a PIN change: the old and new PIN, the card expiry month and year, and a source tag.
 * When source is omitted, the companion builds it by passing each character through a static
 * method found by reflection, which reads and updates a shared DecodeState, then masking each
 * returned long with a fixed XOR value. A second reflective method steps the state's position.
 * Both methods are cached in ReflectionCache.methodCache under fixed integer keys, so each is
 * looked up only once.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

data class PinUpdateRequestBody(
	val oldPin: String,
	val newPin: String,
	val expirationMonth: String,
	val expirationYear: String,
	val source: String = defaultSource()
) {
	override fun toString(): String {
		return "PinUpdateRequestBody(oldPin=$oldPin, newPin=$newPin, expirationMonth=$expirationMonth, expirationYear=$expirationYear, source=$source)"
	}
	companion object {

		private val xorKey: Long = 6003885113305836889L
		private val encodedBytes = byteArrayOf()
		private fun defaultSource(): String {
			// For any minimum fling velocity below 65536 the shift gives 0, so the key is 35129;
			// intern() returns the pooled copy of the result.
			val decoded = decodeConstantString("", 35129 - (ViewConfiguration.getMinimumFlingVelocity() shr 16))
			return decoded.intern()
		}

		// Decodes an obfuscated constant with helper methods resolved and cached by reflection.
		private fun decodeConstantString(encoded: String?, key: Int): String {
			val chars = encoded!!.toCharArray()
			val state = DecodeState8().apply { target = key }
			val longs = LongArray(chars.size)
			state.pos = 0
			while (state.pos < chars.size) {
				val index = state.pos
				val ch = chars[state.pos]
				val value: Long
				try {
					var method = ReflectionCache.methodCache.get(459106349)
					if (method == null) {
						val decoderClass = ReflectionCache.resolveClass(
							35 - View.resolveSize(0, 0),
							TextUtils.lastIndexOf("", '0', 0) + 1290,
							((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 61007).toChar()
						) as Class<*>
						method = decoderClass.getMethod(
							decodeMethodName(0, 0, 0),
							Int::class.javaPrimitiveType,
							Any::class.java,
							Any::class.java
						)
						ReflectionCache.methodCache.put(459106349, method)
					}
					value = (method as Method).invoke(null, ch.code, state, state) as Long
				} catch (e: Throwable) {
					// Reflection wraps the helper's own failure in another exception, so the cause
					// is rethrown directly; if there is no cause, the caught exception itself is
					// rethrown.
					throw e.cause ?: e
				}
				longs[index] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
				advance(state)
			}
			val finalChars = CharArray(chars.size)
			// The first loop left pos at the end, so it is reset here. Like the first loop, this
			// one ends only because advance moves pos forward, and toChar keeps the low 16 bits of
			// each long.
			state.pos = 0
			while (state.pos < chars.size) {
				finalChars[state.pos] = longs[state.pos].toInt().toChar()
				advance(state)
			}
			return String(finalChars)
		}

		// Moves the decoding state to the next position through a reflectively resolved helper.
		private fun advance(state: DecodeState8) {
			try {
				var method = ReflectionCache.methodCache.get(1192222371)
				if (method == null) {
					method = (ReflectionCache.resolveClass(
						(ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
						Color.green(0) + 1887,
						(48 - AndroidCharacter.getMirror('0').code).toChar()
					) as Class<*>).getMethod("", Any::class.java, Any::class.java)
					ReflectionCache.methodCache.put(1192222371, method)
				}
				(method as Method).invoke(null, state, state)
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
		}

		/**
		 * With all three arguments 0, length is 1, so the loop writes the single byte 114 and
		 * returns before it reads any byte of encodedBytes.
		 */
		private fun decodeMethodName(b: Byte, i: Int, i1: Int): String {
			val length = 1 - b * 4
			var value = 114 - i * 2
			val source = encodedBytes
			var index = 3 - i1 * 3
			val result = ByteArray(length)
			var pos = 0
			while (true) {
				val next = pos + 1
				result[pos] = value.toByte()
				index++
				if (next == length) {
					return String(result, Charsets.ISO_8859_1)
				}
				value += -source[index]
				pos = next
			}
		}
	}
}
