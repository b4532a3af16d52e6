package com.pelvinex.android.vdca.app.destinations2

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.terms.TermsScreen
import java.lang.reflect.Method

object ScreenDestination : UnitDestinationSpec {
   @JvmField
   var decodeKey: ByteArray? = byteArrayOf()
   const val payloadVersion = 28
   private val cacheKey = 324602467

   override val baseRoute: String
   override val route: String

   fun toDirection(): Direction {
      return this as Direction
   }

   // Builds a string from the encoded characters; each character is mapped through a reflectively loaded routine.
   private fun decodeString(i: Int, repeats: Int, shift: Int, reverse: Boolean, s: String?, out: Array<Any?>) {
      val preKey = s?.toCharArray()

      val k = DecodeState3()
      var c = CharArray(repeats)

      k.index = 0

      while (k.index < repeats) {
         k.value = preKey!![k.index]
         c[k.index] = (i + k.value.code).toChar()

         val pos = k.index
         val tmp = c[pos]
         val mapped: Char
         try {
            val args = arrayOfNulls<Any>(2)
            args[1] = cacheKey
            args[0] = tmp.code
            var method: Any? = ReflectionCache.methodCache.get(1538736514)
            if (method == null) {
               val group = ExpandableListView.getPackedPositionGroup(0L) + 35
               val minVolume = AudioTrack.getMinVolume()
               method = (ReflectionCache.loadClass(
                  group,
                  1748 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                  (TextUtils.lastIndexOf("", '0') + 40783).toChar()
               ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
               ReflectionCache.methodCache.put(1538736514, method)
            }
            mapped = (method as Method).invoke(null, *args) as Char
         } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
               throw cause
            }
            throw e
         }
         c[pos] = mapped

         // Advances the decode state.
         try {
            val args = arrayOf<Any?>(k, k)
            var method: Any? = ReflectionCache.methodCache.get(1430869367)
            if (method == null) {
               val first = TextUtils.lastIndexOf("", '0', 0) + 43
               val second = (ViewConfiguration.getPressedStateDuration() shr 16) + 293
               val length = PointF.length(0.0f, 0.0f)
               val owner = ReflectionCache.loadClass(
                  first,
                  second,
                  (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
               ) as Class<*>
               val nameOut = arrayOfNulls<Any>(1)
               decodeBytes(0, 0, 0, nameOut)
               method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
               ReflectionCache.methodCache.put(1430869367, method)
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

      if (shift > 0) {
         k.shift = shift

         val copy = CharArray(repeats)
         System.arraycopy(c, 0, copy, 0, repeats)
         System.arraycopy(copy, 0, c, repeats - k.shift, k.shift)
         System.arraycopy(copy, k.shift, c, 0, repeats - k.shift)
      }

      if (reverse) {
         val rev = CharArray(repeats)

         k.index = 0

         while (k.index < repeats) {
            rev[k.index] = c[repeats - k.index - 1]

            // Advances the decode state.
            try {
               val args = arrayOf<Any?>(k, k)
               var method: Any? = ReflectionCache.methodCache.get(1430869367)
               if (method == null) {
                  val first = Color.alpha(0) + 42
                  val length = PointF.length(0.0f, 0.0f)
                  val elapsedRealtime = SystemClock.elapsedRealtime()
                  val owner = ReflectionCache.loadClass(
                     first,
                     (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 293,
                     (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                  ) as Class<*>
                  val nameOut = arrayOfNulls<Any>(1)
                  decodeBytes(0, 0, 0, nameOut)
                  method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                  ReflectionCache.methodCache.put(1430869367, method)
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

         c = rev
      }

      out[0] = String(c)
   }

   @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
   private fun decodeBytes(seed: Int, offset: Short, size: Short, out: Array<Any?>) {
      val len = size * 4 + 1
      var idx = offset * 3 + 4
      var current = 121 - seed * 4
      val keyArr = decodeKey
      val bytes = ByteArray(len)

      if (keyArr == null) {
         idx++
         current += len
      }

      var pos = 0

      while (true) {
         val next = pos + 1
         bytes[pos] = current.toByte()
         if (next == len) {
            out[0] = java.lang.String(bytes, 0)
            return
         }
         current += keyArr!![idx]
         idx++
         pos = next
      }
   }

   @Composable
   override fun DestinationScope<Unit>.Content() {
      TermsScreen(destinationsNavigator)
   }

   init {
      val maxVolume = AudioTrack.getMaxVolume()
      val resultValue = arrayOfNulls<Any>(1)
      decodeString(
         View.MeasureSpec.makeMeasureSpec(0, 0) + 277,
         (Process.getThreadPriority(0) + 20 shr 6) + 10,
         10 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
         false,
         "",
         resultValue
      )
      baseRoute = (resultValue[0] as String).intern()
      route = this.baseRoute
   }
}
