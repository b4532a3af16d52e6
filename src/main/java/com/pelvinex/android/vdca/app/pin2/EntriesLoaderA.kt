package com.pelvinex.android.vdca.app.pin2

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Loads the entries stored under a key that is decoded at runtime.
 */
object EntriesLoaderA : () -> List<StringConverter> {

	var keyBytes: ByteArray? = null
	var keySeed: Int = 0  // 0x41
	private var decodedChars: CharArray? = null
	private var mask: Char = '\u0000'

	init {
		initKeySeed()
		initChars()
	}

	override fun invoke(): List<StringConverter> = loadEntries()

	fun loadEntries(): List<StringConverter> {
		val windowTouchSlop = ViewConfiguration.getWindowTouchSlop()
		val offset = ((ViewConfiguration.getEdgeSlop() shr 16) + 30).toByte()
		return CardActivationHelper.getResourcesByKey(decode(3 - (windowTouchSlop shr 8), offset, "").intern())
	}

	private fun decode(length: Int, offset: Byte, string: String?): String {
		val input = string?.toCharArray()
		val state = CipherState()
		var grid = decodedChars
		if (grid != null) {
			val size = grid.size
			val converted = CharArray(size)
			for (i in 0 until size) {
				val source = grid[i]
				val convertedChar: Char = try {
					val args = arrayOf<Any?>(source.code)
					var method = ReflectionCache.methodCache[724723540]
					if (method == null) {
						val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
						val targetClass = ReflectionCache.loadClass(
							(if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 41,
							932 - TextUtils.getTrimmedLength(""),
							(View.resolveSizeAndState(0, 0, 0) + 19643).toChar()
						) as Class<*>
						method = targetClass.getMethod(methodName(0, 1, 0), Int::class.javaPrimitiveType)
						ReflectionCache.methodCache[724723540] = method
					}
					(method as Method).invoke(null, *args) as Char
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				converted[i] = convertedChar
			}
			grid = converted
		}
		val maskValue: Char = try {
			val args = arrayOf<Any?>(mask.code)
			var method = ReflectionCache.methodCache[724723540]
			if (method == null) {
				val targetClass = ReflectionCache.loadClass(
					(ViewConfiguration.getScrollBarFadeDuration() shr 16) + 42,
					TextUtils.getOffsetBefore("", 0) + 932,
					(19643 - View.combineMeasuredStates(0, 0)).toChar()
				) as Class<*>
				method = targetClass.getMethod(methodName(0, 1, 0), Int::class.javaPrimitiveType)
				ReflectionCache.methodCache[724723540] = method
			}
			(method as Method).invoke(null, *args) as Char
		} catch (e: Throwable) {
			val cause = e.cause
			if (cause != null) {
				throw cause
			}
			throw e
		}
		val output = CharArray(length)
		val pairedLength: Int
		// An odd trailing character is only shifted back by the offset.
		if (length % 2 != 0) {
			pairedLength = length - 1
			output[pairedLength] = (input!![pairedLength].code - offset).toChar()
		} else {
			pairedLength = length
		}
		if (pairedLength > 1) {
			state.index = 0
			while (state.index < pairedLength) {
				state.firstChar = input!![state.index]
				state.secondChar = input!![state.index + 1]
				if (state.firstChar == state.secondChar) {
					output[state.index] = (state.firstChar.code - offset).toChar()
					output[state.index + 1] = (state.secondChar.code - offset).toChar()
				} else {
					val lookupColumn: Int = try {
						val args = arrayOf<Any?>(
							state, state, maskValue.code, state, state, maskValue.code,
							state, state, maskValue.code, state, state, maskValue.code, state
						)
						var method = ReflectionCache.methodCache[1623842502]
						if (method == null) {
							val targetClass = ReflectionCache.loadClass(
								(ViewConfiguration.getEdgeSlop() shr 16) + 35,
								View.getDefaultSize(0, 0) + 653,
								(4392 - View.resolveSizeAndState(0, 0, 0)).toChar()
							) as Class<*>
							method = targetClass.getMethod(
								methodName(0, 0, 0), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
								Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
								Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
								Any::class.java
							)
							ReflectionCache.methodCache[1623842502] = method
						}
						(method as Method).invoke(null, *args) as Int
					} catch (e: Throwable) {
						val cause = e.cause
						if (cause != null) {
							throw cause
						}
						throw e
					}
					if (lookupColumn == state.secondColumn) {
						val shiftedPosition: Int = try {
							val args = arrayOf<Any?>(
								state, state, maskValue.code, maskValue.code, state, state,
								maskValue.code, maskValue.code, state, maskValue.code, state
							)
							var method = ReflectionCache.methodCache[582223352]
							if (method == null) {
								val targetClass = ReflectionCache.loadClass(
									View.MeasureSpec.getMode(0) + 43,
									420 - ExpandableListView.getPackedPositionType(0L),
									(ImageFormat.getBitsPerPixel(0) + 8635).toChar()
								) as Class<*>
								method = targetClass.getMethod(
									methodName(0, 2, 0), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
									Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
									Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
								)
								ReflectionCache.methodCache[582223352] = method
							}
							(method as Method).invoke(null, *args) as Int
						} catch (e: Throwable) {
							val cause = e.cause
							if (cause != null) {
								throw cause
							}
							throw e
						}
						val secondPosition = state.secondRow * maskValue.code + state.secondColumn
						output[state.index] = grid!![shiftedPosition]
						output[state.index + 1] = grid!![secondPosition]
					} else if (state.firstRow != state.secondRow) {
						val firstPosition = state.firstRow * maskValue.code + state.secondColumn
						val secondPosition = state.secondRow * maskValue.code + state.firstColumn
						output[state.index] = grid!![firstPosition]
						output[state.index + 1] = grid!![secondPosition]
					} else {
						// Both characters share a row: step each column back by one.
						state.firstColumn = (state.firstColumn + maskValue.code - 1) % maskValue.code
						state.secondColumn = (state.secondColumn + maskValue.code - 1) % maskValue.code
						val firstPosition = state.firstRow * maskValue.code + state.firstColumn
						val secondPosition = state.secondRow * maskValue.code + state.secondColumn
						output[state.index] = grid!![firstPosition]
						output[state.index + 1] = grid!![secondPosition]
					}
				}
				state.index += 2
			}
		}
		for (i in 0 until length) {
			output[i] = (output[i].code xor 0x359a).toChar()
		}
		return String(output)
	}

	private fun initKeySeed() {
		keyBytes = byteArrayOf()
		keySeed = 0x41
	}

	private fun initChars() {
		decodedChars = charArrayOf()
		mask = '\uf192'
	}

	private fun methodName(start: Int, base: Int, count: Int): String {
		var position = start * 2 + 4
		var value = base + 66
		val length = count * 4 + 1
		val source = keyBytes
		val result = ByteArray(length)
		if (source == null) {
			position++
			value += length
		}
		var written = 0
		while (true) {
			val next = written + 1
			result[written] = value.toByte()
			if (next == length) {
				// Each byte is taken as a Latin-1 character.
				return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
			}
			val step = source!![position]
			position++
			value += step
			written = next
		}
	}
}
