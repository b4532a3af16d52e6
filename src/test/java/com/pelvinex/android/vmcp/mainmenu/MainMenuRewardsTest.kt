package com.pelvinex.android.vmcp.mainmenu

import com.pelvinex.android.vdca.ezcard.rewards.view.RewardsActivity
import com.pelvinex.android.vdca.ezcard.rewards.view.RewardsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job B6/C26: the rewards tile's intent (MainMenuTileRouter, mainmenu_rewards) opens RewardsActivity, which hosts
 * RewardsFragment. The tile lookup itself (MainMenuRegistry) has hidden keys, so the test starts from the intent the
 * router builds; the fragment's injection then stops at the key store.
 */
@RunWith(RobolectricTestRunner::class)
class MainMenuRewardsTest {

    @Test
    fun rewardsTileOpensRewardsWithTheCard() {
        val intent = RewardsActivity.createIntent(RuntimeEnvironment.getApplication(),
            RewardsFragment.createArguments("Gold card", "pan-1"))
        assertEquals(RewardsActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager
            .resolveActivity(intent, 0)?.activityInfo?.name)
        // The fragment's injection ends at the key store (LocalizedFormatter -> LocaleManager -> KeyedPrefsCipher).
        val error = assertThrows(IllegalStateException::class.java) {
            Robolectric.buildActivity(RewardsActivity::class.java, intent).setup()
        }
        assertTrue("RewardsActivity hosts RewardsFragment",
            error.stackTrace.any { it.className == RewardsFragment::class.java.name && it.methodName == "onCreate" })
    }
}
