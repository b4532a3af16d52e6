/*
 * Turns push-provisioning listener callbacks into analytics events. Most callbacks decode a label
 * string and pass it, with the provision type, to a private helper. That helper builds an event
 * from a screen name given by resolveProviderName, the label, a decoded flow name and the shared
 * analyticsConfig, wraps it in an event class and hands it to
 * AnalyticsTrackerHolder.Companion.trackEvent. Strings come from decodeChars and decodeBlocks.
 * Both return through slot 0 of a one-element array and call helper methods that they look up by
 * reflection, name through decodeName and cache in ReflectionCache.methodCache. The companion
 * counters are shared by all instances and updated modulo 128 on most calls, and their parity
 * picks between branches, so the order of earlier calls decides which branch a later call runs.
 */
package com.pelvinex.android.vdca.app.provisioning11

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.strings4.AlphabetCipher
import com.pelvinex.android.vdca.app.strings4.CharArrayDecoder
import com.pelvinex.android.vdca.app.strings4.DetailedReportEvent
import com.pelvinex.android.vdca.app.strings4.FailureEvent
import com.pelvinex.android.vdca.app.strings4.LongXorDecoder
import com.pelvinex.android.vdca.app.strings4.PairCharDecoder
import com.pelvinex.android.vdca.app.strings4.ProvisionStatusEvent
import com.pelvinex.android.vdca.app.strings4.ProvisionTokenEvent
import com.pelvinex.android.vdca.app.strings4.PushProvisioningListener
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent as DetailedReport
import com.pelvinex.android.vdca.app.tracking.DeviceAnalytics
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent as ProvisionRequest
import com.pelvinex.android.vdca.app.tracking.ScreenTracker as ScreenEvent
import com.pelvinex.android.vdca.app.tracking.ScreenTracker
import com.pelvinex.android.vdca.app.tracking.TrackedAnalyticsEvent as SettingsHolder
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.vdca.analyticsShared.AnalyticsConfig
import com.pelvinex.vdca.analyticsShared.AnalyticsTrackerHolder
import java.lang.reflect.Method

/**
 * Listener for push-provisioning callbacks. analyticsConfig is read each time an event is built,
 * so assigning it affects the next event, and a null value is passed on to the builders as it is.
 */
class PushProvisionHandler(
    @JvmField var analyticsConfig: AnalyticsConfig? = null
) : PushProvisioningListener {

    /**
     * Unlike the other callbacks, builds its event inline. The label depends on the type: a
     * decoded string for GooglePayPushProvision and SamsungPayPushProvision, null for any other
     * type. The event is wrapped in LongXorDecoder.
     */
    override fun onDeactivated(type: ProvisionType) {
        // Each callback reads one rotation counter, adds a constant and stores the sum modulo 128
        // in the other. From the initial values, rotationSlot 0 and rotationIndex 1, this line
        // gives 0 + 65 = 65, so rotationIndex becomes 65.
        val i1 = rotationSlot + 65
        rotationIndex = i1 % 128
        val walletLabel: String?
        if (type == ProvisionType.GooglePayPushProvision) {
            // rotationSlot has not changed since the first line, so i3 equals i1 and has the same
            // parity. With rotationSlot 0 it is 65, which is odd, so the first decodeChars branch
            // runs.
            val i3 = rotationSlot + 65
            rotationIndex = i3 % 128
            val decoded: Any?
            if (i3 % 2 != 0) {
                val c1 = (13605 - TextUtils.getOffsetBefore("", 0)).toChar()
                val i4 = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1385476022
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, i4, "", "", out)
                decoded = out[0]
            } else {
                val c1 = (26671 / TextUtils.getOffsetBefore("", 1)).toChar()
                val i4 = 1385476022 / (ViewConfiguration.getKeyRepeatDelay() * 75)
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, i4, "", "", out)
                decoded = out[0]
            }
            // intern() returns the canonical String instance, so equal labels decoded on different
            // calls share one object.
            walletLabel = (decoded as String).intern()
        } else if (type == ProvisionType.SamsungPayPushProvision) {
            // Shifting the touch slop right by 8 leaves 0 for any slop below 256, which makes the
            // decodeBlocks length 20 in that case.
            val i3 = 20 - (ViewConfiguration.getTouchSlop() shr 8)
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), i3, out)
            walletLabel = (out[0] as String).intern()
            val i4 = rotationSlot + 9
            rotationIndex = i4 % 128
        } else {
            // Types other than the two wallet types get a null label, which setEventLabel receives
            // unchanged.
            walletLabel = null
        }
        // ProvisionRequest is an import alias of AnalyticsEvent, the same class that
        // launchCustomFlow uses under the alias DetailedReport.
        val builder = ProvisionRequest.Builder().setScreenName(resolveProviderName(type)).setEventLabel(walletLabel)
        val c1 = TextUtils.getOffsetAfter("", 0).toChar()
        val i3 = TextUtils.getTrimmedLength("") + 163072188
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, i3, "", "", out)
        // The decoded flow name is set before analyticsConfig. build() then produces the request
        // that trackEvent receives inside a LongXorDecoder wrapper.
        val request = builder.setFlowName((out[0] as String).intern()).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(LongXorDecoder(request))
    }

    /**
     * Both outcomes report through launchSamsungPayFlow with the same type. Only the label
     * differs: it is decoded with decodeChars on success and with decodeBlocks on failure.
     */
    override fun onStateChanged(type: ProvisionType, isSuccessful: Boolean) {
        val i1 = rotationSlot + 69
        rotationIndex = i1 % 128
        if (i1 % 2 == 0) {
            val trap = 31 / 0
        }
        if (isSuccessful) {
            val i2 = rotationSlot + 105
            rotationIndex = i2 % 128
            val c1 = TextUtils.getTrimmedLength("").toChar()
            val indexOf = TextUtils.indexOf("", "", 0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeChars("", c1, indexOf, "", "", out)
            launchSamsungPayFlow(type, (out[0] as String).intern())
            // Returning here keeps the failure label from also being decoded and reported, so a
            // successful call tracks one event.
            return
        }
        // Shifting the window touch slop right by 8 gives 0 for any slop below 256, so the failure
        // label is decoded with length 25 in that case.
        val i2 = 25 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val out = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), i2, out)
        val state = (out[0] as String).intern()
        val i3 = rotationSlot + 117
        rotationIndex = i3 % 128
        launchSamsungPayFlow(type, state)
    }

    /**
     * Reads rotationIndex and writes rotationSlot, the reverse of onDeactivated. From the initial
     * rotationIndex 1, i1 is 52, which is even, so the first decodeBlocks length is used.
     */
    override fun onPending(type: ProvisionType) {
        val i1 = rotationIndex + 51
        rotationSlot = i1 % 128
        val out = arrayOfNulls<Any>(1)
        if (i1 % 2 == 0) {
            decodeBlocks(intArrayOf(), (KeyEvent.getMaxKeyCode() shr 16) + 23, out)
        } else {
            decodeBlocks(intArrayOf(), (KeyEvent.getMaxKeyCode() + 75) * 102, out)
        }
        // The label is decoded before the event helper runs. The counter update after it happens
        // only if the helper returns normally.
        launchProvisionActivity(type, (out[0] as String).intern())
        val i2 = rotationIndex + 69
        rotationSlot = i2 % 128
    }

    /**
     * Reports activation through launchWallet with a label decoded by decodeBlocks. The branch is
     * chosen by the parity of rotationSlot + 69.
     */
    override fun onActivated(type: ProvisionType) {
        val i1 = rotationSlot + 69
        rotationIndex = i1 % 128
        val out = arrayOfNulls<Any>(1)
        // uptimeMillis().compareTo(0L) yields -1, 0 or 1. The decodeBlocks length is therefore 22
        // to 24 on the odd branch and 8 to 10 on the even branch.
        if (i1 % 2 != 0) {
            val uptimeMillis = SystemClock.uptimeMillis()
            decodeBlocks(intArrayOf(), 23 - uptimeMillis.compareTo(0L), out)
        } else {
            val uptimeMillis = SystemClock.uptimeMillis()
            decodeBlocks(intArrayOf(), 9 - uptimeMillis.compareTo(0L), out)
        }
        // launchWallet also serves onReady, onSuccess and onRetry, so these four callbacks share
        // the TrackedAnalyticsEvent path.
        launchWallet(type, (out[0] as String).intern())
        val i2 = rotationSlot + 105
        rotationIndex = i2 % 128
    }

    /**
     * lookupName turns the error code into a label before launchSecureElement reports it. A code
     * it does not list takes lookupName's else branch rather than stopping the report.
     */
    override fun onFailure(type: ProvisionType, errorCode: Int) {
        val i1 = rotationSlot + 5
        rotationIndex = i1 % 128
        launchSecureElement(type, lookupName(errorCode))
        val i3 = rotationIndex + 31
        rotationSlot = i3 % 128
        if (i3 % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun onFinished(type: ProvisionType) {
        val i1 = rotationIndex + 17
        rotationSlot = i1 % 128
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        // getElapsedCpuTime().compareTo(0L) gives -1, 0 or 1, so the decodeBlocks length is 6 to
        // 8.
        val i3 = elapsedCpuTime.compareTo(0L) + 7
        val out = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), i3, out)
        launchProvisionActivity(type, (out[0] as String).intern())
        val i4 = rotationSlot + 111
        rotationIndex = i4 % 128
        if (i4 % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Reports the start through launchProvisionActivity. Unlike onPending and onFinished, it
     * decodes the label with the character-stream decoder.
     */
    override fun onStarted(type: ProvisionType) {
        val i1 = rotationSlot + 75
        rotationIndex = i1 % 128
        val c1 = (38885 - (android.os.Process.myPid() shr 22)).toChar()
        val i3 = -1 - TextUtils.indexOf("", '0', 0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, i3, "", "", out)
        launchProvisionActivity(type, (out[0] as String).intern())
        val i4 = rotationSlot + 121
        rotationIndex = i4 % 128
    }

    /**
     * The error state goes through mapTypeName, which first turns it into a type name with
     * lookupTypeName and then into the reported label. launchTokenRequest sends it as a
     * DeviceAnalytics event.
     */
    override fun onError(type: ProvisionType, errorState: Int) {
        val i1 = rotationIndex + 1
        rotationSlot = i1 % 128
        launchTokenRequest(type, mapTypeName(errorState))
        val i3 = rotationIndex + 15
        rotationSlot = i3 % 128
        if (i3 % 2 == 0) {
            return
        }
        val trap = 62 / 0
    }

    /**
     * Uses the same mapping as onError. The free-text details go to launchCustomFlow, which stores
     * them with setErrorCode.
     */
    override fun onErrorDetails(type: ProvisionType, errorState: Int, details: String) {
        val i1 = rotationIndex + 5
        rotationSlot = i1 % 128
        launchCustomFlow(type, mapTypeName(errorState), details)
        val i3 = rotationSlot + 21
        rotationIndex = i3 % 128
    }

    override fun onReady(type: ProvisionType) {
        val i1 = rotationIndex + 115
        rotationSlot = i1 % 128
        val out = arrayOfNulls<Any>(1)
        // In Kotlin, shr uses only the low five bits of its count. The odd branch therefore shifts
        // 21 by (myTid() + 39) modulo 32, and the even branch subtracts the thread id shifted
        // right by 22.
        if (i1 % 2 != 0) {
            decodeBlocks(intArrayOf(), 21 shr (android.os.Process.myTid() + 39), out)
        } else {
            decodeBlocks(intArrayOf(), 21 - (android.os.Process.myTid() shr 22), out)
        }
        launchWallet(type, (out[0] as String).intern())
        val i2 = rotationSlot + 79
        rotationIndex = i2 % 128
    }

    /**
     * Success is reported with a decodeBlocks label through launchWallet. rotationIndex is updated
     * once, before decoding, and never afterwards.
     */
    override fun onSuccess(type: ProvisionType) {
        val i1 = rotationSlot + 93
        rotationIndex = i1 % 128
        val out = arrayOfNulls<Any>(1)
        if (i1 % 2 != 0) {
            decodeBlocks(intArrayOf(), 24 - KeyEvent.normalizeMetaState(0), out)
        } else {
            decodeBlocks(intArrayOf(), 44 ushr KeyEvent.normalizeMetaState(1), out)
        }
        launchWallet(type, (out[0] as String).intern())
    }

    /**
     * Chooses between two decodeChars inputs by the parity of rotationIndex + 3. With
     * rotationIndex 1 the sum is 4, which is even, so the first branch runs.
     */
    override fun onRetry(type: ProvisionType) {
        val i1 = rotationIndex + 3
        rotationSlot = i1 % 128
        val out = arrayOfNulls<Any>(1)
        if (i1 % 2 == 0) {
            val c1 = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
            val i2 = View.MeasureSpec.getMode(0) + 1375876526
            decodeChars("", c1, i2, "", "", out)
        } else {
            val c1 = (ViewConfiguration.getScrollDefaultDelay() - 36).toChar()
            val i2 = 1375876526 % View.MeasureSpec.getMode(1)
            decodeChars("", c1, i2, "", "", out)
        }
        launchWallet(type, (out[0] as String).intern())
    }

    /**
     * With rotationSlot 0, i1 is 95, which is odd, so the second decodeChars branch runs. Both
     * branches pass View.MeasureSpec.getMode(0) as the offset and differ only in the seed char.
     */
    override fun onTimeout(type: ProvisionType) {
        val i1 = rotationSlot + 95
        rotationIndex = i1 % 128
        val out = arrayOfNulls<Any>(1)
        if (i1 % 2 == 0) {
            val c1 = (33894 ushr (ViewConfiguration.getTouchSlop() * 109)).toChar()
            val mode = View.MeasureSpec.getMode(0)
            decodeChars("", c1, mode, "", "", out)
        } else {
            val c1 = (33894 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
            val mode = View.MeasureSpec.getMode(0)
            decodeChars("", c1, mode, "", "", out)
        }
        launchProvisionActivity(type, (out[0] as String).intern())
        val i4 = rotationSlot + 119
        rotationIndex = i4 % 128
        if (i4 % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Reports through launchTokenRequest, the same DeviceAnalytics path as onError, but with a
     * fixed decoded label instead of a mapped error state.
     */
    override fun onRequestStarted(type: ProvisionType) {
        val i1 = rotationSlot + 45
        rotationIndex = i1 % 128
        val out = arrayOfNulls<Any>(1)
        if (i1 % 2 == 0) {
            val c1 = (ViewConfiguration.getScrollBarFadeDuration() % 46).toChar()
            val indexOf = TextUtils.indexOf("", "", 1)
            decodeChars("", c1, indexOf, "", "", out)
        } else {
            val c1 = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
            val indexOf = TextUtils.indexOf("", "", 0)
            decodeChars("", c1, indexOf, "", "", out)
        }
        launchTokenRequest(type, (out[0] as String).intern())
    }

    /**
     * The decoded label and the caller's message both go to launchCustomFlow, where the message
     * becomes the report's error code field.
     */
    override fun onErrorMessage(type: ProvisionType, message: String) {
        val i1 = rotationIndex + 125
        rotationSlot = i1 % 128
        val c1 = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
        val red = Color.red(0)
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, red, "", "", out)
        launchCustomFlow(type, (out[0] as String).intern(), message)
        val i3 = rotationIndex + 87
        rotationSlot = i3 % 128
        if (i3 % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun onNext(type: ProvisionType) {
        val i1 = rotationIndex + 15
        rotationSlot = i1 % 128
        val out = arrayOfNulls<Any>(1)
        if (i1 % 2 == 0) {
            // This is the only callback whose decodeBlocks call passes data. Two ints form one
            // 64-bit block, so decodeBlocks produces four chars and keeps the first length of
            // them.
            val data = intArrayOf(-1395838127, -1420559662)
            decodeBlocks(data, TextUtils.getCapsMode("", 0, 0) + 4, out)
        } else {
            val data = intArrayOf(-1395838127, -1420559662)
            decodeBlocks(data, TextUtils.getCapsMode("", 0, 0) * 2, out)
        }
        launchProvisionActivity(type, (out[0] as String).intern())
    }

    /**
     * Cancellation carries no provision type, so it goes to launchDefaultFlow, which decodes its
     * screen name itself instead of calling resolveProviderName.
     */
    override fun onCancelled() {
        val i1 = rotationSlot + 71
        rotationIndex = i1 % 128
        launchDefaultFlow()
        val i3 = rotationIndex + 119
        rotationSlot = i3 % 128
        if (i3 % 2 != 0) {
            throw NullPointerException()
        }
    }

    // Maps the decoded type name of a code to its reported value.
    private fun mapTypeName(code: Int): String {
        // The code is first converted to a type name, which is then compared with up to three
        // decoded candidates. A hash that matches but fails the equality check, or no matching
        // hash at all, falls through to the default label at the end.
        val s = lookupTypeName(code)
        // Switching on hashCode narrows the candidates with one int compare. The equals check
        // inside each branch guards against two different strings that share a hash.
        val hashCode = s.hashCode()
        if (hashCode == -1850743644) {
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 6 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), out)
            if (s == (out[0] as String).intern()) {
                val i3 = rotationIndex + 117
                rotationSlot = i3 % 128
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val out1 = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), 23 - zoomControlsTimeout.compareTo(0L), out1)
                val s1 = (out1[0] as String).intern()
                val i6 = rotationIndex + 97
                rotationSlot = i6 % 128
                if (i6 % 2 != 0) {
                    throw NullPointerException()
                }
                return s1
            }
        } else if (hashCode == -1591330541) {
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), TextUtils.indexOf("", '0', 0) + 9, out)
            // Each candidate is decoded only when its hash matched, so at most one candidate
            // string is decoded per call before the answer or the default.
            if (s == (out[0] as String).intern()) {
                val out1 = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), 24 - (ViewConfiguration.getJumpTapTimeout() shr 16), out1)
                return (out1[0] as String).intern()
            }
        } else if (hashCode == -187353060) {
            val c1 = View.resolveSizeAndState(0, 0, 0).toChar()
            val i2 = -1243369570 - Drawable.resolveOpacity(0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeChars("", c1, i2, "", "", out)
            if (s == (out[0] as String).intern()) {
                val out1 = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), Color.blue(0) + 21, out1)
                return (out1[0] as String).intern()
            }
        }
        // This default label is returned for any type name not matched above, including a matched
        // hash whose string differed.
        val out = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), (android.os.Process.myPid() shr 22) + 9, out)
        return (out[0] as String).intern()
    }

    /**
     * Maps error codes 1, 2, 3, 11, 12, 21, 22 and 23 to labels, each decoded in its own branch.
     * Any other code, including 0 and negative codes, takes the else branch.
     */
    private fun lookupName(errorCode: Int): String {
        val i1 = rotationSlot + 61
        rotationIndex = i1 % 128
        if (i1 % 2 == 0) {
            throw NullPointerException()
        }
        when (errorCode) {
            1 -> {
                val out = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), 31 - Color.green(0), out)
                return (out[0] as String).intern()
            }
            2 -> {
                val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val c1 = quartSec.compareTo(0.0).toChar()
                val indexOf = TextUtils.indexOf("", "", 0)
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, indexOf, "", "", out)
                val s = (out[0] as String).intern()
                val i3 = rotationSlot + 69
                rotationIndex = i3 % 128
                if (i3 % 2 != 0) {
                    return s
                }
                val trap = 63 / 0
                return s
            }
            3 -> {
                val c1 = TextUtils.getOffsetAfter("", 0).toChar()
                val resolveOpacity = Drawable.resolveOpacity(0, 0)
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, resolveOpacity, "", "", out)
                return (out[0] as String).intern()
            }
            11 -> {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val c1 = (18902 - scrollFriction.compareTo(0.0f)).toChar()
                val i3 = TextUtils.indexOf("", "") + 67329167
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, i3, "", "", out)
                return (out[0] as String).intern()
            }
            12 -> {
                val c1 = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                val i3 = ViewConfiguration.getScrollBarSize() shr 8
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, i3, "", "", out)
                return (out[0] as String).intern()
            }
            21 -> {
                val out = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), ImageFormat.getBitsPerPixel(0) + 33, out)
                return (out[0] as String).intern()
            }
            22 -> {
                val c1 = (View.MeasureSpec.makeMeasureSpec(0, 0) + 46365).toChar()
                val i3 = KeyEvent.keyCodeFromString("") + 1254893278
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, i3, "", "", out)
                return (out[0] as String).intern()
            }
            23 -> {
                val c1 = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                val i3 = -1 - KeyEvent.getModifierMetaStateMask().toByte()
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, i3, "", "", out)
                return (out[0] as String).intern()
            }
            else -> {
                // Uses the same decodeBlocks call as the else branch of lookupTypeName. The
                // friction compareTo yields -1, 0 or 1, so the length is 7 to 9.
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val out = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), scrollFriction.compareTo(0.0f) + 8, out)
                return (out[0] as String).intern()
            }
        }
    }

    /**
     * Maps codes 1, 2 and 3 to type names for mapTypeName, and every other code takes the else
     * branch. It writes rotationSlot from rotationIndex before choosing.
     */
    private fun lookupTypeName(errorCode: Int): String {
        val i1 = rotationIndex + 113
        rotationSlot = i1 % 128
        when (errorCode) {
            1 -> {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val c1 = (1 - scrollFriction.compareTo(0.0f)).toChar()
                val i4 = (android.os.Process.myPid() shr 22) - 1243369570
                val out = arrayOfNulls<Any>(1)
                decodeChars("", c1, i4, "", "", out)
                return (out[0] as String).intern()
            }
            2 -> {
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val out = arrayOfNulls<Any>(1)
                // A thread time compared with -1 gives 1 for any non-negative time, making the
                // length 8. A time of exactly -1 gives 9, and anything lower gives 10.
                decodeBlocks(intArrayOf(), 9 - currentThreadTimeMillis.compareTo(-1L), out)
                val s = (out[0] as String).intern()
                val i5 = rotationSlot + 87
                rotationIndex = i5 % 128
                if (i5 % 2 == 0) {
                    throw NullPointerException()
                }
                return s
            }
            3 -> {
                val out = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), Color.argb(0, 0, 0, 0) + 6, out)
                return (out[0] as String).intern()
            }
            else -> {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val out = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), scrollFriction.compareTo(0.0f) + 8, out)
                return (out[0] as String).intern()
            }
        }
    }

    /**
     * Shared by onPending, onStarted, onFinished, onTimeout and onNext. Builds a ScreenTracker
     * event from the type's provider name, the given label and a decoded flow name, then tracks it
     * wrapped in CharArrayDecoder.
     */
    private fun launchProvisionActivity(type: ProvisionType, detail: String) {
        val builder = ScreenTracker.Builder().setScreenName(resolveProviderName(type)).setEventLabel(detail)
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val c1 = packedPositionForGroup.compareTo(0L).toChar()
        val i1 = 163072187 - ExpandableListView.getPackedPositionChild(0L)
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, i1, "", "", out)
        // setAnalyticsConfig reads the instance field at build time, which is how the constructor
        // argument reaches each event from this helper.
        val tracker = builder.setFlowName((out[0] as String).intern()).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(CharArrayDecoder(tracker))
        val i2 = rotationIndex + 33
        rotationSlot = i2 % 128
        if (i2 % 2 != 0) {
            val trap = 41 / 0
        }
    }

    /**
     * Used only by onFailure. It follows the same builder chain as launchProvisionActivity, with
     * the label from lookupName, and tracks the result inside a FailureEvent.
     */
    private fun launchSecureElement(type: ProvisionType, detail: String) {
        val builder = ScreenTracker.Builder().setScreenName(resolveProviderName(type)).setEventLabel(detail)
        val c1 = Color.blue(0).toChar()
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val i1 = 163072189 - elapsedRealtimeNanos.compareTo(0L)
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, i1, "", "", out)
        val tracker = builder.setFlowName((out[0] as String).intern()).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(FailureEvent(tracker))
        val i2 = rotationSlot + 65
        rotationIndex = i2 % 128
        if (i2 % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Used only by onStateChanged, for both outcomes. Builds a ScreenTracker event for any
     * provision type and tracks it inside a ProvisionTokenEvent.
     */
    private fun launchSamsungPayFlow(type: ProvisionType, detail: String) {
        val builder = ScreenTracker.Builder().setScreenName(resolveProviderName(type)).setEventLabel(detail)
        val c1 = View.getDefaultSize(0, 0).toChar()
        val i1 = 163072188 - KeyEvent.keyCodeFromString("")
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, i1, "", "", out)
        val tracker = builder.setFlowName((out[0] as String).intern()).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(ProvisionTokenEvent(tracker))
        val i2 = rotationSlot + 43
        rotationIndex = i2 % 128
    }

    /**
     * Serves onActivated, onReady, onSuccess and onRetry. It sets the label before the screen name
     * and tracks the built TrackedAnalyticsEvent through AlphabetCipher.
     */
    private fun launchWallet(type: ProvisionType, detail: String) {
        val builder = SettingsHolder.Builder().setEventLabel(detail).setScreenName(resolveProviderName(type))
        val c2 = TextUtils.indexOf("", "", 0, 0).toChar()
        val i1 = ImageFormat.getBitsPerPixel(0) + 163072189
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c2, i1, "", "", out)
        val holder = builder.setFlowName((out[0] as String).intern()).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(AlphabetCipher(holder))
        val i2 = rotationIndex + 93
        rotationSlot = i2 % 128
    }

    /**
     * Serves onError and onRequestStarted. It uses DeviceAnalytics.AnalyticsBuilder and tracks the
     * result through PairCharDecoder.
     */
    private fun launchTokenRequest(type: ProvisionType, detail: String) {
        val builder = DeviceAnalytics.AnalyticsBuilder().setScreenName(resolveProviderName(type)).setEventLabel(detail)
        val c1 = View.getDefaultSize(0, 0).toChar()
        val i1 = 163072188 - View.MeasureSpec.getMode(0)
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, i1, "", "", out)
        val analytics = builder.setFlowName((out[0] as String).intern()).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(PairCharDecoder(analytics))
        val i2 = rotationIndex + 25
        rotationSlot = i2 % 128
    }

    /**
     * Serves onErrorDetails and onErrorMessage. The extra message is passed to setErrorCode, which
     * makes this the only helper that takes caller-supplied text.
     */
    private fun launchCustomFlow(type: ProvisionType, detail: String, message: String) {
        val builder = DetailedReport.Builder().setScreenName(resolveProviderName(type)).setEventLabel(detail)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val c1 = (zoomControlsTimeout.compareTo(0L) - 1).toChar()
        val i1 = 163072188 + (ViewConfiguration.getEdgeSlop() shr 16)
        val out = arrayOfNulls<Any>(1)
        decodeChars("", c1, i1, "", "", out)
        val report = builder.setFlowName((out[0] as String).intern()).setErrorCode(message).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(DetailedReportEvent(report))
        val i2 = rotationSlot + 11
        rotationIndex = i2 % 128
    }

    /**
     * Builds the cancellation event without a provision type. The screen name, label and flow name
     * are all decoded here, and the event is tracked as a ProvisionStatusEvent.
     */
    private fun launchDefaultFlow() {
        val builder = ScreenEvent.Builder()
        val length = PointF.length(0.0f, 0.0f)
        val out = arrayOfNulls<Any>(1)
        // PointF.length(0, 0) is the length of a zero vector, which is 0. compareTo therefore
        // gives 0 and the length argument is 9.
        decodeBlocks(intArrayOf(), 9 - length.compareTo(0.0f), out)
        val withAction = builder.setScreenName((out[0] as String).intern())
        val out1 = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), 9 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), out1)
        val withLabel = withAction.setEventLabel((out1[0] as String).intern())
        val c1 = KeyEvent.normalizeMetaState(0).toChar()
        val i3 = ViewConfiguration.getKeyRepeatTimeout() shr 16
        val out2 = arrayOfNulls<Any>(1)
        decodeChars("", c1, i3, "", "", out2)
        val event = withLabel.setFlowName((out2[0] as String).intern()).setAnalyticsConfig(analyticsConfig).build()
        AnalyticsTrackerHolder.Companion.trackEvent(ProvisionStatusEvent(event))
        val i4 = rotationSlot + 79
        rotationIndex = i4 % 128
        if (i4 % 2 != 0) {
            return
        }
        val trap = 28 / 0
    }

    /**
     * Supplies the screen name for each event. GooglePayPushProvision gets one decoded name,
     * SamsungPayPushProvision gets one of two decodeBlocks results chosen by counter parity, and
     * any other type gets a third.
     */
    private fun resolveProviderName(type: ProvisionType): String {
        val i1 = rotationIndex + 37
        rotationSlot = i1 % 128
        if (i1 % 2 != 0) {
            val trap = 95 / 0
        }
        if (type == ProvisionType.GooglePayPushProvision) {
            val i2 = rotationIndex + 63
            rotationSlot = i2 % 128
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val c1 = (13605 - packedPositionForGroup.compareTo(0L)).toChar()
            val i4 = 1385476022 - View.MeasureSpec.makeMeasureSpec(0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeChars("", c1, i4, "", "", out)
            return (out[0] as String).intern()
        }
        if (type == ProvisionType.SamsungPayPushProvision) {
            val i2 = rotationIndex + 71
            rotationSlot = i2 % 128
            // MeasureSpec.getSize(0) is 0, so the odd branch passes a length of 0 and the even
            // branch a length of 20.
            if (i2 % 2 != 0) {
                val out = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), View.MeasureSpec.getSize(0) * 32, out)
                return (out[0] as String).intern()
            }
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 20 - View.MeasureSpec.getSize(0), out)
            return (out[0] as String).intern()
        }
        // This fallback covers every type other than the two wallet constants checked above.
        val out = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), 9 - (ViewConfiguration.getScrollBarSize() shr 8), out)
        return (out[0] as String).intern()
    }

    /**
     * State shared by every PushProvisionHandler instance. The name table, the counters and the
     * cipher parameters all live here, so handlers on different objects still advance the same
     * counters.
     */
    companion object {
        /**
         * Byte table walked by decodeName. Each reflective lookup that builds a method name reads
         * entry 3 of it to derive decodeName's arguments.
         */
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * Companion members initialize in source order. This block runs after nameTable and
         * nameSeed get their defaults but before the counters below are set, so initTables must
         * not read those counters.
         */
        init {
            initTables()
        }

        // Rotating counters that select the branches taken by the decoders and handlers.
        private var decodeCounterA = 0
        /**
         * decodeCounterA and decodeCounterB are written only by decodeChars and decodeBlocks,
         * always modulo 128. They are separate from the rotation pair that the handlers use.
         */
        private var decodeCounterB = 1
        /**
         * rotationSlot and rotationIndex are each written as the other plus a constant, modulo
         * 128, so both stay within 0 to 127.
         */
        private var rotationSlot = 0
        private var rotationIndex = 1
        /**
         * keyMask, keyOffset and keyChar are read only in decodeChars' output step, each after an
         * XOR with the same 64-bit constant.
         */
        private var keyMask = -670666611114494808L
        private var keyOffset = -583313992
        private var keyChar = '\u55b8'
        /**
         * Source of the round keys for decodeBlocks. Each entry passes through a reflective
         * int-to-int method before use. The block loop reads schedule indexes 0 to 17, so at least
         * 18 entries are needed whenever data is not empty.
         */
        private var keySchedule: IntArray? = intArrayOf()

        /**
         * Runs once, from the companion init block. It assigns the table that decodeName reads and
         * sets nameSeed to 59.
         */
        private fun initTables() {
            nameTable = byteArrayOf()
            nameSeed = 59
        }

        // Decodes a string with a stream cipher whose steps are looked up by reflection.
        private fun decodeChars(
            stateText: String?,
            seed: Char,
            offset: Int,
            keyText: String?,
            inputText: String?,
            result: Array<Any?>
        ) {
            // Every text is converted to a char array before use. key and state stay null when
            // their text is null, and the !! checks below then throw, so state, key and input
            // texts must all be non-null.
            val input = inputText?.toCharArray()
            val key: CharArray?
            if (keyText != null) {
                val i2 = decodeCounterA + 53
                decodeCounterB = i2 % 128
                key = keyText.toCharArray()
                val i4 = decodeCounterA + 35
                decodeCounterB = i4 % 128
            } else {
                key = null
            }
            val state: CharArray?
            if (stateText != null) {
                val i2 = decodeCounterB + 99
                decodeCounterA = i2 % 128
                if (i2 % 2 != 0) {
                    stateText.toCharArray()
                    throw NullPointerException()
                }
                state = stateText.toCharArray()
                val i3 = decodeCounterA + 59
                decodeCounterB = i3 % 128
            } else {
                state = null
            }
            // decodeState carries the loop position and the current char left by the reflective
            // steps. work and keyCopy are private copies that the loop overwrites.
            val decodeState = DecodeState7()
            val length = state!!.size
            val work = CharArray(length)
            val length1 = key!!.size
            val keyCopy = CharArray(length1)
            System.arraycopy(state, 0, work, 0, length)
            System.arraycopy(key, 0, keyCopy, 0, length1)
            // Mixing seed into work[0] and offset into keyCopy[2] makes the same texts decode
            // differently for each seed and offset pair. This step requires a non-empty state and
            // a key of at least three chars.
            work[0] = (work[0].code xor seed.code).toChar()
            keyCopy[2] = (keyCopy[2].code + offset).toChar()
            val length2 = input!!.size
            val out = CharArray(length2)
            decodeState.position = 0
            // The loop produces one output char per input char: position runs from 0 to the input
            // length minus 1, and out has exactly that length.
            while (decodeState.position < length2) {
                val i2 = decodeCounterB + 35
                decodeCounterA = i2 % 128
                // Each reflective method is looked up once under its integer key, stored in
                // ReflectionCache.methodCache and then invoked statically, with a null receiver,
                // on later passes.
                val intValue = try {
                    val args = arrayOf<Any?>(decodeState)
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.findClass(
                            ImageFormat.getBitsPerPixel(0) + 36,
                            540 - Color.blue(0),
                            Color.blue(0).toChar()
                        ) as Class<*>
                        val b1 = nameTable!![3]
                        val b2 = b1
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName((b1 - 1).toByte(), b2, (b2 - 1).toByte().toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps any exception thrown by the target in
                    // InvocationTargetException. Rethrowing its cause lets the target's own
                    // exception propagate, and an exception without a cause is rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val intValue1 = try {
                    val args = arrayOf<Any?>(decodeState)
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.findClass(
                            36 - globalActionKeyTimeout.compareTo(0L),
                            KeyEvent.keyCodeFromString("") + 1852,
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The first two reflective calls give intValue and intValue1, which index keyCopy
                // and work. The third call receives the decode state, a char from work that cycles
                // through indexes 0 to 3 scaled by 32718, and keyCopy[intValue].
                val i4 = work[decodeState.position % 4].code * 32718
                val c2 = keyCopy[intValue]
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = c2.code
                    args[1] = i4
                    args[0] = decodeState
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val i5 = TextUtils.indexOf("", "") + 35
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cls = ReflectionCache.findClass(
                            i5,
                            1009 - complexToFloat.compareTo(0.0f),
                            (-1 - android.os.Process.getGidForName("")).toChar()
                        ) as Class<*>
                        val b1 = (nameTable!![3] - 1).toByte()
                        val b2 = b1
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(b1, b2, b2.toShort(), nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The fourth call combines work[intValue1] scaled by 32718 with keyCopy[intValue].
                // Its char result replaces keyCopy[intValue1], so the key copy changes on every
                // step.
                val i5 = work[intValue1].code * 32718
                val c3 = keyCopy[intValue]
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = c3.code
                    args[0] = i5
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.findClass(
                            Drawable.resolveOpacity(0, 0) + 34,
                            69 - View.MeasureSpec.getMode(0),
                            (KeyEvent.getDeadChar(0, 0) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                keyCopy[intValue1] = charValue
                // decodeState.current, as the reflective calls left it, becomes the new work char
                // and is the value XORed with the input char below.
                work[intValue1] = decodeState.current
                val b1 = decodeState.position
                val c4 = input[decodeState.position]
                // The output char is the input char XORed with work[intValue1] and with keyMask,
                // keyOffset and keyChar, each first XORed with the same constant. Only the low 16
                // bits survive the final toChar.
                val mixed = (work[intValue1].code xor c4.code).toLong() xor (keyMask xor 0x4be1c877dd3b55b8L)
                out[b1] = ((keyOffset.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                decodeState.position++
            }
            // The result is handed back through slot 0, which each caller reads and casts to
            // String.
            result[0] = String(out)
        }

        // Decodes a string with a 16-round block cipher whose steps are looked up by reflection.
        private fun decodeBlocks(data: IntArray, length: Int, result: Array<Any?>) {
            // Decodes data two ints at a time as one 64-bit block, producing four chars per block.
            // out holds two chars per int, and only the first length chars are returned.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val out = CharArray(data.size * 2)
            // keys is first converted entry by entry through the reflective method. After that it
            // only sizes schedule, whose values come from a second conversion of keySchedule
            // below.
            var keys = keySchedule
            // Inside this loop, the parity of decodeCounterA + 1 chooses between two lookups of
            // the same cached method, key -880962513, which differ only in how the class is
            // located.
            if (keys != null) {
                val keyCount = keys.size
                val converted = IntArray(keyCount)
                var index = 0
                while (index < keyCount) {
                    val i3 = decodeCounterA + 1
                    decodeCounterB = i3 % 128
                    if (i3 % 2 == 0) {
                        val key = keys[index]
                        val value = try {
                            val args = arrayOf<Any?>(key)
                            var method = ReflectionCache.methodCache.get(-880962513)
                            if (method == null) {
                                val i5 = TextUtils.indexOf("", '0') + 37
                                val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val cls = ReflectionCache.findClass(
                                    i5,
                                    1534 - quartSec.compareTo(0.0),
                                    (elapsedCpuTime.compareTo(0L) - 1).toChar()
                                ) as Class<*>
                                val b1 = (nameTable!![3] - 1).toByte()
                                // The size argument always equals b1, because adding 5 and
                                // subtracting 5 with byte truncation cancel out. For example, b1
                                // 124 gives b2 -127, and -127 - 5 truncates back to 124.
                                val b2 = (b1 + 5).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(b1, b2, (b2 - 5).toByte().toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-880962513, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        converted[index] = value
                        index = index shr 0
                        continue
                    }
                    val key = keys[index]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.findClass(
                                minVolume.compareTo(0.0f) + 36,
                                (ViewConfiguration.getTapTimeout() shr 16) + 1534,
                                (android.os.Process.getGidForName("") + 1).toChar()
                            ) as Class<*>
                            val b1 = (nameTable!![3] - 1).toByte()
                            val b2 = (b1 + 5).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(b1, b2, (b2 - 5).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    converted[index] = value
                    index++
                }
                keys = converted
            }
            val keyLength = keys!!.size
            val schedule = IntArray(keyLength)
            var sourceKeys = keySchedule
            if (sourceKeys != null) {
                val i2 = decodeCounterA + 93
                decodeCounterB = i2 % 128
                val count = sourceKeys.size
                val converted = IntArray(count)
                for (i4 in 0 until count) {
                    val key = sourceKeys[i4]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val cls = ReflectionCache.findClass(
                                35 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1534 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                View.resolveSize(0, 0).toChar()
                            ) as Class<*>
                            val b1 = (nameTable!![3] - 1).toByte()
                            val b2 = (b1 + 5).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(b1, b2, (b2 - 5).toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    converted[i4] = value
                }
                sourceKeys = converted
            }
            // Copies keyLength converted keys into schedule. sourceKeys has enough entries because
            // both conversions start from keySchedule and keep its size.
            System.arraycopy(sourceKeys, 0, schedule, 0, keyLength)
            // cipher.offset indexes data in ints. Within this loop only the reflective calls,
            // which receive cipher, can change it, so the loop ends only when one of them moves it
            // to data.size or beyond.
            cipher.offset = 0
            while (cipher.offset < data.size) {
                // Each int is split into its high and low 16-bit halves and then rejoined into
                // left and right. For data[offset] = 0x00010002, block[0] is 1, block[1] is 2 and
                // left is 65538. data must hold an even number of ints.
                block[0] = (data[cipher.offset] shr 16).toChar()
                block[1] = data[cipher.offset].toChar()
                block[2] = (data[cipher.offset + 1] shr 16).toChar()
                block[3] = data[cipher.offset + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // reverseKeys runs on schedule before the rounds and again after the block is
                // assembled, bracketing each block.
                BlockCipher.reverseKeys(schedule)
                // Each of the 16 rounds XORs left with its round key and passes it through
                // BlockCipher.feistel and a reflective combiner. The old right then becomes left,
                // and the combiner's result becomes right.
                for (round in 0 until 16) {
                    val i3 = decodeCounterA + 111
                    decodeCounterB = i3 % 128
                    cipher.left = cipher.left xor schedule[round]
                    val mixedLeft = BlockCipher.feistel(cipher.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = mixedLeft
                        args[0] = cipher
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null) {
                            val cls = ReflectionCache.findClass(
                                34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1009 - (android.os.Process.myPid() shr 22),
                                Color.alpha(0).toChar()
                            ) as Class<*>
                            val b1 = nameTable!![3]
                            val b2 = (b1 - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // start and size are both nameTable[3] - 1, and "or 9" sets bits 0 and
                            // 3 of the base, so a start of 4 gives a base of 13. The later lookup
                            // uses "or 0xe" instead, which would give 14.
                            decodeName(b2, (b2.toInt() or 9).toByte(), (b1 - 1).toByte().toShort(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    cipher.left = cipher.right
                    cipher.right = value
                }
                // The final swap undoes the exchange from the last round. The two keys after the
                // round keys, schedule[16] and schedule[17], are then XORed into right and left.
                val swapped = cipher.left
                cipher.left = cipher.right
                cipher.right = swapped
                cipher.right = cipher.right xor schedule[16]
                cipher.left = cipher.left xor schedule[17]
                // ushr splits without carrying sign bits into the high half. toChar keeps only 16
                // bits in either case, so the chars match the halves of left and right.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(schedule)
                // The four chars go to out positions offset*2 to offset*2+3, so a block starting
                // at int offset 2 fills chars 4 to 7.
                out[cipher.offset * 2] = block[0]
                out[cipher.offset * 2 + 1] = block[1]
                out[cipher.offset * 2 + 2] = block[2]
                out[cipher.offset * 2 + 3] = block[3]
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methodCache.get(-2086988084)
                    if (method == null) {
                        val length1 = PointF.length(0.0f, 0.0f)
                        val cls = ReflectionCache.findClass(
                            35 - length1.compareTo(0.0f),
                            ExpandableListView.getPackedPositionGroup(0L) + 1219,
                            (17292 - TextUtils.getOffsetBefore("", 0)).toChar()
                        ) as Class<*>
                        val b1 = nameTable!![3]
                        val b2 = (b1 - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(b2, (b2.toInt() or 0xe).toByte(), (b1 - 1).toByte().toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // length must not exceed out.size, which is twice data.size. For two ints and a length
            // of 3, the first three of the four chars are returned.
            result[0] = String(out, 0, length)
        }

        // Builds a reflective member name from the name table.
        private fun decodeName(start: Byte, base: Byte, size: Short, result: Array<Any?>) {
            // Builds a name of 1 - size*3 bytes. The first byte is base + 97, and each later byte
            // is the previous one minus the next table entry, starting at index start*4 + 4. For
            // start 2, base 3 and size -1, the name has 4 bytes: the first is 100 and the rest use
            // table indexes 12 to 14.
            var value = base + 97
            // length must be at least 1, so size must be 0 or negative. A size of 0 gives a
            // one-byte name that reads no table entries.
            val length = 1 - size * 3
            var index = start * 4 + 4
            val table = nameTable
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            // With a null table, the first value is lowered by last and the index is advanced.
            // Only a one-byte name completes, because a longer one reaches the table!! read in the
            // loop.
            if (table == null) {
                index++
                value += -last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                // toByte keeps the low eight bits of value, so the running subtraction wraps
                // within a byte. ISO_8859_1 then maps each byte to one char from 0 to 255.
                bytes[position] = value.toByte()
                // The loop stops after writing index last, so exactly length bytes are written and
                // length - 1 table entries are read.
                if (position == last) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val step = table!![index]
                index++
                value += -step
            }
        }
    }
}
