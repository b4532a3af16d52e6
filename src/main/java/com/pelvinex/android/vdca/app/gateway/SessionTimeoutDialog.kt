/*
 * Shows the session timeout warning dialog on an activity and wires its buttons. The positive
 * button disables the local store and resets its start time, and the negative button logs out
 * through SessionHelper. The session's touch ID flag is set true once the dialog shows and false
 * on any dismissal. The log tag is produced at runtime by decryptString, which walks a CharCipher
 * buffer through two helper methods found by reflection and cached in ReflectionCache under fixed
 * ids.
 */
package com.pelvinex.android.vdca.app.gateway

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.crypto.CharCipher
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vmcp.views.DialogFactory
import java.lang.reflect.Method

// Key used to decrypt the log tag.
private val decryptionKey = -895614820640924264L

// Source bytes from which the reflected method names are built.
private val methodNameBytes = byteArrayOf()

fun showSessionTimeoutWarning(activity: Activity?) {
    val appContainer = AppContainer.getInstance()
    // The value read is isAutoLogin, and the dialog is built only when it is false and an activity
    // is given.
    val isShowTimeoutWarning = appContainer.session.isAutoLogin

    val tag = decryptString("", 1 - TextUtils.indexOf("", "", 0, 0))
    // intern() returns the pooled instance of the decrypted tag.
    LogUtil.printWarning(tag.intern(), "promptUserSessionTimeOutWarningDialog isShowTimeoutWarning = $isShowTimeoutWarning")

    // Only one warning dialog at a time.
    if (!isShowTimeoutWarning && activity != null) {
        val dialog = DialogFactory.createDialog(DialogFactory.DialogType.SESSION_TIMEOUT_WARNING, activity)

        // Both listeners are set before show(), so the show callback that wires the buttons is not
        // missed.
        dialog.setOnShowListener { d -> onDialogShown(dialog, activity, d) }
        dialog.setOnDismissListener { d -> onDialogDismissed(d) }

        // A finishing activity gets no dialog, because showing one on a window that is going away
        // can fail.
        if (!activity.isFinishing) {
            dialog.show()
        }
    }
}

private fun onDialogShown(dialog: AlertDialog, activity: Activity, d: android.content.DialogInterface) {
    AppContainer.getInstance().session.setTouchIdEnabled(true)

    // getButton returns null until the dialog is created, hence the safe calls; in the show
    // listener the buttons exist. Replacing the click listener removes AlertDialog's automatic
    // dismiss, so each handler dismisses the dialog itself.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { v ->
        dialog.dismiss()
        AppContainer.getInstance().localStore.isEnabled = false
        AppContainer.getInstance().localStore.resetStartTime()
    }

    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { v ->
        dialog.dismiss()
        // The activity used for logout is the one captured when the dialog was shown.
        SessionHelper.performLogout(activity)
    }
}

private fun onDialogDismissed(d: DialogInterface) {
    // This runs on every dismissal, whether from a button or a cancel, so it always undoes the
    // flag that onDialogShown set.
    AppContainer.getInstance().session.setTouchIdEnabled(false)
}

// Decrypts an obfuscated string; each character is resolved through reflected helper methods.
private fun decryptString(encoded: String?, length: Int): String {
    val chars = encoded?.toCharArray()
    val state = CharCipher()
    // The key is xored with a second constant and handed to prepare with the chars and length. The
    // first four buffer slots serve as a repeating mask, and the result is read from index 4
    // onward.
    val buffer = CharCipher.prepare(decryptionKey xor 0xa4845e707fd12647uL.toLong(), chars, length)
    state.position = 4
    while (state.position < buffer.size) {
        state.offset = state.position - 4
        val target = state.position
        // Each char is xored with one of the first four chars chosen by position % 4; for example,
        // position 6 uses buffer[2].
        val mixed = (buffer[state.position].code xor buffer[state.position % 4].code).toLong()
        val offsetValue = state.offset.toLong()
        val key = decryptionKey
        val decoded = try {
            // The helper method is looked up once and cached under a fixed id, and later
            // characters and calls reuse it.
            var method: Any? = ReflectionCache.methodCache[95825501]
            if (method == null) {
                val helperClass = ReflectionCache.loadClass(
                    36 - TextUtils.getTrimmedLength(""),
                    1534 - Color.argb(0, 0, 0, 0),
                    (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                ) as Class<*>
                method = helperClass.getMethod(
                    decodeMethodName(0, 0, 0),
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                ReflectionCache.methodCache[95825501] = method
            }
            (method as Method).invoke(null, mixed, offsetValue, key) as Char
        } catch (e: Throwable) {
            // This unwraps InvocationTargetException so the helper's own exception propagates;
            // other failures are rethrown unchanged.
            throw e.cause ?: e
        }
        buffer[target] = decoded
        // Position changes nowhere else in this loop, so this second helper, which gets the state
        // as both arguments, must move it for the loop to end.
        try {
            var method: Any? = ReflectionCache.methodCache[184394216]
            if (method == null) {
                val minVolume = AudioTrack.getMinVolume()
                val helperClass = ReflectionCache.loadClass(
                    34 - KeyEvent.getModifierMetaStateMask().toByte(),
                    540 - TextUtils.indexOf("", "", 0),
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                ) as Class<*>
                method = helperClass.getMethod(decodeMethodName(0, 1, 0), Any::class.java, Any::class.java)
                ReflectionCache.methodCache[184394216] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // The first four buffer chars are dropped, so the result has buffer.size - 4 chars.
    return String(buffer, 4, buffer.size - 4)
}

// Builds a reflected method name from methodNameBytes.
private fun decodeMethodName(first: Int, second: Int, third: Int): String {
    // The length, start index and first byte are each derived linearly from one argument.
    val length = 1 - third * 2
    var index = 4 - first * 3
    var value = 119 - second
    val source = methodNameBytes
    val out = ByteArray(length)
    val last = length - 1
    var pos = 0
    while (true) {
        out[pos] = value.toByte()
        if (pos == last) {
            // The String(bytes, hibyte) constructor with hibyte 0 widens each byte into a char
            // whose high byte is zero.
            return java.lang.String(out, 0).toString()
        }
        // Each later byte is the previous one minus the next source byte, and the loop returns as
        // soon as pos reaches last.
        value += -source[index]
        index++
        pos++
    }
}
