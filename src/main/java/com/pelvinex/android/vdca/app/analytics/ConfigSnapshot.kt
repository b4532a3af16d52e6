/*
 * Assembles an analytics event payload: a Builder collects screen, flow, action, label and string
 * or boolean settings, and build() turns them into a ConfigSnapshot that hands the screen and flow
 * to DeviceInfoCollector. When collectDeviceInfo runs, each key is produced by decodeString into a
 * one-slot array and paired with a field through MapUtil.putIfNotNull, and the result is appended
 * to the superclass map. decodeString and buildKey share mutable counters and keys in the
 * companion object, so every instance and every call reads and updates the same state. Reflected
 * methods are looked up once per integer id and kept in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The constructor is private, so instances come only from Builder.build(); the superclass receives
 * the builder's provider and environment before any field below is set.
 */
class ConfigSnapshot private constructor(builder : Builder) :
    DeviceInfoCollector(builder.getProvider(), builder.getEnvironment()) {

  /**
   * Each field copies the builder's value at construction time, so calling a setter on the builder
   * afterwards does not change an existing snapshot.
   */
  private var policy : EventAction? = builder.getPolicy()
  @JvmField
  var builder : Builder
  private var scope : EventLabel? = builder.getScope()
  /**
   * The slots are paired across names: name reads token, version reads secret, region reads nonce,
   * endpoint reads signature, clientId reads account, secret reads session, channel reads channel
   * and session reads flag.
   */
  private var name : String? = builder.getToken()
  private var version : String? = builder.getSecret()
  private var region : String? = builder.getNonce()
  private var endpoint : String? = builder.getSignature()
  private var clientId : String? = builder.getAccount()
  private var secret : String? = builder.getSession()
  private var channel : String? = builder.getChannel()
  private var session : String? = builder.getFlag()
  /**
   * Adds nine entries in a fixed order to a LinkedHashMap, which keeps insertion order, and
   * returns the superclass map plus this one; with Map plus, a key present in both takes the value
   * from this map.
   */
  override fun collectDeviceInfo() : Map<String, Any?> {
    val map = LinkedHashMap<String, Any?>()

    // currentThreadTimeMillis is never negative, so compareTo(-1L) is 1 and the char argument is 1
    // - 1 = 0.
    val threadTime = SystemClock.currentThreadTimeMillis()
    // decodeString returns nothing and writes its string into slot 0 of this one-element array
    // instead.
    val policyKey = arrayOfNulls<Any>(1)
    decodeString("", (threadTime.compareTo(-1L) - 1).toChar(),
        2146257348 - TextUtils.getOffsetBefore("", 0), "", "", policyKey)
    // The cast holds because decodeString fills out[0] with a String on every path that returns
    // normally.
    MapUtil.putIfNotNull(map, (policyKey[0] as String).intern(), policy?.value)

    // Color.blue(0) is 0, so the char is 50043; complexToFraction on 0 gives 0.0f, so the sign
    // term is 0 and the int passed is -2025376354.
    val scopeChar = (Color.blue(0) + 50043).toChar()
    val scopeFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    val scopeKey = arrayOfNulls<Any>(1)
    decodeString("", scopeChar,
        -2025376354 - (if (scopeFraction > 0.0f) 1 else if (scopeFraction == 0.0f) 0 else -1), "", "", scopeKey)
    var scopeValue : String? = null
    val scope = this.scope
    if (scope != null) {
      // These counters stay in 0..127 because of the modulo; they are not read when the map is
      // built, only updated as a side effect.
      stateA = (stateB + 73) % 128
      scopeValue = scope.value
    } else {
      stateB = (stateA + 103) % 128
    }
    MapUtil.putIfNotNull(map, (scopeKey[0] as String).intern(), scopeValue)

    val nameChar = (50043 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
    val scrollFriction = ViewConfiguration.getScrollFriction()
    val nameKey = arrayOfNulls<Any>(1)
    decodeString("", nameChar,
        -2025376353 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1), "", "", nameKey)
    MapUtil.putIfNotNull(map, (nameKey[0] as String).intern(), name)

    val versionKey = arrayOfNulls<Any>(1)
    decodeString("", (android.os.Process.getGidForName("") + 45941).toChar(),
        893283932 - (KeyEvent.getMaxKeyCode() shr 16), "", "", versionKey)
    MapUtil.putIfNotNull(map, (versionKey[0] as String).intern(), version)

    val regionChar = (9995 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
    val regionKey = arrayOfNulls<Any>(1)
    decodeString("", regionChar, -1 - packedPosition.compareTo(0L), "", "", regionKey)
    MapUtil.putIfNotNull(map, (regionKey[0] as String).intern(), region)

    val endpointFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    val endpointChar =
        ((if (endpointFraction > 0.0f) 1 else if (endpointFraction == 0.0f) 0 else -1) + 20302).toChar()
    val endpointKey = arrayOfNulls<Any>(1)
    decodeString("", endpointChar, (ViewConfiguration.getTapTimeout() shr 16) + 1159110541, "", "", endpointKey)
    MapUtil.putIfNotNull(map, (endpointKey[0] as String).intern(), endpoint)

    val clientIdKey = arrayOfNulls<Any>(1)
    decodeString("", (AndroidCharacter.getMirror('0').code + 6124).toChar(),
        ImageFormat.getBitsPerPixel(0) + 1, "", "", clientIdKey)
    MapUtil.putIfNotNull(map, (clientIdKey[0] as String).intern(), clientId)

    val secretPosition = ExpandableListView.getPackedPositionForChild(0, 0)
    val secretKey = arrayOfNulls<Any>(1)
    decodeString("", (secretPosition.compareTo(0L) + 5049).toChar(),
        TextUtils.indexOf("", "", 0, 0) + 1646020634, "", "", secretKey)
    MapUtil.putIfNotNull(map, (secretKey[0] as String).intern(), secret)

    val channelKey = arrayOfNulls<Any>(1)
    decodeString("", (Color.green(0) + 28075).toChar(),
        ExpandableListView.getPackedPositionType(0L), "", "", channelKey)
    MapUtil.putIfNotNull(map, (channelKey[0] as String).intern(), channel)

    val sessionKey = arrayOfNulls<Any>(1)
    decodeString("", Color.red(0).toChar(),
        -1267625129 - (ViewConfiguration.getEdgeSlop() shr 16), "", "", sessionKey)
    MapUtil.putIfNotNull(map, (sessionKey[0] as String).intern(), session)

    // The superclass map comes first, so entries from it keep their position and entries from this
    // map follow.
    return super.collectDeviceInfo() + map
  }

  /**
   * Companion fields are shared by all ConfigSnapshot instances and updated on every decodeString
   * call without any locking.
   */
  companion object {
    private var intState : Int = 0
    private var longState : Long = 0L
    private var stateB : Int = 0
    private var keyOffset : Int = 0
    private var callCounterB : Int = 0
    private var stateA : Int = 0
    private var callCounterA : Int = 0
    private var charState : Char = '\u0000'
    private var keyBytes3 : ByteArray? = null

    // Decodes an obfuscated string and stores it in out[0]
    private fun decodeString(
      s : String?, c : Char, i : Int, str : String?, str2 : String?,
      out : Array<Any?>
    ) {
      if (s.isNullOrEmpty() && str2.isNullOrEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
      // Past the early return, s, str and str2 must all be non-null, because the !! conversions
      // below throw a NullPointerException otherwise.
      val start = callCounterA
      callCounterB = (start + 123) % 128
      val charArray : CharArray? = if (str2 != null) {
        callCounterB = (start + 29) % 128
        str2.toCharArray()
      } else null
      val charArray2 : CharArray? = if (str != null) {
        callCounterB = (callCounterA + 39) % 128
        str.toCharArray()
      } else null
      val charArray4 : CharArray? = if (s != null) {
        callCounterA = (callCounterB + 3) % 128
        s.toCharArray()
      } else null
      val decState = DecodeState7()
      val charArray5 = CharArray(charArray4!!.size)
      val charArray6 = CharArray(charArray2!!.size)
      System.arraycopy(charArray4, 0, charArray5, 0, charArray4.size)
      System.arraycopy(charArray2, 0, charArray6, 0, charArray2.size)
      // The char argument is mixed into the first key char and the int into the third work char,
      // so str needs at least three chars, or index 2 is out of bounds.
      charArray5[0] = (charArray5[0].code xor c.code).toChar()
      charArray6[2] = (charArray6[2].code + i).toChar()
      val charArray7 = CharArray(charArray!!.size)
      decState.index = 0
      // One output char is produced for each char of str2, so the decoded string has exactly
      // str2's length.
      while (decState.index < charArray.size) {
        callCounterA = (callCounterB + 99) % 128

        // On first use the holder class is loaded and the method is looked up by name, then cached
        // under this id; later calls skip the lookup. A failure thrown inside the invoked method
        // reaches the caller as its own cause instead of the reflection wrapper.
        val workIndex = try {
          var method : Any? = ReflectionCache.methodCache[604072804]
          if (method == null) {
            val holderClass = ReflectionCache.loadClass(
                ExpandableListView.getPackedPositionChild(0L) + 36,
                540 - (ViewConfiguration.getLongPressTimeout() shr 16),
                (ViewConfiguration.getScrollFriction().let {
                  if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1
                } - 1).toChar()
            ) as Class<*>
            val b : Byte = 0
            val b1 = (b + 1).toByte()
            val nameOut = arrayOfNulls<Any>(1)
            // With b = 0 and b1 = 1, buildKey gets b3 = 0, so it builds a one-byte name whose
            // value is 1 + 97 = 98.
            buildKey(b, b1, (b1 - 1).toByte().toInt(), nameOut)
            method = holderClass.getMethod(nameOut[0] as String, Any::class.java)
            ReflectionCache.methodCache.put(604072804, method)
          }
          (method as Method).invoke(null, decState) as Int
        } catch (e : Throwable) {
          throw e.cause ?: e
        }

        val keyIndex = try {
          var method : Any? = ReflectionCache.methodCache[-848850641]
          if (method == null) {
            method = (ReflectionCache.loadClass(
                (android.os.Process.myPid() shr 22) + 35,
                TextUtils.indexOf("", '0', 0) + 1853,
                (android.os.Process.myTid() shr 22).toChar()
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.methodCache.put(-848850641, method)
          }
          (method as Method).invoke(null, decState) as Int
        } catch (e : Throwable) {
          throw e.cause ?: e
        }

        // The key index wraps at 4, so s needs at least min(str2.length, 4) chars.
        val i9 = charArray5[decState.index % 4].code * 32718
        val i10 = charArray6[workIndex]
        try {
          var method : Any? = ReflectionCache.methodCache[615826438]
          if (method == null) {
            val holderClass = ReflectionCache.loadClass(
                View.combineMeasuredStates(0, 0) + 35,
                1008 - ImageFormat.getBitsPerPixel(0),
                TextUtils.getTrimmedLength("").toChar()
            ) as Class<*>
            val b : Byte = 0
            val b1 : Byte = b
            val nameOut = arrayOfNulls<Any>(1)
            // Here all three arguments are 0, so buildKey produces a single byte of value 97.
            buildKey(b, b1, b1.toInt(), nameOut)
            method = holderClass.getMethod(
                nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            )
            ReflectionCache.methodCache.put(615826438, method)
          }
          (method as Method).invoke(null, decState, i9, i10.code)
        } catch (e : Throwable) {
          throw e.cause ?: e
        }

        val i11 = charArray5[keyIndex].code * 32718
        val i12 = charArray6[workIndex]
        val mixedChar = try {
          var method : Any? = ReflectionCache.methodCache[-180882360]
          if (method == null) {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            method = (ReflectionCache.loadClass(
                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 34,
                actionKeyTimeout.compareTo(0L) + 68,
                (54458 - TextUtils.getOffsetAfter("", 0)).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-180882360, method)
          }
          (method as Method).invoke(null, i11, i12.code) as Char
        } catch (e : Throwable) {
          throw e.cause ?: e
        }

        // Writing the mixed char and the state's current value back into the work and key arrays
        // lets each later iteration build on the previous one.
        charArray6[keyIndex] = mixedChar
        charArray5[keyIndex] = decState.current
        val position = decState.index
        val sourceChar = charArray[decState.index]
        // The output char is the key char XOR the source char, further XORed with values taken
        // from longState, intState and charState; each of these is first XORed with the same
        // 64-bit constant.
        val mixed = (charArray5[keyIndex].code xor sourceChar.code).toLong() xor (longState xor 0x4be1c877dd3b55b8L)
        charArray7[position] = ((intState.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
            (charState.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        // The loop ends once index reaches str2's length; the reflected calls receive decState and
        // may read or change it on each pass.
        decState.index++
      }
      // The char array becomes a new String, which collectDeviceInfo then interns.
      out[0] = String(charArray7)
    }

    // Builds a method name from keyBytes3 and stores it in out[0]
    private fun buildKey(
      b : Byte, b2 : Byte, b3 : Int, out : Array<Any?>
    ) {
      // With b = 0, i starts at 3 and i2 at b2 + 97; size is always odd, 2 * b3 + 1.
      var i = 3 - b * 3
      var i2 = b2 + 97
      val size = b3 * 2 + 1
      val bytes = keyBytes3
      val bArr = ByteArray(size)
      val i3 = size - 1
      var i4 = 0
      // keyBytes3 is set to an empty array in the companion init, so this branch runs only if it
      // were null.
      if (bytes == null) {
        i2 += i
      }
      while (true) {
        // The first byte is i2 alone; each later byte adds keyBytes3[i], with i starting at 4, so
        // any size above one needs keyBytes3 to reach those indices.
        bArr[i4] = i2.toByte()
        i++
        if (i4 == i3) {
          // The deprecated String(bytes, hibyte) constructor turns each byte into a char whose
          // high byte is 0.
          out[0] = java.lang.String(bArr, 0).toString()
          return
        }
        i4++
        i2 += bytes!![i]
      }
    }

    /**
     * Runs once when the class is initialized, before the first decodeString call, and sets the
     * counters and the XOR inputs used in the decode loop.
     */
    init {
      keyBytes3 = byteArrayOf()
      keyOffset = 117
      callCounterA = 0
      callCounterB = 1
      stateA = 0
      stateB = 1
      longState = -5279974895849935150L
      intState = -583313992
      charState = '喸'
    }
  }

  /**
   * Runs after every property initializer above, so updateCustomValue receives the merchant id
   * before the builder reference is stored.
   */
  init {
    updateCustomValue(builder.getMerchantId())
    this.builder = builder
  }

  /**
   * Every slot is nullable and defaults to null, and each setter returns the same Builder via
   * apply, so calls can be chained before build().
   */
  class Builder(
    private var provider : ScreenName? = null, private var environment : FlowName? = null,
    private var merchantId : String? = null, private var policy : EventAction? = null,
    @JvmField var label : String? = null, private var scope : EventLabel? = null,
    private var token : String? = null, private var secret : String? = null,
    private var nonce : String? = null, private var signature : String? = null,
    private var account : String? = null, private var session : String? = null,
    private var channel : String? = null, private var flag : String? = null
  ) {
    fun getEnvironment() : FlowName? = environment
    fun getPolicy() : EventAction? = policy
    fun getMerchantId() : String? = merchantId
    fun getScope() : EventLabel? = scope
    fun getToken() : String? = token
    fun getSecret() : String? = secret
    fun getNonce() : String? = nonce
    fun getSignature() : String? = signature
    fun getAccount() : String? = account
    fun getSession() : String? = session
    fun getChannel() : String? = channel
    fun getFlag() : String? = flag
    fun getProvider() : ScreenName? = provider

    fun setProvider(screenName : ScreenName?) =
        apply { provider = screenName }

    fun setEnvironment(flowName : FlowName?) =
        apply { environment = flowName }

    fun setPolicy(eventAction : EventAction?) =
        apply { policy = eventAction }

    /**
     * The alias setters below only forward: action and event-action setters write policy, the
     * screen variants write provider, the flow setter writes environment and the label setter
     * writes scope.
     */
    fun setEventAction(eventAction : EventAction?) = setPolicy(eventAction)

    fun setScreenName(screenName : ScreenName?) = setProvider(screenName)

    fun setScreen(screenName : ScreenName?) = setProvider(screenName)

    /**
     * Despite its name this writes provider; merchantId can only be set through the constructor.
     */
    fun setMerchantId(screenName : ScreenName?) = setProvider(screenName)

    fun setAction(eventAction : EventAction?) = setPolicy(eventAction)

    fun setFlowName(flowName : FlowName?) = setEnvironment(flowName)

    fun setEventLabel(eventLabel : EventLabel?) = setScope(eventLabel)

    @Deprecated("This will be removed in future")
    fun setToken(str : String?) =
        apply { token = str }

    @Deprecated("This will be removed in future")
    fun setLabel(str : String?) =
        apply { label = str }

    fun setScope(eventLabel : EventLabel?) =
        apply { scope = eventLabel }

    fun setSignature(str : String?) =
        apply { signature = str }

    fun setNonce(str : String?) =
        apply { nonce = str }

    fun setSecret(str : String?) =
        apply { secret = str }

    fun setAccount(str : String?) =
        apply { account = str }

    /**
     * A Boolean is stored as the string "true" or "false", and null stays null.
     */
    fun setFlag(bool : Boolean?) =
        apply { flag = bool?.toString() }

    fun setChannel(bool : Boolean?) =
        apply { channel = bool?.toString() }

    fun setSession(bool : Boolean?) =
        apply { session = bool?.toString() }

    // The alert channels chosen, "true"/"false", in the three flag slots above
    fun setTextAlert(str : String?) = apply { session = str }

    /**
     * These overwrite the same slots as setChannel and setFlag, so whichever setter runs last
     * wins.
     */
    fun setEmailAlert(str : String?) = apply { channel = str }

    fun setPushAlert(str : String?) = apply { flag = str }

    /**
     * Each build() creates a new snapshot from the builder's current values; the builder can be
     * reused afterwards.
     */
    fun build() : ConfigSnapshot =
        ConfigSnapshot(this)

    /**
     * Two builders are equal when all fourteen slots are equal under Kotlin ==, which treats two
     * nulls as equal.
     */
    override fun equals(other : Any?) = this === other ||
        other is Builder && (provider != other.provider).not() && (environment != other.environment).not() &&
        (merchantId != other.merchantId).not() && (policy != other.policy).not() && (label != other.label).not() &&
        (scope != other.scope).not() && (token != other.token).not() && (secret != other.secret).not() && (nonce != other.nonce).not() &&
        (signature != other.signature).not() && (account != other.account).not() && (session != other.session).not() &&
        (channel != other.channel).not() && (flag != other.flag).not()

    /**
     * Uses the same fourteen slots as equals, combined with the usual multiply-by-31 pattern and 0
     * for null, so equal builders always get equal hash codes.
     */
    override fun hashCode() : Int {
      var result = provider?.hashCode() ?: 0
      result = 31 * result + (environment?.hashCode() ?: 0)
      result = 31 * result + (merchantId?.hashCode() ?: 0)
      result = 31 * result + (policy?.hashCode() ?: 0)
      result = 31 * result + (label?.hashCode() ?: 0)
      result = 31 * result + (scope?.hashCode() ?: 0)
      result = 31 * result + (token?.hashCode() ?: 0)
      result = 31 * result + (secret?.hashCode() ?: 0)
      result = 31 * result + (nonce?.hashCode() ?: 0)
      result = 31 * result + (signature?.hashCode() ?: 0)
      result = 31 * result + (account?.hashCode() ?: 0)
      result = 31 * result + (session?.hashCode() ?: 0)
      result = 31 * result + (channel?.hashCode() ?: 0)
      result = 31 * result + (flag?.hashCode() ?: 0)
      return result
    }

    /**
     * Joins the slots with no separator, and a null slot appears as the text "null".
     */
    override fun toString() : String =
        "" + provider + environment + merchantId + policy + label + scope + token + secret + nonce + signature + account + session + channel + flag
  }


}
