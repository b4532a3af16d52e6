package com.pelvinex.android.vmcp.mainmenu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job B1: the card status the main menu's view model resolves shows as the page's status banner. */
@RunWith(RobolectricTestRunner::class)
class MainMenuStatusTest {

    private fun shows(view: View, text: String): Boolean =
        (view is TextView && view.text.toString() == text) ||
            (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    @Test
    fun cardStatusShowsAsBanner() {
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        menu.mainMenuViewModel.statusMessage.value = "Card frozen"
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shows(menu.window.decorView, "Card frozen"))
    }
}
