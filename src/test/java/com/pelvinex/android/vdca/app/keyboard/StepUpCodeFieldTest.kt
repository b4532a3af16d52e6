package com.pelvinex.android.vdca.app.keyboard

import android.graphics.Point
import android.graphics.Rect
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField.VDEEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job D11: the step-up's code screen (vsu_fragment_cardowner_code_verification) holds its code field in a plain
 * LinearLayout, outside any VDETextInputLayout. The screen itself stops here while its buttons read their hidden
 * colours, so the field is placed as that layout places it.
 */
@RunWith(RobolectricTestRunner::class)
class StepUpCodeFieldTest {

    @Test
    fun codeFieldReportsItsOwnRectsWhenFocused() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val field = VDEEditText(host)
        host.setContentView(LinearLayout(host).apply { addView(field) })
        field.requestFocus()
        val focused = Rect()
        field.getFocusedRect(focused)
        val visible = Rect()
        field.getGlobalVisibleRect(visible, Point())
        assertEquals(field.height, focused.height())
    }
}
