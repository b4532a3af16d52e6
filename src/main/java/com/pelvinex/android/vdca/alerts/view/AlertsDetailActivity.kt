/*
 * Shows the detail screen for one card's alert settings and returns RESULT_OK or RESULT_CANCELED
 * to its caller. newIntent packs a ServiceOffering and a card GUID into the intent. onCreate reads
 * them back, binds them to the injected UnusualActivityViewModel and hosts an AlertDetailsFragment
 * that shares that same view model. From then on, LiveData observers registered in setupObservers
 * turn view-model events into toolbar titles, alerts, dialogs, a jump to app settings or finishing
 * the activity. Extra keys and the settings action are not literals: they are built at runtime by
 * decodeKey, decodeExtraName and decodeAction, which call static methods found by reflection and
 * cached in ReflectionRegistry.methodCache.
 */
package com.pelvinex.android.vdca.alerts.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.alerts.UnusualActivityViewModel
import com.pelvinex.android.vdca.app.card2.ServiceOffering
import com.pelvinex.android.vdca.app.decoding.LongDecodeState
import com.pelvinex.android.vdca.app.cipher.MixDecodeState
import com.pelvinex.android.vdca.app.cipher.ShiftDecodeState
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.alertstate.AlertNavEvent as AlertsNavigationEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionRegistry
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.app.vbaagent.R
import java.io.Serializable
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * The activity lives only as long as one detail flow: every terminal navigation event or fatal
 * error calls setResult and then finish.
 */
class AlertsDetailActivity : VdcaActivity() {

  /**
   * Set once in onCreate from a required string extra; reading it before onCreate throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mPanGuid: String

  /**
   * Derived from the offering code in onCreate and handed back through getScreenName; it stays
   * null until onCreate has run.
   */
  private var screenName: ScreenName? = null

  /**
   * Provided by activityComponent.inject, so it may only be touched after that call in onCreate.
   */
  @Inject
  internal lateinit var viewModel: UnusualActivityViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_general)
    // Injection has to come before setupObservers and before any other use of viewModel, because
    // viewModel is lateinit and would throw if read while still unset.
    activityComponent.inject(this)
    setupObservers()
    // TextUtils.lastIndexOf on empty text finds nothing and returns -1, so subtracting it raises
    // the constant by one before the Char conversion.
    val offeringSeed = (24797 - TextUtils.lastIndexOf("", '0', 0)).toChar()
    val minVolume = AudioTrack.getMinVolume()
    // The sign of the platform minimum volume is added to 22. For example, a minimum volume of
    // 0.0f gives a length of 22, and a positive one gives 23.
    val offeringLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 22
    // Shifting right by 16 gives 0 for any long-press timeout below 65536 ms, so in that case the
    // offset is 0.
    val offeringOffset = ViewConfiguration.getLongPressTimeout() shr 16
    // The offering extra is required. If it is missing, the !! throws a NullPointerException, and
    // a value of another type fails the cast. intern() returns the pooled instance of the key, and
    // Bundle lookup compares keys by equals, so interning does not change which extra is found.
    val serviceOffering = intent.getSerializableExtra(
      decodeKey(offeringSeed, offeringLength, offeringOffset).intern()
    )!! as ServiceOffering
    val panSeed = (15940 - TextUtils.indexOf("", '0', 0, 0)).toChar()
    val panLength = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 12
    val panOffset = (ViewConfiguration.getWindowTouchSlop() shr 8) + 22
    // The GUID extra is required in the same way. Its key length is 12 plus the scroll delay
    // shifted right by 16, and its offset is 22 plus the touch slop shifted right by 8.
    mPanGuid = intent.getStringExtra(decodeKey(panSeed, panLength, panOffset).intern())!!
    screenName = ScreenName.fromName(serviceOffering.offeringCode)
    // The card has to be bound before the fragment is created or attached, so that the fragment
    // sees a view model that already holds this card and offering.
    viewModel.bindCard(mPanGuid, serviceOffering)
    // After a configuration change the fragment manager may already hold the tagged fragment,
    // which is then reused rather than added a second time. A fresh instance is built only when
    // none is found.
    val fragment = supportFragmentManager.findFragmentByTag(TAG) as? AlertDetailsFragment ?: AlertDetailsFragment.newInstance(mPanGuid)
    // A reused fragment and a new one both get the view model here, because it is handed over
    // directly rather than through newInstance arguments.
    fragment.setViewModel(viewModel)
    loadFragment(fragment, true, R.id.fragment_container, TAG)
  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, including the return from the app settings screen, so the
    // manage-alerts flow is forwarded again each time the activity comes back to the foreground.
    viewModel.forwardResponse(FlowName.MANAGE_ALERTS)
  }

  private fun setupObservers() {
    // The title comes from the view model, so the toolbar is set up again each time nameEvent
    // emits.
    viewModel.nameEvent.observe(this, Observer<String> { name ->
      configureToolbarWithBackButton(name)
    })
    observeNavigationEvent()
    // A GSM error ends the screen. The message is shown with CRITICAL severity before the activity
    // cancels and finishes.
    viewModel.observeGsmError().observe(this, Observer<String> { msg ->
      // Fatal error
      AlertManager.showAlert(AlertManager.Alert(msg, AlertManager.ErrorSeverity.CRITICAL, false))
      setResult(Activity.RESULT_CANCELED)
      finish()
    })

    // Dialog errors are shown but leave the activity open, unlike the GSM error path.
    viewModel.observeDialogError().observe(this, Observer<String> { msg ->
        showDialogError(msg)
    })
  }

  private fun observeNavigationEvent() {
    // Events are checked in order: Close, SuccessMessage, then OpenAppSettings. Each handled case
    // returns from the lambda, and any other event is only logged.
    viewModel.getViewState().observe(this, Observer { event ->
        if (event is AlertsNavigationEvent.Close) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return@Observer
        }

        if (event is AlertsNavigationEvent.SuccessMessage) {
            // The success alert is shown before finish, and the caller receives RESULT_OK.
            val alert = AlertManager.Alert(event.message, AlertManager.ErrorSeverity.SUCCESS, false)
            AlertManager.showAlert(alert)
            setResult(Activity.RESULT_OK)
            finish()
            return@Observer
        }

        if (event is AlertsNavigationEvent.OpenAppSettings) {
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // The sign of the zoom-controls timeout is subtracted from 276. For example, a
            // positive timeout gives a shift of 275 and a zero timeout gives 276.
            val actionShift = 276 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
            val zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout()
            // The same sign is added to 44, so a positive timeout gives a length of 45.
            val actionLength = (if (zoomControlsTimeout1 < 0L) -1 else if (zoomControlsTimeout1 == 0L) 0 else 1) + 44
            // indexOf of empty text inside empty text returns 0, so the rotation is 36.
            val actionRotation = 36 - TextUtils.indexOf("", "", 0, 0)
            // reverse is false, so decodeAction returns the rotated result without reversing it.
            val action = decodeAction(actionShift, actionLength, actionRotation, false, "").intern()
            // The URI is built from the package name, and the intent is started for a result so
            // that the return goes through onActivityResult.
            val intent = Intent(action, Uri.parse("" + packageName))
            startActivityForResult(intent, REQUEST_CODE_APP_INFO)
            return@Observer
        }

        LogUtil.printDebug(TAG, "$event")
    })
  }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode and the fixed settings request code are passed on; resultCode and data
        // are not used. Which of them count as a match is left to the view model.
        viewModel.checkAlertMatch(requestCode, REQUEST_CODE_APP_INFO)
    }

    companion object {
        val TAG: String = ""
        /**
         * The request code for the settings intent. It is the value that onActivityResult hands to
         * checkAlertMatch for comparison.
         */
        private const val REQUEST_CODE_APP_INFO = 101

        /**
         * decodeKey reads KEY_TABLE from index offset up to offset + length - 1, so the table has
         * to be at least that long.
         */
        private val KEY_TABLE: CharArray = charArrayOf()
        private const val KEY_SEED = -7066035356769762824L
        /**
         * keyMethodName reads this table only after the first byte it writes. The nullable type
         * matters because the null branch in keyMethodName changes where the walk starts.
         */
        private val KEY_METHOD_BYTES: ByteArray? = byteArrayOf()

        private const val EXTRA_KEY_MASK = 5467871839742809528L
        private const val EXTRA_INT_MASK = -583313992
        private const val EXTRA_CHAR_MASK = '\u2db7'
        private val EXTRA_METHOD_BYTES: ByteArray? = byteArrayOf()

        private const val ACTION_SEED = 324602480
        private val ACTION_METHOD_BYTES: ByteArray? = byteArrayOf()

        /**
         * Builds the launch intent for this activity and stores the offering and GUID under keys
         * that decodeExtraName produces.
         */
        fun newIntent(context: Context, panGuid: String, serviceOffering: ServiceOffering): Intent {
            val intent = Intent(context, AlertsDetailActivity::class.java)
            // An edge slop below 65536 shifted right by 16 gives 0, so the mask char is then the
            // zero char.
            val offeringSeed = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
            val resolveOpacity = Drawable.resolveOpacity(0, 0)
            intent.putExtra(
                decodeExtraName("", offeringSeed, resolveOpacity, "\u0000\u0000\u0000\u0000", "").intern(),
                serviceOffering as Serializable
            )
            val panSeed = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            // A thread CPU time of 0 or more is above -1, so the sign term is 1 and panShift is 0.
            // Only a time of exactly -1 would give 1.
            val panShift = 1 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
            intent.putExtra(
                decodeExtraName("", panSeed, panShift, "\u0000\u0000\u0000\u0000", "").intern(),
                panGuid
            )
            return intent
        }

        // Builds an intent extra key through the cached reflective cipher routines.
        private fun decodeKey(seed: Char, length: Int, offset: Int): String {
            // Works in two passes over length slots. The first pass fills a LongArray by passing
            // each table character through two cached static routines. The second pass keeps the
            // low 16 bits of each long as a Char.
            val state = LongDecodeState()
            val values = LongArray(length)
            state.index = 0
            // The loop never increments state.index itself. It depends on the routine cached under
            // -1155208053, which is invoked with state each time round, to move the index forward.
            while (state.index < length) {
                val slot = state.index
                // Characters are taken from index offset onward, so offset + length must not
                // exceed KEY_TABLE.size.
                val source = KEY_TABLE[offset + state.index]
                val scrambled: Long = try {
                    // The first call resolves the class and the method and stores the Method under
                    // this int key. Every later call, from any decodeKey invocation, takes it from
                    // the cache.
                    var method = ReflectionRegistry.methodCache[999228525]
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionRegistry.resolveClass(
                            34 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                            1499 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            (17038 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        method = cls.getMethod(keyMethodName(0, 1, 0), Int::class.java)
                        ReflectionRegistry.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, source.code) as Long
                } catch (e: Throwable) {
                    // Reflective invocation wraps the target's exception in an
                    // InvocationTargetException. Rethrowing the cause lets callers see the
                    // original exception, and the wrapper itself is rethrown only when it has no
                    // cause.
                    throw e.cause ?: e
                }
                // The slot position, KEY_SEED and the caller's seed char are passed together with
                // the scrambled value, so equal source characters at different positions can give
                // different results.
                val position = state.index.toLong()
                val keySeed = KEY_SEED
                val mixed: Long = try {
                    var method = ReflectionRegistry.methodCache[-527659451]
                    if (method == null) {
                        val tapOffset = (ViewConfiguration.getTapTimeout() shr 16) + 35
                        // A thread id below 4194304 shifted right by 22 gives 0, so threadOffset
                        // is then 138.
                        val threadOffset = (android.os.Process.myTid() shr 22) + 138
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionRegistry.resolveClass(
                            tapOffset,
                            threadOffset,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        method = cls.getMethod(
                            keyMethodName(0, 0, 0),
                            Long::class.java, Long::class.java, Long::class.java, Int::class.java
                        )
                        ReflectionRegistry.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, scrambled, position, keySeed, seed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[slot] = mixed
                try {
                    // This cache key is shared with the second loop, so whichever loop runs first
                    // resolves the routine for both.
                    var method = ReflectionRegistry.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionRegistry.resolveClass(
                            View.combineMeasuredStates(0, 0) + 35,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1817,
                            (53294 - TextUtils.getOffsetAfter("", 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each computed long and discards
                // the higher bits.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // The second pass also relies on this routine to advance state.index, because
                    // the loop does not increment it itself.
                    var method = ReflectionRegistry.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionRegistry.resolveClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            ExpandableListView.getPackedPositionType(0L) + 1817,
                            (TextUtils.indexOf("", "", 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        private fun keyMethodName(count: Int, start: Int, offset: Int): String {
            // When count is 0, size is 1 and the loop returns after writing only this starting
            // value, without reading the table.
            var value = 122 - start * 5
            val size = count * 2 + 1
            var position = offset * 3 + 4
            val table = KEY_METHOD_BYTES
            val bytes = ByteArray(size)
            var written = -1
            val last = size - 1
            // With a null table the start value and position are adjusted. Any later step still
            // dereferences the table with !!, which throws whenever more than one byte is needed.
            if (table == null) {
                value += -position
                position++
            }
            while (true) {
                written++
                bytes[written] = value.toByte()
                if (written == last) {
                    // ISO-8859-1 maps each byte to the char with the same code, so the method name
                    // is exactly these byte values.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += -table!![position]
                position++
            }
        }

        // Builds an intent extra key for newIntent through the cached reflective cipher routines.
        private fun decodeExtraName(seedText: String?, seedMask: Char, keyShift: Int, keyText: String?, cipherText: String?): String {
            // The text arguments are turned into char arrays and dereferenced with !!. A null
            // seed, key or cipher text therefore throws a NullPointerException.
            val cipher = cipherText?.toCharArray()
            val keys = keyText?.toCharArray()
            val seeds = seedText?.toCharArray()
            val state = MixDecodeState()
            val seedLength = seeds!!.size
            val mixedSeeds = CharArray(seedLength)
            val keyLength = keys!!.size
            val mixedKeys = CharArray(keyLength)
            System.arraycopy(seeds, 0, mixedSeeds, 0, seedLength)
            System.arraycopy(keys, 0, mixedKeys, 0, keyLength)
            // The first seed char is XORed with seedMask and the third key char gets keyShift
            // added, so the seed array needs at least one element and the key array at least
            // three.
            mixedSeeds[0] = (mixedSeeds[0].code xor seedMask.code).toChar()
            mixedKeys[2] = (mixedKeys[2].code + keyShift.toChar().code).toChar()
            val cipherLength = cipher!!.size
            val result = CharArray(cipherLength)
            state.index = 0
            while (state.index < cipherLength) {
                // For each position, one cached routine supplies the key index and another
                // supplies the seed index. Both read the shared state object, so their order
                // relative to the update call below matters.
                val keyIndex: Int = try {
                    var method = ReflectionRegistry.methodCache[604072804]
                    if (method == null) {
                        val cls = ReflectionRegistry.resolveClass(
                            34 - MotionEvent.axisFromString(""),
                            540 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            TextUtils.getCapsMode("", 0, 0).toChar()
                        ) as Class<*>
                        method = cls.getMethod(extraMethodName(0, 0, 0), Any::class.java)
                        ReflectionRegistry.methodCache[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val seedIndex: Int = try {
                    var method = ReflectionRegistry.methodCache[-848850641]
                    if (method == null) {
                        val tapOffset = 35 - (ViewConfiguration.getTapTimeout() shr 16)
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionRegistry.resolveClass(
                            tapOffset,
                            (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 1851,
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionRegistry.methodCache[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // This multiplies the seed char cycling through positions 0 to 3 by 32718, so the
                // seed array needs at least four elements.
                val scaledSeed = mixedSeeds[state.index % 4].code * 32718
                val keyChar = mixedKeys[keyIndex]
                try {
                    var method = ReflectionRegistry.methodCache[615826438]
                    if (method == null) {
                        val deadCharOffset = KeyEvent.getDeadChar(0, 0) + 35
                        val pressedOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 1009
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionRegistry.resolveClass(
                            deadCharOffset,
                            pressedOffset,
                            (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar()
                        ) as Class<*>
                        method = cls.getMethod(extraMethodName(1, 0, 0), Any::class.java, Int::class.java, Int::class.java)
                        ReflectionRegistry.methodCache[615826438] = method
                    }
                    (method as Method).invoke(null, state, scaledSeed, keyChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val scaledMixed = mixedSeeds[seedIndex].code * 32718
                val mixedKeyChar = mixedKeys[keyIndex]
                val mixedChar: Char = try {
                    var method = ReflectionRegistry.methodCache[-180882360]
                    if (method == null) {
                        method = (ReflectionRegistry.resolveClass(
                            34 - TextUtils.indexOf("", "", 0),
                            68 - TextUtils.indexOf("", '0', 0),
                            (54458 - TextUtils.getCapsMode("", 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionRegistry.methodCache[-180882360] = method
                    }
                    (method as Method).invoke(null, scaledMixed, mixedKeyChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key and seed arrays are rewritten in place at seedIndex, so later positions
                // depend on every earlier one and positions cannot be decoded on their own.
                mixedKeys[seedIndex] = mixedChar
                mixedSeeds[seedIndex] = state.current
                val index = state.index
                // The cipher char is XORed with the updated seed char and then with
                // EXTRA_KEY_MASK, itself XORed with a fixed 64-bit constant.
                val folded = (cipher[state.index].code xor mixedSeeds[seedIndex].code).toLong() xor
                    (EXTRA_KEY_MASK xor 0x4be1c877dd3b55b8L)
                // The int and char masks go through the same constant, are narrowed, and are
                // folded in. toInt().toChar() keeps the low 16 bits as the output character.
                result[index] = ((EXTRA_INT_MASK.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                    folded xor
                    (EXTRA_CHAR_MASK.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                // Unlike the other decoders, this loop advances state.index itself.
                state.index++
            }
            return String(result)
        }

        private fun extraMethodName(base: Int, count: Int, offset: Int): String {
            val table = EXTRA_METHOD_BYTES
            var value = 98 - base
            var position = 4 - offset * 3
            // Size is 1 - count * 3, so count 0 produces a one-byte name, and any positive count
            // gives a negative size, which makes ByteArray throw NegativeArraySizeException.
            val size = 1 - count * 3
            val bytes = ByteArray(size)
            var written = 0
            if (table == null) {
                value = -value + position
                position++
            }
            while (true) {
                bytes[written] = value.toByte()
                if (++written == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each further byte subtracts the table byte from the running value, and the
                // result is truncated to a byte when it is written.
                value = -table!![position] + value
                position++
            }
        }

        // Builds the settings intent action through the cached reflective cipher routines.
        private fun decodeAction(shift: Int, length: Int, rotation: Int, reverse: Boolean, cipherText: String?): String {
            // A null cipherText leaves cipher null, and the !! on the first read then throws a
            // NullPointerException.
            val cipher = cipherText?.toCharArray()
            val state = ShiftDecodeState()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = cipher!![state.index]
                // Each char is first shifted by adding shift to its code. The cached routine then
                // mixes the shifted char with ACTION_SEED, and the mixed value replaces the slot.
                decoded[state.index] = (shift + state.current.code).toChar()
                val index = state.index
                val shifted = decoded[index]
                val seed = ACTION_SEED
                val mixed: Char = try {
                    var method = ReflectionRegistry.methodCache[1538736514]
                    if (method == null) {
                        method = (ReflectionRegistry.resolveClass(
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1748,
                            (View.MeasureSpec.getSize(0) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionRegistry.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, shifted.code, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = mixed
                // The loop body never changes state.index itself; it relies on this cached
                // routine, invoked with state, to advance it.
                try {
                    var method = ReflectionRegistry.methodCache[1430869367]
                    if (method == null) {
                        val capsOffset = 42 - TextUtils.getCapsMode("", 0, 0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionRegistry.resolveClass(
                            capsOffset,
                            294 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        method = cls.getMethod(actionMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // This rotates left by rotation places. For example, "abcde" with rotation 2 copies
            // "cde" to the front and "ab" to the end, giving "cdeab". A rotation larger than
            // length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            // The only call in this file passes reverse as false. When it is true, the characters
            // are copied in reverse order and the index moves forward through the same cached
            // routine.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    try {
                        var method = ReflectionRegistry.methodCache[1430869367]
                        if (method == null) {
                            val cls = ReflectionRegistry.resolveClass(
                                42 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                293 - (ViewConfiguration.getTouchSlop() shr 8),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                            ) as Class<*>
                            method = cls.getMethod(actionMethodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionRegistry.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded = reversed
            }
            return String(decoded)
        }

        private fun actionMethodName(count: Int, start: Int, base: Int): String {
            val table = ACTION_METHOD_BYTES
            var position = 4 - start * 4
            // Size is count * 3 + 1, so count 0 yields a single byte taken from the starting
            // value, and the table is read only for longer names.
            val size = count * 3 + 1
            var value = base * 4 + 121
            val bytes = ByteArray(size)
            val last = size - 1
            var written = 0
            // With a null table the start value and position are adjusted, but a name longer than
            // one byte would still throw on the table!! in the loop.
            if (table == null) {
                value = position + value
                position++
            }
            while (true) {
                bytes[written] = value.toByte()
                if (written == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each step adds the table byte at the current position to the running value,
                // which is then written as the next byte.
                val step = table!![position]
                written++
                position++
                value = step + value
            }
        }
    }

    /**
     * Returns null until onCreate has set screenName from the offering code.
     */
    override fun getScreenName(): ScreenName? {
        return screenName
    }
}
