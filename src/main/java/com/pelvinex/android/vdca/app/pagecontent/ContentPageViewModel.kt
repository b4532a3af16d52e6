/*
 * Works out which address a content page should open and publishes it through LiveData. At
 * construction it builds three strings with decodeString: a page marker, a base path and an
 * expected content type. It then connects the session host and builds a StringRequest from the
 * returned configuration and the session manager. checkContentType fetches a content type in
 * viewModelScope, guarded by the loading flag, and publishes the URL either unchanged or prefixed
 * with the base path. loadPage posts marker-bearing URLs up to a fixed limit, and both decoders
 * share the companion's key fields and a reflective method cache.
 */
package com.pelvinex.android.vdca.app.pagecontent

import android.app.Application
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.stepup2.StringRequest
import com.pelvinex.android.vdca.app.nz.SignalLiveData
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager as SdkManager
import com.pelvinex.android.vdca.app.decode.StringDecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import kotlin.math.sign

class ContentPageViewModel(application: Application) :
  AndroidViewModel(application) {

  /**
   * Set to an empty string in init, so every log line below begins with the text that follows it.
   */
  private val tag: String
  private val pageMarker: String
  private val basePath: String
  private val expectedType: String
  /**
   * Counts the URLs that loadPage has posted; nothing shown ever resets it, so after maxAttempts
   * posts loadPage ignores all further calls for the life of this view model.
   */
  private var attempts = 0
  private val maxAttempts = 20
  @JvmField
  var application: Application? = application
  /**
   * Carries the page address that observers should open; both checkContentType and loadPage write
   * to it.
   */
  private val pageLiveData = SignalLiveData<String>()
  private val loadingLiveData = MutableLiveData<Boolean>()
  private val repository: SessionHost
  private val settings: EnvironmentConfiguration
  private val pageEventBus: HttpConfiguration
  private val contentService: StringRequest

  init {
    tag = ""

    val markerCpuTime = Process.getElapsedCpuTime()
    val markerOut = arrayOfNulls<Any>(1)
    decodeString(
      markerCpuTime.sign - 81,
      (82 - Process.getGidForName("")).toShort(),
      (View.MeasureSpec.makeMeasureSpec(0, 0) - 89).toByte(),
      2131118176 - ExpandableListView.getPackedPositionGroup(0L),
      Drawable.resolveOpacity(0, 0) + 1598300221,
      markerOut
    )
    // decodeString always writes its result into out[0]; intern returns the canonical String
    // instance for that value.
    pageMarker = (markerOut[0] as String).intern()

    val pathStart = KeyEvent.normalizeMetaState(0) - 36
    val minVolume = AudioTrack.getMinVolume()
    val pathShift = (-126 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toShort()
    val pathMask = (-77 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toByte()
    val pathSeed = 2131118235 + TextUtils.indexOf("", '0')
    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
    val pathOut = arrayOfNulls<Any>(1)
    decodeString(pathStart, pathShift, pathMask, pathSeed, 1598300223 + zoomTimeout.sign, pathOut)
    basePath = (pathOut[0] as String).intern()

    val typeStart = ExpandableListView.getPackedPositionType(0L) - 75
    val typeShift = (Process.getGidForName("") + 45).toShort()
    val typeCpuTime = Process.getElapsedCpuTime()
    val typeOut = arrayOfNulls<Any>(1)
    decodeString(
      typeStart,
      typeShift,
      (typeCpuTime.sign - 102).toByte(),
      KeyEvent.getModifierMetaStateMask().toByte() + 2131118247,
      KeyEvent.keyCodeFromString("") + 1598300271,
      typeOut
    )
    expectedType = (typeOut[0] as String).intern()

    // The three strings above are built before the session connects, and settings and pageEventBus
    // must both exist before contentService can be built from them.
    repository = SdkManager.getInstance()
    settings = repository.connect(true)
    pageEventBus = repository.sessionManager
    contentService = StringRequest(settings, pageEventBus)
  }

  fun getLoadingLiveData(): MutableLiveData<Boolean> {
    return loadingLiveData
  }

  fun getPageLiveData(): SignalLiveData<String> {
    return pageLiveData
  }

  fun getContentService(): StringRequest {
    return contentService
  }

  /**
   * Setting the flag on the calling thread before launching means a second call made before the
   * coroutine runs returns at the check above, so only one fetch is in flight at a time.
   */
  fun checkContentType(url: String) {
    if (loadingLiveData.value == true) return
    loadingLiveData.value = true
    viewModelScope.launch {
      loadingLiveData.value = true
      val contentType: String? = contentService.fetchString(url)
      // A null or blank response is not treated as an error: the URL still goes through emitPage,
      // so it is published unchanged or prefixed by the marker rule.
      if (contentType.isNullOrBlank()) {
        HttpLogger.log(tag + " getContentTypeService fail, invalid contentType: " + contentType)
        // we couldn't determine the content type.
        // try opening as url anyway.
        emitPage(url)
        loadingLiveData.value = false
        return@launch
      }
      HttpLogger.log(tag + " getContentTypeService success, contentType: " + contentType)
      // A matching type goes through emitPage, so a URL without the marker stays unchanged; for
      // example, a type containing expectedType with a plain URL publishes the URL as it is.
      if (contentType.contains(expectedType)) {
        emitPage(url)
        loadingLiveData.value = false
        return@launch
      }
      // Any other content type always gets the base path in front, whether or not the URL contains
      // the marker.
      pageLiveData.setValue(basePath + url)
      loadingLiveData.value = false
    }
  }

  /**
   * An empty URL is published as it is, a URL containing the marker gets the base path in front,
   * and any other URL is published unchanged.
   */
  private fun emitPage(url: String) {
    pageLiveData.setValue(
      if (TextUtils.isEmpty(url)) url else if (url.contains(pageMarker)) basePath + url else url)
  }

  /**
   * Uses postValue, so it may be called from any thread; the counter goes up only when a URL is
   * actually posted.
   */
  fun loadPage(url: String) {
    if (!url.contains(pageMarker)) return
    if (attempts < maxAttempts) {
      pageLiveData.postValue(url)
      attempts++
      HttpLogger.log("$tag Attempts to load page - $attempts")
    }
  }

  companion object {

    // 0xb6f9e624c8e3af4a as a signed long
    private const val MASK = -0x490619db371c50b6L

    /**
     * Read only by decodeName, and only when the requested name is longer than one character.
     */
    private var keyBytes: ByteArray? = byteArrayOf()

    private var keyLength: Int = 0xaa

    private var shortData: ShortArray? = null

    /**
     * decodeString reads from byteData whenever it is non-null and falls back to shortData
     * otherwise.
     */
    private var byteData: ByteArray? = byteArrayOf()

    private var baseKey: Int = -924602594

    private var indexKey: Int = 1750626441

    private var streamKey: Int = 1209669764

    // Rebuilds an obfuscated string; the helper methods are resolved reflectively and cached.
    private fun decodeString(
      lengthSeed: Int,
      shift: Short,
      mask: Byte,
      firstCharSeed: Int,
      indexSeed: Int,
      out: Array<Any?>
    ) {
      // Holds the running read index, previous and current characters and loop count that the
      // reflected helper and the loop below share.
      val state = StringDecodeState()
      val builder = StringBuilder()
      val lengthKey = baseKey
      var charCount = try {
        val args = arrayOfNulls<Any>(2)
        args[1] = lengthKey
        args[0] = lengthSeed
        // The reflective lookup runs only on the first call; the Method is then stored under this
        // fixed key, and each later call reuses it.
        var method: Any? = ReflectionCache.cache.get(-1761808452)
        if (method == null) {
          val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
          method = (ReflectionCache.loadClass(
            35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
            1713 - (KeyEvent.getMaxKeyCode() shr 16),
            (12249 - TextUtils.getOffsetAfter("", 0)).toChar()
          ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
          ReflectionCache.cache.put(-1761808452, method)
        }
        (method as Method).invoke(null, *args) as Int
      } catch (e: Throwable) {
        // Reflective invoke wraps whatever the helper throws, so the cause is rethrown to surface
        // the helper's own exception instead of the wrapper.
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
      // A count of -1 means the real length must be read from the key data instead.
      val escaped = if (charCount == -1) 1 else 0
      if (escaped != 0) {
        var data = byteData
        if (data != null) {
          val size = data.size
          val decoded = ByteArray(size)
          for (index in 0 until size) {
            val value = data[index]
            val decodedByte = try {
              val args = arrayOf<Any?>(value.toInt())
              var method: Any? = ReflectionCache.cache.get(-682599614)
              if (method == null) {
                val pointLength = PointF.length(0.0f, 0.0f)
                val type = ReflectionCache.loadClass(
                  View.getDefaultSize(0, 0) + 35,
                  TextUtils.lastIndexOf("", '0', 0) + 174,
                  (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                ) as Class<*>
                val nameBase: Byte = 0
                val nameOut = arrayOfNulls<Any>(1)
                decodeName(nameBase.toInt(), nameBase, nameBase.toShort(), nameOut)
                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-682599614, method)
              }
              (method as Method).invoke(null, *args) as Byte
            } catch (e: Throwable) {
              val cause = e.cause
              if (cause != null) {
                throw cause
              }
              throw e
            }
            decoded[index] = decodedByte
          }
          data = decoded
        }
        // The length is then read from byteData at the index returned by the helper, unmasked and
        // offset by the unmasked baseKey; shortData is used only when byteData is null.
        charCount = if (data != null) {
          val source = byteData
          val offsetKey = indexKey
          val sourceIndex = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = offsetKey
            args[0] = indexSeed
            var method: Any? = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
              val jumpShift = 35 - (ViewConfiguration.getJumpTapTimeout() shr 16)
              val flingShift = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1713
              val friction = ViewConfiguration.getScrollFriction()
              method = (ReflectionCache.loadClass(
                jumpShift,
                flingShift,
                (12250 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar()
              ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
              ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
          } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
              throw cause
            }
            throw e
          }
          ((source!![sourceIndex].toLong() xor MASK).toInt().toByte() +
            (baseKey.toLong() xor MASK).toInt()).toByte().toInt()
        } else {
          ((shortData!![indexSeed + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
            (baseKey.toLong() xor MASK).toInt()).toShort().toInt()
        }
      }
      // A count of zero or less skips decoding entirely, so out[0] receives an empty string.
      if (charCount > 0) {
        // Sets the starting read position; the loop below walks the source backwards from here.
        state.index = indexSeed + charCount - 2 + (indexKey.toLong() xor MASK).toInt() + (if (escaped != 0) 1 else 0)
        val builderKey = streamKey
        // The helper receives the state, streamKey, firstCharSeed and the builder and returns the
        // builder; after it returns, state.current is appended as the first character.
        val result = try {
          val args = arrayOfNulls<Any>(4)
          args[3] = builder
          args[2] = builderKey
          args[1] = firstCharSeed
          args[0] = state
          var method: Any? = ReflectionCache.cache.get(-2088176149)
          if (method == null) {
            val tapShift = 35 - (ViewConfiguration.getTapTimeout() shr 16)
            val nanos = SystemClock.elapsedRealtimeNanos()
            val type = ReflectionCache.loadClass(
              tapShift,
              1115 - nanos.sign,
              (TextUtils.lastIndexOf("", '0') + 1).toChar()
            ) as Class<*>
            val nameBase: Byte = 0
            val nameStep = (nameBase + 1).toByte()
            val nameOut = arrayOfNulls<Any>(1)
            decodeName(nameBase.toInt(), nameStep, (nameStep - 1).toByte().toShort(), nameOut)
            method = type.getMethod(
              nameOut[0] as String,
              Any::class.java,
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Any::class.java
            )
            ReflectionCache.cache.put(-2088176149, method)
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        (result as StringBuilder).append(state.current)
        state.previous = state.current
        var data = byteData
        if (data != null) {
          val size = data.size
          val decoded = ByteArray(size)
          for (index in 0 until size) {
            decoded[index] = (data[index].toLong() xor MASK).toInt().toByte()
          }
          data = decoded
        }
        // Chosen once, so every character in the loop comes from the same source array.
        val useBytes = if (data != null) 1 else 0
        state.count = 1
        // Each next character is the previous code plus ((unmasked value + shift), truncated, XOR
        // mask); for example, previous 65 with value 3, shift 2 and mask 0 gives 65 + 5 = 70.
        while (state.count < charCount) {
          if (useBytes != 0) {
            val value = (byteData!![state.index--].toLong() xor MASK).toInt().toByte()
            state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
          } else {
            val value = (shortData!![state.index--].toLong() xor MASK).toInt().toShort()
            state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
          }
          builder.append(state.current)
          state.previous = state.current
          state.count++
        }
      }
      // Always written, even when no characters were produced.
      out[0] = builder.toString()
    }

    // Builds a reflective method name from keyBytes.
    private fun decodeName(
      sizeSeed: Int,
      step: Byte,
      offset: Short,
      out: Array<Any?>
    ) {
      // Starts the read index at 4 - offset * 4, so an offset of 0 starts reading keyBytes at
      // index 4.
      var index = 4 - offset * 4
      var value = step + 108
      // With sizeSeed 0, as both callers pass, size is 1, so the loop writes only the first byte
      // (step + 108) and returns before reading keyBytes.
      val size = sizeSeed * 4 + 1
      val source = keyBytes
      val result = ByteArray(size)
      var position: Int
      if (source == null) {
        value = index + -value
        index++
        position = 0
      } else {
        position = 0
      }
      while (true) {
        val next = position + 1
        result[position] = value.toByte()
        if (next == size) {
          // each byte becomes one Latin-1 char
          out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
          return
        }
        // Each later byte is the running value minus the next keyBytes entry, so every character
        // depends on all the ones before it.
        value += -source!![index]
        index++
        position = next
      }
    }

  }
}
