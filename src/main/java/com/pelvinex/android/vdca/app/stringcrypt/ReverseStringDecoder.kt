/*
 * Removes every match of a regular expression built at run time, then copies the remaining text
 * and adds a run-time-built separator after one character position. decodeChars builds both
 * strings. It offsets each input char, maps it through a static method found by reflection and
 * cached in ReflectionCache, and can then rotate and reverse the array. The companion counters
 * seed and stateSlot are shared by all instances. Every call updates them, and their parity picks
 * branches. The companion init calls initTables to fill keyBytes, which buildName reads to form a
 * reflective method name.
 */
package com.pelvinex.android.vdca.app.stringcrypt

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.text.Regex

class ReverseStringDecoder: TextFormatter {
	/**
	 * Calls stripNoise before interleave, so the inserted separator text never goes through the
	 * removal pattern.
	 */
	override fun formatText(input: String): String {
		val entry = seed + 69
		stateSlot = entry % 128
		val clean = stripNoise(input)
		val result = interleave(clean)
		val exit = seed + 119
		stateSlot = exit % 128
		if (exit % 2 != 0) {
			11 / 0
		}
		return result
	}

	/**
	 * Only index 6 is remapped, to the end of the text. For example, text "abc" with index 6 gives
	 * 3, while index 2 stays 2.
	 */
	override fun adjustCursor(text: String, index: Int): Int {
		return when (index) {
			6 -> {
				val tick = stateSlot + 117
				seed = tick % 128
				if (tick % 2 == 0) {
					text.length
					throw NullPointerException()
				}
				val length = text.length
				stateSlot = (seed + 113) % 128
				length
			}
			else -> index
		}
	}

	/**
	 * Uses none of its parameters; it only advances the shared counters.
	 */
	override fun onTextChanged(text: String, start: Int, before: Int, count: Int) {
		val tick = stateSlot + 61
		seed = tick % 128
		if (tick % 2 == 0) {
			throw NullPointerException()
		}
		seed = (stateSlot + 97) % 128
	}

	/**
	 * The decodeChars arguments come from platform calls combined with fixed offsets. The decoded,
	 * interned pattern is compiled on each call and every match is replaced with nothing.
	 */
	private fun stripNoise(input: String): String {
		val packed = ExpandableListView.getPackedPositionForChild(0, 0)
		val friction = ViewConfiguration.getScrollFriction()
		val out = arrayOfNulls<Any?>(1)
		decodeChars(
			(if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 257,
			(if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 2,
			View.getDefaultSize(0, 0) + 3,
			true,
			"",
			out,
		)
		val regex = (out[0] as String).intern()
		val result = Regex(regex).replace(input, "")
		seed = (stateSlot + 73) % 128
		return result
	}

	/**
	 * count is the number of characters appended before the current one. On odd ticks it rises by
	 * 1, so the separator check fires at the fifth character (count 4). On even ticks it jumps by
	 * 88, past both trigger values.
	 */
	private fun interleave(input: String): String {
		var count = 0
		return buildString {
			input.forEach { ch ->
				val tick = stateSlot + 39
				seed = tick % 128
				val next: Int
				val atSeparator: Boolean
				if (tick % 2 != 0) {
					append(ch)
					next = count + 1
					atSeparator = count == 4
				} else {
					append(ch)
					next = count + 88
					atSeparator = count == 3
				}
				if (atSeparator) {
					val check = seed + 79
					stateSlot = check % 128
					// The parity of check picks the bound. For input "12345" at '5', count is 4:
					// the length-1 bound (4) suppresses the separator, and the length bound (5)
					// lets it through.
					if (if (check % 2 != 0) count != input.length * 1 else count != input.length - 1) {
						val pick = seed + 61
						stateSlot = pick % 128
						val friction = ViewConfiguration.getScrollFriction()
						val out = arrayOfNulls<Any?>(1)
						// The parity of pick chooses which argument set decodeChars gets.
						if (pick % 2 == 0) {
							decodeChars(
								225 - TextUtils.getOffsetBefore("", 0),
								-TextUtils.lastIndexOf("", '0', 0),
								if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1,
								true,
								"",
								out,
							)
						} else {
							decodeChars(
								31634 - TextUtils.getOffsetBefore("", 0),
								-TextUtils.lastIndexOf("", '\u0002', 0),
								if (friction > 1.0f) 1 else if (friction == 1.0f) 0 else -1,
								false,
								"",
								out,
							)
						}
						// The separator goes straight after the character that triggered it.
						append((out[0] as String).intern())
					}
				}
				// count is updated only after the check, so the check sees the position of the
				// current character.
				count = next
			}
		}
	}

	companion object {
		/**
		 * Byte table read by buildName; initTables replaces it with an empty array.
		 */
		var keyBytes: ByteArray? = null
		var keyFlag = 0

		// Counters driving the opaque branch checks
		private var seqA = 0
		private var seqB = 1
		private var stateSlot = 0
		private var seed = 1
		/**
		 * Passed as the second int to the reflected per-character mapping method.
		 */
		private var charKey = 324602490

		init {
			// Runs before the counter resets, which restore the same values as the initializers.
			initTables()
			seqA = 0
			seqB = 1
			stateSlot = 0
			seed = 1
			charKey = 324602490
		}

		internal fun initTables() {
			keyBytes = ByteArray(0)
			keyFlag = 246
		}

		/**
		 * Decodes an obfuscated literal and stores the result in out[0].
		 */
		private fun decodeChars(shift: Int, length: Int, rotate: Int, reverse: Boolean, text: String?, out: Array<Any?>) {
			// text must be non-null and hold at least length chars, or the loop below throws.
			val charArray: CharArray? = if (text != null) text.toCharArray() else null
			val state = DecodeState3()
			var result = CharArray(length)
			state.position = 0
			while (state.position < length) {
				state.current = charArray!![state.position]
				// The offset is added to the char code and cut to 16 bits by toChar. For example,
				// shift 257 plus code 65 gives 322.
				result[state.position] = (shift + state.current.code).toChar()
				val idx = state.position
				val raw = result[idx]
				val decoded = try {
					val args = arrayOf<Any?>(raw.code, charKey)
					// The first call resolves a static (Int, Int) method through lookupClass and
					// caches it under this key; later calls reuse it.
					var method = ReflectionCache.methodCache.get(1538736514)
					if (method == null) {
						val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
						val friction = ViewConfiguration.getScrollFriction()
						val cpuTime = android.os.Process.getElapsedCpuTime()
						method = (ReflectionCache.lookupClass(
							36 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1),
							1749 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
							((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 40781).toChar(),
						) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methodCache.put(1538736514, method)
					}
					(method as Method).invoke(null, *args) as Char
				} catch (e: Throwable) {
					// Unwraps the reflection wrapper so the caller sees the invoked method's own
					// exception.
					throw e.cause ?: e
				}
				result[idx] = decoded
				// The loop never changes state.position itself, so moving to the next char depends
				// on this reflected call receiving state.
				try {
					val args = arrayOf<Any?>(state, state)
					var method = ReflectionCache.methodCache.get(1430869367)
					if (method == null) {
						val owner = ReflectionCache.lookupClass(
							42 - (android.os.Process.getThreadPriority(0) + 20 shr 6),
							-16776923 - Color.rgb(0, 0, 0),
							(KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
						) as Class<*>
						val offsetKey: Byte = -1
						val sizeKey = (offsetKey + 1).toByte()
						val nameOut = arrayOfNulls<Any?>(1)
						buildName(offsetKey.toShort(), sizeKey.toInt(), sizeKey.toInt(), nameOut)
						method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
						ReflectionCache.methodCache.put(1430869367, method)
					}
					(method as Method).invoke(null, *args)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
			// Rotates left by rotate places; rotate must not exceed length or arraycopy throws.
			// For example, "abcde" with rotate 2 becomes "cdeab".
			if (rotate > 0) {
				seqB = (seqA + 113) % 128
				state.rotation = rotate
				val buffer = CharArray(length)
				System.arraycopy(result, 0, buffer, 0, length)
				System.arraycopy(buffer, 0, result, length - state.rotation, state.rotation)
				System.arraycopy(buffer, state.rotation, result, 0, length - state.rotation)
				seqB = (seqA + 33) % 128
			}
			// Fills buffer with the chars in mirrored order (buffer[i] = result[length-1-i]);
			// again the reflected call must advance state.position.
			if (reverse) {
				val buffer = CharArray(length)
				state.position = 0
				while (state.position < length) {
					buffer[state.position] = result[length - state.position - 1]
					try {
						val args = arrayOf<Any?>(state, state)
						var method = ReflectionCache.methodCache.get(1430869367)
						if (method == null) {
							val owner = ReflectionCache.lookupClass(
								42 - (android.os.Process.myPid() shr 22),
								(android.os.Process.myPid() shr 22) + 293,
								(ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
							) as Class<*>
							val offsetKey: Byte = -1
							val sizeKey = (offsetKey + 1).toByte()
							val nameOut = arrayOfNulls<Any?>(1)
							buildName(offsetKey.toShort(), sizeKey.toInt(), sizeKey.toInt(), nameOut)
							method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
							ReflectionCache.methodCache.put(1430869367, method)
						}
						(method as Method).invoke(null, *args)
					} catch (e: Throwable) {
						throw e.cause ?: e
					}
					seqB = (seqA + 119) % 128
				}
				result = buffer
			}
			out[0] = String(result)
		}

		/**
		 * Builds a reflective method name from keyBytes and stores it in out[0].
		 */
		private fun buildName(offsetKey: Short, sizeKey: Int, valueKey: Int, out: Array<Any?>) {
			// With the shown arguments (-1, 0, 0), pos starts at 3, size is 1 and value is 121, so
			// one byte is written and the loop returns at once.
			var pos = offsetKey + 4
			val size = sizeKey * 3 + 1
			var value = valueKey * 3 + 121
			val table = keyBytes
			val buffer = ByteArray(size)
			val last = size - 1
			var idx = 0
			if (table == null) {
				// Only a null table inverts the start value; the empty array set by initTables
				// leaves it as is.
				value = last + -value
			}
			while (true) {
				buffer[idx] = value.toByte()
				pos++
				if (idx == last) {
					// The hibyte String constructor with 0 turns each byte into a char whose high
					// byte is zero.
					out[0] = java.lang.String(buffer, 0).toString()
					return
				}
				idx++
				value += -table!![pos]
			}
		}
	}
}
