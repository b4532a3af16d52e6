/*
 * Builds the issuer details endpoint from the environment configuration, adds one extra header to
 * the default headers and has the inherited data provider fetch and parse an
 * IssuerFeaturesResponse. The header's name and value come from decodeString, which rebuilds each
 * character through two methods found by reflection and cached in ReflectionCache. decodeName
 * supplies the names of those methods. Both helpers return their result through the first slot of
 * a one-element array.
 */
package com.pelvinex.android.vdca.app.cardart

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.issuer.IssuerFeaturesResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

class VappDetailsRepository(
  environmentConfig: EnvironmentConfiguration,
  httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

  /**
   * Path example: apiProductPath p, appBuild b and appVersion v give baseUrl +
   * /p/vapps/b/versions/v/details, and each part is appended exactly as configured, with no
   * escaping.
   */
  suspend fun fetchDetails(): ApiResponse<IssuerFeaturesResponse> {
    val stringBuilder = StringBuilder()
    stringBuilder.append("/")
    stringBuilder.append(environmentConfig.apiProductPath)
    stringBuilder.append("/vapps/")
    stringBuilder.append(environmentConfig.appBuild)
    stringBuilder.append("/versions/")
    stringBuilder.append(environmentConfig.appVersion)
    stringBuilder.append("/details")
    val path = stringBuilder.toString()
    val baseUrl = environmentConfig.baseUrl
    val endpoint = Endpoint(baseUrl + path)
    HttpLogger.log("Calling Get issuerFeatures api: $endpoint")
    // The header name and value are decoded, interned and added to a builder started from
    // defaultHeaders. Both decodes must yield a String, or the cast fails before any request is
    // made.
    val request = defaultHeaders.newBuilder()
    val str = arrayOfNulls<Any>(1)
    decodeString("", KeyEvent.keyCodeFromString(""), str)
    val headerName = (str[0] as String).intern()
    val str2 = arrayOfNulls<Any>(1)
    decodeString("", ViewConfiguration.getScrollDefaultDelay() shr 16, str2)
    val build = request.addHeader(headerName, (str2[0] as String).intern()).build()
    // The token's type tells dataProvider to deserialize the response body into
    // IssuerFeaturesResponse.
    val token = DetailsTypeToken().type
    return dataProvider.execute(endpoint, build, token)
  }

  // Decodes an obfuscated string literal and stores the result in target[0].
  private fun decodeString(encoded: String?, shift: Int, target: Array<Any?>) {
    val chars = encoded?.toCharArray()
    val decodeState = CipherState()
    // The first four characters act only as a mixing prefix. Each later character is XORed with
    // decoded[index % 4], which always falls in 0..3 and is never overwritten, because writes
    // start at index 4.
    val decoded = CipherState.prepare(KEY xor -0x5b7ba18f802ed9b9L, chars, shift)
    decodeState.index = 4
    // The loop body never advances decodeState.index itself. The second reflected call, which
    // receives decodeState, has to move it, or the loop never ends.
    while (decodeState.index < decoded.size) {
      decodeState.offset = decodeState.index - 4
      val position = decodeState.index
      val mixed = (decoded[decodeState.index].code xor decoded[decodeState.index % 4].code).toLong()
      val offset = decodeState.offset.toLong()
      val charVal: Char = try {
        val args = arrayOf<Any?>(mixed, offset, KEY)
        // The method is looked up once and cached under a fixed key, so later characters and later
        // calls reuse it. It is resolved with three long parameters and invoked statically with a
        // null receiver.
        var method = ReflectionCache.methods[95825501]
        if (method == null) {
          val classId = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 36
          val elapsedRealtime = SystemClock.elapsedRealtime()
          val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
          val owner = ReflectionCache.loadClass(
            classId,
            1535 - elapsedRealtime.sign,
            (packedPosition.sign + 1).toChar()
          ) as Class<*>
          val name = arrayOfNulls<Any>(1)
          decodeName(0, 1, -1, name)
          method = owner.getMethod(
            name[0] as String,
            java.lang.Long.TYPE,
            java.lang.Long.TYPE,
            java.lang.Long.TYPE
          )
          ReflectionCache.methods[95825501] = method
        }
        (method as Method).invoke(null, *args) as Char
      } catch (e: Throwable) {
        // Reflection wraps anything the target throws, so the cause is rethrown to surface the
        // original exception to the caller.
        throw e.cause ?: e
      }
      decoded[position] = charVal
      try {
        val args = arrayOf<Any?>(decodeState, decodeState)
        // The second method is cached the same way under its own key and takes two Object
        // parameters.
        var method = ReflectionCache.methods[184394216]
        if (method == null) {
          val owner = ReflectionCache.loadClass(
            TextUtils.getTrimmedLength("") + 35,
            540 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
          ) as Class<*>
          val name = arrayOfNulls<Any>(1)
          decodeName(0, 0, -1, name)
          method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
          ReflectionCache.methods[184394216] = method
        }
        (method as Method).invoke(null, *args)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
    }
    // The output skips the four prefix characters, so a decoded array of exactly four characters
    // gives an empty string.
    target[0] = String(decoded, 4, decoded.size - 4)
  }

  // Builds the name of a reflected method from the name table and stores it in target[0].
  private fun decodeName(count: Byte, base: Byte, start: Byte, target: Array<Any?>) {
    // Gives 2 * count + 1 characters. The first character has code base + 118, and each later one
    // adds the next table byte, reading from index start + 5. For example, decodeName(0, 1, -1)
    // gives length 1, writes 119 into out[0] and returns before it reads the table.
    val length = count * 2 + 1
    var value = base + 118
    var index = start + 4
    val table = NAME_TABLE
    val out = ByteArray(length)
    var position = -1
    val last = length - 1
    if (table == null) {
      position = -1
      value = last + value
    }
    while (true) {
      index++
      position++
      out[position] = value.toByte()
      if (position == last) {
        // Each byte is read as unsigned, so stored values from 128 to 255 become chars 128..255
        // instead of negative codes.
        target[0] = String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
        return
      }
      value = table!![index] + value
    }
  }

  companion object {
    private const val KEY: Long = -5861561485666636193L

    private val NAME_TABLE: ByteArray? = byteArrayOf()
  }
}
