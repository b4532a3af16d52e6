/*
 * Posts high-priority notifications through one shared path. showLaunchNotification picks the
 * screen that a tap opens from the session state and the default card, and the other entry points
 * hand their own intent, or none, to postNotification. postNotification registers the channel on
 * every call, builds the notification and posts it under a random id. Text such as the channel id
 * pattern, the category and the service name comes from decodeText, which reads keys and tables
 * set up in the init block. Those must be ready before any public call.
 */
package com.pelvinex.android.vdca.app.framework

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.pelvinex.android.mep.card.AddCardTransitActivity
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.addEditCard.view.AddCardActivity
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.menu2.FeatureRouter
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.splash.SplashActivity
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.app.vbaagent.R
import com.pelvinex.payinstoreservice.interfaces.IPayInStore

import java.lang.reflect.Method
import java.security.SecureRandom

/**
 * Builds and posts the app's notifications.
 */
object NotificationHelper {

    /**
     * Public static field for Java callers; encodeName reads its bytes, and initEncodedData sets
     * it.
     */
    @JvmField
    var encodedInit: ByteArray? = null
    @JvmField
    var encodedCount: Int = 0
    /**
     * Every stored key and table entry is XORed with this value before use, so the raw field
     * values are never used directly.
     */
    private val MASK: Long = -5261921643942138038L
    private var keyA: Int = 0
    /**
     * When this is non-null, decodeText reads characters from it; otherwise it uses shortTable.
     */
    private var dataBytes: ByteArray? = null
    private var keyC: Int = 0
    private var shortTable: ShortArray? = null
    private var keyE: Int = 0

    /**
     * initEncodedData runs before initTables, and both finish before any decodeText or encodeName
     * call.
     */
    init {
        initEncodedData()
        initTables()
    }

    @JvmStatic
    fun showLaunchNotification(context: Context, message: String, requestCode: Int = 0, featureValue: String? = null, hardwareInfo: String? = null) {
        // lastIndexOf returns -1 when the separator is missing, so adding 1 gives 0 and the whole
        // value is kept. With "a/b" and a "/" separator, "b" is passed on. A null featureValue
        // skips routing.
        featureValue?.let { value ->
            value.substring(value.lastIndexOf(decodeText(
                ((Process.getThreadPriority(0) + 20) shr 6) + 1,
                (ViewConfiguration.getEdgeSlop() shr 16).toShort(),
                (104 - (ViewConfiguration.getScrollBarSize() shr 8)).toByte(),
                KeyEvent.getDeadChar(0, 0) - 546958035,
                -1101861877 - (ViewConfiguration.getTapTimeout() shr 16)
            ).intern()) + 1)
        }?.let { FeatureRouter.applyFeatureWithValue(it, hardwareInfo) }
        val isUserLoggedIn = AppContainer.getInstance().session.isActive
        // Logged in with a stored instrument for the default card opens the main menu. Logged in
        // without one opens a card-adding screen, chosen by enrolment. Logged out opens the splash
        // screen.
        val destinationClass = when {
            isUserLoggedIn && AppContainer.getInstance().appSettings.getPaymentInstrument(getDefaultCardId()) != null ->
                MainMenuActivity::class.java

            // No card
            isUserLoggedIn ->
                if (FeatureGate.isMepEnrolled()) {
                    AddCardTransitActivity::class.java
                } else {
                    AddCardActivity::class.java
                }

            else ->
                // User not signed in
                SplashActivity::class.java
        }
        val intent = Intent(context, destinationClass).apply {
            // NEW_TASK lets a non-Activity context start the activity. CLEAR_TASK with it replaces
            // any existing task, so the tap lands on a fresh stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        postNotification(context, requestCode, intent, message, context.getString(R.string.app_name))
    }

    /**
     * Returns "" when the pay-in-store holder has no instance. The lookup in
     * showLaunchNotification then runs with an empty id.
     */
    private fun getDefaultCardId(): String {
        val defaultAlwaysOnCard = if (DeviceInfo2.usesPayInStore()) {
            val store: IPayInStore = PayInStoreHolder.getPayInStore() ?: return ""
            store.getDefaultAlwaysOnCard()
        } else {
            SecurePrefs.getLegacyString()
        }
        return defaultAlwaysOnCard
    }

    @JvmStatic
    fun showNotificationWithIntent(context: Context, requestCode: Int, message: String, title: String?, intent: Intent) {
        postNotification(context, requestCode, intent, message, title)
    }

    @JvmStatic
    fun showNotification(context: Context, requestCode: Int, message: String, title: String?) {
        // No content intent is attached, so tapping this notification opens nothing.
        postNotification(context, requestCode, null, message, title)
    }

    @JvmStatic
    fun showMessageNotification(context: Context, message: String) {
        // Uses the defaults of showLaunchNotification: request code 0 and no feature routing.
        showLaunchNotification(context, message)
    }

    private fun postNotification(context: Context, requestCode: Int, intent: Intent?, message: String, title: String?) {
        val manager = getNotificationManager(context)
        // Apps targeting API 31 and above must state PendingIntent mutability, so the flag is only
        // added above SDK 30.
        val flag = if (Build.VERSION.SDK_INT > 30) PendingIntent.FLAG_IMMUTABLE else 0
        // The channel id is the decoded pattern formatted with the package name, so each package
        // gets its own id.
        val channelId = String.format(decodeText(
            Process.getElapsedCpuTime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 13,
            Color.red(0).toShort(),
            (-75 - (ViewConfiguration.getTouchSlop() shr 8)).toByte(),
            -546958045 + PointF.length(0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
            -1101861877 - (ViewConfiguration.getLongPressTimeout() shr 16)
        ).intern(), context.packageName)
        // Creating a channel that already exists does not change its importance, lights or
        // vibration. Edits to buildChannel do not reach installs that already have this id.
        manager.createNotificationChannel(buildChannel(channelId, context.getString(R.string.notification_default_channel)))
        // Each post uses a SecureRandom id, so later notifications add to earlier ones instead of
        // replacing them. setAutoCancel dismisses the notification when the content intent fires.
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification).setContentTitle(title)
            .setContentText(message).setDefaults(NotificationCompat.DEFAULT_ALL)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH).setColor(ContextCompat.getColor(context, R.color.default_primary))
            .setCategory(decodeText(
                3 - ((Process.getThreadPriority(0) + 20) shr 6),
                (ViewConfiguration.getJumpTapTimeout() shr 16).toShort(),
                (3 - MotionEvent.axisFromString("")).toByte(),
                -546957973 - Color.red(0),
                -1101861864 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            ).intern()).setAutoCancel(true)
            .apply { intent?.let { setContentIntent(PendingIntent.getActivity(context, requestCode, it, flag)) } }
            .run { manager.notify(SecureRandom().nextInt(), build()) }
    }

    /**
     * The service found under the decoded name is cast directly. A null result or another service
     * type makes the cast throw.
     */
    private fun getNotificationManager(context: Context): NotificationManager = context.getSystemService(decodeText(
        12 - AudioTrack.getMinVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
        TypedValue.complexToFraction(0, 0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }.toShort(),
        (View.combineMeasuredStates(0, 0) - 81).toByte(),
        -546957972 - (Process.myPid() shr 22),
        -1101861910 + AndroidCharacter.getMirror('0').code
    ).intern()) as NotificationManager

    private fun buildChannel(channelId: String, channelName: String): NotificationChannel {
        // IMPORTANCE_HIGH allows heads-up display. VISIBILITY_PRIVATE hides the content on a
        // secure lock screen.
        return NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            enableLights(true)
            enableVibration(true)
            lightColor = Color.GREEN
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }
    }

    // Decodes an obfuscated string constant, resolving helper methods by reflection.
    private fun decodeText(id: Int, offset: Short, skip: Byte, keyIndex: Int, length: Int): String {
        // ds carries the cursor, the count and the previous and current characters between the
        // reflected call and the loop below. builder collects the output.
        val ds = DecodeState4()
        val builder = StringBuilder()
        var resolvedLen = try {
            // Reflected methods are cached in ReflectionCache.methodCache under fixed int keys, so
            // each one is looked up only once per process.
            var method = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                    Process.getElapsedCpuTime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 1712,
                    (12249 - TextUtils.getOffsetAfter("", 0)).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, id, keyA) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException. Rethrowing the cause
            // surfaces the original exception to callers.
            throw e.cause ?: e
        }
        // A first result of -1 means the length is not given directly and is read from dataBytes
        // or shortTable, unmasked and offset by keyA.
        val fromTable = resolvedLen == -1
        if (fromTable) {
            var raw = dataBytes
            if (raw != null) {
                val source = raw
                raw = ByteArray(source.size) { idx ->
                    try {
                        var method = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0, 0) + 36,
                                Color.green(0) + 173,
                                View.MeasureSpec.getMode(0).toChar()
                            ) as Class<*>
                            method = owner.getMethod(encodeName(0, 0, 1), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, source[idx].toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            resolvedLen = if (raw != null) {
                val index = try {
                    var method = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0) + 35,
                            View.combineMeasuredStates(0, 0) + 1713,
                            (12249 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, length, keyC) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                ((dataBytes!![index].toLong() xor MASK).toInt().toByte() + (keyA.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                ((shortTable!![length + (keyC.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort()
                        + (keyA.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }

        // A length of zero or less skips decoding, and an empty string is returned.
        if (resolvedLen > 0) {
            // The start index lies at the far end of the run, since the loop reads entries with
            // ds.index decreasing.
            ds.index = length + resolvedLen - 2 + (keyC.toLong() xor MASK).toInt() + if (fromTable) 1 else 0
            val result = try {
                var method = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - View.combineMeasuredStates(0, 0),
                        PointF.length(0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 1114,
                        View.MeasureSpec.getSize(0).toChar()
                    ) as Class<*>
                    method = owner.getMethod(encodeName(0, 0, 0), Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, ds, keyIndex, keyE, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result as StringBuilder).append(ds.current)
            // The first character comes from the reflected call. Each later one builds on the
            // character before it.
            ds.previous = ds.current
            var raw = dataBytes
            if (raw != null) {
                val source = raw
                raw = ByteArray(source.size) { idx -> (source[idx].toLong() xor MASK).toInt().toByte() }
            }
            val useBytes = raw != null
            ds.count = 1
            // Reads resolvedLen - 1 more entries. Each character is the previous char code plus
            // ((value + offset) xor skip), with the sum first cut to the table's width. For
            // example, previous 97, a sum of 3 and skip 1 give 97 + 2 = 99.
            while (ds.count < resolvedLen) {
                ds.current = if (useBytes) {
                    val value = (dataBytes!![ds.index--].toLong() xor MASK).toInt().toByte()
                    (ds.previous + ((value + offset).toByte().toInt() xor skip.toInt())).toChar()
                } else {
                    val value = (shortTable!![ds.index--].toLong() xor MASK).toInt().toShort()
                    (ds.previous + ((value + offset).toShort().toInt() xor skip.toInt())).toChar()
                }
                builder.append(ds.current)
                ds.previous = ds.current
                ds.count++
            }
        }
        return builder.toString()
    }

    /**
     * Sets the keys and the byte table that decodeText reads.
     */
    private fun initTables() {
        keyA = -924602550
        keyC = -1991328577
        keyE = -394640312
        dataBytes = byteArrayOf()
    }

    // Builds a reflected method name from the bytes in encodedInit.
    private fun encodeName(bias: Int, stepMul: Short, stepAdd: Int): String {
        // The output has bias * 4 + 1 bytes, read as ISO-8859-1. The first byte is 109 - stepAdd.
        // Each later byte adds encodedInit[seed] to the previous one, with seed starting at 3 -
        // stepMul * 2 and rising by one per byte.
        var seed = 3 - stepMul * 2
        val size = bias * 4 + 1
        val data = encodedInit
        var current = 109 - stepAdd
        val buffer = ByteArray(size)
        val cursor = size - 1
        // With no table, the seed is folded into the first byte. When bias is 0 the loop returns
        // after one byte and never indexes data.
        if (data == null) {
            current = seed + current
        }
        var idx = 0
        while (true) {
            buffer[idx] = current.toByte()
            if (idx == cursor) {
                return String(buffer, Charsets.ISO_8859_1)
            }
            idx++
            seed++
            current = data!![seed] + current
        }
    }

    /**
     * Must run before encodeName, which reads encodedInit without a null check after the first
     * byte.
     */
    private fun initEncodedData() {
        encodedInit = byteArrayOf()
        encodedCount = 238
    }
}
