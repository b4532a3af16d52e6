package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object EntriesLoaderB : () -> List<StringConverter> {

	var keyBytes: ByteArray? = null
	var keySeed = 0  // 21
	private var keyInt = 0
	private var keyLong = 0L
	private var keyChar = '\u0000'

	init {
		keySeed = 0
		initKeySeed()
		initKeyValues()
	}

	override fun invoke(): List<StringConverter> = loadEntries()

	fun loadEntries(): List<StringConverter> {
		val seed = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
		val shift = ViewConfiguration.getTapTimeout() shr 16
		return CardActivationHelper.getResourcesByKey(decode("", seed, shift, "\u0000\u0000\u0000\u0000", "").intern())
	}

	private fun decode(key: String?, seed: Char, shift: Int, table: String?, data: String?): String {
		val input = data?.toCharArray()
		val tableChars = table?.toCharArray()
		val keyChars = key?.toCharArray()
		val state = DecodeState7()
		val keyLength = keyChars!!.size
		val keyBuffer = CharArray(keyLength)
		val tableLength = tableChars!!.size
		val tableBuffer = CharArray(tableLength)
		System.arraycopy(keyChars, 0, keyBuffer, 0, keyLength)
		System.arraycopy(tableChars, 0, tableBuffer, 0, tableLength)
		keyBuffer[0] = (keyBuffer[0].code xor seed.code).toChar()
		tableBuffer[2] = (tableBuffer[2].code + shift).toChar()
		val outputLength = input!!.size
		val output = CharArray(outputLength)
		state.index = 0
		while (state.index < outputLength) {
			val tableIndex: Int = try {
				val args = arrayOf<Any?>(state)
				var method = ReflectionCache.methodCache[604072804]
				if (method == null) {
					val targetClass = ReflectionCache.loadClass(
						View.MeasureSpec.getMode(0) + 35,
						ExpandableListView.getPackedPositionType(0L) + 540,
						(MotionEvent.axisFromString("") + 1).toChar()
					) as Class<*>
					method = targetClass.getMethod(methodName(0, 0, 0), Any::class.java)
					ReflectionCache.methodCache[604072804] = method
				}
				(method as Method).invoke(null, *args) as Int
			} catch (e: Throwable) {
				val cause = e.cause
				if (cause != null) {
					throw cause
				}
				throw e
			}
			val keyIndex: Int = try {
				val args = arrayOf<Any?>(state)
				var method = ReflectionCache.methodCache[-848850641]
				if (method == null) {
					method = (ReflectionCache.loadClass(
						-16777181 - Color.rgb(0, 0, 0),
						View.MeasureSpec.getMode(0) + 1852,
						TextUtils.getOffsetBefore("", 0).toChar()
					) as Class<*>).getMethod("", Any::class.java)
					ReflectionCache.methodCache[-848850641] = method
				}
				(method as Method).invoke(null, *args) as Int
			} catch (e: Throwable) {
				val cause = e.cause
				if (cause != null) {
					throw cause
				}
				throw e
			}
			val mixedKey = keyBuffer[state.index % 4].code * 32718
			val tableChar = tableBuffer[tableIndex]
			try {
				val args = arrayOf<Any?>(state, mixedKey, tableChar.code)
				var method = ReflectionCache.methodCache[615826438]
				if (method == null) {
					val classId = 34 - MotionEvent.axisFromString("")
					val classOffset = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1009
					val elapsedCpuTime = Process.getElapsedCpuTime()
					val targetClass = ReflectionCache.loadClass(
						classId,
						classOffset,
						((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar()
					) as Class<*>
					val nameBase = (keySeed and 3).toByte()
					val nameStart = (nameBase - 1).toByte()
					method = targetClass.getMethod(
						methodName(nameBase.toInt(), nameStart.toInt(), nameStart.toInt()),
						Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
					)
					ReflectionCache.methodCache[615826438] = method
				}
				(method as Method).invoke(null, *args)
			} catch (e: Throwable) {
				val cause = e.cause
				if (cause != null) {
					throw cause
				}
				throw e
			}
			val mixedSwap = keyBuffer[keyIndex].code * 32718
			val swapTableChar = tableBuffer[tableIndex]
			val swappedChar: Char = try {
				val args = arrayOf<Any?>(mixedSwap, swapTableChar.code)
				var method = ReflectionCache.methodCache[-180882360]
				if (method == null) {
					method = (ReflectionCache.loadClass(
						34 - KeyEvent.getDeadChar(0, 0),
						KeyEvent.getModifierMetaStateMask().toByte() + 70,
						(Color.red(0) + 54458).toChar()
					) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
					ReflectionCache.methodCache[-180882360] = method
				}
				(method as Method).invoke(null, *args) as Char
			} catch (e: Throwable) {
				val cause = e.cause
				if (cause != null) {
					throw cause
				}
				throw e
			}
			tableBuffer[keyIndex] = swappedChar
			keyBuffer[keyIndex] = state.nextChar
			val index = state.index
			val dataChar = input[state.index]
			output[index] = ((keyBuffer[keyIndex].code xor dataChar.code).toLong() xor
					(keyLong xor 0x4be1c877dd3b55b8L) xor
					(keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
					(keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
			state.index++
		}
		return String(output)
	}

	private fun initKeySeed() {
		keyBytes = byteArrayOf()
		keySeed = 21
	}

	private fun initKeyValues() {
		keyLong = 0x4be1c877dd3b55b8L
		keyInt = 774043756
		keyChar = 21944.toChar()
	}

	private fun methodName(base: Int, start: Int, count: Int): String {
		val length = count * 2 + 1
		val source = keyBytes
		var value = 98 - base
		var position = 3 - start * 2
		val result = ByteArray(length)
		val last = length - 1
		if (source == null) {
			value += -position
		}
		var written = 0
		while (true) {
			position++
			result[written] = value.toByte()
			val next = written + 1
			if (written == last) {
				// Each byte is taken as a Latin-1 character.
				return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
			}
			value += -source!![position]
			written = next
		}
	}
}
