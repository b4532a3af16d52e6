/*
 * A service that cannot be bound, logs a message at each lifecycle callback, and when its task is
 * removed clears session caches and stops itself. Each message comes from the companion's decode
 * routine. It walks the data one character at a time through helper methods found by reflection,
 * and caches them in ReflectionCache under integer ids. Every callback updates the shared counters
 * flowCounter and flowState with additions mod 128, and the parity of those sums picks its
 * branches. The companion init runs initTable and initKeys, so decodeName and decode find their
 * table and key fields set.
 */
package com.pelvinex.android.vdca.tokenService

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.IBinder
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class ClearService : Service() {

	/**
	 * Uses flowCounter without changing it; with the initial flowCounter of 0, counter + 107 is
	 * 107, which is odd, so binding returns null.
	 */
	override fun onBind(intent: Intent?): IBinder? {
		val counter = flowCounter
		val i = counter + 79
		flowState = i % 128
		val i2 = counter + 107
		flowState = i2 % 128
		if (i2 % 2 == 0) {
			throw NullPointerException()
		}
		return null
	}

	/**
	 * The parity of flowCounter + 7 picks one of two ways to derive the mask and offset, and both
	 * branches call super.onCreate before decoding; with flowCounter at 0, i is 7 and the first
	 * branch runs.
	 */
	override fun onCreate() {
		val i = flowCounter + 7
		flowState = i % 128
		val message: Any?
		if (i % 2 != 0) {
			super.onCreate()
			val mask = (37756 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
			val offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1858178029
			val result = arrayOfNulls<Any>(1)
			decode("", mask, offset, "", "", result)
			message = result[0]
		} else {
			super.onCreate()
			val mask = (KeyEvent.getModifierMetaStateMask().toByte() * 37756).toChar()
			val offset = 1858178029 / View.MeasureSpec.makeMeasureSpec(0, 1)
			val result = arrayOfNulls<Any>(1)
			decode("", mask, offset, "", "", result)
			message = result[0]
		}
		// The cast holds because decode always stores a String in result[0] before it returns.
		DebugLog.debug(TAG, (message as String).intern())
		val i3 = flowCounter + 9
		flowState = i3 % 128
		if (i3 % 2 == 0) {
			throw NullPointerException()
		}
	}

	/**
	 * An even sum returns START_REDELIVER_INTENT and an odd one START_NOT_STICKY; flowCounter
	 * changes only in onTaskRemoved, so before that runs i is 27 and the service is not sticky.
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		val i = flowCounter + 27
		flowState = i % 128
		val mode: Int
		if (i % 2 == 0) {
			val mask = (13926 shl (ViewConfiguration.getMaximumDrawingCacheSize() shl 62)).toChar()
			val offset = 1239015690 shl KeyEvent.keyCodeFromString("")
			val result = arrayOfNulls<Any>(1)
			decode("", mask, offset, "", "", result)
			DebugLog.debug(TAG, (result[0] as String).intern())
			mode = Service.START_REDELIVER_INTENT
		} else {
			val mask = (4464 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
			val offset = 1239015690 - KeyEvent.keyCodeFromString("")
			val result = arrayOfNulls<Any>(1)
			decode("", mask, offset, "", "", result)
			DebugLog.debug(TAG, (result[0] as String).intern())
			mode = Service.START_NOT_STICKY
		}
		val i2 = flowCounter + 7
		flowState = i2 % 128
		return mode
	}

	override fun onDestroy() {
		val i = flowCounter + 25
		flowState = i % 128
		super.onDestroy()
		// Color.blue(0) is 0, so the mask is the char 31022.
		val mask = (31022 - Color.blue(0)).toChar()
		val complexToFloat = TypedValue.complexToFloat(0)
		// The float is mapped to its sign, -1, 0 or 1, before it is added; complexToFloat(0) gives
		// 0.0, so the offset is 1150524671.
		val offset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1150524671
		val result = arrayOfNulls<Any>(1)
		decode("", mask, offset, "", "", result)
		DebugLog.debug(TAG, (result[0] as String).intern())
		val i3 = flowCounter + 107
		flowState = i3 % 128
	}

	override fun onTaskRemoved(rootIntent: Intent?)
	{
		val i = flowCounter + 93
		flowState = i % 128
		// getTrimmedLength("") is 0, so the mask is the char 23840.
		val mask = (23840 - TextUtils.getTrimmedLength("")).toChar()
		// Any slop value below 256 shifts to an offset of 0.
		val offset = ViewConfiguration.getTouchSlop() shr 8
		val result = arrayOfNulls<Any>(1)
		decode("", mask, offset, "", "", result)
		DebugLog.info(TAG, (result[0] as String).intern())

		// Caches are cleared before stopSelf, so nothing stays cached after the task is swiped
		// away and the service ends.
		SessionHelper.clearCaches()
		stopSelf()
		// This is the only write to flowCounter, so it shifts the parity that onBind, onCreate and
		// onStartCommand see afterwards.
		val i3 = flowState + 1
		flowCounter = i3 % 128
		if (i3 % 2 != 0) {
			throw NullPointerException()
		}
	}

	companion object
	{
		// Byte table used to build reflected method names.
		@JvmField
		var stringTable: ByteArray? = null

		@JvmField
		var stringTableSeed = 0

		// Key material mixed into every decoded character.
		private var keyLong = 0L
		// Together with keyLong and keyChar, set by initKeys and folded into every character
		// decode writes.
		private var keyInt = 0
		private var keyChar = '\u0000'

		// Opaque counters woven through the control flow.
		private var decodeCounterOut = 0
		private var decodeCounterIn = 0
		private var flowCounter = 0
		private var flowState = 0

		private val TAG: String

		// initTable must run before any decodeName call and initKeys before any decode call; this
		// block runs both on first use of the companion.
		init {
			initTable()
			decodeCounterOut = 0
			decodeCounterIn = 1
			flowCounter = 0
			flowState = 1
			initKeys()
			TAG = ""
			val i = flowCounter + 85
			flowState = i % 128
		}

		// Decodes an obfuscated string; the result is stored in result[0].
		@JvmStatic
		private fun decode(key: String?, keyMask: Char, tableOffset: Int, table: String?, data: String?, result: Array<Any?>) {
			// key, table and data must be non-null, or the !! below throws. key needs at least one
			// char and table at least three for the tweaks on keyCopy[0] and tableCopy[2].
			val dataChars = data?.toCharArray()
			val tableChars = table?.toCharArray()
			val keyChars = key?.toCharArray()
			val state = DecodeState()
			val keyLength = keyChars!!.size
			val keyCopy = CharArray(keyLength)
			val tableLength = tableChars!!.size
			val tableCopy = CharArray(tableLength)
			// The loop rewrites these copies, so each call starts from the given key and table.
			System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
			System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
			keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
			// The offset is cut to its low 16 bits by toChar before it is added to the third table
			// char.
			tableCopy[2] = (tableCopy[2].code + tableOffset.toChar().code).toChar()
			val dataLength = dataChars!!.size
			val decoded = CharArray(dataLength)
			state.position = 0
			while (state.position < dataLength) {
				val i1 = decodeCounterIn + 87
				decodeCounterOut = i1 % 128
				val tableIndex = try {
					// On a cache miss, the method is resolved once through loadClass and
					// decodeName and stored under its id, so later characters skip reflection.
					var method: Any? = ReflectionCache.methods.get(604072804)
					if (method == null) {
						val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
						val owner = ReflectionCache.loadClass(35 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
								540 - (ViewConfiguration.getWindowTouchSlop() shr 8), KeyEvent.getDeadChar(0, 0).toChar()) as Class<*>
						val first: Byte = 0
						val second = first
						val name = arrayOfNulls<Any>(1)
						decodeName(first.toInt(), second.toShort(), second.toShort(), name)
						method = owner.getMethod(name[0] as String, Any::class.java)
						ReflectionCache.methods.put(604072804, method)
					}
					(method as Method).invoke(null, state) as Int
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				val keyIndex = try {
					var method: Any? = ReflectionCache.methods.get(-848850641)
					if (method == null) {
						val classSeed = (Process.myTid() shr 22) + 35
						val nameSeed = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1852
						val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
						method = (ReflectionCache.loadClass(classSeed, nameSeed,
								(1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()) as Class<*>)
								.getMethod("", Any::class.java)
						ReflectionCache.methods.put(-848850641, method)
					}
					(method as Method).invoke(null, state) as Int
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				// The key index cycles through the first four chars: position 5 uses keyCopy[1],
				// so a key shorter than four chars only works for data of fewer positions.
				val keyProduct = keyCopy[state.position % 4].code * 32718
				val tableChar = tableCopy[tableIndex]
				try {
					var method: Any? = ReflectionCache.methods.get(615826438)
					if (method == null) {
						val owner = ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
								ExpandableListView.getPackedPositionType(0L) + 1009,
								KeyEvent.keyCodeFromString("").toChar()) as Class<*>
						val first: Byte = 1
						val second = (first - 1).toByte()
						val name = arrayOfNulls<Any>(1)
						decodeName(first.toInt(), second.toShort(), second.toShort(), name)
						method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methods.put(615826438, method)
					}
					(method as Method).invoke(null, state, keyProduct, tableChar.code)
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				val mixProduct = keyCopy[keyIndex].code * 32718
				val mixChar = tableCopy[tableIndex]
				val mixed = try {
					var method: Any? = ReflectionCache.methods.get(-180882360)
					if (method == null) {
						method = (ReflectionCache.loadClass(33 - MotionEvent.axisFromString(""),
								((Process.getThreadPriority(0) + 20) shr 6) + 69,
								(TextUtils.getCapsMode("", 0, 0) + 54458).toChar()) as Class<*>)
								.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methods.put(-180882360, method)
					}
					(method as Method).invoke(null, mixProduct, mixChar.code) as Char
				} catch (e: Throwable) {
					val cause = e.cause
					if (cause != null) {
						throw cause
					}
					throw e
				}
				// Writing back into the copies makes each decoded char depend on all earlier
				// positions.
				tableCopy[keyIndex] = mixed
				keyCopy[keyIndex] = state.nextChar
				val position = state.position
				val dataChar = dataChars[state.position]
				// Each key field is xored with the same 64-bit constant; the int and char terms
				// are cut down before they join, and the total is cut to a 16-bit char.
				decoded[position] = ((keyCopy[keyIndex].code xor dataChar.code).toLong()
						xor (keyLong xor 0x4be1c877dd3b55b8L)
						xor (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
						xor (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
				state.position++
				val i5 = decodeCounterIn + 7
				decodeCounterOut = i5 % 128
			}
			// The result goes out through the one-element array, as with decodeName.
			result[0] = String(decoded)
		}

		@JvmStatic
		fun initKeys() {
			// Must run before decode; init calls it after initTable.
			keyLong = 4033542624281026951L
			keyInt = -583313992
			keyChar = '\u55b8'
		}

		// Builds a reflected method name from the byte table; the result is stored in result[0].
		@JvmStatic
		private fun decodeName(valueBase: Int, indexBase: Short, lengthBase: Short, result: Array<Any?>) {
			// Worked values: lengthBase 0 gives a one-byte name written from value alone, so the
			// table is never read; each increment adds four bytes.
			val length = lengthBase * 4 + 1
			var index = indexBase * 2 + 4
			var value = 98 - valueBase
			val table = stringTable
			val bytes = ByteArray(length)
			val last = length - 1
			var position: Int
			// With a null table the first byte is last minus index, and any name longer than one
			// byte would stop at table!!.
			if (table == null) {
				value = -index + last
				index++
				position = 0
			} else {
				position = 0
			}
			while (true) {
				bytes[position] = value.toByte()
				if (position == last) {
					// Each byte is read unsigned, 0 to 255, so every char stays in that range.
					result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
					return
				}
				position++
				val b = table!![index]
				index++
				value = -b + value
			}
		}

		@JvmStatic
		fun initTable() {
			// The table is empty, so only one-byte names can be built without indexing past its
			// end.
			stringTable = byteArrayOf()
			stringTableSeed = 176
		}

	}

}
