/*
 * Runs the app launch check and maps its result to a start-up status. checkLaunch makes sure a
 * messaging token is stored in SecurePrefs, fetching one through registerToken when needed. It
 * then sends a DeviceLaunchRequest through AppDeviceRepository and turns the reply into an
 * Outcome, which check() converts into a Response.Status. registerToken retries through the
 * instance field retryCount, so repeated calls on one instance share that count. The companion
 * object holds the log tag and the tables and keys that decodeChars and decodeBlocks use to
 * rebuild log texts and JSON keys at run time, with helper methods resolved reflectively and
 * cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.feature

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.pelvinex.android.common.rest.model.applicationlaunch.DeviceLaunchRequest
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchWarningStatus
import com.pelvinex.android.vdca.app.address.UpdateReminder
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.appdevice.AppDeviceRepository
import com.pelvinex.android.vdca.app.logging.FeatureFlags
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.base.CardDataCache
import com.pelvinex.android.vdca.base.getCardProvisioningService
import com.pelvinex.android.vdca.base.getPaymentRepository
import java.lang.reflect.Method
import javax.inject.Inject
import kotlinx.coroutines.tasks.await

/**
 * Built by injection, and hands the DataSource and AppConfig straight to CardDataCache.
 */
class LaunchChecker @Inject constructor(
    cardDataCache: DataSource,
    appConfig: AppConfig
) : CardDataCache(cardDataCache, appConfig) {

    /**
     * Built eagerly when the object is created. Because it is a public mutable field, callers can
     * replace it before checkLaunch runs, and checkLaunch uses whatever it holds at the moment of
     * the network call.
     */
    @JvmField
    var repository = AppDeviceRepository(getCardProvisioningService(), getPaymentRepository())

    /**
     * Counts failed token fetches for this instance. The shown code never resets it, so the limit
     * of three retries applies across all calls on one instance, not to each call separately.
     */
    private var retryCount: Int = 0

    /** The launch check as the start-up flow reads it. */
    suspend fun check(): Response.Status = when (checkLaunch()) {
        is Outcome.Proceed, is Outcome.NoUpdate, is Outcome.UpdateAvailable -> Response.Status.Allowed
        is Outcome.ForceUpgrade -> Response.Status.UpdateRequired
        is Outcome.Blocked -> Response.Status.Blocked(Response.NO_CODE)
        is Outcome.TokenFailure -> Response.Status.Rejected
        is Outcome.Failure -> Response.Status.Error
    }

    class Response {
        sealed class Status {
            object Allowed : Status()
            /**
             * check() never produces Bypassed or Maintenance; only the other five statuses come
             * out of the mapping above.
             */
            object Bypassed : Status()
            /**
             * check() always passes Response.NO_CODE here, since Outcome.Blocked carries no code.
             */
            class Blocked(val code: Int) : Status()
            object Rejected : Status()
            object UpdateRequired : Status()
            object Maintenance : Status()
            object Error : Status()
        }

        companion object {
            /** The launch check gives no reason code with a block. */
            const val NO_CODE = 0
        }
    }

    /**
     * forceCheck only turns off the early Proceed shortcut taken when the stored user name equals
     * SecurePrefs.getText2(); all other branches behave the same either way.
     */
    suspend fun checkLaunch(forceCheck: Boolean = false): Outcome {
        // Logs a start message whose text decodeChars rebuilds at run time. The offset comes from
        // a platform call on constant arguments, so it is the same on every call.
        LogUtil.printInfo(tag, decodeChars("", null, null, 126 - TextUtils.indexOf("", '0', 0, 0)).intern())

        // Set on every path below, or the method returns early; a null value means no usable
        // request could be built.
        val request: DeviceLaunchRequest?
        if (SecurePrefs.getUserName().isNotEmpty()) {
            request = DeviceLaunchRequest(SecurePrefs.getUserName(), SecurePrefs.getText2())
        } else {
            LogUtil.printInfo(tag, decodeBlocks(intArrayOf(), 55 - Gravity.getAbsoluteGravity(0, 0)).intern())
            // registerToken may store a new token as the user name, so SecurePrefs is read again
            // after it returns rather than reusing the empty value checked above.
            val token = registerToken()

            request = when (token) {
                is Outcome.Proceed -> {
                    // On Proceed the request is rebuilt from SecurePrefs, which now holds the
                    // fetched token unless registerToken skipped the fetch.
                    DeviceLaunchRequest(SecurePrefs.getUserName(), SecurePrefs.getText2())
                }
                is Outcome.TokenFailure -> {
                    // When no token could be fetched, the value from getText2 (which registerToken
                    // checked is not blank) goes in the first field and the second field is null.
                    DeviceLaunchRequest(SecurePrefs.getText2(), null)
                }
                is Outcome.Blocked -> {
                    // Blocked goes straight back to check(), which maps it to Status.Blocked, and
                    // no server call is made.
                    return token
                }
                else -> {
                    // registerToken returns no other outcome; this is kept as a failsafe
                    HttpLogger.log(decodeBlocks(intArrayOf(), TextUtils.indexOf("", '0') + 52).intern())
                    // A null request is caught by the check just below and becomes
                    // Outcome.Failure.
                    null
                }
            }
        }

        if (request == null) {
            LogUtil.printError(tag, decodeBlocks(intArrayOf(), Color.blue(0) + 38).intern())
            return Outcome.Failure()
        }

        // When the stored user name already equals getText2 and no forced check was asked for, the
        // server call is skipped and launch proceeds.
        if ((SecurePrefs.getUserName() == SecurePrefs.getText2()) && !forceCheck) {
            LogUtil.printInfo(tag, decodeBlocks(intArrayOf(), 38 - ExpandableListView.getPackedPositionGroup(0L)).intern())

            return Outcome.Proceed()
        }

        // Suspends until the repository answers. The result may be null, and the null branch below
        // maps that case to Failure.
        val response = repository.registerAppDevice(request)

        // Success with 200 can yield UpdateAvailable or ForceUpgrade. Any other Success, and every
        // ApiResponse.Error, proceeds. Failure is checked for one known error code.
        return when (response) {
            is ApiResponse.Success -> {
                if (response.body == null) {
                    Outcome.Failure()
                }

                // The body must be a LaunchWarningStatus or null here; a non-null body of another
                // type makes this cast throw.
                val launchWarningStatus = response.body as LaunchWarningStatus?

                if (response.statusCode == 200 && launchWarningStatus != null) {
                    val promptCanBeShown = UpdateReminder.isReminderDue()
                    LogUtil.printWarning(tag, "isAppUpdateAvailable = ${launchWarningStatus.isAppUpdateAvailable()} promptCanBeShown = $promptCanBeShown")
                    // The update prompt is checked first. If an update is available and the
                    // reminder is due, UpdateAvailable wins even when warnings are also present.
                    // Warnings lead to ForceUpgrade only while SecurePrefs.getFlag2() is false.
                    if (launchWarningStatus.isAppUpdateAvailable() && promptCanBeShown) {
                        return Outcome.UpdateAvailable()
                    } else if (launchWarningStatus.hasWarnings() && !SecurePrefs.getFlag2()) {
                        // The Int from getWarningMessage becomes the ForceUpgrade versionCode,
                        // which check() does not read; it maps every ForceUpgrade to
                        // UpdateRequired.
                        return Outcome.ForceUpgrade(launchWarningStatus.getWarningMessage())
                    }
                } else if (response.statusCode == 204) {
                    // A 204 reply clears the stored prompt timestamp and then falls through to
                    // Proceed like any other Success.
                    UpdateReminder.clearPromptTimestamp()
                }

                LogUtil.printInfo(tag, decodeChars("", null, null, 127 - TextUtils.getOffsetAfter("", 0)).intern())

                Outcome.Proceed()
            }
            null -> Outcome.Failure()
            is ApiResponse.Error -> Outcome.Proceed()
            is ApiResponse.Failure -> {
                // Any parse problem in this branch (text that is not JSON, a missing key, a value
                // of the wrong JSON type) throws and is caught below as Failure.
                try {
                    val result = response.result
                    if (result is CallResult.Error) {
                        // A null message becomes an empty string, so fromJson always gets a
                        // String.
                        val message = result.message ?: ""

                        // The error message is expected to be a JSON object holding a nested
                        // object, whose string field holds the error code; both keys are rebuilt
                        // by decodeChars.
                        val rootObj: JsonObject = JsonHelper.fromJson(message, JsonObject::class.java)
                        val errorObj = rootObj[decodeChars("", null, null, 126 - ExpandableListView.getPackedPositionChild(0L)).intern()].asJsonObject
                        val errorCode = errorObj[decodeChars("", null, null, 126 - MotionEvent.axisFromString("")).intern()].asString

                        // Only this one decoded error code counts as NoUpdate, which check() maps
                        // to Allowed; every other code fails.
                        if (errorCode == decodeBlocks(intArrayOf(), View.combineMeasuredStates(0, 0) + 56).intern()) {
                            Outcome.NoUpdate()
                        } else {
                            Outcome.Failure()
                        }
                    } else {
                        Outcome.Failure()
                    }
                } catch (e: Exception) {
                    Outcome.Failure()
                }
            }
        }
    }

    /**
     * Returns Proceed, TokenFailure or Blocked only. Proceed means a token is stored, or that
     * fetching was skipped.
     */
    private suspend fun registerToken(): Outcome {
        // When FeatureFlags.isEnvironmentMatch() is true, no token is fetched and SecurePrefs is
        // left as it was.
        if (FeatureFlags.isEnvironmentMatch()) {
            LogUtil.printWarning(tag, decodeChars("", null, null, 127 - KeyEvent.keyCodeFromString("")).intern())
            return Outcome.Proceed()
        }
        return try {
            // await suspends until the Firebase task finishes and throws if the task fails, which
            // sends control to the catch block.
            val token = FirebaseMessaging.getInstance().token.await()
            LogUtil.printWarning(tag, decodeBlocks(intArrayOf(), 27 - Color.argb(0, 0, 0, 0)).intern())
            // Storing the token as the user name lets later checkLaunch calls take the first
            // branch and skip registration.
            SecurePrefs.setUserName(token)
            Outcome.Proceed()
        } catch (e: Exception) {
            LogUtil.printWarningWithThrowable(tag, decodeBlocks(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 26).intern(), e)
            // Attempts run with retryCount 0, 1 and 2, each increasing it and recursing, and give
            // up once it reaches 3. A first call that keeps failing therefore makes four fetch
            // attempts in total.
            if (retryCount >= 3) {
                LogUtil.printWarning(tag, decodeBlocks(intArrayOf(), 29 - KeyEvent.normalizeMetaState(0)).intern())
                // When giving up, a non-blank getText2 value still allows a request via
                // TokenFailure; otherwise launch is Blocked.
                if (!FeatureFlags.isBlank(SecurePrefs.getText2())) {
                    Outcome.TokenFailure(SecurePrefs.getText2())
                } else {
                    Outcome.Blocked()
                }
            } else {
                retryCount++
                LogUtil.printWarning(tag, "GCM registration unsuccessful, retrying attempt - $retryCount")
                // Retries right away with no delay, and returns whatever the nested call decides.
                registerToken()
            }
        }
    }

    /**
     * Shared by all instances: tag is used by every log call above, and the remaining fields feed
     * decodeChars, decodeBlocks and methodName.
     */
    companion object LaunchResult {
        /**
         * methodName builds each reflective method name as running sums over these bytes, starting
         * from nameBytes[1] + 1.
         */
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 23

        /**
         * Used as the log tag for every message this class writes.
         */
        @JvmField
        var tag: String = ""

        /**
         * These two flags choose the decodeChars branch. useByteInput is checked first, and
         * useCharInput is read only when it is false.
         */
        private var useByteInput: Boolean = true
        private var useCharInput: Boolean = true
        /**
         * Passed through a reflected Int-to-Int method to get the key that decodeChars subtracts
         * from each looked-up table character.
         */
        private var charKey: Int = 904479281
        private var charTable: CharArray? = charArrayOf()
        private var blockKeys: IntArray? = intArrayOf()

        // Decodes a string by looking its characters up in the substituted character table
        private fun decodeChars(bytes: String?, codes: IntArray?, chars: String?, offset: Int): String {
            // Both conversions run before the branch is chosen; only the input of the chosen
            // branch is used, and it must not be null.
            val charInput = chars?.toCharArray()
            val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState6()
            // The mapped copy replaces only the local variable. charTable itself is never changed,
            // so every call maps the whole table again.
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (i in 0 until length) {
                    val c = table[i]
                    val value = try {
                        val args = arrayOf<Any?>(c.code)
                        // Each reflected method is looked up once, then reused from
                        // ReflectionCache.methodCache under a fixed integer id. The id 864139522
                        // is shared by both loops below, so whichever loop runs first fills the
                        // cache for the other.
                        var method = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val id = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 36
                            val version = ExpandableListView.getPackedPositionType(0L) + 1570
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // The char argument comes from the sign of SystemClock.uptimeMillis():
                            // a positive uptime gives 1 - 1 = 0.
                            val type = ReflectionCache.resolveClass(id, version,
                                (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()) as Class<*>
                            val start = (nameBytes[1] + 1).toByte()
                            method = type.getMethod(methodName(start.toInt(), (start.toInt() and 0x28).toByte().toInt(), 0),
                                Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures thrown by the target method; unwrapping the
                        // cause passes the original exception on to the caller.
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                table = mapped
            }
            val key = try {
                val args = arrayOf<Any?>(charKey)
                var method = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    val id = (Process.myTid() shr 22) + 34
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    method = (ReflectionCache.resolveClass(id,
                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1782,
                        Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                // Characters are read in reverse order. With length 3, position 0 reads
                // byteInput[2] and position 2 reads byteInput[0].
                state.length = byteInput!!.size
                val result = CharArray(state.length)
                state.position = 0
                while (state.position < state.length) {
                    // Kotlin bytes are signed, so a byte above 127 enters as a negative number
                    // before offset is added. This branch adds offset, while the two branches
                    // below subtract it.
                    result[state.position] = (table!![byteInput[state.length - 1 - state.position] + offset].code - key).toChar()
                    try {
                        // The loop body never increments state.position itself. It ends only if
                        // this reflected call, which receives state, changes the position.
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(Color.alpha(0) + 35,
                                1852 - View.resolveSizeAndState(0, 0, 0),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            if (!useCharInput) {
                // This is the only branch that advances the position directly, one step per
                // character.
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.position = 0
                while (state.position < state.length) {
                    result[state.position] = (table!![codes[state.length - 1 - state.position] - offset].code - key).toChar()
                    state.position = state.position + 1
                }
                return String(result)
            }
            // Default branch: the character codes of the input, minus offset, index the mapped
            // table.
            state.length = charInput!!.size
            val result = CharArray(state.length)
            state.position = 0
            while (state.position < state.length) {
                result[state.position] = (table!![charInput[state.length - 1 - state.position].code - offset].code - key).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.resolveClass(36
                            - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                            KeyEvent.getModifierMetaStateMask().toByte() + 1853,
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Decodes a string from pairs of 32-bit blocks with a 16-round Feistel cipher
        private fun decodeBlocks(data: IntArray, length: Int): String {
            // cipher carries the loop index and the left and right halves between rounds and into
            // the reflected calls.
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Every Int yields two 16-bit chars, so 4 ints give 8 chars. The result is cut to
            // length at the end, so length must not exceed data.size * 2.
            val result = CharArray(data.size * 2)
            var keys = blockKeys
            // After this mapping, only the size of keys is read below; the round keys themselves
            // come from sourceKeys.
            if (keys != null) {
                val size = keys.size
                val mapped = IntArray(size)
                var i = 0
                while (i < size) {
                    val entry = keys[i]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val id = KeyEvent.getDeadChar(0, 0) + 36
                            val version = ImageFormat.getBitsPerPixel(0) + 1535
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.resolveClass(id, version,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()) as Class<*>
                            val start = (nameBytes[1] + 1).toByte()
                            method = type.getMethod(methodName(start.toInt(), (start.toInt() and 9).toByte().toInt(), 0),
                                Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                    i++
                }
                keys = mapped
            }
            val size = keys!!.size
            val roundKeys = IntArray(size)
            // This pass maps blockKeys again with the same cached method id, and the first size
            // entries are then copied into roundKeys.
            var sourceKeys = blockKeys
            if (sourceKeys != null) {
                val sourceSize = sourceKeys.size
                val mapped = IntArray(sourceSize)
                for (i in 0 until sourceSize) {
                    val entry = sourceKeys[i]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(36
                                - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                TextUtils.indexOf("", "", 0) + 1534, (Process.myPid() shr 22).toChar()) as Class<*>
                            val start = (nameBytes[1] + 1).toByte()
                            method = type.getMethod(methodName(start.toInt(), (start.toInt() and 9).toByte().toInt(), 0),
                                Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                sourceKeys = mapped
            }
            System.arraycopy(sourceKeys, 0, roundKeys, 0, size)
            cipher.index = 0
            // Each pass reads data[index] and data[index + 1], so data needs an even length. The
            // index is only moved by the reflected call at the end of the block.
            while (cipher.index < data.size) {
                block[0] = (data[cipher.index] shr 16).toChar()
                block[1] = data[cipher.index].toChar()
                block[2] = (data[cipher.index + 1] shr 16).toChar()
                block[3] = data[cipher.index + 1].toChar()
                // Splitting each Int into chars and joining them again gives back the same value;
                // for example, 0x00010002 splits into 0x0001 and 0x0002 and rejoins as 0x00010002.
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                BlockCipher.swapKeyOrder(roundKeys)
                // Sixteen rounds: left is mixed with roundKeys[i] and put through roundFunction,
                // the reflected call returns the new right, and the old right moves to left.
                for (i in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[i]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = mixed
                        args[0] = cipher
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatTimeout()
                                shr 16) + 35, 1009 - View.MeasureSpec.getSize(0),
                                KeyEvent.normalizeMetaState(0).toChar()) as Class<*>
                            val start = (nameBytes[1] + 1).toByte()
                            val step = (start.toInt() and 5).toByte()
                            method = type.getMethod(methodName(start.toInt(), step.toInt(), (step - 5).toByte().toInt()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = value
                }
                // The halves are swapped back after the last round, and the result is then mixed
                // with roundKeys[16] and roundKeys[17], so roundKeys needs at least 18 entries.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                // ushr shifts in zeros, so the upper 16 bits come out without sign extension even
                // when the half is negative.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.swapKeyOrder(roundKeys)
                // index counts Ints, and each Int gives two chars; index 2 therefore writes
                // result[4] to result[7].
                result[cipher.index * 2] = block[0]
                result[cipher.index * 2 + 1] = block[1]
                result[cipher.index * 2 + 2] = block[2]
                result[cipher.index * 2 + 3] = block[3]
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methodCache.get(-2086988084)
                    if (method == null) {
                        val id = 35 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val version = Drawable.resolveOpacity(0, 0) + 1219
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val type = ReflectionCache.resolveClass(id, version,
                            (17293 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()) as Class<*>
                        val start = (nameBytes[1] + 1).toByte()
                        val next = (start + 1).toByte()
                        method = type.getMethod(methodName(start.toInt(), next.toInt(), next.toInt()),
                            Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result, 0, length)
        }

        // Builds a reflective method name from running sums over nameBytes
        private fun methodName(start: Int, offset: Int, count: Int): String {
            val source = nameBytes
            // Each name character is a running sum, starting from 111 - offset. Every next
            // character adds the next source byte, and each character is cut to a byte.
            var current = 111 - offset
            // The name has 1 - 2 * count characters. Count 0 gives one character, and count -2
            // gives five.
            val size = 1 - count * 2
            // position is incremented before the first read, so the first source byte read is
            // nameBytes[start + 5].
            var position = start + 4
            val name = ByteArray(size)
            val last = size - 1
            var i: Int
            if (source == null) {
                current += last
                i = 0
            } else {
                i = 0
            }
            while (true) {
                name[i] = current.toByte()
                position++
                if (i == last) {
                    // Each byte is read as unsigned 0–255 before becoming a char, so negative sums
                    // still give characters in that range.
                    return String(CharArray(name.size) { (name[it].toInt() and 0xff).toChar() })
                }
                i++
                current = source[position] + current
            }
        }

        /**
         * Result type of checkLaunch and registerToken; check() maps each case to a
         * Response.Status.
         */
        sealed class Outcome {
            class Proceed : Outcome()

            class UpdateAvailable : Outcome()

            class NoUpdate : Outcome()

            class Failure : Outcome()

            /**
             * The token is only a constructor parameter and is not kept, so callers cannot read it
             * back from the outcome.
             */
            class TokenFailure(token: String) : Outcome()

            /**
             * Holds the Int from LaunchWarningStatus.getWarningMessage; getVersionCode is its only
             * reader.
             */
            class ForceUpgrade(private val versionCode: Int) : Outcome() {
                fun getVersionCode(): Int {
                    return versionCode
                }
            }

            class Blocked : Outcome()
        }
    }
}
