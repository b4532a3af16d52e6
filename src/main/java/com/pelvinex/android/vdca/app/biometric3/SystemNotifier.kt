/*
 * Reports whether NFC is enabled and whether the active network is validated for internet use, and
 * posts a high-priority status bar notification. The system service names, log text, channel id
 * pattern and notification category are not literals. Each one is produced by decryptInto, which
 * runs int pairs through a Feistel block cipher whose subkeys and round step come from static
 * methods found by reflection and cached in ReflectionCache. unscrambleInto rebuilds those method
 * names from decodeBytes. The init block fills both tables before any public method runs, and most
 * methods update four parity counters modulo 128.
 */
package com.pelvinex.android.vdca.app.biometric3

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method
import java.security.SecureRandom

/**
 * Provides helper functions to interact with system notifications, NFC and network availability.
 */
object SystemNotifier {

  // Byte table and seed used by unscrambleInto
  var decodeBytes: ByteArray? = null
  var decodeSeed: Int = 0

  // Key table used by decryptInto
  private var keyTable: IntArray? = null

  // Parity counters that select between the branches below
  private var counterA: Int = 0
  private var counterB: Int = 0
  /**
   * Each of these counters is rewritten as another counter plus a constant, modulo 128. The parity
   * of such a sum picks a branch in the init block, in isNetworkAvailable and in the key loop of
   * decryptInto.
   */
  private var stateB: Int = 0
  private var stateD: Int = 0

  init {
    initDecodeState()
    counterA = 0
    counterB = 1
    stateB = 0
    stateD = 1
    initKeyTable()
    // stateD is 1 here, so parity is 88: stateB becomes 88 and the even sum skips the throw,
    // letting initialisation finish.
    val parity = stateD + 87
    stateB = parity % 128
    if (parity % 2 != 0) {
      throw NullPointerException()
    }
  }

  /**
   * Returns true only when the NFC service gives a non-null default adapter that reports itself
   * enabled; a null adapter, as on devices without NFC, gives false.
   */
  fun isNfcEnabled(context: Context): Boolean {
    val entryParity = stateD + 107
    stateB = entryParity % 128
    val serviceName = arrayOfNulls<Any>(1)
    decryptInto(
      intArrayOf(601150145, -1910986318),
      3 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
      serviceName
    )
    // The !! throws if getSystemService returns null, and the cast throws if the service is not an
    // NfcManager.
    val adapter: NfcAdapter? =
      (context.getSystemService((serviceName[0] as String).intern())!! as NfcManager).defaultAdapter
    if (adapter != null) {
      val adapterParity = stateD + 93
      stateB = adapterParity % 128
      if (adapter.isEnabled) {
        val enabledParity = stateD + 101
        stateB = enabledParity % 128
        return true
      }
    }
    return false
  }

  fun isNetworkAvailable(): Boolean {
    // Takes its context from AppInitializer instead of a parameter.
    val entryParity = stateB + 115
    stateD = entryParity % 128
    val context = AppInitializer.getContext()
    val serviceName = arrayOfNulls<Any>(1)
    val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
    decryptInto(
      intArrayOf(),
      (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) + 11,
      serviceName
    )
    var transportAvailable = true
    // result stays false unless capabilities exist and include both INTERNET and VALIDATED.
    // transportAvailable starts true, so a validated Wi-Fi network skips the transport check and
    // returns true.
    var result = false

    val cm = context.getSystemService((serviceName[0] as String).intern())!! as ConnectivityManager
    val an = cm.activeNetwork
    // With no active network, an is null and getNetworkCapabilities gives null, which the null
    // check below treats as unavailable.
    val n = cm.getNetworkCapabilities(
      an
    )

    if (n != null && n.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
      val capabilityParity = stateB + 1
      stateD = capabilityParity % 128
      if (n.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
        // A network that is not Wi-Fi has its transport checked here
        if (!n.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          val transportParity = stateD + 41
          stateB = transportParity % 128
          // For a network without Wi-Fi, an odd transportParity re-tests Wi-Fi, so missing is true
          // and the result false. An even one accepts the network only if it has cellular
          // transport. Right after init, with stateB at 88, stateD becomes 75 and then 89,
          // transportParity is 130, and the cellular test runs.
          val missing = if (transportParity % 2 != 0) {
            !n.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
          } else {
            !n.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
          }
          if (missing) {
            transportAvailable = false
          }
        }
        result = transportAvailable
      }
    }

    return result
  }


  /**
   * Shows a notification to the user on the status bar.
   *
   * @param title Notification title
   * @param body  Notification body
   */
  fun showNotification(title: String, body: String) {
    // Writes a log entry through LogUtil.printError, makes sure the channel exists, then posts the
    // notification. The log tag and message, service name, channel id pattern and category are all
    // decoded by decryptInto first.
    val logTag = arrayOfNulls<Any>(1)
    val elapsedNanos = SystemClock.elapsedRealtimeNanos()
    decryptInto(intArrayOf(), 20 - (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1), logTag)
    val logMessage = arrayOfNulls<Any>(1)
    decryptInto(intArrayOf(), 35 - KeyEvent.getModifierMetaStateMask().toByte(), logMessage)
    LogUtil.printError((logTag[0] as String).intern(), (logMessage[0] as String).intern())

    val channelFormat = arrayOfNulls<Any>(1)
    val minVolume = AudioTrack.getMinVolume()
    decryptInto(
      intArrayOf(),
      14 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
      channelFormat
    )
    val context = SdkConfig.context
    val serviceName = arrayOfNulls<Any>(1)
    decryptInto(intArrayOf(), 11 - TextUtils.lastIndexOf("", '0', 0), serviceName)

    // get the notification manager
    val manager = context.getSystemService((serviceName[0] as String).intern())!! as NotificationManager
    // The channel id is the decoded format string with the package name filled in; the
    // user-visible channel name is the notification_default_channel string resource.
    val id = String.format((channelFormat[0] as String).intern(), SdkConfig.context.packageName)
    val description = SdkConfig.context.getString(R.string.notification_default_channel)
    // Running this on every call is harmless for an existing id, because the system keeps one
    // channel per id and keeps the importance, light and vibration settings it was first created
    // with.
    manager.createNotificationChannel(buildChannel(id, description))

    // build a notification for the status bar
    val builder = NotificationCompat.Builder(SdkConfig.context, id)
      .setSmallIcon(R.drawable.ic_notification)
      .setContentTitle(title)
      .setContentText(body)
      .setDefaults(-1)
      .setStyle(NotificationCompat.BigTextStyle().bigText(body))
      .setPriority(NotificationCompat.PRIORITY_HIGH)
      .setColor(ContextCompat.getColor(SdkConfig.context, R.color.default_primary))
    val category = arrayOfNulls<Any>(1)
    val maxVolume = AudioTrack.getMaxVolume()
    decryptInto(
      intArrayOf(-1461272408, -387622516),
      (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 2,
      category
    )
    // setAutoCancel clears the notification when it is tapped. notify below uses a SecureRandom
    // id, so each call adds a new notification instead of replacing the previous one.
    val notification: Notification = builder
      .setCategory((category[0] as String).intern())
      .setAutoCancel(true)
      .build()

    // send the notification to the status bar
    manager.notify(SecureRandom().nextInt(), notification)
    val exitParity = stateD + 43
    stateB = exitParity % 128
  }

  /**
   * Builds a notification channel.
   *
   * @param providedChannelId  Channel ID
   * @param providedChannelName Channel name
   * @return Notification channel object
   */
  private fun buildChannel(providedChannelId: String, providedChannelName: String): NotificationChannel {
    // IMPORTANCE_HIGH lets the channel show heads-up alerts and matches the builder's
    // PRIORITY_HIGH, which older versions use instead; VISIBILITY_PRIVATE hides the content on a
    // secure lock screen.
    val notificationChannel = NotificationChannel(
      providedChannelId,
      providedChannelName,
      NotificationManager.IMPORTANCE_HIGH
    )
    notificationChannel.enableLights(true)
    notificationChannel.enableVibration(true)
    notificationChannel.lightColor = Color.GREEN
    notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    val parity = stateB + 103
    stateD = parity % 128

    return notificationChannel
  }

  /**
   * Decodes an obfuscated string: [encodedKeys] holds pairs of ints that are run through the block
   * cipher, and the first [seedHash] characters of the result are stored in out[0].
   */
  private fun decryptInto(encodedKeys: IntArray, seedHash: Int, out: Array<Any?>) {
    // The loop below ends only when cipher.blockIndex reaches encodedKeys.size. The only code here
    // that can move blockIndex is the reflected call at the end of each block, which receives
    // cipher.
    val cipher = BlockCipher()
    val plainCharDecimals = CharArray(4)
    // Each input int gives two chars; seedHash must be at most this length, because the result is
    // cut from this array.
    val plainCharDecimalsLeft = CharArray(encodedKeys.size * 2)

    // convert the key table through the reflected key function
    var dynamicArray = keyTable
    // Each keyTable entry is mapped through a static int-to-int method found by reflection. This
    // first conversion only sets keyCount, because the subkeys themselves come from the second
    // conversion below.
    if (dynamicArray != null) {
      val size = dynamicArray.size
      val convertedKeys = IntArray(size)
      var z = 0
      while (z < size) {
        val parity = counterA + 125
        counterB = parity % 128
        // Both branches look up the same Method under key -880962513, so every entry goes through
        // the same call whatever parity counterA gives.
        if (parity % 2 == 0) {
          val key = dynamicArray[z]
          val value: Int = try {
            val args = arrayOf<Any?>(key)
            // After the first lookup the Method comes from methodCache, so loadClass and
            // unscrambleInto run only on a cache miss.
            var method = ReflectionCache.methodCache.get(-880962513)
            if (method == null) {
              val cls = ReflectionCache.loadClass(
                36 - TextUtils.getCapsMode("", 0, 0),
                1534 - Drawable.resolveOpacity(0, 0),
                Color.green(0).toChar()
              ) as Class<*>
              val name = arrayOfNulls<Any>(1)
              unscrambleInto(0, 9, 0, name)
              method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
              ReflectionCache.methodCache.put(-880962513, method)
            }
            (method as Method).invoke(null, *args) as Int
          } catch (e: Throwable) {
            // Method.invoke wraps exceptions from the target, so rethrowing the cause surfaces the
            // original exception, and a failure without a cause is rethrown as it is. Every
            // reflected call in this method uses the same pattern.
            val cause = e.cause
            if (cause != null) {
              throw cause
            }
            throw e
          }
          convertedKeys[z] = value
          z = z shl 1
          continue
        }
        val key = dynamicArray[z]
        val value: Int = try {
          val args = arrayOf<Any?>(key)
          var method = ReflectionCache.methodCache.get(-880962513)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              AndroidCharacter.getMirror('0').code - 12,
              1534 - KeyEvent.keyCodeFromString(""),
              View.getDefaultSize(0, 0).toChar()
            ) as Class<*>
            val name = arrayOfNulls<Any>(1)
            unscrambleInto(0, 9, 0, name)
            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-880962513, method)
          }
          (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        convertedKeys[z] = value
        z++
      }
      val tailParity = counterA + 19
      counterB = tailParity % 128
      dynamicArray = convertedKeys
    }

    // The !! throws if keyTable is null; keyCount is how many converted keys are copied into
    // subKeys.
    val keyCount = dynamicArray!!.size
    val subKeys = IntArray(keyCount)
    var sourceKeys = keyTable
    if (sourceKeys != null) {
      val parity = counterB + 45
      counterA = parity % 128
      val size = sourceKeys.size
      val convertedKeys = IntArray(size)
      var z = 0
      while (z < size) {
        val key = sourceKeys[z]
        val value: Int = try {
          val args = arrayOf<Any?>(key)
          var method = ReflectionCache.methodCache.get(-880962513)
          if (method == null) {
            val cls = ReflectionCache.loadClass(
              84 - AndroidCharacter.getMirror('0').code,
              (ViewConfiguration.getPressedStateDuration() shr 16) + 1534,
              TextUtils.indexOf("", "").toChar()
            ) as Class<*>
            val name = arrayOfNulls<Any>(1)
            unscrambleInto(0, 9, 0, name)
            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-880962513, method)
          }
          (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        convertedKeys[z] = value
        z++
      }
      sourceKeys = convertedKeys
    }
    // subKeys, the second conversion of keyTable, is the key schedule for every block. It needs at
    // least 18 entries, because the rounds and the final step read indexes 0 to 17.
    System.arraycopy(sourceKeys, 0, subKeys, 0, keyCount)

    // decode two ints (four chars) per block
    cipher.blockIndex = 0
    while (true) {
      if (cipher.blockIndex >= encodedKeys.size) {
        // Only the first seedHash chars are kept, which trims the unused tail of the last block;
        // two ints give four chars, and isNfcEnabled keeps three of them.
        val plainString = String(plainCharDecimalsLeft, 0, seedHash)
        val parity = counterA + 123
        counterB = parity % 128
        out[0] = plainString
        return
      }
      val parity = counterA + 41
      counterB = parity % 128
      plainCharDecimals[0] = (encodedKeys[cipher.blockIndex] shr 16).toChar()
      plainCharDecimals[1] = encodedKeys[cipher.blockIndex].toChar()
      plainCharDecimals[2] = (encodedKeys[cipher.blockIndex + 1] shr 16).toChar()
      plainCharDecimals[3] = encodedKeys[cipher.blockIndex + 1].toChar()
      // Splitting each int into high and low 16-bit chars and joining them again gives back the
      // same int, so left and right are the two input ints of the block.
      cipher.left = (plainCharDecimals[0].code shl 16) + plainCharDecimals[1].code
      cipher.right = (plainCharDecimals[2].code shl 16) + plainCharDecimals[3].code
      // The subkey order is reversed for the rounds and reversed back after each block, so every
      // block starts from the same order.
      BlockCipher.reverseKeys(subKeys)

      // 16 Feistel rounds
      for (round in 0 until 16) {
        cipher.left = cipher.left xor subKeys[round]
        val mixed = BlockCipher.roundFunction(cipher.left)
        val value: Int = try {
          // The reflected method gets the cipher and the mixed value; its int result becomes the
          // new right half while the old right half moves to left.
          val args = arrayOf<Any?>(cipher, mixed, cipher, cipher)
          var method = ReflectionCache.methodCache.get(1896977270)
          if (method == null) {
            val cacheShift = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35
            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val cls = ReflectionCache.loadClass(
              cacheShift,
              (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 1008,
              TextUtils.getTrimmedLength("").toChar()
            ) as Class<*>
            val name = arrayOfNulls<Any>(1)
            unscrambleInto(0, 5, 0, name)
            method = cls.getMethod(
              name[0] as String,
              Any::class.java,
              Int::class.javaPrimitiveType,
              Any::class.java,
              Any::class.java
            )
            ReflectionCache.methodCache.put(1896977270, method)
          }
          (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        cipher.left = cipher.right
        cipher.right = value
      }

      // undo the last swap and apply the final two keys
      val swapped = cipher.left
      cipher.left = cipher.right
      cipher.right = swapped
      // After the halves are swapped back, subKeys[16] goes into right and subKeys[17] into left.
      cipher.right = cipher.right xor subKeys[16]
      cipher.left = cipher.left xor subKeys[17]

      plainCharDecimals[0] = (cipher.left ushr 16).toChar()
      plainCharDecimals[1] = cipher.left.toChar()
      plainCharDecimals[2] = (cipher.right ushr 16).toChar()
      plainCharDecimals[3] = cipher.right.toChar()
      BlockCipher.reverseKeys(subKeys)

      // Output lands at chars 2*blockIndex to 2*blockIndex+3 while input is read at blockIndex and
      // blockIndex+1, so the blocks line up without gaps only when blockIndex steps by two.
      plainCharDecimalsLeft[cipher.blockIndex * 2] = plainCharDecimals[0]
      plainCharDecimalsLeft[cipher.blockIndex * 2 + 1] = plainCharDecimals[1]
      plainCharDecimalsLeft[cipher.blockIndex * 2 + 2] = plainCharDecimals[2]
      plainCharDecimalsLeft[cipher.blockIndex * 2 + 3] = plainCharDecimals[3]

      // advance to the next block
      try {
        val args = arrayOf<Any?>(cipher, cipher)
        var method = ReflectionCache.methodCache.get(-2086988084)
        if (method == null) {
          val positionType = ExpandableListView.getPackedPositionType(0L) + 35
          val threadTime = SystemClock.currentThreadTimeMillis()
          val cls = ReflectionCache.loadClass(
            positionType,
            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 1218,
            ((android.os.Process.myTid() shr 22) + 17292).toChar()
          ) as Class<*>
          val name = arrayOfNulls<Any>(1)
          unscrambleInto(0, 0, 0, name)
          method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
          ReflectionCache.methodCache.put(-2086988084, method)
        }
        (method as Method).invoke(null, *args)
      } catch (e: Throwable) {
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
    }
  }

  private fun initKeyTable() {
    keyTable = intArrayOf()
  }

  /**
   * Rebuilds a reflected method name from [decodeBytes] and stores it in os[0].
   */
  private fun unscrambleInto(startIndex: Int, firstValue: Short, lengthIndex: Byte, os: Array<Any?>) {
    // position starts at 3 - 4*startIndex and size is 1 - 4*lengthIndex, so the lengthIndex 0 that
    // every caller passes gives a one-byte result.
    var position: Int = 3 - startIndex * 4
    val buf = decodeBytes
    val size: Int = 1 - lengthIndex * 4
    // The first byte is 111 - firstValue, and each later byte is the previous one minus the next
    // buf entry.
    var current: Int = 111 - firstValue
    val dstArray = ByteArray(size)
    var length: Int
    if (buf == null) {
      current = -current + size
      length = 0
    } else {
      length = 0
    }

    while (true) {
      val next = length + 1
      dstArray[length] = current.toByte()

      // The loop returns as soon as size bytes are written, so buf is read only for bytes after
      // the first, and a one-byte name never touches it.
      if (next == size) {
        // each byte becomes one char with a zero high byte
        os[0] = String(CharArray(dstArray.size) { (dstArray[it].toInt() and 0xff).toChar() })
        return
      }

      position++
      current = -buf!![position] + current
      length = next
    }
  }

  /**
   * Initializes the byte table and seed used by [unscrambleInto].
   */
  private fun initDecodeState() {
    // Runs first in init, before initKeyTable. decodeBytes is a public var, so any later write
    // changes the names rebuilt for methods not yet cached.
    decodeBytes = byteArrayOf()
    decodeSeed = 0x86
  }
}
