package com.pelvinex.android.vdca.app.createpin

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.pelvinex.app.vbaagent.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job D6: the eligibility step's navigation reaches the verify-identity fragment, which leads on to create-PIN. */
@RunWith(RobolectricTestRunner::class)
class VerifyIdentityNavTest {

    @Test
    fun eligibilityActionOpensVerifyIdentityFragment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider().apply {
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
            addNavigator(NavGraphNavigator(this))
        }
        // The host's R.navigation alias points at the graph's id (build-tools/AndroidPrep.java), so the xml resource is looked up.
        val graphRes = activity.resources.getIdentifier("nav_graph_card_activation", "xml", activity.packageName)
        val graph = NavInflater(activity, provider).inflate(graphRes)
        val action = graph.findNode(R.id.cardEligibilityFragment)!!
            .getAction(R.id.action_cardEligibilityFragment_to_verifyIdentityFragment)!!
        val verify = graph.findNode(action.destinationId) as FragmentNavigator.Destination
        assertEquals(VerifyIdentityFragment::class.java.name, verify.className)
        assertNotNull(verify.getAction(R.id.action_verifyIdentityFragment_to_createPinFragment))
    }
}
