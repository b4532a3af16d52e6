/*
 * Builds a step-up request from a ModelContainer request, hands it to a handler made by
 * StepUpFactory, and returns an empty Bundle. handle takes the title, subtitle, locale and terms
 * from the request, turns the terms into TNCInfo, and registers a callback that posts each status
 * result or error back onto the request on the main dispatcher through scope. One VSURequest field
 * is a string built at run time by decodeString, which reads encodedChars and calls methods found
 * by reflection and cached in ReflectionCache. decodeBytes supplies the names used for those
 * lookups, built from decodeKey.
 */
package com.pelvinex.android.vdca.app.bridge

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.authflow.addHandler
import com.pelvinex.android.vdca.app.authflow.addListener
import com.pelvinex.android.vdca.app.authflow.getActivity
import com.pelvinex.android.vdca.app.authflow.getTag
import com.pelvinex.android.vdca.app.authflow.resolveSubtitle
import com.pelvinex.android.vdca.app.authflow.resolveTitle
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.callback.BundleHandler
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.errormap2.ErrorMapper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stepup4.StepUpDataConverter
import com.pelvinex.android.vdca.app.stepup5.TermsAndConditionsProperty
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpRequest
import com.pelvinex.android.vdca.app.stepup5.VCVUserStepUpRequest
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpCallback2
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError as StepUpError2
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpFactory
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpRequestHandler
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpResult
import com.pelvinex.mobileEnablement.visaInAppStepUp.TNCInfo
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import java.lang.reflect.Method
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The callback work is launched on scope and is not awaited by handle, so outcomes reach the
 * request separately from the returned Bundle.
 */
internal class StepUpHandler(private val scope: ContextScope) : BundleHandler<ModelContainer<ModelMarker>> {
    /**
     * The returned Bundle is always new and empty, whether or not a request was sent, so callers
     * learn the outcome only through the callback.
     */
    override suspend fun handle(request: ModelContainer<ModelMarker>, bundle: Bundle): Bundle {
        val title = request.resolveTitle(bundle)
        val subtitle = request.resolveSubtitle(bundle)

        // Both title and subtitle must be non-null. If either is missing, no handler is created
        // and the empty bundle is still returned.
        if (title != null) {

            if (subtitle != null) {

                val locale: Locale?
                val termsAndConditions: List<TermsAndConditionsProperty>?
                if (request is VCVStepUpRequest) {
                    locale = request.cardGroupLevelDefaultLocale
                    termsAndConditions = request.otherInfo
                } else {
                    // Any request that is not a VCVStepUpRequest is cast to VCVUserStepUpRequest,
                    // so any other model type throws ClassCastException here.
                    val userRequest = request as VCVUserStepUpRequest
                    locale = userRequest.cardGroupLevelDefaultLocale
                    termsAndConditions = userRequest.otherInfo
                }

                // With null terms, tncInfo is null and the request goes out without terms info.
                // The locale may be null in either branch and is passed to buildTncInfo as is.
                val tncInfo: TNCInfo? = if (termsAndConditions != null)
                    StepUpDataConverter.buildTncInfo(locale, termsAndConditions)
                else
                    null

                val callback: StepUpCallback2 = object : StepUpCallback2 {
                    override fun onStatus(handler: StepUpRequestHandler, result: StepUpResult) {
                        // Both callbacks move to Dispatchers.Main before touching request, so the
                        // handler may call them from any thread. Status results are converted by
                        // AuthData.fromStepUpResult and passed to addListener.
                        scope.launch(Dispatchers.Main) {
                            request.addListener(AuthData.fromStepUpResult(result))
                        }
                    }

                    // Errors go through ErrorMapper.mapStepUpError and then to addHandler on the
                    // request.
                    override fun onResponse(handler: StepUpRequestHandler, error: StepUpError2) {
                        scope.launch(Dispatchers.Main) {
                            request.addHandler(ErrorMapper.mapStepUpError(error))
                        }
                    }
                }

                // Inside with, handleRequest resolves to the created handler, while decodeString
                // resolves to the companion method.
                with(StepUpFactory.createRequestHandler(request.getActivity() as Context, callback)) {
                    val tag = request.getTag()
                    val nameBuffer = arrayOfNulls<Any>(1)
                    // The arguments evaluate to a seed char of 64966, a length of 22
                    // (makeMeasureSpec(0, 0) is 0) and a start offset of 0, since indexOf on an
                    // empty string gives -1.
                    decodeString(
                        (View.resolveSizeAndState(0, 0, 0) + 64966).toChar(),
                        22 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        -1 - TextUtils.indexOf("", '0', 0, 0),
                        nameBuffer
                    )
                    // nameBuffer[0] is filled by decodeString just above, and intern returns the
                    // canonical instance of that string.
                    handleRequest(
                        VSURequest(
                            title, subtitle, tag,
                            (nameBuffer[0] as String).intern(),
                            tncInfo
                        )
                    )
                }

            }
        }

        val resultBundle = Bundle()

        return resultBundle

    }

    companion object {
        /**
         * Passed unchanged as the third long argument to the mixing method for every character.
         */
        private var decodeMask = -6787320347058756688L

        // Rebuilds a string from encodedChars through transforms resolved by reflection.
        @JvmStatic
        private fun decodeString(
            prev: Char,
            length: Int,
            section: Int,
            dstBuffer: Array<Any?>
        ) {
            // state.index is the loop counter, but neither loop increments it directly. It
            // advances only through the reflected method invoked with (state, state), so each loop
            // ends only if that call moves it forward.
            val state = DecodeState()
            val tmpBuffer = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // The index is captured before the reflected calls, so tmpBuffer is written at the
                // slot the char was read for.
                val position = state.index
                // section is the offset of this string within the shared encodedChars array.
                val encoded = encodedChars[section + state.index]
                val charValue = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Each reflected method is resolved once, using a class from
                    // ReflectionCache.loadClass and a name from decodeBytes, then cached under a
                    // fixed int key. Later characters and later calls reuse it.
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            View.MeasureSpec.getMode(0) + 35,
                            Color.rgb(0, 0, 0) + 16778715,
                            (17037 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                        ) as Class<*>
                        val nameBuffer = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, nameBuffer)
                        method = owner.getMethod(nameBuffer[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps thrown exceptions in InvocationTargetException, so
                    // rethrowing the cause surfaces the real exception, or e itself when there is
                    // no cause.
                    throw e.cause ?: e
                }
                val mixedValue = try {
                    // The second method combines the first result, the position, decodeMask and
                    // the seed char code into one long per character.
                    val args = arrayOf<Any?>(charValue, position.toLong(), decodeMask, prev.code)
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionGroup(0L),
                            currentThreadTimeMillis.compareTo(-1L) + 137,
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>
                        val nameBuffer = arrayOfNulls<Any>(1)
                        decodeBytes(0, 1, 0, nameBuffer)
                        method = owner.getMethod(
                            nameBuffer[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                tmpBuffer[position] = mixedValue
                try {
                    // The same cache key is used in both loops, so the lookup in the second loop
                    // is skipped once the first loop has cached the method.
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - Color.alpha(0),
                            (Process.myTid() shr 22) + 1817,
                            (53293 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass narrows each long to int and then to char, keeping the low 16 bits.
            // For example, 0x10041 becomes the char with code 0x0041.
            val str = CharArray(length)
            state.index = 0
            while (state.index < length) {
                str[state.index] = tmpBuffer[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            AndroidCharacter.getMirror('0').code - 13,
                            1816 - Process.getGidForName(""),
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The function returns Unit, so the string is handed back through dstBuffer[0].
            dstBuffer[0] = String(str)
        }

        // Builds a method name from decodeKey.
        @JvmStatic
        private fun decodeBytes(
            bufferLength: Int,
            typeLookupStartIndex: Short,
            offsetLookupStartIndex: Byte,
            dstBuffer: Array<Any?>
        ) {
            // With bufferLength 0, as both calls pass, fullBuffer holds one byte. index reaches
            // halfIndex on the first pass, and the loop returns before decodeKey is indexed. The
            // name is then the single byte codeType: 117 when typeLookupStartIndex is 0 and 122
            // when it is 1.
            val secondHalfBuffer = decodeKey
            var codeType = (typeLookupStartIndex * 5) + 117
            // offset is incremented before each key read, so with offsetLookupStartIndex 0 the
            // first key byte read is at index 4.
            var offset = 3 - (offsetLookupStartIndex * 2)
            val fullBuffer = ByteArray((bufferLength * 2) + 1)
            var index = -1
            val halfIndex = fullBuffer.size - 1
            // When the key is null, codeType is shifted down by halfIndex before the first byte is
            // written.
            if (secondHalfBuffer == null) {
                index = -1
                codeType = -halfIndex + codeType
            }
            while (true) {
                index++
                fullBuffer[index] = codeType.toByte()
                offset++
                if (index == halfIndex) {
                    // each byte becomes the char with the same unsigned value
                    dstBuffer[0] = String(fullBuffer, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous value minus decodeKey[offset]. toByte keeps only
                // the low 8 bits of the running int.
                codeType = -secondHalfBuffer!![offset] + codeType
            }
        }

        private val decodeKey: ByteArray? = byteArrayOf()
        /**
         * Source chars for decodeString, where each call reads length chars starting at its
         * section offset.
         */
        private var encodedChars =
            charArrayOf()


    }



}
