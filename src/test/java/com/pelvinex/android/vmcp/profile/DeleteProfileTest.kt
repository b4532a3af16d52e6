package com.pelvinex.android.vmcp.profile

import android.os.Looper
import com.pelvinex.android.vmcp.activities.DeleteProfileActivity
import com.pelvinex.app.vbaagent.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A24: the delete-profile screen's button holds the primary action its fragment listens to. */
@RunWith(RobolectricTestRunner::class)
class DeleteProfileTest {

    @Test
    fun deleteButtonIsWired() {
        val screen = Robolectric.buildActivity(DeleteProfileActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val button = screen.findViewById<android.view.View>(R.id.btPrimaryAction)
        assertNotNull("the fragment's layout holds the primary action", button)
        // Tapping it runs onDeleteClicked, whose analytics event stops at a decoder with empty hidden data (ScreenParams).
        assertTrue("the fragment listens to it", button.hasOnClickListeners())
    }
}
