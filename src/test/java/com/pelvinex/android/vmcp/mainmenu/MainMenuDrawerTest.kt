package com.pelvinex.android.vmcp.mainmenu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvinex.android.vmcp.activities.SettingsActivity
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.app.vbaagent.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A22: the main menu's navigation drawer opens the settings screen. */
@RunWith(RobolectricTestRunner::class)
class MainMenuDrawerTest {

    private fun item(view: View, label: String): View? {
        if (view is TextView && view.text.toString() == label) return view.parent as View
        if (view is ViewGroup) for (i in 0 until view.childCount) item(view.getChildAt(i), label)?.let { return it }
        return null
    }

    @Test
    fun drawerOpensSettings() {
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = item(menu.window.decorView, menu.getString(R.string.settings_title))
        assertNotNull("the drawer lists Settings", settings)
        settings!!.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(menu).nextStartedActivity.component?.className)
    }
}
