/*
 * Shows the screen that follows a finished card activation and sends the user on to the next step.
 * onCreate reads two boolean intent extras, one for enrollment and one for PIN. They choose the
 * visible buttons, the title and description, whether the finish button ripples on a timer, and
 * the analytics label. An enrolled user finishes through cardActivateFinished, which either
 * returns RESULT_OK or opens the add-card flow; a user who is not enrolled can close the screen or
 * start enrollment. Extra and argument keys are rebuilt at runtime by the companion's decoding
 * helpers, which cache reflected methods by integer key.
 */
package com.pelvinex.android.mep.cardactivation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.mep.card.launchAddCard
import com.pelvinex.android.mep.enrollment.launchEnrollment
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.EventParams
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityCardActivatedBinding
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import java.lang.reflect.Method
import java.util.Timer
import kotlin.concurrent.timer

class CardActivatedActivity : VdcaActivity() {

	companion object {
		// Packed tables the protected strings are rebuilt from; they must be set up before the keys below
		private val lengthSeed = -924602615
		private val offsetSeed = 222773890
		private val charSeed = -119845336
		private val byteTable: ByteArray? = byteArrayOf()
		private val shortTable: ShortArray? = null
		private val alphabet: CharArray? = charArrayOf()
		private val alphabetWidth = '\uf194'
		private val nameTable: ByteArray? = byteArrayOf()

		/**
		 * unmask XORs a value with this mask and keeps only the low 32 bits through toInt.
		 */
		private const val TABLE_MASK = -0x490619db371c50b6L

		@JvmField
		val ENROLLED: String = decodeString(-68, -101, 0, -809033981, 979046968)
		/**
		 * Used only as the name of the timer thread created in startFinishBtnAnimation.
		 */
		private val TIMER: String = decodeString(-68, -48, 0, -809034015, 979046982)

		/**
		 * Builds the intent for the screen shown once card activation is done.
		 * The [ENROLLED] extra tells whether the device is already enrolled;
		 * if it is not, the screen offers to enroll.
		 */
		@JvmStatic
		fun createIntent(context: Context, extras: Bundle?): Intent =
			Intent(context, CardActivatedActivity::class.java).apply {
				// With null extras the intent carries only its component, so onCreate reads both
				// flags as false.
				extras?.let { putExtras(it) }
			}

		/**
		 * The ripple first fires 330 ms after start and then every 2660 ms, and each ripple stops
		 * after 660 ms, so it is on for about a quarter of each period.
		 */
		private const val ANIMATION_INITIAL_DELAY = 330L
		private const val RIPPLE_ANIMATION_DELAY = 660L
		private const val TIMER_PERIOD = 2660L

		private fun unmask(value: Long): Int = (value xor TABLE_MASK).toInt()

		// Looks the method up once, keeps it in the shared cache and calls it statically
		private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
			try {
				// The reflective lookup runs only on a cache miss; later calls with the same key
				// reuse the stored Method.
				var method = ReflectionCache.methodCache.get(key)
				if (method == null) {
					method = lookup()
					ReflectionCache.methodCache.put(key, method)
				}
				// A null receiver means the cached method is invoked as a static method.
				return (method as Method).invoke(null, *args)
			} catch (error: Throwable) {
				// Reflection wraps an exception thrown by the target method, so the cause is
				// rethrown to surface the original; an exception with no cause is rethrown as is.
				throw error.cause ?: error
			}
		}

		private fun seedMethod(): Method =
			(ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>)
				.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)

		private fun alphabetMethod(): Method =
			(ReflectionCache.loadClass(42, 932, 19643.toChar()) as Class<*>)
				.getMethod(decodeName(0, 42, 0), Int::class.javaPrimitiveType)

		// Rebuilds a string from the byte or short table, each char relative to the one before
		private fun decodeString(lengthArg: Int, shift: Short, mask: Byte, charArg: Int, offset: Int): String {
			val state = DecodeState4()
			val builder = StringBuilder()
			// The seed method turns lengthArg and lengthSeed into the string length; a result of
			// -1 means the length must instead be read from a table.
			var length = invokeCached(-1761808452, arrayOf<Any?>(lengthArg, lengthSeed)) { seedMethod() } as Int
			val fromTable = length == -1
			if (fromTable) {
				var table = byteTable
				if (table != null) {
					val decoded = ByteArray(table.size)
					for (index in table.indices) {
						// Each table byte is passed through a cached static method, and the
						// results replace the local table reference.
						decoded[index] = invokeCached(-682599614, arrayOf<Any?>(table[index].toInt())) {
							(ReflectionCache.loadClass(35, 173, 0.toChar()) as Class<*>)
								.getMethod(decodeName(0, 1, 0), Int::class.javaPrimitiveType)
						} as Byte
					}
					table = decoded
				}
				// The length comes from byteTable at a position computed from offset when a table
				// is present, otherwise from shortTable at offset plus the unmasked offsetSeed;
				// both paths add the unmasked lengthSeed and truncate to the table's width.
				length = if (table != null) {
					val position = invokeCached(-1761808452, arrayOf<Any?>(offset, offsetSeed)) { seedMethod() } as Int
					(unmask(byteTable!![position].toLong()).toByte() + unmask(lengthSeed.toLong())).toByte().toInt()
				} else {
					(unmask(shortTable!![offset + unmask(offsetSeed.toLong())].toLong()).toShort()
						+ unmask(lengthSeed.toLong())).toShort().toInt()
				}
			}
			// A length of zero or less skips decoding and yields an empty string.
			if (length > 0) {
				// Sets the start index for the reads below, which step downward with index--, so
				// table entries are consumed in reverse.
				state.index = offset + length - 2 + unmask(offsetSeed.toLong()) + if (fromTable) 1 else 0
				// The first char comes from a reflected call that receives state, charArg,
				// charSeed and the builder; the value it returns is appended with state.current.
				val target = invokeCached(-2088176149, arrayOf<Any?>(state, charArg, charSeed, builder)) {
					(ReflectionCache.loadClass(35, 1114, 0.toChar()) as Class<*>).getMethod(
						decodeName(0, 0, 0),
						Any::class.java,
						Int::class.javaPrimitiveType,
						Int::class.javaPrimitiveType,
						Any::class.java
					)
				}
				(target as StringBuilder).append(state.current)
				state.previous = state.current
				val useBytes = byteTable != null
				state.count = 1
				// Each later char is the previous char's code plus ((entry + shift), truncated,
				// XOR mask). For example, previous 'A' (65), entry plus shift 3 and mask 0 give
				// 'D' (68).
				while (state.count < length) {
					state.current = if (useBytes) {
						val value = unmask(byteTable!![state.index--].toLong()).toByte()
						(state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
					} else {
						val value = unmask(shortTable!![state.index--].toLong()).toShort()
						(state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
					}
					builder.append(state.current)
					state.previous = state.current
					state.count++
				}
			}
			// Interning makes equal decoded keys share one String instance.
			return builder.toString().intern()
		}

		// Rebuilds a string whose chars were swapped in pairs through the alphabet grid
		private fun decodePairs(length: Int, shift: Byte, encoded: String): String {
			val chars = encoded.toCharArray()
			val state = CipherState()
			var table = alphabet
			if (table != null) {
				val decoded = CharArray(table.size)
				for (index in table.indices) {
					// Each alphabet char is mapped through the same cached method, which is keyed
					// 724723540, before the grid is used.
					decoded[index] = invokeCached(724723540, arrayOf<Any?>(table[index].code)) { alphabetMethod() } as Char
				}
				table = decoded
			}
			// The grid's row width, mapped through the same method; the index row * width + column
			// locates a cell.
			val width = (invokeCached(724723540, arrayOf<Any?>(alphabetWidth.code)) { alphabetMethod() } as Char).code
			val result = CharArray(length)
			val pairedLength: Int
			// With an odd length the last char has no partner and is only shifted back; for length
			// 15, chars 0 to 13 are paired and char 14 is shifted.
			if (length % 2 != 0) {
				pairedLength = length - 1
				result[pairedLength] = (chars[pairedLength].code - shift).toChar()
			} else {
				pairedLength = length
			}
			if (pairedLength > 1) {
				state.position = 0
				while (state.position < pairedLength) {
					state.first = chars[state.position]
					state.second = chars[state.position + 1]
					// Two identical chars are not looked up in the grid; each is only shifted back
					// by shift.
					if (state.first == state.second) {
						result[state.position] = (state.first.code - shift).toChar()
						result[state.position + 1] = (state.second.code - shift).toChar()
					} else {
						// The reflected call receives state and width repeatedly; its Int result
						// is compared with state.secondColumn to pick one of the three cases
						// below.
						val column = invokeCached(
							1623842502,
							arrayOf<Any?>(state, state, width, state, state, width, state, state, width, state, state, width, state)
						) {
							(ReflectionCache.loadClass(35, 653, 4392.toChar()) as Class<*>).getMethod(
								decodeName(0, 43, 0),
								Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
								Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
								Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
								Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
								Any::class.java
							)
						} as Int
						// Same-column case: the first index comes from a second reflected call,
						// and the second index is computed directly from row and column.
						if (column == state.secondColumn) {
							val firstIndex = invokeCached(
								582223352,
								arrayOf<Any?>(state, state, width, width, state, state, width, width, state, width, state)
							) {
								(ReflectionCache.loadClass(43, 420, 8634.toChar()) as Class<*>).getMethod(
									decodeName(0, 41, 0),
									Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
									Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
									Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
									Int::class.javaPrimitiveType, Any::class.java
								)
							} as Int
							val secondIndex = state.secondRow * width + state.secondColumn
							result[state.position] = table!![firstIndex]
							result[state.position + 1] = table[secondIndex]
						} else if (state.firstRow == state.secondRow) {
							// Same-row case: each column moves one step left and wraps around;
							// with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
							state.firstColumn = (state.firstColumn + width - 1) % width
							state.secondColumn = (state.secondColumn + width - 1) % width
							result[state.position] = table!![state.firstRow * width + state.firstColumn]
							result[state.position + 1] = table[state.secondRow * width + state.secondColumn]
						} else {
							// Otherwise the two chars swap columns and keep their rows: (r1, c3)
							// and (r2, c0) read table[r1 * width + 0] and table[r2 * width + 3].
							result[state.position] = table!![state.firstRow * width + state.secondColumn]
							result[state.position + 1] = table[state.secondRow * width + state.firstColumn]
						}
					}
					state.position += 2
				}
			}
			// The XOR runs over every position, including an unpaired last char, after the grid
			// step.
			for (index in 0 until length) {
				result[index] = (result[index].code xor 0x359a).toChar()
			}
			return String(result).intern()
		}

		// Builds a reflected method name from the name table
		private fun decodeName(first: Int, second: Int, third: Int): String {
			// Every call here passes first and third as 0, so count is 1 and the loop returns
			// after writing one byte, 109 minus second, without reading the table.
			val count = 1 - first * 4
			var index = 4 - third * 4
			var value = 109 - second
			val source = nameTable
			val out = ByteArray(count)
			var position = 0
			// With no table, index and value are both advanced by count before the loop.
			if (source == null) {
				index++
				value += count
			}
			while (true) {
				val next = position + 1
				out[position] = value.toByte()
				if (next == count) {
					// ISO-8859-1 maps each byte to the char with the same code from 0 to 255.
					return String(out, Charsets.ISO_8859_1)
				}
				value += source!![index]
				index++
				position = next
			}
		}
	}

	private lateinit var binding: ActivityCardActivatedBinding
	private var timer: Timer? = null

	override fun getScreenName(): ScreenName = ScreenName.ACTIVATE_CARD

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = DataBindingUtil.setContentView(this, R.layout.activity_card_activated)
		// A missing extra reads as false, so the not-enrolled layout is the default.
		val enrolled = intent.getBooleanExtra(
			ENROLLED,
			false
		)
		val pin = intent.getBooleanExtra(
			decodeString(-68, 44, 0, -809033978, 979046976),
			false
		)
		initViews(enrolled, pin)
		startContentAnimation()
		// The ripple runs only when enrolled, because only then is the finish button visible.
		if (enrolled) {
			startFinishBtnAnimation()
		}
		// The PIN flag selects which success label the screen-load event carries.
		screenLoadAnalyticsEvent(
			if (pin)
				EventLabel.CARD_SUCCESSFULLY_ACTIVATED_WITH_PIN
			else
				EventLabel.CARD_SUCCESSFULLY_ACTIVATED_WITHOUT_PIN
		)
	}

	private fun initViews(enrolled: Boolean, pin: Boolean) {
		// Enrolled users see only the finish button; tapping it logs NEXT_ICON before finishing
		// the activation.
		if (enrolled) {
			binding.vClose.visibility = View.GONE
			binding.btnCreateAccount.visibility = View.GONE
			binding.btnFinish.setOnClickListener {
				buttonTapAnalyticsEvent(ActionType.NEXT_ICON)
				cardActivateFinished()
			}
		} else {
			// Users who are not enrolled get close and create-account actions; close logs
			// CLOSE_ICON through onPageFinished before finishing.
			binding.btnFinish.visibility = View.GONE
			binding.vClose.setOnClickListener {
				onPageFinished()
				finish()
			}
			binding.btnCreateAccount.setOnClickListener {
				buttonTapAnalyticsEvent(ActionType.CREATE_MY_MOBILE_ACCOUNT)
				navigateToEnroll()
			}
		}
		// The title depends only on the PIN flag and the description only on the enrollment flag,
		// giving four possible combinations.
		val title = resources.getString(
			if (pin)
				R.string.card_activated_with_pin
			else
				R.string.card_activated
		)
		val description = resources.getString(
			if (enrolled)
				R.string.card_activated_enrolled
			else
				R.string.card_activated_not_enrolled
		)
		binding.tvTitle.text = title
		binding.tvDescription.text = description
	}

	private fun startContentAnimation() {
		binding.ivArt.startAnimation(
			AnimationUtils.loadAnimation(this, R.anim.card_up_down)
		)
	}

	private fun startFinishBtnAnimation() {
		// Kotlin's timer runs ticks on a background, non-daemon thread (isDaemon is false), so the
		// view work is posted to the UI thread.
		timer = timer(TIMER, false, ANIMATION_INITIAL_DELAY, TIMER_PERIOD) {
			(mContext!! as Activity).runOnUiThread {
				binding.rippleFinish.startRipple()
				// Stops the ripple 660 ms after it starts, through the view's message queue.
				binding.rippleFinish.postDelayed(
					{ binding.rippleFinish.stopRipple() },
					RIPPLE_ANIMATION_DELAY
				)
			}
		}
	}

	override fun onBackPressed() {
		// The close event is logged before the default back handling finishes the activity.
		onPageFinished()
		super.onBackPressed()
	}

	private fun navigateToEnroll() {
		// The button shows a loading state until the enrollment callback clears it.
		binding.btnCreateAccount.setLoadingState(true)
		val enrollArguments = GatewayParams()
		enrollArguments.putBoolean(decodeString(-68, 54, 0, -809033985, 979047000), true)
		// orEmpty sends an empty string when the card identifier extra is missing.
		enrollArguments.putString(
			decodeString(-68, -24, 0, -809033983, 979047018),
			intent.getStringExtra(
				decodeString(-68, 111, 0, -809033985, 979047028)
			).orEmpty()
		)
		// In a string template a missing extra becomes the text "null", so this value is always
		// non-null.
		enrollArguments.putString(
			decodeString(-68, -9, 0, -809033981, 979047041),
			"${intent.getStringExtra(decodePairs(15, 63, ""))}${intent.getStringExtra(decodePairs(14, 23, ""))}"
		)
		launchEnrollment(
			this,
			enrollArguments
		) {
			// The callback clears the loading state and then closes this screen.
			binding.btnCreateAccount.setLoadingState(false)
			finish()
		}
	}

	private fun cardActivateFinished() {
		// Read under the same key as the identifier passed to enrollment in navigateToEnroll.
		val cardIdentifier = intent.getStringExtra(decodeString(-68, 111, 0, -809033985, 979047028))
		val finalExpiredDate =
			cardIdentifier
				?.let {
					// Takes the last four chars, so the identifier must have at least four chars
					// or subSequence throws; a null identifier leaves finalExpiredDate null.
					it.subSequence(it.length - 4, it.length)
				}
		val cardDetails = AppContainer
			.getInstance()
			.getAppSettings()
			.getInstruments()
			.find { it.getLastFourDigits() == finalExpiredDate }
		// A stored instrument with matching last four digits reports RESULT_OK; otherwise the
		// add-card flow is launched with the identifier and the combined extras.
		if (cardDetails != null) {
			setResult(Activity.RESULT_OK)
		} else {
			val cardArguments = GatewayParams()
			cardArguments.putBoolean(decodeString(-68, 98, 0, -809033985, 979047051), false)
			cardArguments.putBoolean(
				decodeString(-68, 54, 0, -809033985, 979047000),
				true
			)
			cardArguments.putBoolean(decodeString(-68, -110, 0, -809033977, 979047062), true)
			cardArguments.putString(
				decodeString(-68, -24, 0, -809033983, 979047018),
				cardIdentifier.orEmpty()
			)
			cardArguments.putString(
				decodeString(-68, -9, 0, -809033981, 979047041),
				"${intent.getStringExtra(decodePairs(15, 63, ""))}${intent.getStringExtra(decodePairs(14, 23, ""))}"
			)
			launchAddCard(this, cardArguments)
		}
		// The activity finishes in both branches, after setting the result or launching add-card.
		finish()
	}

	override fun onPause() {
		super.onPause()
		// Stops further ripple ticks; timer stays null when the user is not enrolled.
		timer?.cancel()
	}

	private fun onPageFinished() = buttonTapAnalyticsEvent(ActionType.CLOSE_ICON)

	private fun screenLoadAnalyticsEvent(eventLabel: EventLabel) {
		// Logs a screen load for the card-activated screen in the activate-card flow, using the
		// label chosen in onCreate.
		SessionManager.instance.track(
			ScreenLoadEvent(EventParams.Builder()
				.setScreenName(ScreenName.CARD_ACTIVATED)
				.setFlowName(FlowName.ACTIVATE_CARD)
				.setEventLabel(eventLabel)
				.build())
		)
	}

	private fun buttonTapAnalyticsEvent(buttonLabel: ActionType) {
		// Every tap event here shares the same screen and flow; only the action label differs.
		SessionManager.instance.track(
			ButtonTapEvent(
				CardDetails2.Builder(
					ScreenName.CARD_ACTIVATED,
					FlowName.ACTIVATE_CARD,
					buttonLabel
				).build()
			)
		)
	}
}
