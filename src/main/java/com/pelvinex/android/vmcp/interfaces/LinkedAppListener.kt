/*
 * Opens a linked app described by LinkedAppDetail. Android entries launch the installed package,
 * show a switch prompt when it is missing, or fall back to the entry's URI; web entries open their
 * URI. Implementers get openLinkedApp as a default method that hands itself to the
 * LinkedAppLauncher object. The prompt is a dialog whose page view is tracked and whose positive
 * button opens the app or URI. Any other platform logs a message from decodeString, which runs
 * each two-character block through sixteen rounds whose mixing steps are methods looked up by
 * reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vmcp.interfaces

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.applinking.LinkedAppDetail
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.logging.AppLauncher
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

interface LinkedAppListener {

    /**
     * Implementers need not override this default; it passes this listener through to the
     * launcher.
     */
    fun openLinkedApp(context: Context, linkedApp: LinkedAppDetail) {
        LinkedAppLauncher.openLinkedApp(this, context, linkedApp)
    }

    object LinkedAppLauncher {
        /**
         * Launches a linked app.
         *
         * @param linkedApp to launch.
         */
        @JvmStatic
        fun openLinkedApp(listener: LinkedAppListener,
                          context: Context, linkedApp: LinkedAppDetail) {
            // The platform decides the route. An empty package name or URI never reaches
            // AppLauncher, so an Android entry with both empty does nothing.
            when (linkedApp.platform()) {
                LinkedAppDetail.Platform.ANDROID -> {
                    val packageName = linkedApp.packageName()
                    if (packageName.isNotEmpty()) {
                        // The app is launched only when the package is installed; otherwise the
                        // user is offered the switch prompt instead.
                        if (AppLauncher.isInstalled(context, packageName)) {
                            AppLauncher.launchApp(context, packageName)
                        } else {
                            showAppSwitchPrompt(listener, context, packageName)
                        }
                    } else {
                        val uri = linkedApp.uri()
                        if (uri.isNotEmpty()) {
                            AppLauncher.openUri(context, uri)
                        }
                    }
                }
                LinkedAppDetail.Platform.WEB -> {
                    val uri = linkedApp.uri()
                    if (uri.isNotEmpty()) {
                        AppLauncher.openUri(context, uri)
                    }
                }
                else -> {
                    // The length is 52 minus the sign of the global action key timeout: a positive
                    // timeout gives 51, zero gives 52 and a negative one gives 53.
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val length = 52 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
                    HttpLogger.log(decodeString("", length).intern())
                }
            }
        }

        /**
         * Shows the app switch prompt for a linked app that is not installed.
         *
         * @param listener the prompt is shown for.
         * @param context to show the prompt.
         * @param packageName of the linked app.
         */
        private fun showAppSwitchPrompt(listener: LinkedAppListener,
                                        context: Context, packageName: String) {
            this.showDialog(context, packageName)
        }

        /**
         * Shows the app switch dialog, tracks its page view and handles the "Go Now" button.
         *
         * @param context to show the prompt.
         * @param packageName of the app to open.
         */
        private fun showDialog(context: Context, packageName: String) {

            // The dialog comes from DialogFactory for APP_SWITCH_PROMPT, and the page view is
            // tracked once per call, before the dialog is shown.
            val dlg = DialogFactory.createDialog(DialogFactory.DialogType.APP_SWITCH_PROMPT, context)

            AnalyticsTracker.trackPageView(EventLabel.APP_SWITCH_PROMPT.value)

            // Button setup waits for the show callback because an AlertDialog creates its buttons
            // only when shown, so getButton returns null before then.
            dlg.setOnShowListener {
                // Replaces the positive button's label with the Go Now string from resources.
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).text = context.getString(R.string.common_bt_go_now)
                val btn = dlg.getButton(DialogInterface.BUTTON_POSITIVE)
                if (btn != null) {
                    btn.setOnClickListener {
                        AnalyticsTracker.trackIndexedScreen(
                                R.string.common_bt_go_now,
                                EventLabel.APP_SWITCH_PROMPT.value)
                        // The dialog is dismissed before openAppOrUri runs, so it is already
                        // closed when the other app or the browser takes over.
                        dlg.dismiss()
                        AppLauncher.openAppOrUri(context, packageName)
                    }
                }
            }
            dlg.show()
        }

        /**
         * decodeCounter is rewritten from decodeSeed at each stage of decodeString.
         */
        private var decodeCounter = 0
        /**
         * Nothing here changes decodeSeed, so with its value of 1 the stage steps in decodeString
         * are always 88, 82, 118 and 104.
         */
        private var decodeSeed = 1
        /**
         * These four key characters feed the rounds. The mix keys are XORed with a fixed 64-bit
         * constant and cut to 16 bits, while the round keys pass straight to the reflected method.
         */
        private var rightRoundKey = '\u4740'
        private var leftMixKey = '\ue059'
        private var leftRoundKey = '\u978d'
        private var rightMixKey = '\uc3bc'
        /**
         * Holds the step bytes that decodeMethodName subtracts; it starts empty, not null.
         */
        private var methodNameData: ByteArray? = byteArrayOf()

        /**
         * Builds the name of a reflectively called method from [methodNameData].
         */
        private fun decodeMethodName(first: Short, second: Int, third: Short, pArray: Array<Any?>) {
            // The output holds first * 2 + 1 bytes. Each byte after the first subtracts the next
            // step from methodNameData, starting at index third * 4 + 4. Every call here passes
            // first = 0, so size is 1 and the loop stores one byte and returns before reading any
            // step.
            var value = second + 103
            val size = first * 2 + 1
            var dataIndex = third * 4 + 4
            val data = methodNameData
            val array = ByteArray(size)
            val last = size - 1
            var index = 0
            // Without step data, the start index moves by one and the starting value is mirrored
            // as last - value.
            if (data == null) {
                dataIndex++
                value = last - value
            }
            while (true) {
                array[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to one character, so the string length equals
                    // size.
                    pArray[0] = String(array, Charsets.ISO_8859_1)
                    return
                }
                index++
                val step = data!![dataIndex]
                dataIndex++
                value -= step
            }
        }

        /**
         * Decodes an encoded string two characters at a time; the round functions are looked up
         * by reflection and cached.
         */
        private fun decodeString(string: String, length: Int): String {
            // With decodeSeed at 1, entryStep is 88, which is even, so decoding goes past this
            // check.
            val entryStep = decodeSeed + 87
            decodeCounter = entryStep % 128
            if (entryStep % 2 != 0) {
                throw NullPointerException()
            }
            // The input is processed in pairs, so decoded keeps the input's size and each pass of
            // the loop fills two positions.
            val charArray = string.toCharArray()
            val decodeState = DecodeState5()
            val decoded = CharArray(charArray.size)
            decodeState.index = 0
            val block = CharArray(2)

            while (decodeState.index < charArray.size) {
                val blockStep = decodeSeed + 81
                decodeCounter = blockStep % 128
                var round: Int
                // blockStep is 82, so the even branch runs: both characters of the pair are loaded
                // and the rounds start from round 0, giving sixteen in all.
                if (blockStep % 2 != 0) {
                    block[0] = charArray[decodeState.index]
                    block[0] = charArray[decodeState.index % 0]
                    round = 1
                } else {
                    block[0] = charArray[decodeState.index]
                    block[1] = charArray[decodeState.index + 1]
                    round = 0
                }
                // sum starts at 58224 and drops by 40503 after each round, so both half-updates
                // within a round see the same sum. Int arithmetic lets it go negative without
                // error.
                var sum = 58224
                while (round < 16) {
                    val roundStep = decodeSeed + 117
                    decodeCounter = roundStep % 128
                    // The right half is updated first from a mix of the left half, then the left
                    // half from a mix of the new right half, so the two steps cannot swap order.
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor ((left.code shl 4) +
                            ((leftMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        val pArray = arrayOf<Any?>(right.code, leftMix, leftShift, leftRoundKey.code)
                        // The mixing method is resolved only on a cache miss. Both halves share
                        // key 430886635, so after the first lookup neither resolveClass nor
                        // decodeMethodName runs again.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val pb = ReflectionCache.resolveClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                    1499 - KeyEvent.normalizeMetaState(0),
                                    (17037 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()) as Class<*>
                            val nameArray = arrayOfNulls<Any?>(1)
                            decodeMethodName(0, 1, 0, nameArray)
                            // The method is looked up by its decoded one-character name with four
                            // int parameters and invoked as static, with null as the receiver.
                            method = pb.getMethod(nameArray[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *pArray) as Char
                    } catch (throwable: Throwable) {
                        // Method.invoke wraps the callee's exception in InvocationTargetException,
                        // so rethrowing the cause surfaces the original error; any other throwable
                        // without a cause is rethrown as it is.
                        throw throwable.cause ?: throwable
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                            ((rightMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        val pArray = arrayOf<Any?>(currentLeft.code, rightMix, rightShift, rightRoundKey.code)
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val pb = ReflectionCache.resolveClass(35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    Drawable.resolveOpacity(0, 0) + 1499,
                                    (ExpandableListView.getPackedPositionChild(0L) + 17038).toChar()) as Class<*>
                            val nameArray = arrayOfNulls<Any?>(1)
                            decodeMethodName(0, 1, 0, nameArray)
                            method = pb.getMethod(nameArray[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *pArray) as Char
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // After the rounds, the pair is written back to the same two positions it came
                // from.
                decoded[decodeState.index] = block[0]
                decoded[decodeState.index + 1] = block[1]
                try {
                    // The second reflected method receives the DecodeState twice. Nothing else in
                    // the loop changes decodeState.index, so the loop depends on this call to
                    // advance it.
                    val pArray = arrayOf<Any?>(decodeState, decodeState)
                    var method = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val pb = ReflectionCache.resolveClass((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                                1499 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (17037 - TextUtils.indexOf("", "", 0)).toChar()) as Class<*>
                        val nameArray = arrayOfNulls<Any?>(1)
                        decodeMethodName(0, 0, 0, nameArray)
                        method = pb.getMethod(nameArray[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *pArray)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                val endStep = decodeSeed + 103
                decodeCounter = endStep % 128
            }
            // The result is cut to the requested length, which may be shorter than the decoded
            // array.
            return String(decoded, 0, length)
        }
    }
}
