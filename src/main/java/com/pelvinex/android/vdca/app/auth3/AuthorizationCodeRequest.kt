/*
 * Holds a JSON request body that carries an authorization code, a grant type, response types, an
 * optional response mode and an optional software statement claim set, with Gson mapping each
 * field to a snake_case key. Default text values come from a companion decoder. The decoder finds
 * helper methods by reflection, caches them by numeric id, and runs one shared CipherState through
 * a mixing call and then an advance call for each character.
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.crypto3.SoftwareStatementClaimset
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicClassLoader
import java.lang.reflect.Method

data class AuthorizationCodeRequest(
    @JvmField @SerializedName("grant_type") val grantType: String = decode("", 43117),
    @JvmField @SerializedName("code") val code: String,
    @JvmField @SerializedName("response_type") val responseType: List<String>? =
        listOf(decode("", 46861), decode("", 27329)),
    @JvmField @SerializedName("response_mode") val responseMode: List<String>? = null,
    @JvmField @SerializedName("software_statement_claimset") val softwareStatementClaimset: SoftwareStatementClaimset?
) {
  companion object {
    // Encoded data from which the mixing method's name is built
    private val NAME_BYTES = byteArrayOf()
    private const val XOR_KEY = 8263369368843986865L

    @JvmField
    val GRANT_TYPE_AUTHORIZED_AUTHORIZATION_CODE = decode("", 43117)

    // Decodes an encrypted string literal through helper methods loaded at runtime
    private fun decode(encoded: String, key: Int): String {
      val chars = encoded.toCharArray()
      val state = CipherState()
      state.key = key
      val length = chars.size
      val values = LongArray(length)
      // The helper methods read key and index from the shared state, so both are set before the
      // first reflective call.
      state.index = 0
      while (state.index < chars.size) {
        val position = state.index
        val current = chars[state.index]
        val mixed = try {
          // The mixing method is resolved once and cached under a fixed id, so later characters
          // skip class loading and getMethod.
          var method: Any? = DynamicClassLoader.methodCache.get(459106349)
          if (method == null) {
            val helperClass = DynamicClassLoader.loadClass(35, 1289, '\uEE4F') as Class<*>
            method = helperClass.getMethod(
                decodeName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
            DynamicClassLoader.methodCache.put(459106349, method)
          }
          (method as Method).invoke(null, current.code, state, state) as Long
        } catch (e: Throwable) {
          // Method.invoke wraps helper exceptions in InvocationTargetException, so the underlying
          // cause is rethrown when there is one.
          throw e.cause ?: e
        }
        // Only the low 16 bits of this masked value survive the later toInt().toChar() conversion.
        values[position] = mixed xor (XOR_KEY xor 0x8cdfb8acae1b65aL)
        // The loop ends only because advance moves state.index forward.
        advance(state)
      }
      val result = CharArray(length)
      // The second pass resets the index so that advance walks the same positions again while
      // building the characters.
      state.index = 0
      while (state.index < chars.size) {
        result[state.index] = values[state.index].toInt().toChar()
        advance(state)
      }
      return String(result)
    }

    // Moves the cipher state on to the next character
    private fun advance(state: CipherState) {
      try {
        var method: Any? = DynamicClassLoader.methodCache.get(1192222371)
        if (method == null) {
          method = (DynamicClassLoader.loadClass(35, 1887, '\u0000') as Class<*>)
              .getMethod("", Any::class.java, Any::class.java)
          DynamicClassLoader.methodCache.put(1192222371, method)
        }
        (method as Method).invoke(null, state, state)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
    }

    // Builds a method name from NAME_BYTES
    private fun decodeName(first: Byte, second: Byte, third: Short): String {
      val bytes = NAME_BYTES
      // The byte offset and the output length both scale by four from the arguments, and the first
      // character comes from first * 2 + 114.
      var index = 4 - third * 4
      val length = second * 4 + 1
      var value = first * 2 + 114
      val out = CharArray(length)
      var position = 0
      while (true) {
        val next = position + 1
        out[position] = (value.toByte().toInt() and 0xff).toChar()
        if (next == length) {
          return String(out)
        }
        // Each following character is the previous running value minus the next byte, and only its
        // low byte is kept.
        value -= bytes[index]
        index++
        position = next
      }
    }
  }
}
