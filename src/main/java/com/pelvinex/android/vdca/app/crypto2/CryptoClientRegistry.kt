/*
 * Keeps SecureStorage clients in a map keyed by string id, with register and lookup falling back
 * to a default id built at call time by decode. decode makes each character through static methods
 * found by reflection via ReflectionCache, and invokeCached caches each one under an int key after
 * its first lookup. getClient, client and clientId all throw when no client is stored under the
 * requested id.
 */
package com.pelvinex.android.vdca.app.crypto2

import com.pelvinex.android.vdca.app.counter.IndexCounter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object CryptoClientRegistry {
  const val salt = 13

  @JvmField
  val keyBytes = byteArrayOf()

  private val alphabet = charArrayOf()
  private const val nonce = -4005437362836313600L

  /**
   * Holds one client per id, so registering an id a second time replaces the earlier client.
   */
  private val clients = HashMap<String, SecureStorage>()

  /**
   * intern() makes every computed default id share a single String instance.
   */
  fun registerClient(client: SecureStorage, cryptoClientId: String = decode(34672.toChar(), 9, 0).intern()) {
    clients[cryptoClientId] = client
  }

  fun getClient(cryptoClientId: String = decode(34672.toChar(), 9, 0).intern()) : SecureStorage {
    return clients[cryptoClientId] ?: throw Exception("no cryptoClient registered for cryptoClientId : $cryptoClientId")
  }

  fun client(): SecureStorage = getClient()

  /**
   * From Java this is the static getClientId(); a null token gives an empty string.
   */
  @JvmStatic
  val clientId: String
    @JvmName("getClientId")
    get() = getClient().token ?: ""

  /** Rebuilds an obfuscated string from [alphabet] through the runtime's reflective transforms. */
  private fun decode(key: Char, length: Int, offset: Int): String {
    // Two passes: the first stores one long per position, and the second narrows each long to its
    // low 16 bits as a Char.
    val counter = IndexCounter()
    val values = LongArray(length)
    counter.index = 0
    // The loop ends only once advance raises counter.index to length.
    while (counter.index < length) {
      val position = counter.index
      val symbol = invokeCached(
        999228525, 35, 1499, 17037.toChar(), buildMethodName(0, 0, 0),
        arrayOf(alphabet[offset + counter.index].code),
        Int::class.java
      ) as Long
      values[position] = invokeCached(
        -527659451, 35, 138, 0.toChar(), buildMethodName(0, 1, 0),
        arrayOf(symbol, counter.index.toLong(), nonce, key.code),
        Long::class.java, Long::class.java, Long::class.java, Int::class.java
      ) as Long
      advance(counter)
    }
    val chars = CharArray(length)
    counter.index = 0
    while (counter.index < length) {
      chars[counter.index] = values[counter.index].toInt().toChar()
      advance(counter)
    }
    return String(chars)
  }

  private fun advance(counter: IndexCounter) {
    invokeCached(-1155208053, 35, 1817, 53294.toChar(), "", arrayOf(counter, counter), Any::class.java, Any::class.java)
  }

  /** Looks up (and caches) a static method of a runtime-loaded class and invokes it, unwrapping the cause of failures. */
  private fun invokeCached(
    cacheKey: Int,
    classIndex: Int,
    classOffset: Int,
    classSeed: Char,
    name: String,
    args: Array<out Any?>,
    vararg parameterTypes: Class<*>
  ): Any? {
    try {
      // Only the first call for a cacheKey loads the class and resolves the method.
      var method = ReflectionCache.methodCache[cacheKey]
      if (method == null) {
        method = (ReflectionCache.loadClass(classIndex, classOffset, classSeed) as Class<*>)
          .getMethod(name, *parameterTypes)
        ReflectionCache.methodCache.put(cacheKey, method)
      }
      return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
      // Rethrows the cause, so the invoked method's own exception surfaces instead of its
      // reflective wrapper.
      throw e.cause ?: e
    }
  }

  /** Builds a reflective method name from [keyBytes]. */
  private fun buildMethodName(first: Byte, second: Byte, third: Int): String {
    // For (0, 0, 0), index is 4, value is 117 and length is 1, so the loop is skipped and the name
    // is one char with code 117. A third of 1 or more makes length negative, and ByteArray then
    // throws.
    var index = first * 3 + 4
    var value = second * 5 + 117
    val length = 1 - third * 2
    val out = ByteArray(length)
    val last = length - 1
    var position = 0
    out[position] = value.toByte()
    while (position != last) {
      value += keyBytes[index]
      index++
      position++
      out[position] = value.toByte()
    }
    // each byte becomes a char with a zero high byte
    return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
  }
}
