/*
 * Defines a navigation destination whose route carries six path values: a CaseMessageType, four
 * strings and a boolean. It reads those values back from a Bundle or SavedStateHandle into
 * VivaCardBlockedSceneArgs, renders the screen with them, and serializes them into a concrete
 * Direction. Argument names, the base route and error messages are not stored as literals. They
 * are rebuilt at runtime by decodeBlock and decodeString. Both decoders call helper methods looked
 * up by reflection and cached in ClassResolver.methodCache under fixed ids, with helper names
 * produced by methodName. The decoders read the object's key and table fields as shared state.
 * baseRoute is declared after those fields, and Kotlin runs object property initializers in
 * declaration order, so the fields are already set when it is decoded.
 */
package com.pelvinex.android.vdca.app.navigation2

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.actionicons.CaseMessageType
import com.pelvinex.android.vdca.app.actionicons.VivaCardBlockedSceneArgs
import com.pelvinex.android.vdca.app.actionicons.renderScreen
import com.pelvinex.android.vdca.app.cipher.BlockState
import com.pelvinex.android.vdca.app.cipher.CharState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.navigation6.NavTypes
import java.lang.reflect.Method

// 0xb6f9e624c8e3af4a as a signed long
private const val XOR_KEY: Long = -0x490619db371c50b6L

/**
 * Singleton spec for the card-blocked scene. The order message, caseNumber, clientTfn, disputeTfn,
 * brandTfn, cardBlocked is repeated in route, arguments, both argsFrom overloads and invoke, and
 * must stay aligned across all of them.
 */
public object DisputeDestination : ArgsDestinationSpec<VivaCardBlockedSceneArgs> {

  /**
   * Read by methodName as a sequence of increments added to a running character value.
   * decodeString also negates its third entry to seed a helper name.
   */
  @JvmField
  public val nameTable: ByteArray? = byteArrayOf()

  /**
   * Shifted right by two (38 ushr 2 = 9) to form the first methodName argument inside decodeBlock.
   */
  @JvmField
  public val nameSeed: Int = 38

  /**
   * Keys for decodeBlock. Each entry passes through a reflective helper before use. The rounds
   * read indices 0 to 17, so at least 18 entries are expected.
   */
  private var blockKeys: IntArray? = intArrayOf()

  /**
   * Passed with the seed to the length helper in decodeString. After XOR with XOR_KEY, it is also
   * added to a length read from a table.
   */
  private var lengthKey: Int = -1555104659

  /**
   * Combined with the caller's offset to find where a stored length sits. After XOR with XOR_KEY,
   * it also shifts the starting read position.
   */
  private var offsetKey: Int = 701354842

  /**
   * Passed alongside the caller's step to the helper that produces the first decoded character.
   */
  private var stepKey: Int = 1339119109

  /**
   * Preferred source for decodeString. When it is non-null, shortTable is never read. Entries are
   * XORed with XOR_KEY, and only its low 8 bits survive the byte conversion.
   */
  private var byteTable: ByteArray? = byteArrayOf()

  /**
   * Fallback source used only when byteTable is null. Only the low 16 bits of XOR_KEY affect its
   * entries.
   */
  private var shortTable: ShortArray? = null

  /**
   * Decoded and interned once, when the object initializes. Both route and invoke prefix their
   * paths with it.
   */
  public override val baseRoute: String = decodeBlock(intArrayOf(), 33 - KeyEvent.normalizeMetaState(0)).intern()

  /**
   * Placeholder names here must equal the decoded names in arguments and argsFrom, or the
   * navigation library cannot match the path values.
   */
  public override val route: String = baseRoute + "/{message}/{caseNumber}/{clientTfn}/{disputeTfn}/{brandTfn}/{cardBlocked}"

  /**
   * A custom getter, so every access decodes the names again and builds a new list. Entries follow
   * the route's placeholder order.
   */
  public override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument(decodeString(java.lang.Long.signum(Process.getElapsedCpuTime()) - 1806521121,
          TextUtils.indexOf("", "", 0, 0).toShort(), (6 - TextUtils.getTrimmedLength("")).toByte(),
          2026702622 + View.combineMeasuredStates(0, 0), 533824512 + Color.rgb(0, 0, 0)).intern()) {
        // The enum type comes from NavTypes, so message is parsed and serialized by that shared
        // type rather than by a string type.
        type = NavTypes.getEnumNavType()
      },
      navArgument(decodeBlock(intArrayOf(), java.lang.Long.signum(SystemClock.elapsedRealtimeNanos()) + 9).intern()) {
        type = DestinationsStringNavType
      },
      navArgument(decodeBlock(intArrayOf(),
          java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 8).intern()) {
        type = DestinationsStringNavType
      },
      navArgument(decodeString(-1806521117 - floatSign(AudioTrack.getMinVolume()),
          (1 - floatSign(ViewConfiguration.getScrollFriction())).toShort(),
          (((Process.getThreadPriority(0) + 20) shr 6) + 80).toByte(), 2026702612 - Process.getGidForName(""),
          517047280 - TextUtils.getOffsetBefore("", 0)).intern()) {
        type = DestinationsStringNavType
      },
      navArgument(decodeString(-1806521119 - View.getDefaultSize(0, 0), Color.argb(0, 0, 0, 0).toShort(),
          (27 - java.lang.Long.compare(SystemClock.currentThreadTimeMillis(), -1L)).toByte(),
          2026702612 - java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()),
          (ViewConfiguration.getWindowTouchSlop() shr 8) + 517047289).intern()) {
        type = DestinationsStringNavType
      },
      navArgument(decodeBlock(intArrayOf(), 12 - java.lang.Long.signum(Process.getElapsedCpuTime())).intern()) {
        // The last segment is typed as boolean, matching the Boolean cardBlocked that invoke
        // serializes.
        type = DestinationsBooleanNavType
      },
    )

  /**
   * Reads each argument with safeGet under its decoded name. A null for any one of them throws a
   * RuntimeException with its own decoded message, so there are no defaults and a partial bundle
   * never yields args.
   */
  public override fun argsFrom(bundle: Bundle?): VivaCardBlockedSceneArgs {
    val message = NavTypes.getEnumNavType().safeGet(bundle, decodeString(-1806521120 - View.resolveSize(0, 0),
        (-1 - ExpandableListView.getPackedPositionChild(0L)).toShort(),
        (7 - java.lang.Long.signum(Process.getElapsedCpuTime())).toByte(), 2026702622 - View.resolveSize(0, 0),
        517047295 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())
      ?: throw RuntimeException(decodeString((ViewConfiguration.getScrollDefaultDelay() shr 16) - 1806521074,
          View.resolveSizeAndState(0, 0, 0).toShort(),
          (-29 - java.lang.Long.signum(SystemClock.elapsedRealtimeNanos())).toByte(),
          2026702553 - java.lang.Long.compare(SystemClock.currentThreadTimeMillis(), -1L),
          TextUtils.getOffsetBefore("", 0) + 517047497).intern())
    // The string arguments repeat the same pattern: decode the key, read it, and throw a distinct
    // decoded message when the value is absent.
    val caseNumber = DestinationsStringNavType.safeGet(bundle,
        decodeBlock(intArrayOf(), (ViewConfiguration.getEdgeSlop() shr 16) + 10).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(),
          57 - java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())).intern())
    val clientTfn = DestinationsStringNavType.safeGet(bundle,
        decodeBlock(intArrayOf(), (KeyEvent.getMaxKeyCode() shr 16) + 9).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(),
          (ViewConfiguration.getLongPressTimeout() shr 16) + 55).intern())
    val disputeTfn = DestinationsStringNavType.safeGet(bundle, decodeString(
        -1806521117 - java.lang.Long.signum(ExpandableListView.getPackedPositionForGroup(0)),
        Color.green(0).toShort(), (MotionEvent.axisFromString("") + 81).toByte(),
        2026702613 - TextUtils.getTrimmedLength(""), Color.alpha(0) + 517047280).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(), 56 - View.resolveSize(0, 0)).intern())
    val brandTfn = DestinationsStringNavType.safeGet(bundle, decodeString((Process.myPid() shr 22) - 1806521119,
        (Process.myTid() shr 22).toShort(), (ExpandableListView.getPackedPositionGroup(0L) + 26).toByte(),
        2026702611 - TextUtils.getCapsMode("", 0, 0), 517047288 - TextUtils.indexOf("", '0', 0)).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(), (ViewConfiguration.getEdgeSlop() shr 16) + 54).intern())
    val cardBlocked = DestinationsBooleanNavType.safeGet(bundle,
        decodeBlock(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 11).intern())
      ?: throw RuntimeException(decodeString(-1806521070 - floatSign(PointF.length(0.0f, 0.0f)),
          (ViewConfiguration.getMaximumFlingVelocity() shr 16).toShort(),
          (115 - ExpandableListView.getPackedPositionChild(0L)).toByte(),
          java.lang.Long.signum(Process.getElapsedCpuTime()) + 2026702551,
          View.MeasureSpec.getMode(0) + 517047549).intern())
    // Constructor arguments are positional, so this order must match the VivaCardBlockedSceneArgs
    // parameter order.
    return VivaCardBlockedSceneArgs(message, caseNumber, clientTfn, disputeTfn, brandTfn, cardBlocked)
  }

  /**
   * Mirrors the Bundle overload but uses get on the SavedStateHandle. Its keys must decode to the
   * same names as in the Bundle version and in arguments.
   */
  public override fun argsFrom(handle: SavedStateHandle): VivaCardBlockedSceneArgs {
    val message = NavTypes.getEnumNavType().get(handle, decodeString(KeyEvent.normalizeMetaState(0) - 1806521120,
        TextUtils.indexOf("", "", 0).toShort(), (6 - Color.blue(0)).toByte(),
        (ViewConfiguration.getPressedStateDuration() shr 16) + 2026702622,
        Gravity.getAbsoluteGravity(0, 0) + 517047296).intern())
      ?: throw RuntimeException(decodeString((ViewConfiguration.getDoubleTapTimeout() shr 16) - 1806521074,
          (-1 - MotionEvent.axisFromString("")).toShort(),
          (-31 - ExpandableListView.getPackedPositionChild(0L)).toByte(), 2026702552 - Color.green(0),
          java.lang.Long.signum(Process.getElapsedCpuTime()) + 517047496).intern())
    val caseNumber = DestinationsStringNavType.get(handle, decodeBlock(intArrayOf(),
        doubleSign(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 10).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(),
          55 - java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))).intern())
    val clientTfn = DestinationsStringNavType.get(handle,
        decodeBlock(intArrayOf(), 9 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(), 54 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())
    val disputeTfn = DestinationsStringNavType.get(handle, decodeString(View.resolveSize(0, 0) - 1806521117,
        (ViewConfiguration.getFadingEdgeLength() shr 16).toShort(),
        (floatSign(AudioTrack.getMinVolume()) + 80).toByte(),
        2026702614 - java.lang.Long.signum(SystemClock.elapsedRealtime()),
        java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 517047279).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(), 56 - View.getDefaultSize(0, 0)).intern())
    val brandTfn = DestinationsStringNavType.get(handle, decodeString(
        -1806521119 - (ViewConfiguration.getJumpTapTimeout() shr 16),
        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toShort(),
        ((ViewConfiguration.getLongPressTimeout() shr 16) + 26).toByte(),
        2026702611 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
        517047289 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern())
      ?: throw RuntimeException(decodeBlock(intArrayOf(), 54 - (ViewConfiguration.getEdgeSlop() shr 16)).intern())
    val cardBlocked = DestinationsBooleanNavType.get(handle,
        decodeBlock(intArrayOf(), TextUtils.getTrimmedLength("") + 11).intern())
      ?: throw RuntimeException(decodeString(
          java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) - 1806521069,
          (-16777216 - Color.rgb(0, 0, 0)).toShort(),
          (116 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte(),
          TextUtils.lastIndexOf("", '0', 0) + 2026702553,
          java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 517047548).intern())
    return VivaCardBlockedSceneArgs(message, caseNumber, clientTfn, disputeTfn, brandTfn, cardBlocked)
  }

  @Composable
  public override fun DestinationScope<VivaCardBlockedSceneArgs>.Content() {
    // Passes the scope's already-parsed navArgs straight to renderScreen. No argument parsing
    // happens here.
    renderScreen(navArgs = navArgs)
  }

  /**
   * Unpacks the args object so both invoke entry points produce identical routes.
   */
  public override fun invoke(navArgs: VivaCardBlockedSceneArgs): Direction = invoke(navArgs.message,
      navArgs.caseNumber, navArgs.clientTfn, navArgs.disputeTfn, navArgs.brandTfn, navArgs.cardBlocked)

  /**
   * Builds the concrete path as baseRoute followed by each value, slash-separated, in the route's
   * order. Each string serializer also receives that argument's decoded name. The enum and boolean
   * serializers receive only the value.
   */
  public operator fun invoke(
    message: CaseMessageType,
    caseNumber: String,
    clientTfn: String,
    disputeTfn: String,
    brandTfn: String,
    cardBlocked: Boolean,
  ): Direction {
    val routeString = "${baseRoute}/${NavTypes.getEnumNavType().serializeValue(message)}/${DestinationsStringNavType.serializeValue(
        decodeBlock(intArrayOf(), 9 - TextUtils.lastIndexOf("", '0', 0)).intern(),
        caseNumber)}/${DestinationsStringNavType.serializeValue(
        decodeBlock(intArrayOf(), 8 - TextUtils.indexOf("", '0', 0, 0)).intern(),
        clientTfn)}/${DestinationsStringNavType.serializeValue(
        decodeString(-1806521117 - Color.red(0), floatSign(AudioTrack.getMinVolume()).toShort(),
            (80 - View.combineMeasuredStates(0, 0)).toByte(), KeyEvent.getDeadChar(0, 0) + 2026702613,
            floatSign(PointF.length(0.0f, 0.0f)) + 517047280).intern(),
        disputeTfn)}/${DestinationsStringNavType.serializeValue(
        decodeString(-1806521119 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort(),
            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 26).toByte(),
            2026702611 - Drawable.resolveOpacity(0, 0), 517047289 - TextUtils.indexOf("", "")).intern(),
        brandTfn)}/${DestinationsBooleanNavType.serializeValue(cardBlocked)}"
    // The finished path is wrapped unchanged; no further encoding happens here.
    return Direction(routeString)
  }

  /**
   * Maps a float to 1, 0 or -1. NaN fails both comparisons and so yields -1.
   */
  private fun floatSign(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

  /**
   * Same mapping for doubles; NaN again yields -1.
   */
  private fun doubleSign(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

  /**
   * Decodes a string stored as pairs of 32-bit words, running each pair through a 16-round Feistel network whose
   * helper methods are resolved reflectively and cached by id.
   */
  private fun decodeBlock(data: IntArray, length: Int): String {
    // Holds both halves and the block index. It is passed as Any to the reflective helpers, which
    // can read and change it.
    val state = BlockState()
    val block = CharArray(4)
    // Each input int supplies two 16-bit chars, so the buffer is twice the input length.
    val output = CharArray(data.size * 2)
    // This first transformed copy is used only for its size, which becomes keyCount.
    var keys: IntArray? = blockKeys
    if (keys != null) {
      val transformed = IntArray(keys.size)
      for (position in keys.indices) {
        val key = keys[position]
        transformed[position] = try {
          // The lookup is cached under one id, so the helper is resolved once and later calls
          // reuse the stored Method.
          var method: Any? = ClassResolver.methodCache.get(-880962513)
          if (method == null) {
            val cls = ClassResolver.resolveClass(java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 35,
                KeyEvent.normalizeMetaState(0) + 1534, View.MeasureSpec.makeMeasureSpec(0, 0).toChar()) as Class<*>
            method = cls.getMethod(methodName((nameSeed ushr 2).toByte(), 0.toByte(), 0.toShort()),
                Int::class.javaPrimitiveType)
            ClassResolver.methodCache.put(-880962513, method)
          }
          (method as Method).invoke(null, key) as Int
        } catch (e: Throwable) {
          // Reflection wraps a helper's exception in InvocationTargetException. Rethrowing the
          // cause surfaces the helper's own exception.
          throw e.cause ?: e
        }
      }
      keys = transformed
    }
    // Throws NullPointerException when blockKeys is null, because keys then stays null.
    val keyCount = keys!!.size
    val roundKeys = IntArray(keyCount)
    // A second transformation of the same keys fills roundKeys. It shares cache id -880962513 with
    // the first loop, so no extra lookup occurs.
    var sourceKeys: IntArray? = blockKeys
    if (sourceKeys != null) {
      val transformed = IntArray(sourceKeys.size)
      for (position in sourceKeys.indices) {
        val key = sourceKeys[position]
        transformed[position] = try {
          var method: Any? = ClassResolver.methodCache.get(-880962513)
          if (method == null) {
            val cls = ClassResolver.resolveClass(36 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                1534 - View.resolveSizeAndState(0, 0, 0), (ViewConfiguration.getEdgeSlop() shr 16).toChar()) as Class<*>
            method = cls.getMethod(methodName((nameSeed ushr 2).toByte(), 0.toByte(), 0.toShort()),
                Int::class.javaPrimitiveType)
            ClassResolver.methodCache.put(-880962513, method)
          }
          (method as Method).invoke(null, key) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      sourceKeys = transformed
    }
    System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
    state.index = 0
    // The loop body never advances state.index itself. It changes only through the helpers that
    // receive state.
    while (state.index < data.size) {
      // Splits two ints into four chars. For example, 0x00410042 gives block[0] = 0x0041 and
      // block[1] = 0x0042.
      block[0] = (data[state.index] shr 16).toChar()
      block[1] = data[state.index].toChar()
      block[2] = (data[state.index + 1] shr 16).toChar()
      block[3] = data[state.index + 1].toChar()
      // Reassembles the halves from the chars, so left equals the first int and right equals the
      // second.
      state.left = (block[0].code shl 16) + block[1].code
      state.right = (block[2].code shl 16) + block[3].code
      // reverseKeys runs on roundKeys before the rounds and again after the block, bracketing each
      // block with the same call.
      BlockState.reverseKeys(roundKeys)
      for (round in 0 until 16) {
        // Each round XORs left with its round key, mixes it, lets the helper combine the result
        // with state, then shifts right into left.
        state.left = state.left xor roundKeys[round]
        val mixed = BlockState.mix(state.left)
        val next = try {
          var method: Any? = ClassResolver.methodCache.get(1896977270)
          if (method == null) {
            val cls = ClassResolver.resolveClass(35 - (ViewConfiguration.getScrollBarSize() shr 8),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1009,
                (-16777216 - Color.rgb(0, 0, 0)).toChar()) as Class<*>
            method = cls.getMethod(methodName(5.toByte(), 0.toByte(), 0.toShort()), Any::class.java,
                Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
            ClassResolver.methodCache.put(1896977270, method)
          }
          (method as Method).invoke(null, state, mixed, state, state) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        state.left = state.right
        state.right = next
      }
      // Undoes the last round's exchange of halves, then applies keys 16 and 17 to the two halves.
      val swap = state.left
      state.left = state.right
      state.right = swap
      state.right = state.right xor roundKeys[16]
      state.left = state.left xor roundKeys[17]
      block[0] = (state.left ushr 16).toChar()
      block[1] = state.left.toChar()
      block[2] = (state.right ushr 16).toChar()
      block[3] = state.right.toChar()
      BlockState.reverseKeys(roundKeys)
      // Writes four chars starting at index * 2, so the block read at data index i fills output
      // positions i*2 through i*2+3.
      output[state.index * 2] = block[0]
      output[state.index * 2 + 1] = block[1]
      output[state.index * 2 + 2] = block[2]
      output[state.index * 2 + 3] = block[3]
      // A per-block helper runs on state after the output is written. This is where state can
      // change before the next iteration.
      try {
        var method: Any? = ClassResolver.methodCache.get(-2086988084)
        if (method == null) {
          val cls = ClassResolver.resolveClass(83 - AndroidCharacter.getMirror('0').code,
              java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 1220,
              (java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 17291).toChar()) as Class<*>
          method = cls.getMethod(methodName(0.toByte(), 0.toByte(), 0.toShort()), Any::class.java, Any::class.java)
          ClassResolver.methodCache.put(-2086988084, method)
        }
        (method as Method).invoke(null, state, state)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
    }
    // Keeps only the first length chars. length must not exceed output.size, or the String
    // constructor throws.
    return String(output, 0, length)
  }

  /**
   * Decodes a string from the byte table, or from the short table when no byte table is present, as running
   * differences of characters; the length and start position come from reflectively resolved helpers.
   */
  private fun decodeString(seed: Int, shift: Short, mask: Byte, step: Int, offset: Int): String {
    val state = CharState()
    val builder = StringBuilder()
    // The helper turns seed and lengthKey into a character count. The value -1 means the count is
    // stored in a table instead.
    val key = lengthKey
    var count = try {
      var method: Any? = ClassResolver.methodCache.get(-1761808452)
      if (method == null) {
        method = (ClassResolver.resolveClass(35 - Drawable.resolveOpacity(0, 0),
            1761 - AndroidCharacter.getMirror('0').code, (12249 - (Process.myPid() shr 22)).toChar()) as Class<*>)
            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        ClassResolver.methodCache.put(-1761808452, method)
      }
      (method as Method).invoke(null, seed, key) as Int
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    val usesTable = count == -1
    if (usesTable) {
      // This transformed copy decides only whether a byte table exists. The length below reads the
      // raw byteTable.
      var table: ByteArray? = byteTable
      if (table != null) {
        val transformed = ByteArray(table.size)
        for (position in table.indices) {
          val value = table[position]
          transformed[position] = try {
            var method: Any? = ClassResolver.methodCache.get(-682599614)
            if (method == null) {
              val cls = ClassResolver.resolveClass(floatSign(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 35,
                  173 - TextUtils.indexOf("", ""),
                  doubleSign(CdmaCellLocation.convertQuartSecToDecDegrees(0)).toChar()) as Class<*>
              method = cls.getMethod(methodName(3.toByte(), 0.toByte(), 0.toShort()), Int::class.javaPrimitiveType)
              ClassResolver.methodCache.put(-682599614, method)
            }
            (method as Method).invoke(null, value.toInt()) as Byte
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        table = transformed
      }
      // With the byte table, a helper turns offset and offsetKey into an index. The stored byte
      // there, plus the XORed lengthKey, wrapped to a byte, gives the count. Without it, the short
      // table is read at offset plus the XORed offsetKey.
      count = if (table != null) {
        val source = byteTable
        val tableOffset = offsetKey
        val index = try {
          var method: Any? = ClassResolver.methodCache.get(-1761808452)
          if (method == null) {
            method = (ClassResolver.resolveClass(-16777181 - Color.rgb(0, 0, 0),
                floatSign(PointF.length(0.0f, 0.0f)) + 1713,
                (TextUtils.getOffsetBefore("", 0) + 12249).toChar()) as Class<*>)
                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ClassResolver.methodCache.put(-1761808452, method)
          }
          (method as Method).invoke(null, offset, tableOffset) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        ((source!![index].toLong() xor XOR_KEY).toInt().toByte() + (lengthKey.toLong() xor XOR_KEY).toInt())
            .toByte().toInt()
      } else {
        ((shortTable!![offset + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
            (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
      }
    }
    // A count of zero or less skips decoding and returns an empty string.
    if (count > 0) {
      // Reads run backward from the last stored character. For example, offset 10, count 4, XORed
      // offsetKey 0 and no table length gives position 12, then reads 12, 11 and 10. The extra 1
      // skips past a table-stored length.
      state.position = offset + count - 2 + (offsetKey.toLong() xor XOR_KEY).toInt() + (if (usesTable) 1 else 0)
      val stepValue = stepKey
      // The helper takes state, step, stepKey and the builder, sets state.current to the first
      // character, and returns the builder, which receives that character.
      val target = try {
        var method: Any? = ClassResolver.methodCache.get(-2088176149)
        if (method == null) {
          val cls = ClassResolver.resolveClass(TextUtils.indexOf("", "", 0, 0) + 35,
              1115 - java.lang.Long.signum(SystemClock.uptimeMillis()),
              (-1 - java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))).toChar()) as Class<*>
          val first = (-nameTable!![2]).toByte()
          val second = (first - 2).toByte()
          method = cls.getMethod(methodName(first, second, second.toShort()), Any::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
          ClassResolver.methodCache.put(-2088176149, method)
        }
        (method as Method).invoke(null, state, step, stepValue, builder)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      (target as StringBuilder).append(state.current)
      state.previous = state.current
      // This XORed copy is used only to pick between the byte and short sources.
      var table: ByteArray? = byteTable
      if (table != null) {
        val decoded = ByteArray(table.size)
        for (position in table.indices) {
          decoded[position] = (table[position].toLong() xor XOR_KEY).toInt().toByte()
        }
        table = decoded
      }
      val fromBytes = table != null
      state.count = 1
      // Each further character is the previous character plus (entry + shift, wrapped to byte or
      // short) XOR mask. For example, previous 65, entry 3, shift 0 and mask 1 gives 65 + 2 = 67.
      while (state.count < count) {
        if (fromBytes) {
          val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
          state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
        } else {
          val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
          state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
        }
        builder.append(state.current)
        state.previous = state.current
        state.count++
      }
    }
    return builder.toString()
  }

  // Builds the name of a reflectively resolved helper method from the name table.
  private fun methodName(first: Byte, second: Byte, third: Short): String {
    // third sets the name's length as 1 - 3 * third, so 0 gives one character and -2 gives seven.
    val length = 1 - third * 3
    // Increments are read from nameTable starting at 2 * second + 4.
    var index = second * 2 + 4
    val table = nameTable
    var value = 111 - first
    val nameBytes = ByteArray(length)
    val last = length - 1
    var position: Int
    // With no table, only a one-character name completes, because every further step reads
    // nameTable.
    if (table == null) {
      value = index + last
      index++
      position = 0
    } else {
      position = 0
    }
    // Each character is the running sum of the start value and successive table bytes. For
    // example, start 100 with increments 1 and 2 gives 100, 101, 103. Values are stored as bytes
    // and read back masked to 0..255.
    while (true) {
      nameBytes[position] = value.toByte()
      if (position == last) {
        return String(CharArray(nameBytes.size) { (nameBytes[it].toInt() and 0xff).toChar() })
      }
      position++
      val next = table!![index]
      index++
      value = next + value
    }
  }
}
