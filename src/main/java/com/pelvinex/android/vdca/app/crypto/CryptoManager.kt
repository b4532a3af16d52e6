/*
 * Combines card-data caching with lock reporting, key derivation and token encoding. generateKey
 * makes a fresh key pair, agrees a shared secret with the partner public key from
 * cardProvisioningService, appends 16 random bytes and runs HKDF-SHA256 to produce a 32-byte key.
 * encodeToken Base64-encodes bytes and then applies three string substitutions whose strings are
 * built at runtime by decodeString. decodeString walks the encoded characters with a DecodeState
 * and four reflectively loaded helper methods, caching each Method in ReflectionCache. The
 * companion's init block fills the lookup table and key fields before decodeString or decodeName
 * can read them.
 */
package com.pelvinex.android.vdca.app.crypto

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.hkdf.HashAlgorithm
import com.pelvinex.android.vdca.app.hkdf.Hkdf
import com.pelvinex.android.vdca.app.jose.CryptoProvider
import com.pelvinex.android.vdca.app.jose.JoseCrypto
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.base.CardDataCache

import java.lang.reflect.Method
import java.security.KeyPairGenerator
import java.security.SecureRandom

import javax.inject.Inject

/**
 * Injected. Lock state comes from the session, wiping goes through SecurePrefs, and card data
 * handling is inherited from CardDataCache.
 */
class CryptoManager @Inject constructor(
  dataSource: DataSource,
  appConfig: AppConfig,
  private val session: UserSessionManager
) : CardDataCache(dataSource, appConfig), Lockable {


  /**
   * Reports locked whenever the session says biometrics can be used; no other state is consulted.
   */
  override fun isLocked(): Boolean {
    return session.canUseBiometrics()
  }

  /**
   * Returns the JWE string that JoseCrypto builds from the given text and shared key.
   */
  fun decrypt(clearText: String, sharedKey: ByteArray): String {
    return JoseCrypto.encryptAndGenerateJWE(clearText, sharedKey)
  }

  /**
   * The steps run in a fixed order: Base64 with NO_WRAP so no line breaks appear, then two
   * replacements, then removal of a third string. Each step works on the previous output, so
   * reordering them changes the result.
   */
  fun encodeToken(tokenBytes: ByteArray): String {
    val encoded = Base64.encodeToString(tokenBytes, Base64.NO_WRAP)

    val search1Out = arrayOfNulls<Any>(1)
    // decodeString writes its result into the one-element out array; its char and offset arguments
    // are computed from platform calls at runtime.
    decodeString("", (8194 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
            TextUtils.getCapsMode("", 0, 0) - 1242155219, "", "", search1Out)
    val search1 = (search1Out[0] as String).intern()
    val replacement1Out = arrayOfNulls<Any>(1)
    decodeString("", (Color.green(0) + 7523).toChar(), Color.argb(0, 0, 0, 0) + 1325582540, "", "", replacement1Out)
    val step1 = encoded.replace(search1, (replacement1Out[0] as String).intern())

    // PointF.length(0, 0) is 0, so the sign expression on the next line adds 0 and the char comes
    // from the constant alone.
    val length = PointF.length(0.0f, 0.0f)
    val search2Char = ((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 20798).toChar()
    val scrollFriction = ViewConfiguration.getScrollFriction()
    // Only the sign of the scroll friction, not its size, shifts the offset by -1, 0 or 1.
    val search2Offset = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1400184674
    val search2Out = arrayOfNulls<Any>(1)
    decodeString("", search2Char, search2Offset, "", "", search2Out)
    val search2 = (search2Out[0] as String).intern()
    val length1 = PointF.length(0.0f, 0.0f)
    val replacement2Char = ((if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1) + 59919).toChar()
    val replacement2Out = arrayOfNulls<Any>(1)
    decodeString("", replacement2Char, 1569881299 - Color.green(0), "", "", replacement2Out)
    val step2 = step1.replace(search2, (replacement2Out[0] as String).intern())

    val search3Char = (36924 - (android.os.Process.myPid() shr 22)).toChar()
    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
    val search3Offset = 1092458807 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
    val search3Out = arrayOfNulls<Any>(1)
    decodeString("", search3Char, search3Offset, "", "", search3Out)
    // The third decoded string is deleted rather than replaced.
    return step2.replace((search3Out[0] as String).intern(), "")
  }

  /**
   * Each call creates a new key pair and new random bytes, so nothing is reused between calls.
   */
  fun generateKey(): ByteArray {
    // Generate ephemeral key pair
    val crypto = CryptoProvider.get()
    val algorithmOut = arrayOfNulls<Any>(1)
    decodeString("", ((KeyEvent.getMaxKeyCode() shr 16) + 8083).toChar(), View.MeasureSpec.getMode(0), "", "", algorithmOut)
    // KeyPairGenerator.getInstance throws if no installed provider knows the decoded algorithm
    // name.
    val keyGen = KeyPairGenerator.getInstance((algorithmOut[0] as String).intern())
    keyGen.initialize(256)

    val keys = keyGen.genKeyPair()
    val publicKeyEnc = keys.public.encoded
    val privateKeyEnc = keys.private.encoded
    // Both encoded halves go to CryptoProvider.toKeyPair, and only the private key of the result
    // is kept for the key agreement.
    val ecPrivate = crypto.toKeyPair(publicKeyEnc, privateKeyEnc).private

    // Generate shared secret
    val partnerPublicKey = JoseCrypto.encryptionPublicKey(cardProvisioningService.keyAgreementJson)
    val sharedSecret: ByteArray = crypto.deriveSecret(ecPrivate, partnerPublicKey)

    val otc = randomBytes(16)
    // The input keying material is the shared secret followed by the 16 random bytes; for example,
    // a 32-byte secret gives 48 bytes of input.
    val otcGsE = sharedSecret + otc

    // Apply HKDF to derive the key
    val hkdf = Hkdf(HashAlgorithm.SHA256)
    val providedIK = otcGsE
    // info and salt are passed as null, and their handling is left to Hkdf.
    val info = null
    val salt = null
    // Output length in bytes, that is, a 256-bit key.
    val size = 32

    return hkdf.deriveKey(providedIK, info, salt, size)
  }

  /**
   * Creates a new SecureRandom on every call and fills the whole array.
   */
  private fun randomBytes(size: Int): ByteArray {
    val random = SecureRandom()
    val randomBytes = ByteArray(size)
    random.nextBytes(randomBytes)
    return randomBytes
  }

  /**
   * The secondary string is read first because it names both the key and the entry to remove;
   * credentials are cleared last.
   */
  override fun wipe() {
    val identity = SecurePrefs.getSecondaryString()
    SecurePrefs.removeKey(identity)
    SecurePrefs.removeEntry(identity)
    SecurePrefs.clearCredentials()
  }

  companion object {

    /**
     * Set to an empty array by initLookupTables; decodeName indexes into it.
     */
    @JvmField
    var lookupBytes: ByteArray? = null

    @JvmField
    val lookupSeed: Int = 21

    private var keyChar: Char = '\u0000'
    private var keyLong: Long = 0L
    private var keyInt: Int = 0

    /**
     * Runs once, when the companion is first used.
     */
    init {
      initLookupTables()
      initKeys()
    }

    private fun initLookupTables() {
      lookupBytes = byteArrayOf()
    }

    private fun initKeys() {
      keyLong = 5360495681988107485L
      keyInt = -583313992
      keyChar = '\u55b8'
    }

    // Builds a method name from the lookup table
    private fun decodeName(first: Byte, second: Short, third: Short, out: Array<Any?>) {
      // Output length comes from third. With third = 0 the length is 1, so the loop writes one
      // byte derived from second and returns before it ever indexes lookupBytes.
      val length = 1 - third * 2
      var current = second + 97
      val bytes = lookupBytes
      var position = 3 - first * 3
      val result = ByteArray(length)
      var written: Int
      // When the table is null, current is recomputed from position and length instead of second.
      if (bytes == null) {
        written = 0
        current = -position + length
      } else {
        written = 0
      }
      while (true) {
        position++
        val next = written + 1
        result[written] = current.toByte()
        if (next == length) {
          out[0] = String(result, Charsets.ISO_8859_1)
          return
        }
        // Each further byte is the previous value minus the next table entry. With first = 0,
        // reading starts at index 4 because position is incremented before the read.
        val value = bytes!![position]
        written = next
        current = -value + current
      }
    }

    /**
     * Decodes encoded into out[0] one character at a time. seed and key are copied into local
     * arrays and then altered: seed's first char is XORed with xorKey and key's third char is
     * shifted by offset.
     */
    private fun decodeString(
            seed: String,
            xorKey: Char,
            offset: Int,
            key: String,
            encoded: String,
            out: Array<Any?>
    ) {
      val encodedArr = encoded.toCharArray()
      val keyArr = key.toCharArray()
      val seedArr = seed.toCharArray()
      val ctx = DecodeState7()

      val arrA: CharArray = CharArray(seedArr.size)
      val arrB: CharArray = CharArray(keyArr.size)
      System.arraycopy(seedArr, 0, arrA, 0, seedArr.size)
      System.arraycopy(keyArr, 0, arrB, 0, keyArr.size)

      arrA[0] = (arrA[0].code xor xorKey.code).toChar()
      arrB[2] = (arrB[2].code + offset).toChar()

      val outChars = CharArray(encodedArr.size)

      ctx.index = 0
      // Each pass calls four helpers in turn, for the key index, the slot, a state update and a
      // char mix. ctx.index advances only at the end of the pass, so every helper sees the same
      // position.
      while (ctx.index < encodedArr.size) {
        val keyIndex: Int = try {
          // Each Method is looked up once under a fixed cache id and reused afterwards; the class
          // comes from ReflectionCache.loadClass and the name from decodeName.
          var method = ReflectionCache.methodCache.get(604072804)
          if (method == null) {
            val target = ReflectionCache.loadClass(35 - (ViewConfiguration.getTapTimeout() shr 16),
                    588 - AndroidCharacter.getMirror('0').code, View.resolveSize(0, 0).toChar()) as Class<*>
            val first: Byte = 0
            val second: Byte = (first + 1).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeName(first, second.toShort(), (second - 1).toByte().toShort(), name)
            method = target.getMethod(name[0] as String, Any::class.java)
            ReflectionCache.methodCache.put(604072804, method)
          }
          (method as Method).invoke(null, ctx) as Int
        } catch (e: Throwable) {
          // Method.invoke wraps helper exceptions in InvocationTargetException; rethrowing the
          // cause surfaces the original error to callers.
          throw e.cause ?: e
        }

        val slot: Int = try {
          var method = ReflectionCache.methodCache.get(-848850641)
          if (method == null) {
            val first = 34 - TextUtils.indexOf("", '0')
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            method = (ReflectionCache.loadClass(first,
                    1852 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.methodCache.put(-848850641, method)
          }
          (method as Method).invoke(null, ctx) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }

        val scaled = arrA[ctx.index % 4].code * 32718
        val keyCharA: Char = arrB[keyIndex]
        try {
          var method = ReflectionCache.methodCache.get(615826438)
          if (method == null) {
            val target = ReflectionCache.loadClass((android.os.Process.myPid() shr 22) + 35,
                    TextUtils.indexOf("", '0', 0) + 1010, View.MeasureSpec.makeMeasureSpec(0, 0).toChar()) as Class<*>
            val first: Byte = 0
            val second: Byte = first
            val name = arrayOfNulls<Any>(1)
            decodeName(first, second.toShort(), second.toShort(), name)
            method = target.getMethod(name[0] as String, Any::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(615826438, method)
          }
          (method as Method).invoke(null, ctx, scaled, keyCharA.code)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }

        val scaledSlot = arrA[slot].code * 32718
        val keyCharB: Char = arrB[keyIndex]
        val mixed: Char = try {
          var method = ReflectionCache.methodCache.get(-180882360)
          if (method == null) {
            val threadTime = SystemClock.currentThreadTimeMillis()
            method = (ReflectionCache.loadClass(
                    35 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                    69 - (ViewConfiguration.getTouchSlop() shr 8),
                    (TextUtils.getOffsetBefore("", 0) + 54458).toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-180882360, method)
          }
          (method as Method).invoke(null, scaledSlot, keyCharB.code) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }

        // The mixed char replaces the key slot and ctx.value replaces the seed slot, so later
        // characters depend on earlier ones.
        arrB[slot] = mixed
        arrA[slot] = ctx.value

        // The output char is the encoded char XORed with the updated seed char and with all three
        // key fields, each first XORed with the same mask. The result is truncated to 16 bits by
        // toChar.
        outChars[ctx.index] =
                ((encodedArr[ctx.index].code xor arrA[slot].code).toLong() xor
                        (keyLong xor 0x4be1c877dd3b55b8L) xor
                        (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                        .toInt().toChar()

        ctx.index += 1
      }

      // The result is as long as encoded; empty input yields an empty string.
      out[0] = String(outChars)
    }
  }
}
