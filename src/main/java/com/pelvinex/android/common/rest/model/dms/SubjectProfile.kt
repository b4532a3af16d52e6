/*
 * SubjectProfile is a Gson-annotated model whose values come from a Builder: the builder gathers
 * scalar strings and key lists, the instance init block copies them, and toString renders the
 * instance as JSON through GsonUtils.toJson2. The companion object computes its constants at class
 * load. First it sets keyBytes and the counters and calls initMasks, and only then calls
 * decodeString. decodeString runs a per-character cipher whose steps are methods looked up
 * reflectively and cached in ReflectionCache.methods. decodeMethodName builds some of those method
 * names.
 */
package com.pelvinex.android.common.rest.model.dms

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.crypto3.KeyDescriptor as DmsKeyInfo
import com.pelvinex.android.vdca.app.crypto3.SubjectAuthToken as AuthTokenResponse
import com.pelvinex.android.vdca.app.crypto3.SubjectKey as DmsKeyDetails
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class SubjectProfile(builder: Builder) {

  /**
   * The instance init block never assigns subjectType, so a profile made by build() keeps null
   * here, whatever the builder held.
   */
  @SerializedName("subject_type")
  private var subjectType: String? = null

  @SerializedName("product_code")
  private val productCode: String?

  @SerializedName("app_id")
  private val appId: String?

  @SerializedName("subject_preferred_name")
  private val subjectPreferredName: String?

  @SerializedName("client_id")
  private val clientID: String?

  @SerializedName("subject_alias")
  private val subjectAlias: String?

  @SerializedName("subject_entity")
  private val subjectEntity: String?

  @SerializedName("subject_auth_names")
  private val subjectAuthNames: List<SubjectAuth>

  /**
   * These four lists are taken from the builder by reference, so the profile and the builder share
   * the same ArrayList objects.
   */
  @SerializedName("subject_auth_tokens")
  private val subjectAuthTokens: List<AuthTokenResponse>

  @SerializedName("service_provider_keys")
  private val serviceProviderKeys: List<DmsKeyInfo>

  @SerializedName("subject_keys")
  private val subjectKeys: List<DmsKeyDetails>

  /**
   * Each setter returns the builder through apply, so calls can be chained before build().
   */
  class Builder constructor() {

    // The private setters mean these scalar values can only change through the set* methods below.
    var productCode: String? = null
      private set
    var appId: String? = null
      private set
    var clientID: String? = null
      private set
    var subjectAlias: String? = null
      private set
    var subjectEntity: String? = null
      private set
    var subjectPreferredName: String? = null
      private set
    // @JvmField exposes subjectType as a plain public field, so callers assign it directly because
    // it has no setter method.
    @JvmField
    var subjectType: String? = null
    // Only subjectKeys and serviceProviderKeys have add methods, so callers fill subjectAuthNames
    // and subjectAuthTokens by working on these public lists directly.
    val subjectAuthNames = ArrayList<SubjectAuth>()
    val subjectAuthTokens = ArrayList<AuthTokenResponse>()
    val subjectKeys = ArrayList<DmsKeyDetails>()
    val serviceProviderKeys = ArrayList<DmsKeyInfo>()

    fun setProductCode(productCode: String) = apply { this.productCode = productCode }

    fun setAppId(appId: String) = apply { this.appId = appId }

    fun setClientID(clientID: String?) = apply { this.clientID = clientID }

    fun setSubjectAlias(subjectAlias: String) = apply { this.subjectAlias = subjectAlias }

    fun setSubjectEntity(subjectEntity: String) = apply { this.subjectEntity = subjectEntity }

    fun setSubjectPreferredName(subjectPreferredName: String) = apply {
      this.subjectPreferredName = subjectPreferredName
    }

    fun addSubjectKey(subjectKey: DmsKeyDetails) = apply { subjectKeys.add(subjectKey) }

    fun addServiceProviderKey(serviceProviderKey: DmsKeyInfo) = apply {
      serviceProviderKeys.add(serviceProviderKey)
    }

    // The builder passes itself, so items added to its lists after build() also appear in the
    // profile.
    fun build() = SubjectProfile(this)

    companion object
  }

  /**
   * The builder's lists are assigned here without copying, which keeps the sharing described
   * above.
   */
  init {
    productCode = builder.productCode
    appId = builder.appId
    subjectPreferredName = builder.subjectPreferredName
    clientID = builder.clientID
    subjectAlias = builder.subjectAlias
    subjectEntity = builder.subjectEntity
    subjectAuthNames = builder.subjectAuthNames
    subjectAuthTokens = builder.subjectAuthTokens
    serviceProviderKeys = builder.serviceProviderKeys
    subjectKeys = builder.subjectKeys
  }

  /**
   * The step counters stay in the range 0 to 127 through modulo 128. For example, flowMirror 1
   * gives a step of 32, so flowCounter becomes 32. The returned text is only the Gson JSON of this
   * object.
   */
  override fun toString(): String {
    val step = flowMirror + 31
    flowCounter = step % 128
    val parity = step % 2
    val json: String = GsonUtils.toJson2(this)
    val nextStep = flowCounter + 15
    flowMirror = nextStep % 128
    val nextParity = nextStep % 2
    return json
  }

  companion object {

    /**
     * decodeMethodName reads keyBytes whenever it needs more than one output byte.
     */
    @JvmField
    var keyBytes: ByteArray? = null

    @JvmField
    var keyBytesMarker = 0

    /**
     * initMasks sets these three masks, and decodeString folds them into every output character.
     */
    private var maskLong = 0L
    private var maskInt = 0
    private var maskChar = '\u0000'
    private var decodeCounter = 0
    private var decodeMirror = 0
    private var flowCounter = 0
    private var flowMirror = 0

    @JvmField
    val SUBJECT_ENTITY_APP_INSTANCE: String

    @JvmField
    val PRODUCT_CODE_DPS: String

    @JvmField
    val TAG: String

    /**
     * The order of steps matters here. keyBytes and the masks must be set before either
     * decodeString call, and the counters are reset before they are used. The seed and offset
     * arguments come from platform calls evaluated at class load.
     */
    init {
      initKeyBytes()
      decodeCounter = 0
      decodeMirror = 1
      flowCounter = 0
      flowMirror = 1
      initMasks()
      val firstSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
      val firstOffset = ImageFormat.getBitsPerPixel(0) + 1
      SUBJECT_ENTITY_APP_INSTANCE =
        decodeString("", firstSeed, firstOffset, "\u0000\u0000\u0000\u0000", "").intern()
      val secondSeed = (TextUtils.indexOf("", '0', 0, 0) + 41447).toChar()
      val secondOffset = View.MeasureSpec.getSize(0) + 1242288623
      PRODUCT_CODE_DPS =
        decodeString("", secondSeed, secondOffset, "\u0000\u0000\u0000\u0000", "").intern()
      // TAG is an empty string.
      TAG = ""
      val step = flowCounter + 31
      flowMirror = step % 128
      val parity = step % 2
    }

    // Decodes an encoded constant; the cipher steps are looked up reflectively and cached.
    private fun decodeString(text: String?, seed: Char, offset: Int, keyText: String?, data: String?): String {
      // A null data, keyText or text leaves its array null, and the !! further down then throws
      // NullPointerException.
      val dataChars: CharArray?
      if (data != null) {
        val step = decodeCounter + 77
        decodeMirror = step % 128
        val parity = step % 2
        dataChars = data.toCharArray()
      } else {
        dataChars = null
      }
      val keyChars: CharArray? = keyText?.toCharArray()
      val textChars: CharArray?
      if (text != null) {
        val step = decodeCounter + 95
        decodeMirror = step % 128
        if ((if (step % 2 == 0) 90 else 18) != 18) {
          textChars = text.toCharArray()
          val fault = 13 / 0
        } else {
          textChars = text.toCharArray()
        }
        val nextStep = decodeMirror + 117
        decodeCounter = nextStep % 128
        val nextParity = nextStep % 2
      } else {
        textChars = null
      }
      val state = CipherState()
      // seedChars and keyCopy are private copies, so the changes below never touch the caller's
      // strings.
      val length = textChars!!.size
      val seedChars = CharArray(length)
      val keyLength = keyChars!!.size
      val keyCopy = CharArray(keyLength)
      System.arraycopy(textChars, 0, seedChars, 0, length)
      System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
      // Only seedChars[0] is mixed with seed, and only keyCopy[2] is shifted by the low 16 bits of
      // offset.
      seedChars[0] = (seedChars[0].code xor seed.code).toChar()
      keyCopy[2] = (keyCopy[2].code + offset.toChar().code).toChar()
      // The output has exactly as many chars as data. If data is empty, the loop returns an empty
      // string on its first check.
      val outLength = dataChars!!.size
      val output = CharArray(outLength)
      state.index = 0
      // Each pass produces one output char by calling four reflective steps on the shared state
      // object.
      while (true) {
        if ((if (state.index < outLength) 16 else 27) != 16) {
          return String(output)
        }
        val keyIndex: Int
        try {
          // The Method is cached under a fixed integer key, so the class lookup and name building
          // happen only on the first miss.
          var method = ReflectionCache.methods[604072804]
          if (method == null) {
            val type = ReflectionCache.loadClass(
              Color.argb(0, 0, 0, 0) + 35,
              TextUtils.indexOf("", '0', 0, 0) + 541,
              TextUtils.getOffsetBefore("", 0).toChar()
            ) as Class<*>
            val first: Byte = 0
            val second: Byte = first
            method = type.getMethod(decodeMethodName(first.toInt(), second, second), Any::class.java)
            ReflectionCache.methods[604072804] = method
          }
          keyIndex = (method as Method).invoke(null, state) as Int
        } catch (error: Throwable) {
          // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
          // its cause is rethrown instead when there is one.
          throw error.cause ?: error
        }
        val nextIndex: Int
        try {
          var method = ReflectionCache.methods[-848850641]
          if (method == null) {
            val first = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
            val minVolume = AudioTrack.getMinVolume()
            val minVolumeAgain = AudioTrack.getMinVolume()
            method = (ReflectionCache.loadClass(
              first,
              (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1852,
              (if (minVolumeAgain > 0.0f) 1 else if (minVolumeAgain == 0.0f) 0 else -1).toChar()
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.methods[-848850641] = method
          }
          nextIndex = (method as Method).invoke(null, state) as Int
        } catch (error: Throwable) {
          throw error.cause ?: error
        }
        // Only four seed slots are used here because state.index is reduced modulo 4.
        val mixed = seedChars[state.index % 4].code * 32718
        val keyChar = keyCopy[keyIndex]
        try {
          var method = ReflectionCache.methods[615826438]
          if (method == null) {
            val first = 35 - (Process.myPid() shr 22)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val type = ReflectionCache.loadClass(
              first,
              1009 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
              (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
            ) as Class<*>
            val first2: Byte = 1
            val second: Byte = (first2 - 1).toByte()
            method = type.getMethod(
              decodeMethodName(first2.toInt(), second, second),
              Any::class.java,
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType
            )
            ReflectionCache.methods[615826438] = method
          }
          (method as Method).invoke(null, state, mixed, keyChar.code)
        } catch (error: Throwable) {
          throw error.cause ?: error
        }
        val nextMixed = seedChars[nextIndex].code * 32718
        val nextKeyChar = keyCopy[keyIndex]
        val decoded: Char
        try {
          var method = ReflectionCache.methods[-180882360]
          if (method == null) {
            method = (ReflectionCache.loadClass(
              34 - TextUtils.getCapsMode("", 0, 0),
              68 - MotionEvent.axisFromString(""),
              (54458 - (Process.myPid() shr 22)).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methods[-180882360] = method
          }
          decoded = (method as Method).invoke(null, nextMixed, nextKeyChar.code) as Char
        } catch (error: Throwable) {
          throw error.cause ?: error
        }
        // The chars returned by the steps are written back into keyCopy and seedChars, so each
        // later character depends on the earlier ones.
        keyCopy[nextIndex] = decoded
        seedChars[nextIndex] = state.value
        val position = state.index
        val dataChar = dataChars[state.index]
        // Each output char is the updated seed char XORed with the data char, then XORed with
        // three terms derived from the masks. The result is truncated to a 16-bit Char.
        output[position] = ((seedChars[nextIndex].code xor dataChar.code).toLong()
          xor (maskLong xor 0x4be1c877dd3b55b8L)
          xor (maskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
          xor (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        // The loop stops once index reaches outLength, so the output array is filled in order.
        state.index++
      }
    }

    /**
     * initMasks must run before decodeString, because until then the masks hold their zero
     * defaults.
     */
    @JvmStatic
    fun initMasks() {
      maskLong = 5467871839742809528L
      maskInt = -583313992
      maskChar = '\u54ad'
    }

    // Builds a reflective method name from the key bytes.
    private fun decodeMethodName(base: Int, count: Byte, start: Byte): String {
      // The result has count*3+1 bytes, and each byte after the first adds keyBytes[position] to
      // the previous one. Both callers pass count 0, which gives a size of 1, so the loop writes
      // the start byte and returns without reading keyBytes. With count 2, size would be 7 and the
      // loop would read six key bytes starting at 4 - start*4.
      val bytes = keyBytes
      var position = 4 - start * 4
      var current = 98 - base
      val size = count * 3 + 1
      val result = ByteArray(size)
      val last = size - 1
      var index: Int
      // When keyBytes is null, current is raised by last and position is moved forward by one
      // before the loop starts.
      if (bytes == null) {
        current += last
        index = 0
        position++
      } else {
        index = 0
      }
      while (true) {
        result[index] = current.toByte()
        val next = index + 1
        if (index == last) {
          // ISO_8859_1 maps each byte to exactly one char, so the name has exactly size
          // characters.
          return String(result, Charsets.ISO_8859_1)
        }
        current += bytes!![position]
        index = next
        position++
      }
    }

    @JvmStatic
    fun initKeyBytes() {
      // This must run before any decoding in the companion init. It sets keyBytes to an empty
      // array and keyBytesMarker to 82.
      keyBytes = byteArrayOf()
      keyBytesMarker = 82
    }
  }
}
