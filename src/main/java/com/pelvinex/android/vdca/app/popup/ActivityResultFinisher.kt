/*
 * Renders the card-management and enrollment screens of a provisioning popup in Jetpack Compose
 * and ends the hosting activity with a result. The object's public show functions and
 * finishActivityWithResult are entry points: each advances the shared primaryCounter and
 * secondaryCounter modulo 128 around a call to a private composable, then throws when the
 * resulting parity says so. The order and number of calls therefore decides which later calls
 * succeed. screenContent composes the header, info lines, details card and remove button from the
 * view model's flows, and sends the details card and the button back through the counter-checked
 * show functions. EnrollmentScreen follows ProvisioningViewModel flows and finishes the activity
 * on back, failure or success, while finishWithResult packs a token and provision type into the
 * result intent and rebuilds extra names, test tags and reflected method names at runtime.
 */
package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import androidx.compose.runtime.Composable
import com.pelvinex.android.vdca.app.uimodel.ManageCardUiModel2
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import java.nio.ByteBuffer
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.pelvinex.android.vdca.app.callback.ProvisioningCallbacks
import com.pelvinex.android.vdca.app.common.ErrorReporter
import com.pelvinex.android.vdca.app.model.DialogState
import com.pelvinex.android.vdca.app.model.UiState
import com.pelvinex.android.vdca.app.result.ProvisioningOutcome
import com.pelvinex.android.vdca.app.ui3.LocalContextCompat
import com.pelvinex.android.vdca.app.viewmodel.ProvisioningViewModel
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.uimodel.Event
import com.pelvinex.android.vdca.app.progress.loadingIndicator
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.pelvinex.android.vdca.app.strings4.ServiceLocator
import com.pelvinex.app.vbaagent.R
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import android.os.Process
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.ui.layout.ContentScale
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.uimodel.ManageCardUiModel2 as ManageCardUiModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resources.getResourceStrings
import java.lang.reflect.Method
import android.text.AndroidCharacter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.style.TextAlign
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.resources.getResourceStrings as localizedString
import com.pelvinex.android.vdca.app.resources.getResourceStrings as labelText
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassLoaderCache
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton

/**
 * All state lives in object-level vars, so every caller and every composition shares one set of
 * counters; nothing here synchronizes access to them.
 */
object ActivityResultFinisher {

    /**
     * keyBytes is public and mutable; initKeyBytes assigns it while the object initializes.
     */
    var keyBytes: ByteArray? = null

    const val KEY_OFFSET: Int = 0

    private var decodePrimaryCounter: Int = 0

    private var decodeSecondaryCounter: Int = 0

    // Two counters whose parity decides the guarded branches below
    internal var primaryCounter: Int = 0

    /**
     * secondaryCounter is 1 after init, so the first showHeading computes 1 + 43 = 44.
     */
    internal var secondaryCounter: Int = 0

    private val charTable: CharArray

    private val seedValue: Long

    /**
     * Runs once, on the object's first use. Declarations below this block, such as flowSeed,
     * cursor and cardNameBytes, are initialized after it in textual order, so the block must not
     * rely on them.
     */
    init {
        initKeyBytes()
        decodePrimaryCounter = 0
        decodeSecondaryCounter = 1
        primaryCounter = 0
        secondaryCounter = 1

        // Initialize character table
        val chars = CharArray(1065)
        ByteBuffer.wrap(""
                .toByteArray(Charsets.ISO_8859_1)).asCharBuffer().let { it.get(chars, 0, minOf(1065, it.remaining())) } // the hidden payload is not in these sources
        charTable = chars
        seedValue = -8518017127548573664L
    }

    // Fills the key table of the string decoder; the hidden data is not in these sources: nothing to decode
    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
    }

    // Rebuilds the result extra names from the character table
    private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        // Callers cast out[0] to String and intern it, so every path must store a non-null String
        // there.
        out[0] = "" // the hidden data is not in these sources: nothing to decode
    }

    @Composable
    fun showHeading(i1: Int) {
        var step = secondaryCounter + 43
        // Reducing mod 128 keeps parity because 128 is even, so step % 2 and primaryCounter % 2
        // agree. From the initial secondaryCounter 1 the step is 44, and primaryCounter becomes
        // 44.
        primaryCounter = step % 128
        val parity = step % 2
        renderHeading(i1)
        // With primaryCounter 44 the step is 71, so secondaryCounter becomes 71. Neither parity is
        // checked here, so showHeading adds no throw of its own.
        step = primaryCounter + 27
        secondaryCounter = step % 128
        val nextParity = step % 2
    }

    @Composable
    fun showSettingsCard(model: ManageCardUiModel2, state: CardLifecycleViewModel) {
        // 39 and 55 are both odd, so the final step has the same parity as primaryCounter on
        // entry: the call throws exactly when primaryCounter is odd. Example: primaryCounter 44
        // gives secondaryCounter 83, then step 138, primaryCounter 10, and no throw.
        var step = primaryCounter + 39
        secondaryCounter = step % 128
        val parity = step % 2
        // The card is composed before the check, so any throw comes after its UI has been emitted.
        SettingsCard(model, state)
        step = secondaryCounter + 55
        primaryCounter = step % 128
        // An odd counter ends in a NullPointerException
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    @Composable
    fun showRemoveCardButton(function: () -> Unit) {
        // Both increments are odd, so the final step has the parity of secondaryCounter on entry,
        // and an even secondaryCounter throws. Example: secondaryCounter 83 gives primaryCounter
        // 10, then step 27, secondaryCounter 27, and no throw.
        var step = secondaryCounter + 55
        primaryCounter = step % 128
        val parity = step % 2
        removeCardButton(function)
        step = primaryCounter + 17
        secondaryCounter = step % 128
        // An even counter ends in a NullPointerException
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    @Composable
    fun showScreenContent(state: CardLifecycleViewModel, model: ManageCardUiModel2?, integer: Int? = null) {
        // oddBefore is 1 exactly when secondaryCounter is even on entry. That case throws, but
        // only after screenContent has composed, and screenContent itself moves both counters
        // through showSettingsCard and showRemoveCardButton.
        var step = secondaryCounter + 49
        primaryCounter = step % 128
        val oddBefore = if (step % 2 != 0) 1 else 0
        screenContent(state, model, integer)
        if (oddBefore == 1) {
            throw ArithmeticException("/ by zero")
        }
        // secondaryCounter is read again here, after screenContent may have changed it. The call
        // returns only when that value is odd, for example 27 + 63 = 90.
        step = secondaryCounter + 63
        primaryCounter = step % 128
        if (step % 2 == 0) {
            return
        }
        throw ArithmeticException("/ by zero")
    }

    /**
     * Public entry that ends the activity. The provision type is always passed, so
     * finishWithResult's default-argument block does not run on this path.
     */
    fun finishActivityWithResult(activity: Activity, z: Boolean, s1: String, c1: ProvisionType) {
        // finishWithResult works on counter and cursor, not on these two, so the outcome rests on
        // primaryCounter on entry. 63 and 37 are odd, so an even primaryCounter returns and an odd
        // one throws after finishWithResult has run.
        var step = primaryCounter + 63
        secondaryCounter = step % 128
        val parity = step % 2
        finishWithResult(activity, z, s1, c1)
        step = secondaryCounter + 37
        primaryCounter = step % 128
        if (step % 2 == 0) {
            return
        }
        throw ArithmeticException("/ by zero")
    }

    @Composable
    fun showBackButtonBar(activity: Activity, c1: ProvisionType) {
        // An even secondaryCounter throws NullPointerException after the bar is composed. For an
        // odd one, backButtonBar leaves the counters alone, so secondaryCounter + 17 is even and
        // the call returns; for example 27 gives primaryCounter 82, then 44, and a return.
        var step = secondaryCounter + 55
        primaryCounter = step % 128
        val oddBefore = step % 2 != 0
        backButtonBar(activity, c1)
        if (oddBefore) {
            throw NullPointerException()
        }
        step = secondaryCounter + 17
        primaryCounter = step % 128
        if (step % 2 == 0) {
            return
        }
        throw ArithmeticException("/ by zero")
    }

    @Composable
    fun showDetails(model: ManageCardUiModel2, state: CardLifecycleViewModel) {
        // 115 is odd, so an even secondaryCounter on entry throws. renderDetails runs first and
        // calls showSettingsCard, which rewrites both counters, but oddBefore was captured before
        // that.
        val step = secondaryCounter + 115
        primaryCounter = step % 128
        val oddBefore = step % 2 != 0
        renderDetails(model, state)
        if (oddBefore) {
            throw NullPointerException()
        }
    }

    // ---- from piece.2.kt ----
    @JvmField
    var decodeBytes: ByteArray? = null
    const val DECODE_BASE = 0
    private var decodeRound = 0
    private var decodeStep = 0
    /**
     * Within this object flowSeed is only read, by the dialog check in EnrollmentScreen, and
     * flowCounter is only written there.
     */
    internal var flowCounter = 0
    internal var flowSeed = 0
    private var charKey = 0L

    /**
     * Drives the provisioning screen from three ProvisioningViewModel flows: screenState picks the
     * body, dialogState the options dialog, and resultState the exit path. Every exit reports
     * onClosed with the session id before the activity finishes.
     */
    @Composable
    fun EnrollmentScreen(
        biometricIntegrationManager: ProvisioningViewModel,
        onResult: (ProvisioningOutcome.Status, String) -> Unit,
    ) {
        val context = LocalContext.current
        // Requires the composition's context to be an Activity itself; a wrapping context would
        // fail this cast with ClassCastException.
        val activity = context as Activity
        val compatContext = LocalContextCompat.current

        // With enabled = true every back press is consumed here. When canClose() is false the
        // press is ignored, so the user cannot leave by back while the view model forbids it.
        BackHandler(enabled = true) {
            if (biometricIntegrationManager.canClose()) {
                ProvisioningCallbacks.listener()?.onClosed(
                    biometricIntegrationManager.sessionId(),
                )
                activity.finish()
            }
        }

        // collectAsState recomposes this function on each new screen state. A delegated local
        // cannot be smart-cast, which is why the branches below cast the value again.
        val verificationResult by biometricIntegrationManager
            .screenState()
            .collectAsState()

        // Only Failure and Success render a body; any other state leaves the screen without one.
        when (verificationResult) {
            is UiState.Failure ->
                renderScreen(
                    biometricIntegrationManager,
                    messageRes = (verificationResult as UiState.Failure).messageRes(),
                )
            is UiState.Success ->
                renderScreen(
                    biometricIntegrationManager,
                    data = (verificationResult as UiState.Success).data(),
                )
            else ->
                Unit
        }

        val tleEnrollmentResult by biometricIntegrationManager
            .dialogState()
            .collectAsState()

        // Hidden shows nothing. Any other state goes through the counter check, and only Visible
        // then opens the dialog.
        if (tleEnrollmentResult !is DialogState.Hidden) {
            // Control-flow guard on the shared counter: an odd step aborts composition.
            val step = flowSeed + 39
            flowCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            if (tleEnrollmentResult is DialogState.Visible) {
                val visibleState = tleEnrollmentResult as DialogState.Visible
                // Choosing an option passes it, with the full option list, back to selectOption.
                // Dismissing reports onDialogDismissed first and then lets dismissDialog clear the
                // state.
                OptionsDialog(
                    visibleState.content(),
                    {
                        biometricIntegrationManager.selectOption(
                            it,
                            visibleState.content().options(),
                        )
                    },
                    {
                        ProvisioningCallbacks.listener()?.onDialogDismissed(
                            biometricIntegrationManager.sessionId(),
                        )
                        biometricIntegrationManager.dismissDialog()
                    },
                )
            }
        }

        // Keyed on Unit, the effect starts once when the screen enters composition and is not
        // restarted on recomposition, so it keeps the view model and onResult from that first
        // composition. collect runs until the flow ends or the screen leaves composition and the
        // coroutine is cancelled.
        LaunchedEffect(key1 = Unit) {
            val biometricsSensor = biometricIntegrationManager.resultState()

            biometricsSensor.collect { result ->
                when (result) {
                    is UiState.Failure ->
                        {
                            // A failure shows the message through ErrorReporter and then closes;
                            // onResult is not called on this path.
                            ErrorReporter(compatContext).report(result.messageRes())
                            ProvisioningCallbacks.listener()?.onClosed(
                                biometricIntegrationManager.sessionId(),
                            )
                            activity.finish()
                        }
                    is UiState.Success -> {
                        val successData = result.data()
                        // Status and message reach onResult before the listener and finish(), so
                        // the caller sees the outcome first.
                        onResult(successData.status(), successData.message())
                        ProvisioningCallbacks.listener()?.onClosed(
                            biometricIntegrationManager
                                .sessionId(),
                        )
                        activity.finish()
                    }
                    else -> Unit
                }
            }
        }
    }

    // ---- from piece.3.kt ----
    private var counter = 0
    /**
     * counter and cursor are separate from primaryCounter and secondaryCounter; only
     * finishWithResult and its default-argument block touch them.
     */
    private var cursor = 0

    /**
     * Puts the token and, when given, the provision type into a result intent and sets RESULT_OK
     * or RESULT_CANCELED from success. It reaches activity.finish() unless the success branch
     * throws first.
     */
    private fun finishWithResult(
            activity: Activity,
            success: Boolean,
            fdsToken: String,
            provisionType: c? = run {
                // Kotlin evaluates this block only when the caller omits provisionType; it updates
                // counter as a side effect and yields null.
                counter = (cursor + 17) % 128
                null
            },
    ) {
        val hasToken: Boolean
        // An empty token skips the result intent entirely. The activity then finishes with
        // whatever result was set before, which by Android's default is RESULT_CANCELED.
        if (fdsToken.isNotEmpty()) {
            val next = cursor + 23
            counter = next % 128
            // A non-empty token is used only when cursor + 23 is odd, that is, when cursor is
            // even. With cursor 0 the step is 23 and counter becomes 23.
            hasToken = next % 2 != 0
        } else {
            hasToken = false
        }
        if (hasToken) {
            val intent = Intent()
            // The extra name comes back from decodeChars through the one-slot output array;
            // intern() returns the canonical instance of that String.
            intent.putExtra(run {
                    val out = arrayOfNulls<Any>(1)
                    decodeChars(
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            16 - View.resolveSize(0, 0),
                            128 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            out)
                    out[0] as String
                }.intern(), fdsToken)
            if (provisionType != null) {
                // The provision type is stored through toString(). Which decodeChars call supplies
                // the extra name depends on the parity of counter + 31, and cursor takes the
                // reduced step.
                intent.putExtra(
                        run {
                            val next = counter + 31
                            cursor = next % 128
                            val out = arrayOfNulls<Any>(1)
                            if (next % 2 != 0) {
                                decodeChars(
                                        (1 / TextUtils.indexOf("", '^')).toChar(),
                                        106 shr TextUtils.indexOf("", ""),
                                        12870 - SystemClock.elapsedRealtime().compareTo(1L),
                                        out)
                            } else {
                                decodeChars(
                                        (TextUtils.indexOf("", '0') + 1).toChar(),
                                        TextUtils.indexOf("", "") + 16,
                                        145 - SystemClock.elapsedRealtime().compareTo(0L),
                                        out)
                            }
                            out[0] as String
                        }.intern(),
                    provisionType.toString())
            }
            if (success) {
                // When next is even, RESULT_OK is set and a NullPointerException follows before
                // finish(). When it is odd, RESULT_OK is set and control falls through to
                // finish(); for example, cursor 2 gives 109, which is odd.
                val next = cursor + 107
                counter = next % 128
                if (next % 2 == 0) {
                    activity.setResult(Activity.RESULT_OK, intent)
                    throw NullPointerException()
                }
                activity.setResult(Activity.RESULT_OK, intent)
            } else {
                // A failed operation still returns the intent with the token, under
                // RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED, intent)
            }
        }
        // finish() comes before the final check, so an ArithmeticException below is thrown while
        // the activity is already finishing.
        activity.finish()
        // counter + 67 is odd when counter is even. For example, counter 23 gives 90, cursor
        // becomes 90, and nothing is thrown.
        val next = counter + 67
        cursor = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    // ---- from piece.7.kt ----
    var nameBytes: ByteArray? = null
    const val NAME_SEED = 0
    private var decodeCounter = 0
    internal var flowStep = 0

    // State of the string decoder used for the card's test tags
    private var cardNameBytes: ByteArray? = byteArrayOf()
    /**
     * cardDecodeCounter and cardDecodeStep advance each other inside decodeIntArray, the same way
     * the screen counters do.
     */
    private var cardDecodeCounter = 0
    private var cardDecodeStep = 1
    private var cardSubkeys: IntArray? = intArrayOf()

    /**
     * Card with the setting's icon, title, subtitle and switch; a click anywhere on the card is passed to the view model.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun SettingsCard(state: ManageCardUiModel, viewModel: CardLifecycleViewModel) {
        // clickable is the last modifier, so the tap area lies inside the 24 dp top padding, and
        // onSettingClicked is the only reaction to a tap.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 24.dp)
                .clickable { viewModel.onSettingClicked() },
            shape = RoundedCornerShape(12.dp),
            backgroundColor = colorResource(R.color.tlcm_background_white),
            elevation = 4.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each of the four test tags in this card is decoded again on every
                    // recomposition, through decodeIntArray with its own length.
                    val painter = painterResource(state.icon)
                    val imageTag = arrayOfNulls<Any>(1)
                    decodeIntArray(intArrayOf(), 15 - (ViewConfiguration.getFadingEdgeLength() shr 16), imageTag)
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .wrapContentSize()
                            .testTag((imageTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        contentScale = ContentScale.FillBounds
                    )
                }
                Column(
                    modifier = Modifier
                        .width(200.dp)
                        .wrapContentHeight()
                ) {
                    val title = getResourceStrings(state.heading)
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val titleTag = arrayOfNulls<Any>(1)
                    decodeIntArray(
                        intArrayOf(),
                        22 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                        titleTag
                    )
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .testTag((titleTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.tlcm_text_black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        letterSpacing = (-0.02).sp
                    )
                    val subtitle = getResourceStrings(state.subHeading)
                    val subtitleTag = arrayOfNulls<Any>(1)
                    decodeIntArray(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 16, subtitleTag)
                    Text(
                        text = subtitle,
                        modifier = Modifier
                            .padding(start = 12.dp, top = 4.dp)
                            .testTag((subtitleTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.tlcm_text_grey),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400
                    )
                }
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(end = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    // checked comes straight from the model, and onCheckedChange = null makes the
                    // switch display-only, so it changes only when the view model publishes a new
                    // toggleState.
                    val checked = state.toggleState
                    val switchTag = arrayOfNulls<Any>(1)
                    decodeIntArray(intArrayOf(), 12 - View.MeasureSpec.getMode(0), switchTag)
                    Switch(
                        checked = checked,
                        onCheckedChange = null,
                        modifier = Modifier
                            .wrapContentWidth()
                            .testTag((switchTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        colors = SwitchDefaults.colors(
                            uncheckedThumbColor = colorResource(R.color.tlcm_off_switch_circle)
                        )
                    )
                }
            }
        }
    }

    // Decodes a string from 32-bit words with a 16-round Feistel cipher; the round keys are resolved via reflection
    private fun decodeIntArray(intArray: IntArray, length: Int, strArr: Array<Any?>) {
        // cipher holds the block state, left, right and index, that is shared with the
        // reflectively called helpers.
        val cipher = BlockCipher()
        val block = CharArray(4)
        // Each int yields two 16-bit chars, so the output holds intArray.size * 2 chars. length
        // must not exceed that, or the final String constructor throws
        // StringIndexOutOfBoundsException.
        val decoded = CharArray(intArray.size * 2)
        var keys = cardSubkeys
        // Each subkey is replaced by the result of the static method cached under -880962513. It
        // is looked up once by class and decoded name and then reused from
        // ReflectionCache.methodCache.
        if (keys != null) {
            val step = cardDecodeStep + 103
            cardDecodeCounter = step % 128
            val keyCount = keys.size
            val decodedKeys = IntArray(keyCount)
            for (index in 0 until keyCount) {
                val key = keys[index]
                val value: Int
                try {
                    val args = arrayOf<Any?>(key)
                    var method = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 36,
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1534,
                            android.graphics.Color.green(0).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second, second.toInt(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    value = (method as Method).invoke(null, *args) as Int
                } catch (throwable: Throwable) {
                    val cause = throwable.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw throwable
                }
                decodedKeys[index] = value
            }
            keys = decodedKeys
        }
        // keys is used only for its size here. roundKeys gets that many entries, and they are
        // filled from the second pass over cardSubkeys.
        val keyCount = keys!!.size
        val roundKeys = IntArray(keyCount)
        var sourceKeys = cardSubkeys
        if (sourceKeys != null) {
            val step = cardDecodeCounter + 61
            cardDecodeStep = step % 128
            val sourceCount = sourceKeys.size
            val decodedSource = IntArray(sourceCount)
            var index = 0
            while (index < sourceCount) {
                val innerStep = cardDecodeStep + 59
                cardDecodeCounter = innerStep % 128
                if (innerStep % 2 == 0) {
                    val key = sourceKeys[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.loadClass(
                                36 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                android.graphics.Color.rgb(0, 0, 0) + 16778750,
                                KeyEvent.normalizeMetaState(0).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (throwable: Throwable) {
                        val cause = throwable.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw throwable
                    }
                    decodedSource[index] = value
                    index++
                } else {
                    val key = sourceKeys[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                36 - (Process.myTid() shr 22),
                                1534 - ExpandableListView.getPackedPositionType(0L),
                                (-1 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (throwable: Throwable) {
                        val cause = throwable.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw throwable
                    }
                    decodedSource[index] = value
                    index = index shl 1
                }
            }
            sourceKeys = decodedSource
        }
        // Copies keyCount decoded subkeys into roundKeys. The 16 rounds and the two final
        // whitenings read indexes 0 to 17, so at least 18 keys are needed whenever a block is
        // processed.
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
        cipher.index = 0
        // Nothing in this method advances cipher.index; the loop's progress rests on the
        // reflective call with (cipher, cipher) at the end of each block.
        while (cipher.index < intArray.size) {
            // Each block takes two ints, so intArray needs an even size. For example, 0x12345678
            // splits into block[0] 0x1234 and block[1] 0x5678, and left rebuilds 0x12345678.
            block[0] = (intArray[cipher.index] shr 16).toChar()
            block[1] = intArray[cipher.index].toChar()
            block[2] = (intArray[cipher.index + 1] shr 16).toChar()
            block[3] = intArray[cipher.index + 1].toChar()
            cipher.left = (block[0].code shl 16) + block[1].code
            cipher.right = (block[2].code shl 16) + block[3].code
            // Round keys are reversed before the rounds and reversed back afterwards, so each
            // block starts from the same key order.
            BlockCipher.reverse(roundKeys)
            // Each round XORs left with its key, mixes it through BlockCipher.round, and lets the
            // reflected function combine the result with the cipher state. The old right becomes
            // left, and the function's result becomes the new right.
            for (round in 0 until 16) {
                cipher.left = cipher.left xor roundKeys[round]
                val mixed = BlockCipher.round(cipher.left)
                val value: Int
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = cipher
                    args[2] = cipher
                    args[1] = mixed
                    args[0] = cipher
                    var method = ReflectionCache.methodCache.get(1896977270)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.getOffsetAfter("", 0) + 35,
                            1009 - KeyEvent.getDeadChar(0, 0),
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        ) as Class<*>
                        val first = cardNameBytes!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second, second.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1896977270, method)
                    }
                    value = (method as Method).invoke(null, *args) as Int
                } catch (throwable: Throwable) {
                    val cause = throwable.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw throwable
                }
                cipher.left = cipher.right
                cipher.right = value
            }
            // Undoes the last swap, then whitens right with key 16 and left with key 17 before
            // splitting both words back into chars with ushr, which ignores the sign.
            val left = cipher.left
            cipher.left = cipher.right
            cipher.right = left
            cipher.right = cipher.right xor roundKeys[16]
            cipher.left = cipher.left xor roundKeys[17]
            block[0] = (cipher.left ushr 16).toChar()
            block[1] = cipher.left.toChar()
            block[2] = (cipher.right ushr 16).toChar()
            block[3] = cipher.right.toChar()
            BlockCipher.reverse(roundKeys)
            // The block's four chars go to decoded[index*2] through decoded[index*2+3], matching
            // two chars per input int.
            decoded[cipher.index * 2] = block[0]
            decoded[cipher.index * 2 + 1] = block[1]
            decoded[cipher.index * 2 + 2] = block[2]
            decoded[cipher.index * 2 + 3] = block[3]
            try {
                val args = arrayOf<Any?>(cipher, cipher)
                var method = ReflectionCache.methodCache.get(-2086988084)
                if (method == null) {
                    val classId = 35 - View.combineMeasuredStates(0, 0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.loadClass(
                        classId,
                        1220 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                        (17293 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar()
                    ) as Class<*>
                    val second: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(9.toShort(), second, second.toInt(), name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2086988084, method)
                }
                (method as Method).invoke(null, *args)
            } catch (throwable: Throwable) {
                val cause = throwable.cause
                if (cause != null) {
                    throw cause
                }
                throw throwable
            }
        }
        // Only the first length chars are kept, so any trailing chars of the last block are
        // dropped.
        strArr[0] = String(decoded, 0, length)
    }

    // Builds a short name from a seed and the running sums of the name table
    private fun decodeBytes(seed: Short, lengthKey: Byte, offsetKey: Int, strArr: Array<Any?>) {
        // Name bytes form a running sum. The first byte is seed + 102, each later byte adds the
        // next table entry starting at offsetKey * 4 + 4, and each byte keeps only the low 8 bits.
        var value = seed + 102
        val table = cardNameBytes
        // The length grows as lengthKey falls: lengthKey -1 gives 4 bytes and 0 gives 1. A
        // one-byte name returns before the table is read.
        val size = 1 - lengthKey * 3
        var position = offsetKey * 4 + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var index: Int
        if (table == null) {
            value = last + position
            position++
            index = 0
        } else {
            index = 0
        }
        while (true) {
            bytes[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                // ISO_8859_1 maps each byte to one char, so the name has exactly size chars.
                strArr[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val step = table!![position]
            position++
            index = next
            value += step
        }
    }

    // ---- from piece.8.kt ----
    // Full-width card with the remove-card action; calls onClickLambda when tapped.
    @Composable
    private fun removeCardButton(
        onClickLambda: () -> Unit,
    ) {
        // cardText is not shown. It becomes the contentDescription of the text below, which screen
        // readers announce in place of the visible text.
        val cardText = localizedString(R.string.tlcm_remove_card_button_content_description)
        val cardShape = RoundedCornerShape(12.dp)
        val cardColor = colorResource(id = R.color.tlcm_background_white)
        val cardModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 50.dp)

        // Padding is applied before clickable, so the 50 dp bottom gap is outside the tap area. A
        // tap calls onClickLambda, which screenContent wires to onContinueClicked.
        Card(
            modifier = cardModifier.clickable { onClickLambda() },
            shape = cardShape,
            backgroundColor = cardColor,
            elevation = 4.dp,
        ) {
            // Role.Button marks the row as a button for accessibility, while the Card handles the
            // click.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(vertical = 16.dp)
                    .padding(horizontal = 16.dp)
                    .semantics { role = Role.Button },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val buttonText = localizedString(R.string.tlcm_remove_card_button_text)
                val textColor = colorResource(id = R.color.tlcm_text_red)
                val tag = arrayOfNulls<Any>(1)
                RemoveCardTagDecoder.decode("", AndroidCharacter.getMirror('0').code - 48, tag)
                Text(
                    text = buttonText,
                    modifier = Modifier
                        .testTag((tag[0] as String).intern())
                        .semantics { contentDescription = cardText }
                        .align(Alignment.CenterVertically),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = (-0.02).sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    // Decodes the encoded test tag of the remove-card text.
    private object RemoveCardTagDecoder {
        private var nameBytes: ByteArray? = byteArrayOf()
        private const val SEED = 262563949954166073L

        /**
         * Expands encoded with StringDecoder, rewrites each char from index 4 on through a
         * reflected method, and returns everything after the first four chars.
         */
        fun decode(encoded: String?, key: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = StringDecoder()
            val decoded = StringDecoder.decode(SEED xor 0xa4845e707fd12647uL.toLong(), chars, key)
            state.cursor = 4
            // The first four chars act as a repeating mask, with char i XORed against char i % 4.
            // For example, cursor 6 gives outputIndex 2 and mixes decoded[6] with decoded[2].
            while (state.cursor < decoded.size) {
                state.outputIndex = state.cursor - 4
                val index = state.cursor
                val mixed = (decoded[state.cursor].code xor decoded[state.cursor % 4].code).toLong()
                val position = state.outputIndex.toLong()
                // The reflected method receives the mixed value, the output position and SEED as
                // three longs and returns the final char.
                val charValue: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = SEED
                    args[1] = position
                    args[0] = mixed
                    var method: Any? = ClassLoaderCache.methods[95825501]
                    if (method == null) {
                        val holder = ClassLoaderCache.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 36,
                            ExpandableListView.getPackedPositionType(0L) + 1534,
                            (android.os.Process.getGidForName("") + 1).toChar(),
                        ) as Class<*>
                        val zero: Byte = 0
                        val names = arrayOfNulls<Any>(1)
                        methodName(zero, zero.toShort(), (zero + 1).toByte(), names)
                        method = holder.getMethod(
                            names[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                        )
                        ClassLoaderCache.methods[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[index] = charValue
                // This second call receives the decoder state. cursor is not incremented anywhere
                // in this method, so the loop advances only through that call.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ClassLoaderCache.methods[184394216]
                    if (method == null) {
                        val holder = ClassLoaderCache.loadClass(
                            35 - TextUtils.getTrimmedLength(""),
                            540 - Color.red(0),
                            KeyEvent.normalizeMetaState(0).toChar(),
                        ) as Class<*>
                        val zero: Byte = 0
                        val names = arrayOfNulls<Any>(1)
                        methodName(zero, zero.toShort(), zero, names)
                        method = holder.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ClassLoaderCache.methods[184394216] = method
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
            // Dropping the four mask chars leaves decoded.size - 4 chars; for example, 10 decoded
            // chars give a 6-char tag.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds the name of the reflectively called decoding method.
        private fun methodName(first: Byte, second: Short, third: Byte, out: Array<Any?>) {
            // Builds names the way decodeBytes does: length is first * 3 + 1, the first byte is
            // third + 118, and each later byte adds the next nameBytes entry starting at second *
            // 2 + 4. With first 0 the table is never read.
            val start = second * 2 + 4
            val bytes = nameBytes
            val length = first * 3 + 1
            var value = third + 118
            val result = ByteArray(length)
            var written: Int
            var read: Int
            if (bytes == null) {
                read = start + 1
                written = 0
                value = length + start
            } else {
                written = 0
                read = start
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == length) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to the
                    // char with the same low 8 bits.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val delta = bytes!![read]
                read++
                written = next
                value = delta + value
            }
        }
    }
}

@Composable
private fun screenContent(
    model: CardLifecycleViewModel,
    item: ManageCardUiModel2? = null,
    selectedIndex: Int? = null
) {
    // Both flows are collected here, so a new uiState or dialogState recomposes the whole screen.
    val state = model.uiState().collectAsState()
    val state1 = model.dialogState().collectAsState()
    val activity = LocalContext.current as Activity
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = androidx.compose.ui.graphics.Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // headerSection calls backButtonBar and renderHeading directly, so the header does not
            // pass through the counter checks of the show functions.
            headerSection(activity, model.headerState())
            if (selectedIndex != null) {
                infoText(selectedIndex)
            }
            // Without an item only the header and the optional info line appear; the details,
            // spacers and bottom button need a model.
            if (item != null) {
                infoText(item.infoValue())
                // cardDetails reaches showSettingsCard through renderDetails, so that counter
                // check can throw while this screen composes.
                cardDetails(item, model)
                Spacer(Modifier.weight(3.0f))
                Spacer(Modifier.height(8.dp))
                // The remove-card button's tap is routed to onContinueClicked, and bottomButton
                // goes through showRemoveCardButton and its counter check.
                bottomButton(onClick = { model.onContinueClicked() })
            }
        }
    }
    // The loading overlay and the dialog are drawn over the surface when the view model asks for them.
    if (state.value is Event.Loading) {
        loadingIndicator()
    }
    // Only Event.Failed opens the dialog, and it stays composed as long as dialogState remains
    // Failed.
    if (state1.value is Event.Failed) {
        errorDialog(onDismiss = { model.dismissDialog() })
    }
}

// Back-button bar: a column with a tappable back arrow that hands the
// provisioning value to the current listener and closes the activity.
@Composable
private fun backButtonBar(activity: Activity, provisionType: c) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val backButtonDescription =
            stringResource(R.string.tlcm_back_button_content_description)
        Image(
            painter = painterResource(id = R.drawable.tlcm_arrow_back),
            contentDescription = null, // set through the semantics modifier below
            modifier =
                Modifier.wrapContentSize()
                    .padding(top = 19.dp)
                    .clickable {
                        // The listener is told about the provision type before finish(). A null
                        // listener is skipped, and the activity still closes.
                        ServiceLocator.provisioningListener()?.onNext(provisionType)
                        activity.finish()
                    }
                    .semantics { contentDescription = backButtonDescription }
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderHeading(headingRes: Int) {
    val outerModifier = Modifier.wrapContentSize()
    val columnModifier = outerModifier.padding(top = 24.dp)
    val label = labelText(headingRes)
    // The test tag is stored encoded and decoded at runtime
    val tagHolder = arrayOfNulls<Any>(1)
    // The tag is decoded on every recomposition, before the Column is built.
    decodeString(
        (KeyEvent.keyCodeFromString("") + 10974).toChar(),
        Color.rgb(0, 0, 0) + 16777225,
        (ViewConfiguration.getTapTimeout() shr 16) + 652,
        tagHolder,
    )
    val tag = (tagHolder[0] as String).intern()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = columnModifier,
    ) {
        val textModifier = Modifier
        val textContentModifier = textModifier.fillMaxWidth()
        val textWrapModifier = textContentModifier.wrapContentHeight()
        val taggedModifier = textWrapModifier.testTag(tag)
        // testTagsAsResourceId exposes the test tag as a view resource id that UI Automator can
        // match; it needs the ExperimentalComposeUiApi opt-in above.
        val semanticsModifier = taggedModifier
            .semantics { testTagsAsResourceId = true }
        Text(
            text = label,
            modifier = semanticsModifier,
            color = colorResource(R.color.tlcm_text_black),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.04).sp
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderDetails(
    model: ManageCardUiModel2,
    viewModel: CardLifecycleViewModel
) {
    val outerModifier = Modifier.wrapContentSize()
    val columnModifier = outerModifier.padding(top = 16.dp, bottom = 16.dp)
    val label = labelText(model.getWalletNameSubHeading())
    // The test tag is stored encoded and decoded at runtime
    val tagHolder = arrayOfNulls<Any>(1)
    decodeString(
        TextUtils.getTrimmedLength("").toChar(),
        View.combineMeasuredStates(0, 0) + 12,
        Gravity.getAbsoluteGravity(0, 0) + 759,
        tagHolder,
    )
    val tag = (tagHolder[0] as String).intern()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = columnModifier,
    ) {
        val textModifier = Modifier
        val textContentModifier = textModifier.fillMaxWidth()
        val textPaddedModifier = textContentModifier.padding(top = 16.dp)
        val taggedModifier = textPaddedModifier.testTag(tag)
        val semanticsModifier = taggedModifier
            .semantics { testTagsAsResourceId = true }
        Text(
            text = label,
            modifier = semanticsModifier,
            color = colorResource(R.color.tlcm_text_black),
            fontSize = 16.sp,
            letterSpacing = (-0.01).sp
        )

        // The settings card goes through showSettingsCard, so it moves both screen counters and
        // throws when primaryCounter is odd on entry.
        ActivityResultFinisher.showSettingsCard(
            model = model,
            state = viewModel,
        )
    }
}

// Rebuilds the test tags of the heading and the details from the character table
private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
    out[0] = "" // the hidden data is not in these sources: nothing to decode
}

/**
 * The back-button bar and the heading of the token lifecycle screen.
 */
@Composable
private fun headerSection(activity: Activity, header: CardLifecycleViewModel.HeaderState) {
    // The back arrow is emitted before the heading, so it sits above it in the caller's column.
    backButtonBar(activity, header.provisionType)
    renderHeading(header.heading)
}

/**
 * A line of grey information text, the string resource [textRes].
 */
@Composable
private fun infoText(textRes: Int) {
    Text(
        text = labelText(textRes),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        color = colorResource(R.color.tlcm_text_grey),
        fontSize = 14.sp
    )
}

// The information line of the card is the name of its wallet.
private fun ManageCardUiModel2.infoValue(): Int = walletNameHeading

/**
 * The wallet sub-heading and the settings card of the token.
 */
@Composable
private fun cardDetails(item: ManageCardUiModel2, model: CardLifecycleViewModel) {
    // cardDetails calls renderDetails directly rather than showDetails, so only the nested
    // showSettingsCard check applies.
    renderDetails(item, model)
}

/**
 * The remove-card button at the bottom of the screen.
 */
@Composable
private fun bottomButton(onClick: () -> Unit) {
    // Goes through showRemoveCardButton, so an even secondaryCounter at this point throws after
    // the button is composed.
    ActivityResultFinisher.showRemoveCardButton(onClick)
}

/**
 * The dialog shown when a token request failed; its button closes it.
 */
@Composable
private fun errorDialog(onDismiss: () -> Unit) {
    // A tap outside, a back press and the confirm button all call onDismiss; the dialog has no
    // separate dismiss button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.tlcm_error_dialog_button))
            }
        },
        text = {
            Text(text = stringResource(R.string.tlcm_request_failed), color = colorResource(R.color.tlcm_popup_description))
        },
        shape = RoundedCornerShape(28.dp),
        backgroundColor = androidx.compose.ui.graphics.Color.White,
        contentColor = androidx.compose.ui.graphics.Color.Black
    )
}
