/*
 * Shows the one-time-password method choices and a phone-number consent dialog, and sends each
 * user choice to a shared OneTimePasswordViewModel. The caller must pass the view model to
 * bindViewModel before the view is created, because onViewCreated subscribes to its streams
 * straight away. Each verification request becomes an inflated row whose click calls selectMethod.
 * A phone number opens an agree/cancel dialog, and a link tapped in it is compared with strings
 * built by HyperlinkStringDecoder. That decoder keeps its counters in a process-wide object and
 * caches the methods it looks up in ReflectionCache under integer ids.
 */
package com.pelvinex.android.vdca.oneTimePassword.view

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.verification.VerificationRequestUiModel
import com.pelvinex.android.vdca.app.otp.OneTimePasswordViewModel
import com.pelvinex.android.vmcp.databinding.FragmentOtpChooseVerificationMethodBinding
import com.pelvinex.android.vmcp.databinding.LayoutOtpVerificationOptionBinding
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

class PhoneOtpVerificationMethodFragment : BaseFragment() {

	private lateinit var binding: FragmentOtpChooseVerificationMethodBinding
	/**
	 * Must be set through bindViewModel before onViewCreated; reading it earlier throws
	 * UninitializedPropertyAccessException, as with any lateinit.
	 */
	lateinit var viewModel: OneTimePasswordViewModel

	fun bindViewModel(viewModel: OneTimePasswordViewModel) {
		this.viewModel = viewModel
	}

	companion object {
		fun newInstance(): PhoneOtpVerificationMethodFragment {
			return PhoneOtpVerificationMethodFragment()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val component = getComponent(ExtendedActivityComponent::class.java)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// attachToRoot is false because the fragment manager attaches the returned root itself.
		binding = DataBindingUtil
			.inflate(inflater, R.layout.fragment_otp_choose_verification_method, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The two strings are joined by a newline, and customer_support is substituted into
		// whatever format specifier the joined text holds.
		binding.tvOtpContactUs.text = String.format("${getString(R.string.error_having_trouble)}\n${getString(R.string.error_contact_us)}", getString(R.string.customer_support))
		observeViewModel()
	}

	private fun observeViewModel() {
		// This one is tied to the fragment's lifecycle rather than the view's, and UnitObserver
		// ignores each value, so this observation has no effect on the screen.
		viewModel.dismissEvents().observe(this, UnitObserver)
		viewModel.verificationRequests().observe(viewLifecycleOwner, Observer {
			showVerificationOptions(it)
		}
		)
		viewModel.phoneNumber().observe(viewLifecycleOwner, Observer {
			showPhoneNumberDialog(it)
		})
		viewModel.errorMessage().observe(viewLifecycleOwner, Observer {
			showMessage(it)
		})
	}

	/**
	 * Rows are only appended, never cleared, so each emission adds its rows after any rows already
	 * shown; a null list adds nothing.
	 */
	private fun showVerificationOptions(verificationOptions: List<VerificationRequestUiModel>?) {
		if (verificationOptions != null) {
			val inflater = LayoutInflater.from(baseContext)
			verificationOptions.forEach {
				// The key is captured per element, so each row's listener sends its own request's
				// value.
				val optionKey = it.verificationRequest.value
				val optionView = createOptionView(inflater, it.titleText, it.subtitleText, View.OnClickListener { view -> onOptionSelected(optionKey, view) })
				// If the binding exposes no container, the row is inflated but never added.
				binding.verificationOptionsContainer?.addView(optionView)
			}
		}
	}

	/**
	 * The clicked view is ignored; only the key reaches the view model.
	 */
	private fun onOptionSelected(optionKey: String, view: View?) {
		viewModel.selectMethod(optionKey)
	}

	private fun createOptionView(inflater: LayoutInflater, title: String?, subtitle: String?, onClickListener: View.OnClickListener): View {
		// With a null parent, the XML layout params of the row root are not applied, and addView
		// gives the row its container's default params.
		val optionBinding = DataBindingUtil.inflate<LayoutOtpVerificationOptionBinding>(inflater, R.layout.layout_otp_verification_option, null, false)
		val rootView = optionBinding.root
		optionBinding.tvVerificationOptionTitle.text = title
		optionBinding.tvVerificationOptionSubtitle.text = subtitle
		optionBinding.clVerificationOption.setOnClickListener(onClickListener)
		return rootView
	}

	private fun showPhoneNumberDialog(phoneNumber: String?) {
		// A null number shows no dialog.
		phoneNumber?.run {
			val dialogMessage = String.format(getString(R.string.mup_alert_phone_number_dialog_message), phoneNumber)
			val dialogTextContainer = TextView(activity)
			dialogTextContainer.text = dialogMessage
			HyperlinkText.setHtmlText(dialogTextContainer,
				dialogMessage,
				object : HyperlinkText.HyperLinkListener {
					override fun onHyperLinkClicked(url: String) {
						// The fragment moves the decoder's shared counters here. For example,
						// clickCounter 0 gives clickStep 39 and sets branchCounter to 39, and
						// because 39 is odd the first decode call builds the comparison string.
						val clickStep = HyperlinkStringDecoder.clickCounter + 39
						HyperlinkStringDecoder.branchCounter = clickStep % 128
						val firstMatches = if (clickStep % 2 != 0) {
							val decoded = arrayOfNulls<Any>(1)
							HyperlinkStringDecoder.decode("", null, null, ImageFormat.getBitsPerPixel(0) + 128, decoded)
							TextUtils.equals((decoded[0] as String).intern(), url)
						} else {
							val decoded = arrayOfNulls<Any>(1)
							HyperlinkStringDecoder.decode("", null, null, 29013 shr ImageFormat.getBitsPerPixel(1), decoded)
							TextUtils.equals((decoded[0] as String).intern(), url)
						}
						// On a match the view model is told and the counters advance, and the
						// return skips the second comparison.
						if (firstMatches) {
							viewModel.onContactUs()
							val nextStep = HyperlinkStringDecoder.branchCounter + 43
							HyperlinkStringDecoder.clickCounter = nextStep % 128
							if (nextStep % 2 != 0) {
								val unreachable = 49 / 0
							}
							return
						}
						// If the first string did not match, the url is compared with a second
						// decoded string; a match calls onTermsClicked, and any other url does
						// nothing.
						val decoded = arrayOfNulls<Any>(1)
						HyperlinkStringDecoder.decode("", null, null, 126 - ExpandableListView.getPackedPositionChild(0L), decoded)
						if (TextUtils.equals((decoded[0] as String).intern(), url)) {
							val nextStep = HyperlinkStringDecoder.branchCounter + 101
							HyperlinkStringDecoder.clickCounter = nextStep % 128
							viewModel.onTermsClicked()
						}
					}
				})

			// The dimension is in pixels and toInt truncates any fraction.
			val padding = resources.getDimension(R.dimen.twenty_four_dp).toInt()
			dialogTextContainer.setPadding(padding, padding, padding, padding)

			// activity!! throws if the fragment is detached when a phone number arrives.
			val dialogBuilder = AlertDialog.Builder(activity!!)
				.setTitle(R.string.select_contact_mode_dialog_title)
				.setPositiveButton(R.string.common_bt_i_agree, { dialogInterface, which -> onAgreeClicked(dialogInterface, which) })
				.setNegativeButton(R.string.common_bt_cancel, { dialogInterface, which -> onCancelClicked(dialogInterface, which) })
				.setOnCancelListener { dialogInterface -> onDismissed(dialogInterface) }
				.setView(dialogTextContainer)

			// The analytics event is posted before the dialog is created, so it is counted even if
			// showing fails.
			SessionManager.post(
				ModalLoadEvent(
					ScreenEvent2.Builder()
						.setScreenName(ScreenName.OTP_VERIFY_IDENTITY)
						.setEventLabel(EventLabel.TEXT_MESSAGE_CONFIRMATION).build()))
			// No reference to the dialog is kept; only its listeners link it back to the view
			// model.
			val dialog = dialogBuilder.create()
			dialog.show()
		}
	}

	private fun onAgreeClicked(dialogInterface: DialogInterface, id: Int) {
		viewModel.onAgree()
	}

	private fun onCancelClicked(dialogInterface: DialogInterface, id: Int) {
		viewModel.onCancel()
	}

	private fun onDismissed(alertDialog: DialogInterface) {
		viewModel.onCancel()
	}
}

// Runtime decoder for the encoded link targets compared in the hyperlink listener.
private object HyperlinkStringDecoder {
	/**
	 * Read by decodeMethodName. With a count of 0, which is the only count passed here, no element
	 * of it is read.
	 */
	private var nameBytes: ByteArray? = byteArrayOf()
	/**
	 * decodeCounter and decodeParity are stepped modulo 128 during decode, and the parity picks
	 * branches.
	 */
	private var decodeCounter = 0
	private var decodeParity = 1
	/**
	 * These are public, and only the fragment's link listener moves them.
	 */
	var clickCounter = 0
	var branchCounter = 1
	/**
	 * As these flags stand, decode always takes the byte path.
	 */
	private var decodeFromBytes = true
	private var decodeFromChars = true
	/**
	 * Passed to a method looked up through reflection, whose result is the seed subtracted from
	 * every decoded char.
	 */
	private var seedKey = 904479444
	private var charTable: CharArray? = charArrayOf()

	/**
	 * Walks the source from its last element to its first. Each element, shifted by offset,
	 * indexes the char table, and the seed is subtracted from the char found there. The string
	 * goes into out[0], and the flags decide whether bytes, indices or chars are the source.
	 */
	fun decode(bytesSource: String?, indices: IntArray?, charsSource: String?, offset: Int, out: Array<Any?>) {
		val firstStep = decodeCounter + 13
		decodeParity = firstStep % 128
		val chars = charsSource?.toCharArray()
		val bytes = bytesSource?.toByteArray(charset(""))
		val state = DecodeState6()
		// A copy of the table is made on each call, in which every char is replaced by what the
		// cached method returns for its code. charTable itself is not changed, so this repeats
		// each time.
		var table = charTable
		if (table != null) {
			val size = table.size
			val transformed = CharArray(size)
			var position = 0
			while (position < size) {
				val step = decodeCounter + 65
				decodeParity = step % 128
				if (step % 2 != 0) {
					val source = table[position]
					val value = try {
						// On a cache miss the class comes from ReflectionCache.loadClass and the
						// name from decodeMethodName; later calls reuse the cached Method.
						var method = ReflectionCache.methods.get(759987564)
						if (method == null) {
							val owner = ReflectionCache.loadClass(36 - View.resolveSizeAndState(0, 0, 0),
								1570 - View.combineMeasuredStates(0, 0), View.resolveSize(0, 0).toChar()) as Class<*>
							val name = arrayOfNulls<Any>(1)
							decodeMethodName(0.toByte(), 0.toShort(), 0.toByte(), name)
							method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
							ReflectionCache.methods.put(759987564, method)
						}
						(method as Method).invoke(null, source.code) as Char
					} catch (e: Throwable) {
						// Unwraps reflection's wrapper exception so callers see the exception the
						// target threw.
						throw e.cause ?: e
					}
					transformed[position] = value
					position++
					continue
				}
				val source = table[position]
				val value = try {
					var method = ReflectionCache.methods.get(759987564)
					if (method == null) {
						val base = 36 - TextUtils.indexOf("", "", 0, 0)
						val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
						val owner = ReflectionCache.loadClass(base,
							1569 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
							(ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()) as Class<*>
						val name = arrayOfNulls<Any>(1)
						decodeMethodName(0.toByte(), 0.toShort(), 0.toByte(), name)
						method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
						ReflectionCache.methods.put(759987564, method)
					}
					(method as Method).invoke(null, source.code) as Char
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
				transformed[position] = value
				position--
			}
			table = transformed
		}
		// The seed is computed once per call and applies to every char.
		val seed = try {
			var method = ReflectionCache.methods.get(-395127224)
			if (method == null) {
				method = (ReflectionCache.loadClass(Color.red(0) + 34,
					ExpandableListView.getPackedPositionChild(0L) + 1784,
					KeyEvent.keyCodeFromString("").toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
				ReflectionCache.methods.put(-395127224, method)
			}
			(method as Method).invoke(null, seedKey) as Int
		} catch (e: Throwable) {
			throw e.cause ?: e
		}
		if (decodeFromBytes) {
			// The byte path needs bytesSource to be non-null.
			state.length = bytes!!.size
			val result = CharArray(state.length)
			state.index = 0
			while (state.index < state.length) {
				// Example: for length 3, index 0 reads the last byte. A byte of -5 with an offset
				// of 10 reads table[5], and the seed is subtracted from that char's code.
				result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - seed).toChar()
				try {
					var method = ReflectionCache.methods.get(864139522)
					if (method == null) {
						val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
						val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
						method = (ReflectionCache.loadClass(35 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
							(if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 1851,
							(Color.rgb(0, 0, 0) + 16777216).toChar()) as Class<*>)
							.getMethod("", Any::class.java, Any::class.java)
						ReflectionCache.methods.put(864139522, method)
					}
					(method as Method).invoke(null, state, state)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
			out[0] = String(result)
			return
		}
		if (!decodeFromChars) {
			// On the indices path the offset is subtracted, and the loop advances the index
			// itself.
			state.length = indices!!.size
			val result = CharArray(state.length)
			var position = 0
			while (true) {
				state.index = position
				if (state.index >= state.length) {
					break
				}
				result[state.index] = (table!![indices[state.length - 1 - state.index] - offset].code - seed).toChar()
				position = state.index + 1
			}
			out[0] = String(result)
			return
		}
		val charStep = decodeParity + 13
		decodeCounter = charStep % 128
		// On the chars path each char's code minus the offset is the table index; this path needs
		// charsSource to be non-null.
		state.length = chars!!.size
		val result = CharArray(state.length)
		state.index = 0
		val loopStep = decodeParity + 45
		decodeCounter = loopStep % 128
		while (state.index < state.length) {
			result[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - seed).toChar()
			try {
				var method = ReflectionCache.methods.get(864139522)
				if (method == null) {
					val base = Gravity.getAbsoluteGravity(0, 0) + 35
					val scrollFriction = ViewConfiguration.getScrollFriction()
					method = (ReflectionCache.loadClass(base,
						1853 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
						(-1 - TextUtils.indexOf("", '0')).toChar()) as Class<*>)
						.getMethod("", Any::class.java, Any::class.java)
					ReflectionCache.methods.put(864139522, method)
				}
				(method as Method).invoke(null, state, state)
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
		}
		out[0] = String(result)
	}

	/**
	 * Builds count*3+1 bytes. The first byte is 71 minus twice the seed, and each later byte
	 * subtracts the next element of nameBytes, starting at 4 - start*4. With count 0 the result is
	 * that single starting byte. ISO_8859_1 maps each byte to exactly one char.
	 */
	private fun decodeMethodName(start: Byte, count: Short, seed: Byte, out: Array<Any?>) {
		var position = 4 - start * 4
		val source = nameBytes
		val size = count * 3 + 1
		var value = 71 - seed * 2
		val result = ByteArray(size)
		val last = size - 1
		var index = 0
		// When nameBytes is null the starting value becomes position minus value, and reading
		// begins one element later.
		if (source == null) {
			value = position + -value
			position++
		}
		while (true) {
			result[index] = value.toByte()
			val next = index + 1
			if (index == last) {
				out[0] = String(result, Charsets.ISO_8859_1)
				return
			}
			value += -source!![position]
			position++
			index = next
		}
	}
}
