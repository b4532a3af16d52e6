/*
 * Removes every match of a regular expression built at run time, then appends a run-time-built
 * separator after each odd-indexed character except the last. adjustCursor maps one index to the
 * end of the text and caps every result at 5. decodeChars shifts each char, maps it through a
 * reflected static method cached in ReflectionCache, then can rotate and reverse. Parity branches
 * throughout are steered by the companion counters, which all instances share. buildName forms a
 * reflective method name from keyBytes, adding table entries rather than subtracting them.
 */
package com.pelvinex.android.vdca.app.stringcrypt

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.min
import kotlin.text.Regex

class ShiftStringDecoder: TextFormatter {
	/**
	 * Strips first, so the separators added by interleave are not exposed to the pattern.
	 */
	override fun formatText(input: String): String {
		val entry = seed + 41
		stateSlot = entry % 128
		val clean = stripNoise(input)
		val result = interleave(clean)
		val exit = stateSlot + 105
		seed = exit % 128
		if (exit % 2 == 0) {
			throw NullPointerException()
		}
		return result
	}

	override fun adjustCursor(text: String, index: Int): Int {
		// The parity of entry decides whether index 4 or index 3 maps to the text length.
		val entry = seed + 41
		stateSlot = entry % 128
		val newIndex = when (index) {
			(if (entry % 2 != 0) 4 else 3) -> text.length
			else -> {
				seed = (stateSlot + 105) % 128
				index
			}
		}

		// Caps the result at 5. For example, with text "abcdefgh" and entry odd, index 4 becomes 8
		// and then 5, while index 2 stays 2.
		val result = min(newIndex, 5)
		stateSlot = (seed + 17) % 128
		return result
	}

	/**
	 * Uses none of its parameters; it only advances the shared counters.
	 */
	override fun onTextChanged(text: String, start: Int, before: Int, count: Int) {
		seed = (stateSlot + 43) % 128
		val tick = seed + 27
		stateSlot = tick % 128
		if (tick % 2 != 0) {
			throw NullPointerException()
		}
	}

	/**
	 * Builds the pattern from platform-derived arguments. It is compiled on each call and every
	 * match is removed.
	 */
	private fun stripNoise(input: String): String {
		val uptime = SystemClock.uptimeMillis()
		val out = arrayOfNulls<Any?>(1)
		decodeChars(
			269 - TextUtils.indexOf("", "", 0, 0),
			View.MeasureSpec.getMode(0) + 3,
			3 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
			true,
			"",
			out,
		)
		val regex = (out[0] as String).intern()
		val result = Regex(regex).replace(input, "")
		val exit = seed + 91
		stateSlot = exit % 128
		if (exit % 2 != 0) {
			69 / 0
		}
		return result
	}

	private fun interleave(input: String): String {
		return buildString {
			// The separator follows indices 1, 3, 5 and so on. For example, "abcd" gets one only
			// after 'b', because index 3 is the last char.
			input.forEachIndexed { index, ch ->
				append(ch)
				if (index % 2 == 1) {
					stateSlot = (seed + 37) % 128
					if (index != input.length - 1) {
						val pick = stateSlot + 65
						seed = pick % 128
						val out = arrayOfNulls<Any?>(1)
						// The parity of pick selects one of two decodeChars argument sets.
						if (pick % 2 != 0) {
							decodeChars(
								239 - TextUtils.getTrimmedLength(""),
								1 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
								1 - (ViewConfiguration.getScrollBarSize() shr 8),
								false,
								"",
								out,
							)
						} else {
							decodeChars(
								8289 % TextUtils.getTrimmedLength(""),
								1 - (ViewConfiguration.getMaximumFlingVelocity() - 28),
								1 shl (ViewConfiguration.getScrollBarSize() - 39),
								true,
								"",
								out,
							)
						}
						// Appended directly after the odd-indexed character.
						append((out[0] as String).intern())
					}
				}
			}
		}
	}

	companion object {
		/**
		 * Byte table read by buildName; initTables sets it to an empty array.
		 */
		var keyBytes: ByteArray? = null
		var keyFlag = 0

		// Counters driving the opaque branch checks
		private var seqA = 0
		private var seqB = 1
		private var stateSlot = 0
		private var seed = 1
		/**
		 * Second int passed to the reflected per-character mapping method.
		 */
		private var charKey = 324602382

		init {
			initTables()
			seqA = 0
			seqB = 1
			stateSlot = 0
			seed = 1
			charKey = 324602382
		}

		internal fun initTables() {
			keyBytes = ByteArray(0)
			keyFlag = 77
		}

		/**
		 * Decodes an obfuscated literal and stores the result in out[0].
		 */
		private fun decodeChars(shift: Int, length: Int, rotate: Int, reverse: Boolean, text: String?, out: Array<Any?>) {
			// A null text leaves charArray null, and the loop then fails on its first char, so
			// callers need a non-null text of at least length chars.
			val charArray: CharArray?
			if (text != null) {
				val tick = seqA + 51
				seqB = tick % 128
				charArray = if ((if (tick % 2 == 0) 18 else 60) != 18) {
					text.toCharArray()
				} else {
					val chars = text.toCharArray()
					45 / 0
					chars
				}
			} else {
				charArray = null
			}
			val state = DecodeState3()
			var result = CharArray(length)
			state.position = 0
			while (state.position < length) {
				state.current = charArray!![state.position]
				// Adds the offset to the char code and keeps the low 16 bits.
				result[state.position] = (shift + state.current.code).toChar()
				val idx = state.position
				val raw = result[idx]
				val decoded = try {
					val args = arrayOf<Any?>(raw.code, charKey)
					// Resolved once through lookupClass with platform-derived arguments, cached
					// under this key and reused afterwards.
					var method = ReflectionCache.methodCache.get(1538736514)
					if (method == null) {
						method = (ReflectionCache.lookupClass(
							(ViewConfiguration.getPressedStateDuration() shr 16) + 35,
							1747 - TextUtils.lastIndexOf("", '0', 0, 0),
							(ExpandableListView.getPackedPositionChild(0L) + 40783).toChar(),
						) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methodCache.put(1538736514, method)
					}
					(method as Method).invoke(null, *args) as Char
				} catch (e: Throwable) {
					// Rethrows the invoked method's own exception rather than the reflection
					// wrapper.
					throw e.cause ?: e
				}
				result[idx] = decoded
				// The loop does not advance state.position itself; the reflected call receives
				// state and must move it forward.
				try {
					val args = arrayOf<Any?>(state, state)
					var method = ReflectionCache.methodCache.get(1430869367)
					if (method == null) {
						val friction = ViewConfiguration.getScrollFriction()
						val owner = ReflectionCache.lookupClass(
							Color.blue(0) + 42,
							Color.green(0) + 293,
							(1 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar(),
						) as Class<*>
						val lengthKey: Byte = 0
						val valueKey: Byte = lengthKey
						val nameOut = arrayOfNulls<Any?>(1)
						// The arguments 0, 0 and -1 make buildName produce a single-byte name.
						buildName(lengthKey, valueKey.toInt(), (valueKey - 1).toShort(), nameOut)
						method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
						ReflectionCache.methodCache.put(1430869367, method)
					}
					(method as Method).invoke(null, *args)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
			// Left rotation by rotate places, for example "abcde" with 2 gives "cdeab"; rotate
			// above length makes arraycopy throw.
			if (rotate > 0) {
				state.rotation = rotate
				val buffer = CharArray(length)
				System.arraycopy(result, 0, buffer, 0, length)
				System.arraycopy(buffer, 0, result, length - state.rotation, state.rotation)
				System.arraycopy(buffer, state.rotation, result, 0, length - state.rotation)
			}
			if (reverse) {
				val buffer = CharArray(length)
				state.position = 0
				while (state.position < length) {
					val tick = seqA + 99
					seqB = tick % 128
					if (tick % 2 == 0) {
						buffer[state.position] = result[state.position * length shr 0]
						try {
							val args = arrayOf<Any?>(state, state)
							var method = ReflectionCache.methodCache.get(1430869367)
							if (method == null) {
								val packed = ExpandableListView.getPackedPositionForGroup(0)
								val owner = ReflectionCache.lookupClass(
									View.combineMeasuredStates(0, 0) + 42,
									(if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 293,
									(ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
								) as Class<*>
								val lengthKey: Byte = 0
								val valueKey: Byte = lengthKey
								val nameOut = arrayOfNulls<Any?>(1)
								buildName(lengthKey, valueKey.toInt(), (valueKey - 1).toShort(), nameOut)
								method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
								ReflectionCache.methodCache.put(1430869367, method)
							}
							(method as Method).invoke(null, *args)
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
						continue
					}
					// Copies from the mirrored index, so position i takes result[length-1-i].
					buffer[state.position] = result[length - state.position - 1]
					try {
						val args = arrayOf<Any?>(state, state)
						var method = ReflectionCache.methodCache.get(1430869367)
						if (method == null) {
							val friction = ViewConfiguration.getScrollFriction()
							val owner = ReflectionCache.lookupClass(
								90 - AndroidCharacter.getMirror('0').code,
								293 - TextUtils.indexOf("", "", 0, 0),
								(1 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar(),
							) as Class<*>
							val lengthKey: Byte = 0
							val valueKey: Byte = lengthKey
							val nameOut = arrayOfNulls<Any?>(1)
							buildName(lengthKey, valueKey.toInt(), (valueKey - 1).toShort(), nameOut)
							method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
							ReflectionCache.methodCache.put(1430869367, method)
						}
						(method as Method).invoke(null, *args)
					} catch (e: Throwable) {
						throw e.cause ?: e
					}
				}
				seqB = (seqA + 87) % 128
				result = buffer
			}
			out[0] = String(result)
		}

		/**
		 * Builds a reflective method name from keyBytes and stores it in out[0].
		 */
		private fun buildName(lengthKey: Byte, valueKey: Int, offsetKey: Short, out: Array<Any?>) {
			// lengthKey 0 gives size 1, valueKey 0 gives value 121, and offsetKey -1 gives pos 3,
			// so the loop writes one byte and returns.
			val size = 1 - lengthKey * 2
			var value = valueKey * 2 + 121
			val table = keyBytes
			var pos = offsetKey + 4
			val buffer = ByteArray(size)
			var idx = 0
			if (table == null) {
				// Only a null table changes the start value, here by adding size; the empty array
				// from initTables leaves it unchanged.
				value = size + value
			}
			while (true) {
				val next = idx + 1
				buffer[idx] = value.toByte()
				if (next == size) {
					// The hibyte constructor with 0 maps each byte to a char with a zero high
					// byte.
					out[0] = java.lang.String(buffer, 0).toString()
					return
				}
				pos++
				value = table!![pos] + value
				idx = next
			}
		}
	}
}
