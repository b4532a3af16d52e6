/*
 * Keeps the session device identifier, user id, token and device key identifier in a map held by
 * the companion object, so every instance shares the same data; reset fills the map from
 * IdentityStore, and userId, getSessionToken, getKey and getLabel read entries back. Every map key
 * comes from get, which builds a string from its integer arguments through a char shift, a
 * per-char transform looked up reflectively, an optional rotation and an optional reversal. close
 * compares a stored marker with the current InAppSession id plus environment and empties the map
 * when they differ. Package name, endpoint, enabled flag, timeout and version come from the
 * superclass.
 */
package com.pelvinex.android.vdca.app.session3

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import java.lang.reflect.Method
import java.util.LinkedHashMap

/**
 * PrefsFactory returns this class for instant apps, so its values live only in the private
 * companion map for the life of the process.
 */
class ObfuscatedPrefs : DeviceInfo2 {

	override fun getPackageName(context: Context): String {
		// offset and counter are companion fields shared by all instances; each step adds a
		// constant to one of them and stores the result mod 128 in the other, which keeps both in
		// 0..127.
		val i = counter + 65
		offset = i % 128
		if (i % 2 != 0) {
			super.getPackageName(context)
			throw NullPointerException()
		}
		val s = super.getPackageName(context)
		val i1 = offset + 49
		counter = i1 % 128
		if (i1 % 2 == 0) {
			throw NullPointerException()
		}
		return s
	}

	override fun getEndpoint(): String {
		val i = offset + 31
		counter = i % 128
		val s = super.getEndpoint()
		if (i % 2 == 0) {
			throw ArithmeticException("/ by zero")
		}
		val i3 = offset + 21
		counter = i3 % 128
		if (i3 % 2 == 0) {
			throw NullPointerException()
		}
		return s
	}

	override fun isEnabled(): Boolean {
		val i = offset + 89
		counter = i % 128
		if (i % 2 == 0) {
			super.isEnabled()
			throw NullPointerException()
		}
		return super.isEnabled()
	}

	override fun getTimeout(): Long {
		val i = offset + 1
		counter = i % 128
		val l = super.getTimeout()
		val i2 = offset + 125
		counter = i2 % 128
		if (i2 % 2 == 0) {
			return l
		}
		throw ArithmeticException("/ by zero")
	}

	override fun getVersion(): String {
		val i = counter + 113
		offset = i % 128
		val s = super.getVersion()
		if (i % 2 != 0) {
			throw ArithmeticException("/ by zero")
		}
		val i1 = offset + 99
		counter = i1 % 128
		return s
	}

	/**
	 * Parity of counter + 73 picks one of two get calls; either way element 0 is interned and used
	 * as the key, and the result is null until reset or close has stored a value under that key.
	 */
	override val userId: String?
		get() {
			val i = counter + 73
			offset = i % 128
			val key = if (i % 2 == 0) {
				// The sign of AudioTrack.getMinVolume() adds -1, 0 or 1 to 166, so the env shift
				// follows that value.
				val minVolume = AudioTrack.getMinVolume()
				get((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 166,
					13 - (ViewConfiguration.getTapTimeout() shr 16),
					(ViewConfiguration.getScrollBarSize() shr 8) + 1,
					true, "")[0]
			} else {
				val minVolume = AudioTrack.getMinVolume()
				get(16944 - (if (minVolume > 1.0f) 1 else if (minVolume == 1.0f) 0 else -1),
					(ViewConfiguration.getTapTimeout() shl 79) * 36,
					0 % (ViewConfiguration.getScrollBarSize() ushr 1),
					true, "")[0]
			}
			return cache[(key as String).intern()]
		}

	override fun getSessionToken(): String? {
		val i = offset + 111
		counter = i % 128
		val key = if (i % 2 == 0) {
			get(2482 / ImageFormat.getBitsPerPixel(1),
				ExpandableListView.getPackedPositionForChild(1, 1).compareTo(0L) + 103,
				2 / View.MeasureSpec.getSize(1),
				false, "")[0]
		} else {
			get(ImageFormat.getBitsPerPixel(0) + 168,
				16 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
				View.MeasureSpec.getSize(0) + 3,
				false, "")[0]
		}
		val s = cache[(key as String).intern()]
		val i1 = counter + 31
		offset = i1 % 128
		return s
	}

	override fun getKey(): String? {
		val i = offset + 21
		counter = i % 128
		val key = get(169 - (ViewConfiguration.getWindowTouchSlop() shr 8),
			View.resolveSizeAndState(0, 0, 0) + 10,
			6 - View.MeasureSpec.makeMeasureSpec(0, 0),
			true, "")[0]
		val s = cache[(key as String).intern()]
		val i5 = offset + 75
		counter = i5 % 128
		if (i5 % 2 == 0) {
			throw ArithmeticException("/ by zero")
		}
		return s
	}

	override fun getLabel(): String? {
		val i = offset + 101
		counter = i % 128
		// PointF.length(0, 0) is 0, so env is 170; currentThreadTimeMillis is never below -1, so
		// compareTo gives 1 and lenper is 11.
		val length = PointF.length(0.0f, 0.0f)
		val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
		val key = get((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 170,
			currentThreadTimeMillis.compareTo(-1L) + 10,
			(ViewConfiguration.getFadingEdgeLength() shr 16) + 9,
			true, "")[0]
		val s = cache[(key as String).intern()]
		val i5 = offset + 121
		counter = i5 % 128
		return s
	}

	override fun reset() {
		val i = offset + 77
		counter = i % 128
		// All four values go into one map, so a put under a key already present replaces the older
		// value.
		val identity = IdentityStore.getIdentity()
		val sessionId = identity.session.deviceIdentifier
		// View.resolveSizeAndState(0, 0, 0) returns 0, giving env 166.
		val key1 = get(166 - View.resolveSizeAndState(0, 0, 0),
			(ViewConfiguration.getKeyRepeatDelay() shr 16) + 13,
			ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
			true, "")[0]
		cache[(key1 as String).intern()] = sessionId
		val userId = identity.userId
		// Color.green(0) is 0, giving env 167.
		val key2 = get(167 - Color.green(0),
			(ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 17,
			TextUtils.getTrimmedLength("") + 3,
			false, "")[0]
		cache[(key2 as String).intern()] = userId
		val token = identity.token
		val key3 = get(169 - (Process.myPid() shr 22),
			(ViewConfiguration.getFadingEdgeLength() shr 16) + 10,
			5 - TextUtils.indexOf("", '0', 0, 0),
			true, "")[0]
		cache[(key3 as String).intern()] = token
		val sessionToken = identity.session.deviceKeyIdentifier
		val key4 = get(170 - View.MeasureSpec.makeMeasureSpec(0, 0),
			10 - TextUtils.indexOf("", '0'),
			9 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
			true, "")[0]
		cache[(key4 as String).intern()] = sessionToken
		val i15 = counter + 75
		offset = i15 % 128
		if (i15 % 2 != 0) {
			throw NullPointerException()
		}
	}

	override fun close() {
		// Reads the session marker that a previous close stored.
		val key = get(Gravity.getAbsoluteGravity(0, 0) + 168,
			(ViewConfiguration.getKeyRepeatDelay() shr 16) + 13,
			4 - Color.red(0),
			false, "")[0]
		val stored = cache[(key as String).intern()]
		// Stored values belong to another in-app session: drop them all
		if (InAppSession.getSession().sessionId + InAppSession.getSession().environment != stored) {
			val i = counter + 91
			offset = i % 128
			// Clearing also removes the identity entries from reset, so the getters return null
			// until reset runs again.
			cache.clear()
			val newKey = get((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 168,
				Drawable.resolveOpacity(0, 0) + 13,
				3 - Process.getGidForName(""),
				false, "")[0]
			// Storing the current id and environment as the marker lets a later close, under an
			// unchanged session, leave the map alone.
			cache[(newKey as String).intern()] = InAppSession.getSession().sessionId + InAppSession.getSession().environment
		}
		val i3 = counter + 95
		offset = i3 % 128
	}

	companion object {
		/**
		 * emit reads its source bytes from this array.
		 */
		@JvmField
		val EMPTY_BYTES: ByteArray? = byteArrayOf()

		@JvmField
		val VERSION = 227

		// Key handed to the reflective character transform
		private val charKey = 324602609
		private var readIndex = 0
		private var writeIndex = 1
		private var offset = 0
		private var counter = 1
		/**
		 * LinkedHashMap keeps a single value per key and remembers insertion order.
		 */
		private val cache: MutableMap<String, String> = LinkedHashMap()

		/**
		 * Runs once when the companion is first used; the Android calls' results are discarded,
		 * and only the counter/offset step changes state.
		 */
		init {
			ViewConfiguration.getPressedStateDuration()
			Color.blue(0)
			ImageFormat.getBitsPerPixel(0)
			Color.rgb(0, 0, 0)
			View.MeasureSpec.makeMeasureSpec(0, 0)
			AudioTrack.getMinVolume()
			ExpandableListView.getPackedPositionForChild(0, 0)
			ViewConfiguration.getTapTimeout()
			TextUtils.indexOf("", "", 0, 0)
			ViewConfiguration.getMinimumFlingVelocity()
			KeyEvent.getMaxKeyCode()
			Process.getElapsedCpuTime()
			ViewConfiguration.getKeyRepeatTimeout()
			SystemClock.uptimeMillis()
			TextUtils.indexOf("", "", 0, 0)
			val i = counter + 97
			offset = i % 128
			if (i % 2 != 0) {
				throw NullPointerException()
			}
		}

		// Decodes a cache key: shifts every char by env, transforms it reflectively,
		// then optionally rotates by endorse and reverses when shift is set.
		private fun get(env: Int, lenper: Int, endorse: Int, shift: Boolean, text: String?): Array<Any> {
			var i = writeIndex + 47
			readIndex = i % 128
			val encoded: CharArray? = text?.toCharArray()
			val tag = DecodeState3()
			// decoded has exactly lenper slots, and the loop reads lenper chars of text, so text
			// needs at least lenper chars.
			var decoded = CharArray(lenper)
			tag.position = 0
			i = readIndex + 117
			while (true) {
				writeIndex = i % 128
				if (tag.position >= lenper) {
					break
				}
				// encoded!! throws when text is null and lenper is above 0.
				tag.currentChar = encoded!![tag.position]
				// The first step adds env to the char code.
				decoded[tag.position] = (env + tag.currentChar.code).toChar()
				val flag = tag.position
				val current = decoded[flag]
				val charValue = try {
					val args = arrayOf<Any?>(current.code, charKey)
					// The Method is found once through ReflectionCache.loadClass and getMethod and
					// is kept in methodCache under a fixed int, so later chars skip the lookup.
					var method = ReflectionCache.methodCache[1538736514]
					if (method == null) {
						method = (ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
							TextUtils.getOffsetBefore("", 0) + 1748,
							(40782 - KeyEvent.normalizeMetaState(0)).toChar()) as Class<*>)
							.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methodCache[1538736514] = method
					}
					(method as Method).invoke(null, *args) as Char
				} catch (exc: Throwable) {
					// Method.invoke wraps an exception from the target in
					// InvocationTargetException; rethrowing its cause hands the caller the
					// original exception.
					val tripcaseScan: Throwable? = exc.cause
					if (tripcaseScan != null) {
						throw tripcaseScan
					} else {
						throw exc
					}
				}
				decoded[flag] = charValue
				try {
					// Nothing else in the loop changes tag.position, so this call must advance it
					// for the loop to end at lenper.
					val args = arrayOf<Any?>(tag, tag)
					var method = ReflectionCache.methodCache[1430869367]
					if (method == null) {
						val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
						val cls = ReflectionCache.loadClass(42 - ExpandableListView.getPackedPositionGroup(0L),
							globalActionKeyTimeout.compareTo(0L) + 292,
							View.MeasureSpec.getMode(0).toChar()) as Class<*>
						val name = arrayOfNulls<Any>(1)
						// emit writes the method name into name[0].
						emit(0, 0, (-1).toByte(), name)
						method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
						ReflectionCache.methodCache[1430869367] = method
					}
					(method as Method).invoke(null, *args)
				} catch (exc: Throwable) {
					val tripcaseScan: Throwable? = exc.cause
					if (tripcaseScan != null) {
						throw tripcaseScan
					} else {
						throw exc
					}
				}
				i = readIndex + 23
			}

			// Rotates left by endorse: with lenper 4, endorse 1 and "abcd", the first copy puts
			// 'a' at index 3 and the second puts "bcd" at 0..2, giving "bcda".
			if (endorse > 0) {
				tag.rotation = endorse
				val rearrangedDecoded = CharArray(lenper)
				System.arraycopy(decoded, 0, rearrangedDecoded, 0, lenper)
				System.arraycopy(rearrangedDecoded, 0, decoded, lenper - tag.rotation, tag.rotation)
				System.arraycopy(rearrangedDecoded, tag.rotation, decoded, 0, lenper - tag.rotation)
			}

			// Reverses the chars, so "bcda" becomes "adcb"; the tag call must again advance
			// tag.position.
			if (shift) {
				val buildString = CharArray(lenper)
				tag.position = 0
				while (tag.position < lenper) {
					buildString[tag.position] = decoded[lenper - tag.position - 1]
					try {
						val args = arrayOf<Any?>(tag, tag)
						var method = ReflectionCache.methodCache[1430869367]
						if (method == null) {
							val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
							val cls = ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 42,
								294 - elapsedRealtimeNanos.compareTo(0L),
								(-1 - ImageFormat.getBitsPerPixel(0)).toChar()) as Class<*>
							val name = arrayOfNulls<Any>(1)
							emit(0, 0, (-1).toByte(), name)
							method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
							ReflectionCache.methodCache[1430869367] = method
						}
						(method as Method).invoke(null, *args)
					} catch (exc: Throwable) {
						val tripcaseScan: Throwable? = exc.cause
						if (tripcaseScan != null) {
							throw tripcaseScan
						} else {
							throw exc
						}
					}
				}
				i = writeIndex + 125
				readIndex = i % 128
				decoded = buildString
			}
			// Callers take element 0 and cast it to String.
			return arrayOf(String(decoded))
		}

		// Builds a method name from EMPTY_BYTES into program[0]
		private fun emit(c1: Short, c2: Short, c3: Byte, program: Array<Any?>) {
			// With the only arguments used here (0, 0, -1), length is 1, index starts at 3 and
			// value at 121.
			val length = 1 - c1 * 3
			var index = c3 + 4
			var value = 121 - c2 * 3
			val source = EMPTY_BYTES
			val gen = ByteArray(length)
			// A null source lowers the starting value by length.
			if (source == null) {
				value = -length + value
			}
			var idx = 0
			while (true) {
				val next = idx + 1
				// The first byte is the starting value itself; with length 1 the method returns
				// right after this step, before it reads source.
				gen[idx] = value.toByte()
				index++
				if (next == length) {
					// Each byte becomes one char with a zero high byte
					program[0] = String(CharArray(length) { (gen[it].toInt() and 0xff).toChar() })
					return
				}
				// index is advanced before the read, so source bytes are read from c3 + 5 on, and
				// each one is subtracted from value.
				val b = source!![index]
				idx = next
				value = -b + value
			}
		}
	}
}
