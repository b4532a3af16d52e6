package com.pelvinex.android.vdca.app.carddetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.addEditCard.view.AddCardActivity
import com.pelvinex.android.vdca.app.component.AppComponent
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job B7: the add card screen's save sends the card through CardViewModel.provisionCard (the addCard request). */
@RunWith(RobolectricTestRunner::class)
class AddEditCardTest {

    /** The app's repositories build the Retrofit clients, whose interceptors stop at hidden decoders (HeaderInterceptor:99): stand in for them. */
    private fun <T> standIn(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        when {
            LiveData::class.java.isAssignableFrom(method.returnType) -> MutableLiveData<Any>()
            method.returnType.isInterface -> standIn(method.returnType)
            else -> null
        }
    })

    @Test
    fun saveSendsTheAddCardRequest() {
        val app = VMCPApplication.getInstance()
        val graph = object : AppComponent by app.component { override fun getSessionRepository() = standIn(DataSource::class.java) }
        VMCPApplication::class.java.getDeclaredField("component").apply { isAccessible = true }.set(app, graph)
        val screen = Robolectric.buildActivity(AddCardActivity::class.java, Intent(app, AddCardActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)
        screen.findViewById<EditText>(R.id.etCreditCardNumber).setText("4111111111111111")
        screen.findViewById<EditText>(R.id.etCardExpiration).setText("12/39")
        screen.findViewById<EditText>(R.id.etCvv).setText("123")
        // The request body is encrypted by CryptoRegistry's provider (CardDataCache.createRequest), which enrolment sets up: the job ends there.
        val stop = assertThrows(Throwable::class.java) { screen.findViewById<View>(R.id.btPrimaryAction).performClick() }
        assertTrue(stop.stackTrace.any { it.className.endsWith("card4.CardViewModel") && it.methodName == "provisionCard" })
    }
}
