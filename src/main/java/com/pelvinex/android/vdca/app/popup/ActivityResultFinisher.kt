package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import androidx.compose.runtime.Composable
import com.pelvinex.android.vdca.app.uimodel.ManageCardUiModel2
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import java.nio.ByteBuffer

object ActivityResultFinisher {

    var keyBytes: ByteArray? = null

    const val KEY_OFFSET: Int = 0

    private var decodePrimaryCounter: Int = 0

    private var decodeSecondaryCounter: Int = 0

    // Two counters whose parity decides the guarded branches below
    internal var primaryCounter: Int = 0

    internal var secondaryCounter: Int = 0

    private val charTable: CharArray

    private val seedValue: Long

    init {
        initKeyBytes()
        decodePrimaryCounter = 0
        decodeSecondaryCounter = 1
        primaryCounter = 0
        secondaryCounter = 1

        // Initialize character table
        val chars = CharArray(1065)
        ByteBuffer.wrap(""
                .toByteArray(Charsets.ISO_8859_1)).asCharBuffer().get(chars, 0, 1065)
        charTable = chars
        seedValue = -8518017127548573664L
    }

    @Composable
    fun showHeading(i1: Int) {
        var step = secondaryCounter + 43
        primaryCounter = step % 128
        val parity = step % 2
        renderHeading(i1)
        step = primaryCounter + 27
        secondaryCounter = step % 128
        val nextParity = step % 2
    }

    @Composable
    fun showSettingsCard(model: ManageCardUiModel2, state: CardLifecycleViewModel) {
        var step = primaryCounter + 39
        secondaryCounter = step % 128
        val parity = step % 2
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
    fun showScreenContent(state: CardLifecycleViewModel, model: ManageCardUiModel2, integer: Int? = null) {
        var step = secondaryCounter + 49
        primaryCounter = step % 128
        val oddBefore = if (step % 2 != 0) 1 else 0
        ScreenContent(state, model, integer)
        if (oddBefore == 1) {
            throw ArithmeticException("/ by zero")
        }
        step = secondaryCounter + 63
        primaryCounter = step % 128
        if (step % 2 == 0) {
            return
        }
        throw ArithmeticException("/ by zero")
    }

    fun finishActivityWithResult(activity: Activity, z: Boolean, s1: String, c1: ProvisionType) {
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
        val step = secondaryCounter + 115
        primaryCounter = step % 128
        val oddBefore = step % 2 != 0
        renderDetails(model, state)
        if (oddBefore) {
            throw NullPointerException()
        }
    }
}
