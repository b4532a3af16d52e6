/*
 * Keeps session values in an in-memory string map that all instances share through the companion
 * object, and saves that map to a PreferenceStore as a single JSON string. reset copies the
 * current identity from IdentityStore into the map through the private put helpers and then writes
 * the whole map under one storage key. isEnabled loads that JSON back into the map and then checks
 * that four getters all return non-empty values. close compares a stored marker with the current
 * InAppSession id plus environment and clears storage when they differ. Storage keys, map keys and
 * most log messages are built at run time by decodeIndexed or decodeXor, which return their result
 * in a one-element out array.
 */
package com.pelvinex.android.vdca.app.session3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.storage.PreferenceStore
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * storage is the only per-instance state; the map, the decode parameters and the cursor and
 * cursorAlt counters live in the companion, so every SessionStore instance reads and writes the
 * same values.
 */
class SessionStore(private val storage: PreferenceStore) :
	DeviceInfo2 {
	/**
	 * The put helpers must run before the JSONObject is built, because the snapshot copies the map
	 * as it stands at that moment. A null identity field makes its helper return without writing,
	 * so the older entry, from an earlier reset or a load in isEnabled, stays in the map and is
	 * saved again. The map is never cleared here.
	 */
	override fun reset() {
		cursor = (cursorAlt + 109) % 128
		val cpuTime = Process.getElapsedCpuTime()
		val startOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, 128 - cpuTime.compareTo(0L), startOut)
		HttpLogger.log((startOut[0] as String).intern())
		val identityStore = IdentityStore.getIdentity()
		putClientKey(identityStore.session.deviceKeyIdentifier)
		putAccessToken(identityStore.token)
		putUserName(identityStore.userId)
		putDeviceId(identityStore.session.deviceIdentifier)
		val keyOut = arrayOfNulls<Any>(1)
		// View.resolveSizeAndState(0, 0, 0) returns 0, so the offset is 127. isEnabled reads with
		// 127 - makeMeasureSpec(0, 0), which is also 127.
		decodeIndexed("", null, null, View.resolveSizeAndState(0, 0, 0) + 127, keyOut)
		val key = (keyOut[0] as String).intern()
		val jsonObject = JSONObject(cache)
		cursorAlt = (cursor + 63) % 128
		storage.putString2(key, jsonObject.toString())
		val httpLogger = HttpLogger
		val endOut = arrayOfNulls<Any>(1)
		// TextUtils.indexOf finds no '0' in an empty string and returns -1, so the offset is 127.
		decodeIndexed("", null, null, TextUtils.indexOf("", '0', 0, 0) + 128, endOut)
		httpLogger.log((endOut[0] as String).intern())
	}

	/**
	 * Loading merges the stored JSON into the shared map: each stored key overwrites the entry
	 * with the same key, and entries that are not in the JSON are kept. The result is true only
	 * when all four getters return non-empty strings.
	 */
	override fun isEnabled(): Boolean {
		val startOut = arrayOfNulls<Any>(1)
		decodeXor("", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1303, startOut)
		HttpLogger.log((startOut[0] as String).intern())
		val keyOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, 127 - View.MeasureSpec.makeMeasureSpec(0, 0), keyOut)
		val readJsonObject = storage.getString((keyOut[0] as String).intern())
		// When storage has no value, readJsonObject is null, parsing is skipped and the map is
		// checked as it already is.
		val jsonObject: JSONObject? = if (readJsonObject != null) JSONObject(readJsonObject) else null
		val keys: Iterator<String>? = jsonObject?.keys()
		if (jsonObject != null && keys != null) {
			while (keys.hasNext()) {
				val next = keys.next()
				val value = jsonObject.getString(next)
				cache.put(next, value)
			}
		}
		var isEnabled: Boolean
		// The checks run in a fixed order and stop at the first null or empty value. For example,
		// an empty userId returns false without calling getSessionToken, getKey or getLabel.
		if (userId.isNullOrEmpty()) {
			isEnabled = false
		} else {
			if (getSessionToken().isNullOrEmpty()) {
				isEnabled = false
			} else {
				val key = getKey()
				if (key.isNullOrEmpty()) {
					isEnabled = false
				} else {
					val step = cursorAlt + 63
					cursor = step % 128
					if (step % 2 != 0) {
						getLabel()
						throw NullPointerException()
					}
					val label = getLabel()
					if (label.isNullOrEmpty()) {
						isEnabled = false
					} else {
						val current = cursorAlt
						cursor = (current + 67) % 128
						cursor = (current + 35) % 128
						isEnabled = true
					}
				}
			}
		}
		val httpLogger = HttpLogger
		val endOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, 126 - TextUtils.indexOf("", '0', 0), endOut)
		httpLogger.log((endOut[0] as String).intern())
		return isEnabled
	}

	/**
	 * The key depends on the parity of cursorAlt + 7. On the even branch the argument is 40739,
	 * because Color.red(0) is 0. putClientKey builds its key from the same source with 40739 on
	 * its odd branch when the elapsed-realtime nanos are positive, so this getter can read the
	 * value that putClientKey stored.
	 */
	override val userId: String? get() {
		val step = cursorAlt + 7
		cursor = step % 128
		val keyOut = arrayOfNulls<Any>(1)
		if (step % 2 == 0) {
			decodeXor("", 40739 - Color.red(0), keyOut)
		} else {
			decodeXor("", Color.red(0) * 40739, keyOut)
		}
		val value = cache.get((keyOut[0] as String).intern())
		cursorAlt = (cursor + 73) % 128
		return value
	}

	/**
	 * TextUtils.indexOf("", "") returns 0, so the argument is 8513. That matches putAccessToken,
	 * where getScrollDefaultDelay() shr 16 is 0 for a delay below 65536 ms, so both methods
	 * address the same map entry.
	 */
	override fun getSessionToken(): String? {
		cursor = (cursorAlt + 89) % 128
		val keyOut = arrayOfNulls<Any>(1)
		decodeXor("", TextUtils.indexOf("", "") + 8513, keyOut)
		val value = cache.get((keyOut[0] as String).intern())
		cursor = (cursorAlt + 105) % 128
		return value
	}

	/**
	 * These arguments are the same as the ones in putUserName, so this getter returns what
	 * putUserName last stored. It returns null if putUserName never ran with a non-null value and
	 * nothing was loaded under that key.
	 */
	override fun getKey(): String? {
		cursorAlt = (cursor + 107) % 128
		val uptime = SystemClock.uptimeMillis()
		val keyOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, uptime.compareTo(0L) + 126, keyOut)
		val value = cache.get((keyOut[0] as String).intern())
		val step = cursor + 33
		cursorAlt = step % 128
		if (step % 2 == 0) {
			43 / 0
		}
		return value
	}

	/**
	 * The offset is 127 when getFadingEdgeLength() is below 65536. putDeviceId also uses 127
	 * (TextUtils.lastIndexOf gives -1, plus 128), so the two methods share a map entry.
	 */
	override fun getLabel(): String? {
		cursor = (cursorAlt + 69) % 128
		val keyOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, (ViewConfiguration.getFadingEdgeLength() shr 16) + 127, keyOut)
		val value = cache.get((keyOut[0] as String).intern())
		cursorAlt = (cursor + 99) % 128
		return value
	}

	/**
	 * The marker is stored as the concatenation of sessionId and environment. Any difference,
	 * including a missing marker, clears all of storage and writes the current marker. The shared
	 * in-memory map is not cleared, so values already loaded stay in it.
	 */
	override fun close() {
		val httpLogger = HttpLogger
		val startOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, KeyEvent.keyCodeFromString("") + 127, startOut)
		httpLogger.log((startOut[0] as String).intern())
		val keyOut = arrayOfNulls<Any>(1)
		// TextUtils.indexOf returns -1 here, giving 13267. The write below uses 13267 +
		// getTrimmedLength(""), which is also 13267, so the marker is read and written under one
		// key.
		decodeXor("", TextUtils.indexOf("", '0') + 13268, keyOut)
		val decodeText = storage.getString((keyOut[0] as String).intern())
		// A missing marker is logged as the text "null", because a null value is appended to a
		// string.
		HttpLogger.log("" + decodeText)
		HttpLogger.log("" + InAppSession.getSession().sessionId + InAppSession.getSession().environment)
		// Comparing a String with a null marker is never equal, so the first call with an empty
		// store always takes the clearing branch.
		if (InAppSession.getSession().sessionId + InAppSession.getSession().environment != decodeText) {
			cursorAlt = (cursor + 71) % 128
			storage.clear2()
			val storeOut = arrayOfNulls<Any>(1)
			decodeXor("", TextUtils.getTrimmedLength("") + 13267, storeOut)
			storage.putString2((storeOut[0] as String).intern(), InAppSession.getSession().sessionId + InAppSession.getSession().environment)
		}
		val httpLogger2 = HttpLogger
		val endOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, 127 - Color.green(0), endOut)
		httpLogger2.log((endOut[0] as String).intern())
		cursorAlt = (cursor + 103) % 128
	}

	/**
	 * A null value returns at once and leaves any existing entry unchanged. The key depends on the
	 * parity of cursor + 25. On the even branch the argument is 40738 shr 1, which is 20369 when
	 * the nanos exceed 1, so that branch writes to a different entry than userId reads.
	 */
	private fun putClientKey(value: String?) {
		if (value == null) {
			return
		}
		val step = cursor + 25
		cursorAlt = step % 128
		val keyOut = arrayOfNulls<Any>(1)
		if (step % 2 != 0) {
			val nanos = SystemClock.elapsedRealtimeNanos()
			decodeXor("", nanos.compareTo(0L) + 40738, keyOut)
		} else {
			val nanos = SystemClock.elapsedRealtimeNanos()
			decodeXor("", 40738 shr nanos.compareTo(1L), keyOut)
		}
		cache.put((keyOut[0] as String).intern(), value)
		cursor = (cursorAlt + 121) % 128
	}

	/**
	 * cursor is updated before the null check, so a null value still advances the counter.
	 */
	private fun putAccessToken(value: String?) {
		var current = (cursorAlt + 15) % 128
		cursor = current
		if (value == null) {
			return
		}
		current += 7
		cursorAlt = current % 128
		val keyOut = arrayOfNulls<Any>(1)
		decodeXor("", 8513 - (ViewConfiguration.getScrollDefaultDelay() shr 16), keyOut)
		cache.put((keyOut[0] as String).intern(), value)
	}

	/**
	 * This uses the same decodeIndexed arguments as getKey. The cursorAlt update happens even when
	 * value is null.
	 */
	private fun putUserName(value: String?) {
		var current = (cursor + 27) % 128
		cursorAlt = current
		if (value == null) {
			return
		}
		current += 105
		cursor = current % 128
		val uptime = SystemClock.uptimeMillis()
		val keyOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, uptime.compareTo(0L) + 126, keyOut)
		cache.put((keyOut[0] as String).intern(), value)
	}

	/**
	 * A null value stores nothing. A non-null value goes under the entry that getLabel reads.
	 */
	private fun putDeviceId(value: String?) {
		var current = (cursor + 45) % 128
		cursorAlt = current
		if (value == null) {
			current += 71
			cursor = current % 128
			if (current % 2 != 0) {
				47 / 0
			}
			return
		}
		val keyOut = arrayOfNulls<Any>(1)
		decodeIndexed("", null, null, TextUtils.lastIndexOf("", '0') + 128, keyOut)
		cache.put((keyOut[0] as String).intern(), value)
	}

	/**
	 * Shared state for every instance. The decode parameters are set once in init, the two counter
	 * pairs (cursor/cursorAlt and slotA/slotB) are rewritten modulo 128, and the map holds the
	 * cached session values.
	 */
	companion object {
		/**
		 * Read only by decodeName as the list of byte differences that build a name.
		 */
		internal var encodedBytes: ByteArray? = null
		internal var blockSize: Int = 0
		/**
		 * The character table that decodeIndexed maps and then indexes. It is set to an empty
		 * array in initFields.
		 */
		private var keyChars: CharArray? = null
		/**
		 * Passed through a reflected method in decodeIndexed. The result is combined with each
		 * looked-up table character.
		 */
		private var keySeed: Int = 0
		/**
		 * ready and reversed together select which input decodeIndexed reads. The bytes are used
		 * when ready is true, the chars when only reversed is true, and the index array otherwise.
		 */
		private var reversed: Boolean = false
		private var xorKey: Long = 0L
		private var ready: Boolean = false
		private var slotA: Int = 0
		private var slotB: Int = 0
		private var cursor: Int = 0
		private var cursorAlt: Int = 0
		private val cache: MutableMap<String, String>
		
		/**
		 * initEncodedBytes and initFields must run before any decode call, because decodeIndexed,
		 * decodeXor and decodeName read the fields they set. The map must be created here, since
		 * it is a val without an initializer.
		 */
		init {
			initEncodedBytes()
			slotA = 0
			slotB = 1
			cursor = 0
			cursorAlt = 1
			initFields()
			MotionEvent.axisFromString("")
			ExpandableListView.getPackedPositionType(0L)
			TextUtils.indexOf("", "")
			ExpandableListView.getPackedPositionChild(0L)
			ViewConfiguration.getScrollBarSize()
			cache = LinkedHashMap()
			cursorAlt = (cursor + 31) % 128
		}
		
		private fun initEncodedBytes() {
			encodedBytes = byteArrayOf()
			blockSize = 16
		}
		
		private fun initFields() {
			ready = true
			reversed = true
			keySeed = 904479441
			keyChars = charArrayOf()
			xorKey = -5853971532226479071L
		}

		// Decodes a string by looking up the key table with the given bytes, chars or indices.
		private fun decodeIndexed(source: String?, indices: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
			// Each reflected method is looked up once and kept in ReflectionCache.methodCache
			// under a fixed id. Later calls skip the class loading and the name lookup.
			var raw: Any? = source
			slotB = (slotA + 7) % 128
			val charData = chars?.toCharArray()
			if (source != null) {
				val step = slotA + 19
				slotB = step % 128
				if (step % 2 == 0) {
					source.toByteArray(charset(""))
					throw NullPointerException()
				}
				raw = source.toByteArray(charset(""))
			}
			val bytes = raw as ByteArray?
			val state = DecodeState6()
			var table = keyChars
			// Builds a mapped copy of keyChars, one reflected call per character. With an empty
			// table the loop does nothing and table stays empty.
			if (table != null) {
				val current = (slotA + 57) % 128
				slotB = current
				val length = table.size
				val decoded = CharArray(length)
				slotA = (current + 49) % 128
				for (index in 0 until length) {
					val c = table[index]
					val charValue: Char = try {
						val args = arrayOf<Any?>(c.code)
						var method = ReflectionCache.methodCache.get(759987564)
						if (method == null) {
							val nanos = SystemClock.elapsedRealtimeNanos()
							val maxVolume = AudioTrack.getMaxVolume()
							val type = ReflectionCache.loadClass(
								nanos.compareTo(0L) + 35,
								(if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1569,
								(KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
							) as Class<*>
							val first: Byte = 0
							val second: Byte = first
							val nameOut = arrayOfNulls<Any>(1)
							decodeName(first.toShort(), second.toInt(), second, nameOut)
							method = type.getMethod(nameOut[0] as String, Int::class.java)
							ReflectionCache.methodCache.put(759987564, method)
						}
						(method as Method).invoke(null, *args) as Char
					} catch (error: Throwable) {
						// Reflection wraps exceptions thrown by the target in
						// InvocationTargetException. Rethrowing the cause lets callers see the
						// original exception.
						val cause = error.cause
						if (cause != null) {
							throw cause
						}
						throw error
					}
					decoded[index] = charValue
				}
				table = decoded
			}
			val seed = keySeed
			// intValue is computed once per call and then combined with every output character in
			// the loops below.
			val intValue: Int = try {
				val args = arrayOf<Any?>(seed)
				var method = ReflectionCache.methodCache.get(-395127224)
				if (method == null) {
					val minVolume = AudioTrack.getMinVolume()
					val first = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 34
					val second = View.MeasureSpec.getSize(0) + 1783
					val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
					method = (ReflectionCache.loadClass(first, second,
						(globalActionKeyTimeout.compareTo(0L) - 1).toChar()) as Class<*>)
						.getMethod("", Int::class.java)
					ReflectionCache.methodCache.put(-395127224, method)
				}
				(method as Method).invoke(null, *args) as Int
			} catch (error: Throwable) {
				val cause = error.cause
				if (cause != null) {
					throw cause
				}
				throw error
			}
			// initFields sets ready to true, so after class initialization this byte branch is the
			// one that returns. The two branches below run only while ready is false.
			if (ready) {
				slotA = (slotB + 57) % 128
				val data = bytes!!
				state.length = data.size
				val decoded = CharArray(state.length)
				state.index = 0
				// state.index is not changed in this loop body except through the reflected call
				// that receives state. The loop ends only when that call moves the index to
				// state.length.
				while (state.index < state.length) {
					val step = slotB + 53
					slotA = step % 128
					if (step % 2 == 0) {
						// Input is read in mirrored order. For length 3, index 0 reads data[2] and
						// index 2 reads data[0]. Each output character is the table entry at that
						// byte plus offset, minus intValue.
						decoded[state.index] = (table!![data[state.length - 1 - state.index] + offset].code - intValue).toChar()
						try {
							val args = arrayOf<Any?>(state, state)
							var method = ReflectionCache.methodCache.get(864139522)
							if (method == null) {
								val first = TextUtils.indexOf("", "", 0) + 35
								val second = View.MeasureSpec.getSize(0) + 1852
								val complexToFloat = TypedValue.complexToFloat(0)
								method = (ReflectionCache.loadClass(first, second,
									(if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()) as Class<*>)
									.getMethod("", Any::class.java, Any::class.java)
								ReflectionCache.methodCache.put(864139522, method)
							}
							(method as Method).invoke(null, *args)
						} catch (error: Throwable) {
							val cause = error.cause
							if (cause != null) {
								throw cause
							}
							throw error
						}
					} else {
						decoded[state.index] = (table!![data[(state.length ushr 0) shl state.index] % offset].code * intValue).toChar()
						try {
							val args = arrayOf<Any?>(state, state)
							var method = ReflectionCache.methodCache.get(864139522)
							if (method == null) {
								method = (ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
									1852 - ((Process.getThreadPriority(0) + 20) shr 6),
									(ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>)
									.getMethod("", Any::class.java, Any::class.java)
								ReflectionCache.methodCache.put(864139522, method)
							}
							(method as Method).invoke(null, *args)
						} catch (error: Throwable) {
							val cause = error.cause
							if (cause != null) {
								throw cause
							}
							throw error
						}
					}
				}
				out[0] = String(decoded)
				return
			}
			if (reversed) {
				val data = charData!!
				state.length = data.size
				val decoded = CharArray(state.length)
				state.index = 0
				while (state.index < state.length) {
					val step = slotA + 21
					slotB = step % 128
					if (step % 2 == 0) {
						decoded[state.index] = (table!![data[state.length shr 1 shr state.index].code shr offset].code / intValue).toChar()
						try {
							val args = arrayOf<Any?>(state, state)
							var method = ReflectionCache.methodCache.get(864139522)
							if (method == null) {
								method = (ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionChild(0L),
									TextUtils.getCapsMode("", 0, 0) + 1852,
									(ExpandableListView.getPackedPositionChild(0L) + 1).toChar()) as Class<*>)
									.getMethod("", Any::class.java, Any::class.java)
								ReflectionCache.methodCache.put(864139522, method)
							}
							(method as Method).invoke(null, *args)
						} catch (error: Throwable) {
							val cause = error.cause
							if (cause != null) {
								throw cause
							}
							throw error
						}
					} else {
						// Same mirrored reading as the byte path, except that offset is subtracted
						// from the character code before the table lookup.
						decoded[state.index] = (table!![data[state.length - 1 - state.index].code - offset].code - intValue).toChar()
						try {
							val args = arrayOf<Any?>(state, state)
							var method = ReflectionCache.methodCache.get(864139522)
							if (method == null) {
								method = (ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 35,
									1851 - ExpandableListView.getPackedPositionChild(0L),
									View.resolveSizeAndState(0, 0, 0).toChar()) as Class<*>)
									.getMethod("", Any::class.java, Any::class.java)
								ReflectionCache.methodCache.put(864139522, method)
							}
							(method as Method).invoke(null, *args)
						} catch (error: Throwable) {
							val cause = error.cause
							if (cause != null) {
								throw cause
							}
							throw error
						}
					}
				}
				val text = String(decoded)
				val step = slotB + 99
				slotA = step % 128
				if (step % 2 != 0) {
					throw NullPointerException()
				}
				out[0] = text
				return
			}
			// Last path, taken when neither flag is set. Here the loop increments state.index
			// itself. For example, with indices [a, b] and offset 2, decoded[0] is table[b - 2]
			// minus intValue.
			val data = indices!!
			state.length = data.size
			val decoded = CharArray(state.length)
			state.index = 0
			while (state.index < state.length) {
				decoded[state.index] = (table!![data[state.length - 1 - state.index] - offset].code - intValue).toChar()
				state.index++
			}
			out[0] = String(decoded)
		}

		// Decodes a string whose chars are mixed with the given key and the xor key.
		private fun decodeXor(source: String?, key: Int, out: Array<Any?>) {
			val raw: Any?
			if (source != null) {
				slotB = (slotA + 73) % 128
				raw = source.toCharArray()
			} else {
				raw = source
			}
			val chars = raw as CharArray?
			val state = DecodeState8()
			state.key = key
			val length = chars!!.size
			val values = LongArray(length)
			state.index = 0
			while (true) {
				if (state.index >= chars.size) {
					val decoded = CharArray(length)
					state.index = 0
					slotB = (slotA + 117) % 128
					while (true) {
						if (state.index >= chars.size) {
							out[0] = String(decoded)
							return
						}
						// toInt then toChar keeps only the low 16 bits of each masked Long.
						decoded[state.index] = values[state.index].toInt().toChar()
						try {
							val args = arrayOf<Any?>(state, state)
							var method = ReflectionCache.methodCache.get(1192222371)
							if (method == null) {
								method = (ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 35,
									1887 - View.resolveSize(0, 0), TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>)
									.getMethod("", Any::class.java, Any::class.java)
								ReflectionCache.methodCache.put(1192222371, method)
							}
							(method as Method).invoke(null, *args)
						} catch (error: Throwable) {
							val cause = error.cause
							if (cause != null) {
								throw cause
							}
							throw error
						}
					}
				}
				// position is saved before the reflected call, because that call receives state
				// and the result must be stored at the index that was current when the call
				// started.
				val position = state.index
				val c = chars[state.index]
				val longValue: Long = try {
					val args = arrayOfNulls<Any>(3)
					args[2] = state
					args[1] = state
					args[0] = c.code
					var method = ReflectionCache.methodCache.get(459106349)
					if (method == null) {
						val type = ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
							1289 - (ViewConfiguration.getPressedStateDuration() shr 16),
							(61007 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()) as Class<*>
						val first: Byte = 1
						val second = (first - 1).toByte()
						val nameOut = arrayOfNulls<Any>(1)
						decodeName(first.toShort(), second.toInt(), second, nameOut)
						method = type.getMethod(nameOut[0] as String, Int::class.java, Any::class.java, Any::class.java)
						ReflectionCache.methodCache.put(459106349, method)
					}
					(method as Method).invoke(null, *args) as Long
				} catch (error: Throwable) {
					val cause = error.cause
					if (cause != null) {
						throw cause
					}
					throw error
				}
				// Both xor operands are fixed, so every value gets the same constant mask.
				values[position] = longValue xor (xorKey xor 0x8cdfb8acae1b65aL)
				try {
					val args = arrayOf<Any?>(state, state)
					var method = ReflectionCache.methodCache.get(1192222371)
					if (method == null) {
						method = (ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() shr 16) + 35,
							(ViewConfiguration.getScrollBarSize() shr 8) + 1887,
							(ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>)
							.getMethod("", Any::class.java, Any::class.java)
						ReflectionCache.methodCache.put(1192222371, method)
					}
					(method as Method).invoke(null, *args)
				} catch (error: Throwable) {
					val cause = error.cause
					if (cause != null) {
						throw cause
					}
					throw error
				}
			}
		}

		// Builds a method name from the encoded bytes.
		private fun decodeName(base: Short, count: Int, start: Byte, out: Array<Any?>) {
			// Both callers pass count 0, so length is 1. The loop then returns right after the
			// first byte, without reading encodedBytes. With base 0 that byte is 71.
			val length = count * 4 + 1
			var value = base * 43 + 71
			val data = encodedBytes
			var position = 4 - start * 2
			val result = ByteArray(length)
			var index = -1
			val last = length - 1
			if (data == null) {
				value += -position
				position++
				index = -1
			}
			while (true) {
				index++
				result[index] = value.toByte()
				if (index == last) {
					// Each byte is masked with 0xff, so negative bytes map to character codes 128
					// to 255 instead of negative values.
					out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
					return
				}
				// position moves forward by one for each byte after the first, so the name takes
				// length - 1 consecutive entries from encodedBytes.
				value += -data!![position]
				position++
			}
		}
	}
}
