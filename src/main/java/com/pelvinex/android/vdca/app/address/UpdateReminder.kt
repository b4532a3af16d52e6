/*
 * Decides when an optional-update prompt is due and builds that prompt. The time it was last shown
 * is kept in the secondary PreferenceStore, under a key produced by decrypt. isReminderDue
 * compares that time against the clock and a 72-hour interval. createUpdateDialog wires the
 * buttons only when the dialog is shown, and showing it records the new timestamp, so a dialog
 * that is built but never shown leaves the interval unchanged. Each button logs a link-tap event
 * and dismisses the dialog; only the update button opens the store page.
 */
package com.pelvinex.android.vdca.app.address

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.Defaults
import com.pelvinex.android.vdca.app.storage.PreferenceStore
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.android.vmcp.views.DialogFactory.DialogType
import java.lang.reflect.Method
import java.util.Calendar
import java.util.concurrent.TimeUnit

object UpdateReminder {

	/**
	 * With the unit below, the interval is 72 hours, which is 259,200,000 ms.
	 */
	private const val REMINDER_INTERVAL_DURATION = 72L
	private val REMINDER_INTERVAL_UNIT = TimeUnit.HOURS
	/**
	 * Stored value meaning "not shown". Once the clock passes 259,200,000 ms, this value counts as
	 * due.
	 */
	private const val LOW_TIMESTAMP = 0L

	private const val secondRoundKey = '\ucd68'
	private const val firstMixKey = '\ucdb8'
	private const val firstRoundKey = '\uba09'
	private const val secondMixKey = '\u1ece'
	private val nameBytes = byteArrayOf()

	/**
	 * Public and mutable, so callers can replace the time source. Both the due check and the
	 * recorded timestamp read it, so they stay consistent.
	 */
	@JvmField
	var clock: () -> Long = { Calendar.getInstance().timeInMillis }

	/**
	 * Computed on every access, so each read of the key runs decrypt again.
	 */
	private val PREF_PROMPT_TIMESTAMP: String
		get() = decrypt("", 26).intern()

	fun clearPromptTimestamp() {
		internalStore().putLong2(PREF_PROMPT_TIMESTAMP, LOW_TIMESTAMP)
	}

	@JvmStatic
	fun isReminderDue(): Boolean {
		// The comparison is strict. For example, if the prompt was last shown at 1,000,000 ms, it
		// is due only once clock() returns more than 260,200,000.
		return clock() - lastCheckTimestamp > REMINDER_INTERVAL_UNIT.toMillis(REMINDER_INTERVAL_DURATION)
	}

	private fun internalStore(): PreferenceStore {
		return AppInitializer.getSecondaryStore()
	}

	private fun readLastCheck(): Long {
		// A missing value falls back to LOW_TIMESTAMP. The !! throws if longOrDefault still yields
		// null.
		return Defaults.longOrDefault(internalStore().getLong(PREF_PROMPT_TIMESTAMP), LOW_TIMESTAMP)!!
	}

	/**
	 * No in-memory copy is kept, so every get reads the store and every set writes to it.
	 */
	private var lastCheckTimestamp: Long
		get() = readLastCheck()
		set(timeMillis) {
			internalStore().putLong2(PREF_PROMPT_TIMESTAMP, timeMillis)
		}

	@JvmStatic
	fun createUpdateDialog(context: Context): Dialog {
		val dialog = DialogFactory.createDialog(DialogType.APP_OPTIONAL_UPDATE, context)
		dialog.setCancelable(true)
		// AlertDialog buttons exist only after the dialog is shown, so they are looked up here
		// rather than at creation.
		dialog.setOnShowListener { dialogInterface ->
			bindDialogButtons(dialog, context, dialogInterface)
		}
		return dialog
	}

	private fun bindDialogButtons(dialog: AlertDialog, context: Context, dialogInterface: DialogInterface) {
		recordPromptShown()
		val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
		// Setting the listener on the button replaces the dialog's default handler, so the dialog
		// closes only through each handler's explicit dismiss. A null button is skipped.
		ok?.setOnClickListener { view -> onUpdateClicked(context, dialog, view) }
		val cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
		cancel?.setOnClickListener { view -> onLaterClicked(dialog, view) }
	}

	private fun recordPromptShown() {
		// The timestamp is stored before tracking, so the interval restarts even if tracking
		// throws.
		lastCheckTimestamp = clock()
		val screenEvent = ScreenEvent2.Builder()
			.setScreenName(ScreenName.WELCOME_SCREEN)
			.setEventLabel(EventLabel.APP_UPDATE)
			.build()
		SessionManager.track(ModalLoadEvent(screenEvent))
	}

	private fun onUpdateClicked(context: Context, dialog: AlertDialog, view: View) {
		val snapshot = ConfigSnapshot.Builder()
			.setPolicy(EventAction.UPDATE)
			.setProvider(ScreenName.WELCOME_SCREEN)
			.setScope(EventLabel.APP_UPDATE)
			.build()
		SessionManager.track(LinkTapEvent(snapshot))
		DeviceInfo2.openPlayStorePage(context)
		dialog.dismiss()
	}

	private fun onLaterClicked(dialog: AlertDialog, view: View) {
		val snapshot = ConfigSnapshot.Builder()
			.setPolicy(EventAction.LATER)
			.setProvider(ScreenName.WELCOME_SCREEN)
			.setScope(EventLabel.APP_UPDATE)
			.build()
		SessionManager.track(LinkTapEvent(snapshot))
		dialog.dismiss()
	}

	// Decodes an obfuscated string two chars at a time over 16 rounds; each round step
	// and the cursor advance are resolved reflectively and cached in ReflectionCache.
	private fun decrypt(encrypted: String, length: Int): String {
		val source = encrypted.toCharArray()
		val cursor = CipherCursor()
		val result = CharArray(source.size)
		cursor.index = 0
		val block = CharArray(2)
		// The loop handles two chars per pass, so the source length must be even or reading index
		// + 1 fails.
		while (cursor.index < source.size) {
			block[0] = source[cursor.index]
			block[1] = source[cursor.index + 1]
			// This value starts at 58224 and drops by 40503 after each of the 16 rounds. Both
			// halves' mix steps use it.
			var sum = 58224
			for (round in 0 until 16) {
				val left = block[0].code
				val leftMix = (left + sum) xor ((left shl 4) + mixKey(firstMixKey))
				// The left half updates the right half first, and the new right half then updates
				// the left half, so these two steps cannot be swapped.
				block[1] = applyRound(block[1].code, leftMix, left ushr 5, firstRoundKey.code)
				val right = block[1].code
				val rightMix = (right + sum) xor ((right shl 4) + mixKey(secondMixKey))
				block[0] = applyRound(block[0].code, rightMix, right ushr 5, secondRoundKey.code)
				sum -= 40503
			}
			result[cursor.index] = block[0]
			result[cursor.index + 1] = block[1]
			advance(cursor)
		}
		// Only the first length chars are returned, so length must not exceed the source size.
		return String(result, 0, length)
	}

	private fun mixKey(key: Char): Int {
		// The XOR is truncated to Int and then to Char, so only its low 16 bits survive.
		return (key.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code
	}

	private fun applyRound(value: Int, mixed: Int, shifted: Int, key: Int): Char {
		try {
			// On a cache miss, the class is loaded and a static method taking four ints is found
			// by name and stored. Later calls reuse the stored Method.
			var method = ReflectionCache.methods[430886635]
			if (method == null) {
				val cipherClass = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
				method = cipherClass.getMethod(
					methodName(0, 0, 0),
					Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType
				)
				ReflectionCache.methods[430886635] = method
			}
			// Invoked with a null receiver, so the target method must be static.
			return (method as Method).invoke(null, value, mixed, shifted, key) as Char
		} catch (error: Throwable) {
			// An exception thrown inside the invoked method arrives wrapped in an
			// InvocationTargetException. Rethrowing the cause surfaces the original exception
			// instead of the wrapper.
			throw error.cause ?: error
		}
	}

	private fun advance(cursor: CipherCursor) {
		try {
			var method = ReflectionCache.methods[665901706]
			if (method == null) {
				val cipherClass = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
				// The cursor is passed as both arguments. decrypt's loop ends only if this call
				// moves cursor.index forward.
				method = cipherClass.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
				ReflectionCache.methods[665901706] = method
			}
			(method as Method).invoke(null, cursor, cursor)
		} catch (error: Throwable) {
			throw error.cause ?: error
		}
	}

	/**
	 * Builds a name one byte at a time: each byte after the first adds a nameBytes entry to the
	 * previous byte, and the result is decoded as ISO-8859-1. With lengthSeed 0 the length is 1,
	 * so the loop returns after one byte without reading nameBytes.
	 */
	private fun methodName(indexSeed: Int, lengthSeed: Int, codeSeed: Int): String {
		var sourceIndex = 3 - indexSeed * 2
		var code = 104 - codeSeed
		val length = 1 - lengthSeed * 3
		val name = ByteArray(length)
		val last = length - 1
		var position = 0
		while (true) {
			sourceIndex++
			name[position] = code.toByte()
			if (position == last) {
				return String(name, Charsets.ISO_8859_1)
			}
			position++
			code += nameBytes[sourceIndex]
		}
	}
}
