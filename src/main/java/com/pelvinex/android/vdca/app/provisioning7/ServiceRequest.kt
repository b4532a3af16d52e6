/*
 * Sends a request for a remote resource keyed by the configured external app id, language and
 * country code, and returns an ApiResponse with a Unit body. fetchData only forwards to
 * fetchRemoteData. That method gets a method name and two header names at run time from
 * decodeString, builds the request through RequestFactory, puts dpaId under both header names, and
 * executes it against baseUrl plus the path. decodeString calls four helper methods through
 * reflection and keeps each one in ReflectionCache.methodCache under a fixed key. unpackString
 * supplies two of those helper names from stringData.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Neither constructor parameter is a property, so the environmentConfig and dataProvider used
 * below are inherited from RequestHeaders; the defaults come from SdkConfig.
 */
class ServiceRequest constructor(
  environmentConfig: EnvironmentConfiguration = SdkConfig.client,
  httpConfig: HttpConfiguration = SdkConfig.session
) : RequestHeaders(environmentConfig, httpConfig) {

  /**
   * dpaId defaults to an empty string, which is then sent as both header values.
   */
  suspend fun fetchData(
    dpaId: String = "",
    language: String,
    countryCode: String
  ): ApiResponse<Unit> {
    return fetchRemoteData(dpaId, language, countryCode)
  }

  suspend fun fetchRemoteData(
    dpaId: String,
    language: String,
    countryCode: String
  ): ApiResponse<Unit> {
    // The empty literals add no separators, so an externalAppId "A", language "en" and country
    // "US" give the path "AenUS".
    val requestPath = "" + environmentConfig.externalAppId + "" + language + "" + countryCode
    val discoveryURI = CryptoClientRegistry.clientId
    // This instance is passed as the first argument of createHttpRequest.
    val remoteMethod = this

    // Each decoded value is built the same way: a mask and offset come from platform calls plus
    // constants, decodeString writes into a one-slot array, and result[0] is cast to String and
    // interned.
    val operationMask = ((ViewConfiguration.getScrollBarSize() shr 8) + 40565).toChar()
    var offset = KeyEvent.normalizeMetaState(0) + 228926777
    var result = arrayOfNulls<Any>(1)
    decodeString("", operationMask, offset, "", "", result)
    val operationType = (result[0] as String).intern()

    // The two nulls fill optional arguments; newBuilder lets headers be added before build.
    val builder = RequestFactory.createHttpRequest(
      remoteMethod, operationType, requestPath, null, null, discoveryURI
    ).newBuilder()

    val headerMask = TextUtils.getTrimmedLength("").toChar()
    offset = ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) - 857363613
    result = arrayOfNulls<Any>(1)
    decodeString("", headerMask, offset, "", "", result)
    val headerName = (result[0] as String)
    val header = dpaId
    builder.put(headerName.intern(), header)

    val parameterMask = ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar()
    offset = TextUtils.lastIndexOf("", '0', 0) - 857363612
    result = arrayOfNulls<Any>(1)
    decodeString("", parameterMask, offset, "", "", result)
    // The second decoded name receives the same dpaId value as the first.
    builder.put((result[0] as String).intern(), header)

    // The URL is baseUrl followed directly by requestPath, with no separator added here.
    val endpoint = Endpoint(environmentConfig.baseUrl + requestPath)
    val request = builder.build()
    // An anonymous TypeToken subclass captures the Unit type, so execute is told to expect no
    // body.
    val responseType: Type = object : TypeToken<Unit>() {}.type
    return dataProvider.execute(endpoint, request, responseType)
  }

  companion object {
    val stringData: ByteArray = byteArrayOf()

    /**
     * Each key is XORed with the same 64-bit constant before use in the output step of
     * decodeString.
     */
    private val decodeLongKey: Long = 653996932610490484L
    private val decodeIntKey: Int = -583313992
    private val decodeCharKey: Char = '\u55b8'

    // Decodes an obfuscated string; the shuffling steps are resolved by reflection and cached.
    private fun decodeString(
      source: String,
      mask: Char,
      offset: Int,
      table: String,
      encoded: String,
      result: Array<Any?>
    ) {
      // Work is done on copies, so the arguments are never changed.
      val encodedChars = encoded.toCharArray()
      val tableChars = table.toCharArray()
      val sourceChars = source.toCharArray()
      val state = DecodeState7()
      val workA = CharArray(sourceChars.size)
      val workB = CharArray(tableChars.size)
      System.arraycopy(sourceChars, 0, workA, 0, sourceChars.size)
      System.arraycopy(tableChars, 0, workB, 0, tableChars.size)
      workA[0] = (workA[0].code xor mask.code).toChar()
      workB[2] = (workB[2].code + offset.toChar().code).toChar()
      val out = CharArray(encodedChars.size)
      state.position = 0
      // There is one pass per encoded char, and state.position is both the loop index and the
      // value every helper receives through state.
      while (state.position < out.size) {
        val tableIndex: Int = try {
          // On a cache miss the owner class is loaded from three computed arguments, and a static
          // method taking one Any is looked up and stored. Later passes reuse the cached Method.
          var method = ReflectionCache.methodCache.get(604072804)
          if (method == null) {
            val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val owner = ReflectionCache.loadClass(
              TextUtils.lastIndexOf("", '0', 0, 0) + 36,
              TextUtils.indexOf("", "") + 540,
              decDegrees.compareTo(0.0).toChar()
            ) as Class<*>
            val name = arrayOfNulls<Any>(1)
            unpackString(0, 0, 0, name)
            method = owner.getMethod(name[0] as String, Any::class.java)
            ReflectionCache.methodCache.put(604072804, method)
          }
          (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
          // Invoke wraps the helper's exception, so its cause is rethrown to show the real
          // failure. If there is no cause, the wrapper itself is rethrown.
          throw e.cause ?: e
        }

        val index: Int = try {
          var method = ReflectionCache.methodCache.get(-848850641)
          if (method == null) {
            val floatValue = TypedValue.complexToFloat(0)
            method = (ReflectionCache.loadClass(
              floatValue.compareTo(0.0f) + 35,
              1852 - (ViewConfiguration.getJumpTapTimeout() shr 16),
              (ViewConfiguration.getTouchSlop() shr 8).toChar()
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.methodCache.put(-848850641, method)
          }
          (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }

        // The modulo cycles through the first four entries of workA; position 5, for example,
        // reads workA[1].
        val r = workA[state.position % 4].code * 32718
        val t = workB[tableIndex]
        try {
          var method = ReflectionCache.methodCache.get(615826438)
          if (method == null) {
            val classIndex = TextUtils.lastIndexOf("", '0', 0) + 36
            val uptime = SystemClock.uptimeMillis()
            val owner = ReflectionCache.loadClass(
              classIndex,
              uptime.compareTo(0L) + 1008,
              TextUtils.getCapsMode("", 0, 0).toChar()
            ) as Class<*>
            val name = arrayOfNulls<Any>(1)
            unpackString(0, 1, 0, name)
            method = owner.getMethod(name[0] as String, Any::class.java, Int::class.java, Int::class.java)
            ReflectionCache.methodCache.put(615826438, method)
          }
          (method as Method).invoke(null, state, r, t.code)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }

        val idx = workA[index].code * 32718
        val swapped = workB[tableIndex]
        val replacement: Char = try {
          var method = ReflectionCache.methodCache.get(-180882360)
          if (method == null) {
            val classIndex = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 34
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            method = (ReflectionCache.loadClass(
              classIndex,
              69 - fraction.compareTo(0.0f),
              (TextUtils.lastIndexOf("", '0') + 54459).toChar()
            ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
            ReflectionCache.methodCache.put(-180882360, method)
          }
          (method as Method).invoke(null, idx, swapped.code) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }

        workB[index] = replacement
        // Both work arrays are updated at the same index, so later passes see the changed table.
        workA[index] = state.current
        val p = state.position
        val em = encodedChars[state.position]
        // The working char is XORed with the encoded char, then with the long key after its mask
        // is removed.
        val value = (workA[index].code xor em.code).toLong() xor (decodeLongKey xor 0x4be1c877dd3b55b8L)
        // The int and char keys are unmasked, truncated and XORed in. The final toInt().toChar()
        // keeps only the low 16 bits.
        out[p] = ((decodeIntKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
          xor value
          xor (decodeCharKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
          .toInt()
          .toChar()
        state.position++
      }

      // An empty encoded string leaves the loop unrun and yields an empty result.
      result[0] = String(out)
    }

    // Builds a short method name from stringData.
    private fun unpackString(lengthSeed: Int, valueSeed: Short, indexSeed: Int, result: Array<Any?>) {
      // The seeds set the start: seeds (0, 0, 0) give index 4 and length 1.
      var index = indexSeed * 3 + 4
      var value = 98 - valueSeed
      val data: ByteArray? = stringData
      val length = 1 - lengthSeed * 4
      val bytes = ByteArray(length)
      var position = -1
      val last = length - 1
      // When data is null, value becomes index minus value and index moves on by one.
      if (data == null) {
        value = index + -value
        index++
        position = -1
      }
      // Each pass stores value as one byte and stops once the last slot is filled. With length 1
      // it returns before any data byte is read.
      while (true) {
        position++
        bytes[position] = value.toByte()
        if (position == last) {
          // Each byte becomes one char with a zero high byte
          result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
          return
        }
        // Each further byte is the previous value minus the next byte of data.
        value += -data!![index]
        index++
      }
    }
  }
}
