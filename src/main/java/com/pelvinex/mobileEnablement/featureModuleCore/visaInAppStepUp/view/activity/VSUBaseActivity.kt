/*
 * Sets up a shared base screen for the step-up flow. It hosts fragments in one container, hides
 * the soft keyboard on back or on a tap outside a focused CoreEditText, and routes back presses
 * through an optional per-fragment BackPressHandler. Every user interaction is reported to an SDK
 * callback, and every resource lookup goes through ButtonStyler. Runtime strings and reflective
 * member names come from two companion helpers: decodeString rebuilds text from charTable, and
 * decodeName builds names from keyBytes.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity

import android.content.res.Resources
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.keyboard.VerificationMethodFragment
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.SdkCallbackHolder
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.app.vbaagent.R
import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import java.lang.reflect.Method

open class VSUBaseActivity : MepLocaleActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.vsu_activity_base)
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, not once in onCreate, so the window flags and the toolbar setup are
    // applied again each time the screen comes back.
    getWindow().getDecorView().setSystemUiVisibility(0x2000)
    // The toolbar becomes the action bar with an up arrow and no title; onSupportNavigateUp sends
    // that arrow to onBackPressed.
    setSupportActionBar(findViewById<Toolbar>(R.id.vsuLeftNavigation))
    val bar = getSupportActionBar()
    if (bar != null) {
      bar.setDisplayHomeAsUpEnabled(true)
    }
    val titleBar = getSupportActionBar()
    if (titleBar != null) {
      titleBar.setDisplayShowTitleEnabled(false)
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  override fun onBackPressed() {
    val serviceName = arrayOfNulls<Any>(1)
    // decodeString writes its result into the one-element holder, and the next line casts the
    // service it names to InputMethodManager.
    decodeString("", true, intArrayOf(), serviceName)
    val manager = getSystemService((serviceName[0] as String).intern())!! as InputMethodManager
    if (manager.isActive) {
      manager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0)
    }
    val currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container)
    // With only one entry left, popping would leave the container empty, so the whole activity
    // closes instead.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
      finish()
      return
    }
    // Fragments implementing BackPressHandler decide whether the default back handling runs
    val useDefaultBack = if (currentFragment is BackPressHandler) {
      // Both checks must pass. A fragment that can pop but reports back as disabled swallows the
      // press, and nothing happens.
      currentFragment.canPopBackStack() && !currentFragment.isBackDisabled()
    } else {
      true
    }
    if (useDefaultBack) {
      super.onBackPressed()
    }
  }

  /**
   * Optional contract for fragments in fragment_container. Fragments that don't implement it
   * always get the default back behavior.
   */
  interface BackPressHandler {
    fun canPopBackStack(): Boolean

    fun isBackDisabled(): Boolean
  }

  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    // Only the start of a press (action code 0) is checked, so a drag or the lift after it never
    // clears focus.
    if (event != null && event.getAction() == 0) {
      val focusedView = getCurrentFocus()
      if (focusedView is CoreEditText) {
        val rect = Rect()
        focusedView.getGlobalVisibleRect(rect)
        // Raw coordinates are screen-based, matching getGlobalVisibleRect, so a tap anywhere
        // outside the field's visible area counts as outside.
        if (!rect.contains(event.getRawX().toInt(), event.getRawY().toInt())) {
          focusedView.clearFocus()
          val serviceName = arrayOfNulls<Any>(1)
          decodeString("", true, intArrayOf(), serviceName)
          (getSystemService((serviceName[0] as String).intern())!! as InputMethodManager)
            .hideSoftInputFromWindow(focusedView.getWindowToken(), 0)
        }
      }
    }
    return super.dispatchTouchEvent(event)
  }

  /**
   * JvmOverloads lets Java callers leave out the tag. An empty or null tag adds the fragment
   * untagged.
   */
  @JvmOverloads
  fun addFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int, tag: String? = null) {
    if (!isFinishing()) {
      // The fragment to hide is always looked up in fragment_container, whatever containerId is
      // passed.
      val currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container)
      val transaction = getSupportFragmentManager().beginTransaction()
      if (TextUtils.isEmpty(tag)) {
        transaction.add(containerId, fragment)
      } else {
        transaction.add(containerId, fragment, tag)
      }
      // The previous fragment is hidden rather than replaced, so it keeps its view and state and
      // shows again when the back stack pops.
      if (currentFragment != null) {
        if (currentFragment is VerificationMethodFragment) {
          // Custom animations apply only to operations added after the call. Here that is the
          // hide, not the add above, and a VerificationMethodFragment is hidden with no animation.
          transaction.setCustomAnimations(0x0000, 0x0000)
          transaction.hide(currentFragment)
        } else {
          transaction.setCustomAnimations(R.anim.vsu_slide_in_right,
                          R.anim.vsu_delay_idle_hide)
          transaction.hide(currentFragment)
        }
      }
      val finalTransaction = if (addToBackStack) {
        // The back stack entry is named after the fragment's simple class name, so two entries for
        // the same class share a name.
        transaction.addToBackStack(fragment.javaClass.getSimpleName())
      } else {
        transaction.disallowAddToBackStack()
      }
      finalTransaction.commit()
    }
  }

  override fun onUserInteraction() {
    super.onUserInteraction()
    // Runs on every touch or key interaction. If no callback is registered for the SDK manager
    // instance, the call is skipped.
    SdkCallbackHolder.getCallback(VisaSdkManager.getInstance())?.invoke()
  }

  override fun getResources(): Resources {
    // Every resource read in this activity, including layouts and dimensions, goes through the
    // styler's scaled Resources.
    return ButtonStyler.scaleResources(super.getResources(), this)
  }

  companion object {
    @JvmField
    var keyBytes: ByteArray? = byteArrayOf()

    @JvmField
    val keySeed: Int = 95

    /**
     * Source characters for decodeString. If it is non-null, each char is first mapped through a
     * reflective one-argument call before slicing.
     */
    private var charTable: CharArray? = charArrayOf()

    // Decodes an obfuscated string and stores the result in out[0]
    private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
      val bytes = encoded?.toByteArray(charset(""))
      val state = DecodeState2()
      // params must hold at least four values: start offset in the table, output length, per-char
      // subtraction and left rotation.
      val offset = params[0]
      val length = params[1]
      val shift = params[2]
      val rotation = params[3]
      var table = charTable
      if (table != null) {
        val mapped = CharArray(table.size)
        for (position in table.indices) {
          val ch = table[position]
          val charValue = try {
            val args = arrayOf<Any?>(ch.code)
            // Each reflective method is resolved once, cached in ReflectionCache under a fixed
            // key, and reused on later calls.
            var method = ReflectionCache.methods.get(423229220)
            if (method == null) {
              val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
              val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
              val cls = ReflectionCache.loadClass(
                34 - packedPositionForChild.compareTo(0L),
                globalActionKeyTimeout.compareTo(0L) + 574,
                TextUtils.getOffsetBefore("", 0).toChar()) as Class<*>
              val nameOut = arrayOfNulls<Any>(1)
              decodeName(0, 0, 6, nameOut)
              method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
              ReflectionCache.methods.put(423229220, method)
            }
            (method as Method).invoke(null, *args) as Char
          } catch (e: Throwable) {
            // Reflection wraps failures in an invocation exception, so rethrowing the cause gives
            // the caller the original error.
            throw e.cause ?: e
          }
          mapped[position] = charValue
        }
        table = mapped
      }
      var chars = CharArray(length)
      // Only the slice table[offset until offset+length] is used after this point.
      System.arraycopy(table, offset, chars, 0, length)
      if (bytes != null) {
        val result = CharArray(length)
        state.index = 0
        var previous = '\u0000'
        while (state.index < length) {
          // A byte of 1 picks one of two reflective two-argument transforms for this position.
          // Each transform gets the current char and the previous output char, so every result
          // depends on the one before it.
          if (bytes[state.index] == 1.toByte()) {
            val position = state.index
            val ch = chars[state.index]
            val charValue = try {
              val args = arrayOfNulls<Any>(2)
              args[1] = previous.code
              args[0] = ch.code
              var method = ReflectionCache.methods.get(-1905454141)
              if (method == null) {
                val pointLength = PointF.length(0.0f, 0.0f)
                val first = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 42
                val second = 463 - (ViewConfiguration.getEdgeSlop() shr 16)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val cls = ReflectionCache.loadClass(first, second,
                  (1 - zoomControlsTimeout.compareTo(0L)).toChar()) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                decodeName(0, 0, 0, nameOut)
                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(-1905454141, method)
              }
              (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            result[position] = charValue
          } else {
            val position = state.index
            val ch = chars[state.index]
            val charValue = try {
              val args = arrayOfNulls<Any>(2)
              args[1] = previous.code
              args[0] = ch.code
              var method = ReflectionCache.methods.get(-1406121603)
              if (method == null) {
                val first = 35 - (android.os.Process.myPid() shr 22)
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val cls = ReflectionCache.loadClass(first,
                  packedPositionForGroup.compareTo(0L) + 138,
                  View.MeasureSpec.getSize(0).toChar()) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                decodeName(0, 0, 1, nameOut)
                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(-1406121603, method)
              }
              (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            result[position] = charValue
          }
          // The next position's transform receives this decoded char, not the raw one.
          previous = result[state.index]
          // Nothing else in this loop changes state.index, so this reflective call on the shared
          // state must advance it, or the loop never ends.
          try {
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.methods.get(1119696765)
            if (method == null) {
              val first = TextUtils.indexOf("", "") + 35
              val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
              val cls = ReflectionCache.loadClass(first,
                504 - packedPositionForChild.compareTo(0L),
                (63367 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()) as Class<*>
              val nameOut = arrayOfNulls<Any>(1)
              decodeName(0, 0, keyBytes!!.size.toByte().toInt(), nameOut)
              method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
              ReflectionCache.methods.put(1119696765, method)
            }
            (method as Method).invoke(null, *args)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        chars = result
      }
      // Left rotation by rotation places. For example, length 5 and rotation 2 give split 3, so
      // "abcde" becomes "cdeab".
      if (rotation > 0) {
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        val split = length - rotation
        System.arraycopy(copy, 0, chars, split, rotation)
        System.arraycopy(copy, rotation, chars, 0, split)
      }
      // Reversal happens after rotation, so the two steps don't commute: "cdeab" reversed is
      // "baedc".
      if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        while (state.index < length) {
          reversed[state.index] = chars[length - state.index - 1]
          state.index++
        }
        chars = reversed
      }
      // Each char code drops by shift. For example, with shift 3, 'd' becomes 'a'.
      if (shift > 0) {
        state.index = 0
        while (state.index < length) {
          chars[state.index] = chars[state.index] - shift
          state.index++
        }
      }
      out[0] = String(chars)
    }

    // Builds a reflective member name from keyBytes and stores it in out[0]
    private fun decodeName(index: Int, count: Short, seed: Int, out: Array<Any?>) {
      val table = keyBytes
      // The first output byte is 116 - seed. Each later byte is the previous value minus the next
      // keyBytes entry, starting at position 4 - 2 * index.
      var value = 116 - seed
      var position = 4 - index * 2
      // count 0 gives size 1, so the loop writes one byte and returns before keyBytes is ever
      // read.
      val size = count * 3 + 1
      val bytes = ByteArray(size)
      var written = 0
      // With no table, the start moves one step on and the first value is lowered by size. Any
      // count above zero would then fail on table!!.
      if (table == null) {
        position++
        value = -size + value
      }
      while (true) {
        val next = written + 1
        bytes[written] = value.toByte()
        if (next == size) {
          // ISO-8859-1 maps each byte to exactly one char, so the name has exactly size
          // characters.
          out[0] = String(bytes, Charsets.ISO_8859_1)
          return
        }
        val current = table!![position]
        position++
        written = next
        value = -current + value
      }
    }
  }
}
