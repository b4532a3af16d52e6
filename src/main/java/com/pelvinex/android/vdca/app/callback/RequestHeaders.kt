/*
 * Builds two fixed sets of request headers from an EnvironmentConfiguration when a RequestHeaders
 * is constructed, and exposes them together with an ApiService taken from ServiceCache and a
 * helper that joins a map into URL-encoded text. The header names and the URL separator come from
 * two private decoders in the companion object; both are driven by small working buffers and by
 * helper methods looked up by reflection and cached in ReflectionCache.methodCache. The companion
 * init must run initCipherKey and initKeyState before any constant is decoded, because the
 * decoding loops read the key fields those two methods set. The counters indexA, indexB, stateA
 * and stateB live in the companion, so every instance and every decoder call updates the same
 * values.
 */
package com.pelvinex.android.vdca.app.callback

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.crypto6.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiService
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.ServiceCache
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Holds one environment configuration and the two header sets derived from it; every property is
 * fixed once the init block finishes, and only the shared companion counters change afterwards.
 */
open class RequestHeaders(
  private val environmentBacking: EnvironmentConfiguration,
  httpConfiguration: HttpConfiguration
) {
  /**
   * Fetched from ServiceCache.getService with the constructor's HttpConfiguration during
   * construction; dataProvider returns this same reference.
   */
  private val apiBacking: ApiService = ServiceCache.getService(httpConfiguration)
  /**
   * Both header fields are assigned only at the end of the init block, from builders that may have
   * extra entries added; being vals, they are set exactly once.
   */
  private val headersBacking: ApiRequest
  private val vmprsHeadersBacking: ApiRequest

  /**
   * Returns the constructor's configuration unchanged; before returning it advances the shared
   * indexA counter from indexB, so reading it changes the parity the next counter check sees.
   */
  val environmentConfig: EnvironmentConfiguration
    get() {
      indexA = (indexB + 21) % 128
      if (indexA % 2 != 0) {
        throw NullPointerException()
      }
      return environmentBacking
    }

  /**
   * Returns the service fetched at construction, advancing indexB and then indexA around the read.
   */
  val dataProvider: ApiService
    get() {
      indexB = (indexA + 19) % 128
      val provider = apiBacking
      indexA = (indexB + 1) % 128
      if (indexA % 2 != 0) {
        71 / 0
      }
      return provider
    }

  /**
   * Returns the default header set built in init; both counter steps are taken modulo 128, so the
   * shared counters stay in 0..127.
   */
  val defaultHeaders: ApiRequest
    get() {
      indexA = (indexB + 41) % 128
      indexB = (indexA + 75) % 128
      return headersBacking
    }

  /**
   * Returns the second header set, which shares appVersion and the optional entries with the
   * default set but is created from a different argument list.
   */
  val defaultVmprsHeaders: ApiRequest
    get() {
      indexA = (indexB + 35) % 128
      if (indexA % 2 != 0) throw NullPointerException()
      return vmprsHeadersBacking
    }

  /**
   * Runs after the property initializers above, so environmentBacking and apiBacking are already
   * set when the headers are assembled.
   */
  init {
    // Each decoder argument below combines a literal with the result of a platform call, so the
    // decoded text depends on what those calls return at run time; intern() hands back the pooled
    // String instance for equal text.
    val headers = run {
      val tmp2 = ApiRequest.headerBuilder
      val cpuTime = android.os.Process.getElapsedCpuTime()
      val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
      val complexFloat = TypedValue.complexToFloat(0)
      // The arguments alternate between decoded strings and the channel, appVersion and
      // correlationId values from the environment, in that order; what each position means is
      // defined by ApiRequest.headerBuilder.create.
      tmp2.create(
        decryptString("", (cpuTime.compareTo(0L) + 49233).toChar(), Color.red(0), "", "").intern(),
        decryptStringWithReverse(
          176 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
          (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 16,
          TextUtils.getTrimmedLength("") + 16,
          true,
          ""
        ).intern(),
        decryptStringWithReverse(
          (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1) + 144,
          (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 6,
          3 - ExpandableListView.getPackedPositionType(0L),
          false,
          ""
        ).intern(),
        environmentBacking.channel,
        decryptStringWithReverse(
          KeyEvent.getModifierMetaStateMask().toByte() + 153,
          Color.argb(0, 0, 0, 0) + 16,
          6 - View.MeasureSpec.getSize(0),
          false,
          ""
        ).intern(),
        environmentBacking.appVersion,
        decryptString(
          "",
          (Color.alpha(0) + 2189).toChar(),
          1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
          "",
          ""
        ).intern(),
        environmentBacking.correlationId
      )
    }
    // Created with five decoded strings followed by appVersion; unlike the first set it does not
    // receive channel or correlationId at creation.
    val vmprsHeaders = run {
      val tmp3 = ApiRequest.headerBuilder
      tmp3.create(
        decryptString(
          "",
          (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
          View.resolveSizeAndState(0, 0, 0),
          "",
          ""
        ).intern(),
        decryptStringWithReverse(
          (ViewConfiguration.getTouchSlop() shr 8) + 176,
          15 - ImageFormat.getBitsPerPixel(0),
          15 - TextUtils.indexOf("", '0'),
          true,
          ""
        ).intern(),
        decryptString(
          "",
          View.MeasureSpec.getMode(0).toChar(),
          View.MeasureSpec.makeMeasureSpec(0, 0) + 1167257589,
          "",
          ""
        ).intern(),
        decryptStringWithReverse(
          View.MeasureSpec.getSize(0) + 146,
          (ViewConfiguration.getJumpTapTimeout() shr 16) + 7,
          4 - KeyEvent.keyCodeFromString(""),
          true,
          ""
        ).intern(),
        decryptStringWithReverse(
          View.combineMeasuredStates(0, 0) + 177,
          9 - View.resolveSizeAndState(0, 0, 0),
          2 - View.resolveSizeAndState(0, 0, 0),
          false,
          ""
        ).intern(),
        environmentBacking.appVersion
      )
    }
    // Builders taken from the two created requests, so the optional entries below can be added to
    // both sets before they are frozen by build().
    val d1 = headers.builder()
    val d2 = vmprsHeaders.builder()
    // The external app id is added only when the environment does not report the default one; the
    // same value goes into both sets, each under its own separately decoded key.
    if (!environmentBacking.hasDefaultExternalAppId()) {
      d1.put(
        decryptStringWithReverse(
          View.resolveSize(0, 0) + 171,
          View.resolveSize(0, 0) + 5,
          4 - ImageFormat.getBitsPerPixel(0),
          false,
          ""
        ).intern(), environmentBacking.externalAppId
      )
      d2.put(
        decryptStringWithReverse(
          170 - KeyEvent.getModifierMetaStateMask().toByte(),
          7 - Color.green(0),
          TextUtils.getOffsetAfter("", 0) + 4,
          false,
          ""
        ).intern(), environmentBacking.externalAppId
      )
    }
    // The DFP session provider follows the same rule: it is added to both sets only when the
    // environment reports a non-default session.
    if (!environmentBacking.isDfpSessionDefault()) {
      d1.put(
        decryptStringWithReverse(
          172 - (ViewConfiguration.getPressedStateDuration() shr 16),
          Color.red(0) + 12,
          8 - Gravity.getAbsoluteGravity(0, 0),
          false,
          ""
        ).intern(), environmentBacking.dfpSessionProvider
      )
      d2.put(
        decryptStringWithReverse(
          Color.green(0) + 172,
          ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 12,
          View.MeasureSpec.makeMeasureSpec(0, 0) + 8,
          false,
          ""
        ).intern(), environmentBacking.dfpSessionProvider
      )
    }
    // Building both sets last means the optional entries above are included; moving these lines
    // earlier would drop them.
    headersBacking = d1.build()
    vmprsHeadersBacking = d2.build()
  }

  /**
   * Walks params in the map's own entry order, writing a separator before every entry except the
   * first, then the URL-encoded key and value; an empty map gives an empty string. For a two-entry
   * map, the first entry is written directly and the second is preceded by one separator.
   */
  fun urlEncode(params: Map<String, String>): String {
    val sb = StringBuilder()
    for (entry in params.entries) {
      val key = entry.key
      val value = entry.value
      // The separator decision rests on whether anything has been written yet, so if the first
      // entry encodes to empty text the next entry is also written without a separator.
      val shouldAppend = if (sb.isNotEmpty()) {
        indexA = (indexB + 25) % 128
        true
      } else {
        false
      }
      if (shouldAppend) {
        // The parity of indexB + 17 picks which of two decoder calls yields the separator, and
        // indexA is updated from the same sum.
        val i = indexB + 17
        indexA = i % 128
        val separator = if (i % 2 == 0) {
          val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
          val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
          decryptStringWithReverse(
            111 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            zoomTimeout.compareTo(0L),
            1 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            false,
            ""
          )
        } else {
          val fraction = TypedValue.complexToFraction(1, 2.0f, 2.0f)
          val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
          decryptStringWithReverse(
            55 ushr (if (fraction > 1.0f) 1 else if (fraction == 1.0f) 0 else -1),
            zoomTimeout.compareTo(0L),
            0 shr (ViewConfiguration.getMinimumFlingVelocity() shl 48),
            false,
            ""
          )
        }
        // The separator is interned, so the same pooled instance is appended each time the same
        // text is produced.
        sb.append(separator.intern())
      }
      // Key and value are encoded separately by StringDecoder.urlEncode before being joined.
      val encodeKey = StringDecoder.urlEncode(key)
      val encodeValue = StringDecoder.urlEncode(value)
      sb.append(encodeKey + "" + encodeValue)
      // indexB is advanced after every entry, so each iteration's separator branch can differ from
      // the previous one.
      indexB = (indexA + 41) % 128
    }

    return sb.toString()
  }

  /**
   * Holds the decoded header constants, the key material shared by both decoders, and the counters
   * used throughout the class.
   */
  companion object {
    /**
     * These vals have no initializer and are each assigned once in the init block below, in the
     * order they are declared there.
     */
    @JvmField val VMPRS_KEY_VERSION: String
    @JvmField val VMPRS_KEY_DEVICE_OS: String
    @JvmField val VMPRS_KEY_APP_ID: String
    @JvmField val KEY_ACCEPT_LANGUAGE: String
    @JvmField val KEY_AUTH_BASIC: String
    @JvmField val KEY_AUTH_BEARER: String
    @JvmField val KEY_AUTHORIZATION_HEADER: String
    @JvmField val KEY_DFP_SESSION_ID: String
    @JvmField val KEY_CORRELATION_ID: String
    @JvmField val KEY_ACCESS_TOKEN: String
    @JvmField val VALUE_ANDROID: String
    @JvmField val KEY_CHANNEL: String
    @JvmField val KEY_APP_VERSION: String
    @JvmField val KEY_APP_ID: String

    /**
     * Read only by decodeMethodName, and set by initCipherKey during companion initialisation.
     */
    @JvmField var cipherKeyBytes: ByteArray? = null
    @JvmField var cipherKeyShift = 0
    /**
     * Key values set by initKeyState: keyLong, keyInt and keyChar feed the final step of
     * decryptString, and keyOffset is passed to the per-character helper in
     * decryptStringWithReverse.
     */
    private var keyLong = 0L
    private var keyOffset = 0
    private var keyInt = 0
    private var keyChar = '\u0000'
    /**
     * The counters start non-negative and every update takes a non-negative sum modulo 128, so
     * they always stay in 0..127.
     */
    private var stateA = 0
    private var stateB = 0
    private var indexA = 0
    private var indexB = 0
    /**
     * Kotlin runs property initializers and init blocks in the order they appear, so the
     * declarations above are initialised before this block; moving them below it would reset the
     * key fields after they are set here.
     */
    init {
      initCipherKey()
      stateA = 0
      stateB = 1
      indexA = 0
      indexB = 1
      initKeyState()
      // Each constant is decoded exactly once, while the class initialises, and interned so later
      // uses share one instance.
      VMPRS_KEY_VERSION = decryptStringWithReverse(
        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 177,
        8 - TextUtils.indexOf("", '0'),
        KeyEvent.getModifierMetaStateMask().toByte() + 3,
        false,
        ""
      ).intern()
      VMPRS_KEY_DEVICE_OS = decryptString(
        "",
        ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1167257589,
        "",
        ""
      ).intern()
      VMPRS_KEY_APP_ID = decryptStringWithReverse(
        172 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
        KeyEvent.getDeadChar(0, 0) + 7,
        3 - TextUtils.indexOf("", '0', 0, 0),
        false,
        ""
      ).intern()
      KEY_ACCEPT_LANGUAGE = decryptString(
        "",
        (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 14792).toChar(),
        -1026195054 - ExpandableListView.getPackedPositionType(0L),
        "",
        ""
      ).intern()
      KEY_AUTH_BASIC = decryptString(
        "",
        (27592 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
        -405744225 - ExpandableListView.getPackedPositionGroup(0L),
        "",
        ""
      ).intern()
      val bearerDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
      KEY_AUTH_BEARER = decryptString(
        "",
        (38607 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
        if (bearerDegrees > 0.0) 1 else if (bearerDegrees == 0.0) 0 else -1,
        "",
        ""
      ).intern()
      val headerDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
      KEY_AUTHORIZATION_HEADER = decryptString(
        "",
        (44230 - (if (headerDegrees > 0.0) 1 else if (headerDegrees == 0.0) 0 else -1)).toChar(),
        1148118441 - TextUtils.lastIndexOf("", '0', 0),
        "",
        ""
      ).intern()
      KEY_DFP_SESSION_ID = decryptStringWithReverse(
        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 172,
        12 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
        ImageFormat.getBitsPerPixel(0) + 9,
        false,
        ""
      ).intern()
      val scrollFriction = ViewConfiguration.getScrollFriction()
      KEY_CORRELATION_ID = decryptString(
        "",
        ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 2188).toChar(),
        Color.red(0),
        "",
        ""
      ).intern()
      val accessFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
      KEY_ACCESS_TOKEN = decryptStringWithReverse(
        TextUtils.lastIndexOf("", '0', 0) + 179,
        ExpandableListView.getPackedPositionChild(0L) + 13,
        (if (accessFraction > 0.0f) 1 else if (accessFraction == 0.0f) 0 else -1) + 1,
        false,
        ""
      ).intern()
      VALUE_ANDROID = decryptStringWithReverse(
        146 - Color.red(0),
        7 - (android.os.Process.myTid() shr 22),
        4 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
        true,
        ""
      ).intern()
      KEY_CHANNEL = decryptStringWithReverse(
        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 144,
        TextUtils.lastIndexOf("", '0') + 7,
        3 - TextUtils.getOffsetAfter("", 0),
        false,
        ""
      ).intern()
      KEY_APP_VERSION = decryptStringWithReverse(
        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 152,
        (ViewConfiguration.getJumpTapTimeout() shr 16) + 16,
        6 - TextUtils.getCapsMode("", 0, 0),
        false,
        ""
      ).intern()
      val maxVolume = AudioTrack.getMaxVolume()
      KEY_APP_ID = decryptStringWithReverse(
        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 171,
        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 4,
        5 - View.getDefaultSize(0, 0),
        false,
        ""
      ).intern()
      // Leaves indexB derived from the final indexA for the instance methods that run afterwards.
      val check = indexA + 81
      indexB = check % 128
      if (check % 2 == 0) {
        throw NullPointerException()
      }
    }

    // Decodes an obfuscated string constant using a keyed table whose mixing steps are resolved reflectively.
    private fun decryptString(str: String?, c: Char, shift: Int, atlas: String?, multi: String?): String {
        if (str.isNullOrEmpty() || atlas.isNullOrEmpty() || multi.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
      // The characters of multi are the input to decode; their count sets the output length.
      val input = multi?.toCharArray()
      val atlasChars: CharArray?
      if (atlas != null) {
        val check = stateA + 25
        stateB = check % 128
        if (check % 2 == 0) {
          atlas.toCharArray()
          throw NullPointerException()
        }
        atlasChars = atlas.toCharArray()
        stateB = (stateA + 77) % 128
      } else {
        atlasChars = null
      }
      val strChars: CharArray?
      if (str != null) {
        stateB = (stateA + 41) % 128
        strChars = str.toCharArray()
      } else {
        strChars = null
      }
      // The state object carries the loop index and a per-step value that the reflected helpers
      // read and update.
      val decodeState = DecodeState7()
      val len = strChars!!.size
      val mBuffer = CharArray(len)
      val tableLength = atlasChars!!.size
      val multiBuffer = CharArray(tableLength)
      // Working copies let the loop overwrite buffer slots without touching the caller's strings.
      System.arraycopy(strChars, 0, mBuffer, 0, len)
      System.arraycopy(atlasChars, 0, multiBuffer, 0, tableLength)
      // Seeding the buffers reads mBuffer[0] and multiBuffer[2], so str must have at least one
      // character and atlas at least three; later mBuffer[index % 4] reads need four characters in
      // str once the output is longer than three.
      mBuffer[0] = (mBuffer[0].code xor c.code).toChar()
      multiBuffer[2] = (multiBuffer[2].code + shift).toChar()
      // One output character is produced per input character, so the result always has the length
      // of multi.
      val outputLength = input!!.size
      val outBuffer = CharArray(outputLength)
      decodeState.index = 0
      stateB = (stateA + 3) % 128
      while (decodeState.index < outputLength) {
        stateB = (stateA + 89) % 128
        // The first helper turns the current state into an index into multiBuffer; it is resolved
        // by reflection once, stored under a fixed cache key, and later iterations call the cached
        // Method directly.
        val tableIndex = try {
          var method = ReflectionCache.methodCache.get(604072804)
          if (method == null) {
            val friction = ViewConfiguration.getScrollFriction()
            val target = ReflectionCache.resolveClass(
              (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 34,
              (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 540,
              (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
            ) as Class<*>
            val first: Byte = 0
            val second: Byte = first
            method = target.getMethod(
              decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toInt()),
              Any::class.java
            )
            ReflectionCache.methodCache.put(604072804, method)
          }
          (method as Method).invoke(null, decodeState) as Int
        } catch (e: Throwable) {
          // Method.invoke wraps a helper's exception in InvocationTargetException, so rethrowing
          // the cause lets callers see the helper's own exception; a Throwable with no cause is
          // rethrown as is.
          throw e.cause ?: e
        }
        // The second helper picks the slot of mBuffer and multiBuffer that this step overwrites;
        // its result must be below the length of str.
        val swapIndex = try {
          var method = ReflectionCache.methodCache.get(-848850641)
          if (method == null) {
            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
            val first = zoomTimeout.compareTo(0L) + 34
            val second = TextUtils.lastIndexOf("", '0', 0) + 1853
            val friction = ViewConfiguration.getScrollFriction()
            method = (ReflectionCache.resolveClass(
              first,
              second,
              ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1).toChar()
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.methodCache.put(-848850641, method)
          }
          (method as Method).invoke(null, decodeState) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // The product and table character are handed to the third helper, which updates
        // decodeState so that decodeState.value holds the key character for this step.
        val product = mBuffer[decodeState.index % 4].code * 32718
        val tableChar = multiBuffer[tableIndex]
        try {
          var method = ReflectionCache.methodCache.get(615826438)
          if (method == null) {
            val first = (android.os.Process.myPid() shr 22) + 35
            val friction = ViewConfiguration.getScrollFriction()
            val target = ReflectionCache.resolveClass(
              first,
              (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 1008,
              TextUtils.indexOf("", "", 0, 0).toChar()
            ) as Class<*>
            val firstByte: Byte = 0
            val secondByte: Byte = firstByte
            method = target.getMethod(
              decodeMethodName(firstByte.toInt(), secondByte.toInt(), secondByte.toInt()),
              Any::class.java,
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType
            )
            ReflectionCache.methodCache.put(615826438, method)
          }
          (method as Method).invoke(null, decodeState, product, tableChar.code)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val nextProduct = mBuffer[swapIndex].code * 32718
        val nextTableChar = multiBuffer[tableIndex]
        // The fourth helper combines the new slot's product with the table character into the
        // replacement table entry.
        val mixed = try {
          var method = ReflectionCache.methodCache.get(-180882360)
          if (method == null) {
            val elapsed = SystemClock.elapsedRealtime()
            method = (ReflectionCache.resolveClass(
              elapsed.compareTo(0L) + 33,
              68 - TextUtils.indexOf("", '0'),
              ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 54458).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-180882360, method)
          }
          (method as Method).invoke(null, nextProduct, nextTableChar.code) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // Writing both buffers at swapIndex makes each step's key depend on all earlier steps, so
        // the output cannot be produced out of order.
        multiBuffer[swapIndex] = mixed
        mBuffer[swapIndex] = decodeState.value
        val position = decodeState.index
        // The output character is the input character XORed with the new key character and three
        // key terms; each term is first XORed with the same 64-bit mask, keyInt and keyChar are
        // cut to Int, and only the low 16 bits survive toChar.
        val tmpOut = input[decodeState.index].code.toLong() xor mBuffer[swapIndex].code.toLong() xor
            (keyLong xor 0x4be1c877dd3b55b8L)
        outBuffer[position] = ((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor tmpOut xor
            (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        decodeState.index++
      }

      return String(outBuffer)
    }

    // Decodes an obfuscated string constant by offsetting, rotating and optionally reversing its characters.
    private fun decryptStringWithReverse(offset: Int, length: Int, shift: Int, reverse: Boolean, encoded: String?): String {
        if (encoded.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
      // Only stateA and stateB are touched here; the decoded text depends on the arguments,
      // keyOffset and the helpers alone.
      var state = (stateA + 19) % 128
      stateB = state
      val chars: CharArray?
      if (encoded == null) {
        chars = null
      } else {
        state += 9
        stateA = state % 128
        chars = encoded.toCharArray()
      }
      // Builds length characters, so encoded must hold at least length characters or the read
      // below goes out of bounds.
      val decodeState = DecodeState3()
      var charsClone = CharArray(length)
      decodeState.index = 0
      // The loop body never changes decodeState.index itself; the loop ends only because the
      // reflected call at its end advances the index.
      while (decodeState.index < length) {
        stateA = (stateB + 115) % 128
        // Each character is offset by the offset argument, then passed through a reflected helper
        // together with keyOffset.
        decodeState.current = chars!![decodeState.index]
        charsClone[decodeState.index] = (offset + decodeState.current.code).toChar()
        val position = decodeState.index
        val current = charsClone[position]
        val key = keyOffset
        val mixed = try {
          var method = ReflectionCache.methodCache.get(1538736514)
          if (method == null) {
            method = (ReflectionCache.resolveClass(
              Color.green(0) + 35,
              1748 - (ViewConfiguration.getScrollBarSize() shr 8),
              (40782 - View.combineMeasuredStates(0, 0)).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(1538736514, method)
          }
          (method as Method).invoke(null, current.code, key) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        charsClone[position] = mixed
        // The same cache key is used here and in the reverse loop, so whichever loop resolves the
        // method first fills the cache for both.
        try {
          var method = ReflectionCache.methodCache.get(1430869367)
          if (method == null) {
            val target = ReflectionCache.resolveClass(
              42 - Color.argb(0, 0, 0, 0),
              293 - KeyEvent.getDeadChar(0, 0),
              View.getDefaultSize(0, 0).toChar()
            ) as Class<*>
            val first: Byte = 0
            val second: Byte = first
            method = target.getMethod(
              decodeMethodName(first.toInt(), second.toInt(), (second.toInt() or 0x18).toByte().toInt()),
              Any::class.java,
              Any::class.java
            )
            ReflectionCache.methodCache.put(1430869367, method)
          }
          (method as Method).invoke(null, decodeState, decodeState)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Rotates the result left by shift places, which must not exceed length: with length 5 and
      // shift 2, "abcde" becomes "cdeab" as tmp[0..1] moves to the end and tmp[2..4] moves to the
      // front.
      if (shift > 0) {
        stateB = (stateA + 81) % 128
        decodeState.shift = shift
        val tmp = CharArray(length)
        System.arraycopy(charsClone, 0, tmp, 0, length)
        System.arraycopy(tmp, 0, charsClone, length - decodeState.shift, decodeState.shift)
        System.arraycopy(tmp, decodeState.shift, charsClone, 0, length - decodeState.shift)
      }
      // Reverses the rotated characters, so "cdeab" becomes "baedc"; the index again advances only
      // through the reflected call.
      if (reverse) {
        val reversedChars = CharArray(length)
        decodeState.index = 0
        while (decodeState.index < length) {
          reversedChars[decodeState.index] = charsClone[length - decodeState.index - 1]
          try {
            var method = ReflectionCache.methodCache.get(1430869367)
            if (method == null) {
              val target = ReflectionCache.resolveClass(
                (android.os.Process.myTid() shr 22) + 42,
                293 - View.combineMeasuredStates(0, 0),
                TextUtils.indexOf("", "").toChar()
              ) as Class<*>
              val first: Byte = 0
              val second: Byte = first
              method = target.getMethod(
                decodeMethodName(first.toInt(), second.toInt(), (second.toInt() or 0x18).toByte().toInt()),
                Any::class.java,
                Any::class.java
              )
              ReflectionCache.methodCache.put(1430869367, method)
            }
            (method as Method).invoke(null, decodeState, decodeState)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        stateB = (stateA + 39) % 128
        charsClone = reversedChars
      }

      return String(charsClone)
    }

    // Builds a reflected method name from the cipher key table.
    private fun decodeMethodName(first: Int, second: Int, third: Int): String {
      // Produces size = second * 2 + 1 characters, each a byte masked to 0..255, with the first
      // byte taken from third + 97.
      val table = cipherKeyBytes
      // position starts at 4 - first * 2 and moves forward one table byte per extra character.
      var position = 4 - first * 2
      val size = second * 2 + 1
      var value = third + 97
      val bytes = ByteArray(size)
      var count: Int
      if (table == null) {
        val next = position + 1
        count = 0
        value = -position + value
        position = next
      } else {
        count = 0
      }
      // With first and second both 0, as at every call site shown, size is 1, so the loop returns
      // after writing one byte and never reads the table; with a null table that byte is third +
      // 93 instead of third + 97.
      while (true) {
        val next = count + 1
        bytes[count] = value.toByte()
        if (next == size) {
          return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
        }
        // Each further byte subtracts the next table byte from the previous value; this read is
        // reached only when size exceeds one.
        val tableByte = table!![position]
        position++
        count = next
        value = -tableByte + value
      }
    }

    /**
     * Sets the key values both decoders read; it must run before any constant in the companion
     * init is decoded.
     */
    private fun initKeyState() {
      keyLong = 5467871839742809528L
      keyInt = -583313992
      keyChar = 6843.toChar()
      keyOffset = 324602503
    }

    /**
     * Sets the table decodeMethodName reads along with cipherKeyShift; the companion init calls it
     * first.
     */
    private fun initCipherKey() {
      cipherKeyBytes = ByteArray(0)
      cipherKeyShift = 71
    }

  }
}
