package com.pelvinex.android.vdca.app.keyboard

import android.graphics.Point
import android.graphics.Rect
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelvinex.app.vbaagent.R
import com.pelvinex.android.vdca.app.nz.HtmlLinks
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

    @Test
    fun serverNumberTextWithoutLinksStillShows() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val contact = TextView(host)
        val text = host.getString(R.string.vsu_server_number_contact, "800")
        HtmlLinks.linkifyHtml(contact, text, object : HtmlLinks.LinkListener {
            override fun onLinkClicked(url: String, text: String) {}
        })
        assertEquals(text, contact.text.toString())
    }
}
