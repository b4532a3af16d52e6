package com.pelvinex.android.vdca.app.schedule

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.provisioning8.RepersoTokenManager
import com.pelvinex.android.vdca.app.provisioning8.TokenProvisioner
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Background work of pay in store: token replenishment, token status sync and session clean-up. */
object WorkScheduler {

    private const val REPLENISH_WORK = "ReplenishWorker"
    private const val SYNC_WORK = "TaskWorker"
    private const val SYNC_NOW_WORK = "TaskWorkerNow"

    private val workManager: WorkManager
        get() = WorkManager.getInstance(SdkConfig.context)

    private val online: Constraints
        get() = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /** Replenishes the tokens once a day. */
    fun schedulePeriodicDaily() {
        workManager.enqueueUniquePeriodicWork(
            REPLENISH_WORK,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<ReplenishWorker>(1, TimeUnit.DAYS).setConstraints(online).build()
        )
    }

    /** Syncs the token statuses once a day, the first time an hour from now. */
    fun schedulePeriodicDelayed() {
        workManager.enqueueUniquePeriodicWork(
            SYNC_WORK,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<TaskWorker>(1, TimeUnit.DAYS)
                .setInitialDelay(1, TimeUnit.HOURS)
                .setConstraints(online)
                .build()
        )
    }

    /** Syncs the token statuses now. */
    fun scheduleImmediateSync() {
        workManager.enqueueUniqueWork(
            SYNC_NOW_WORK,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<TaskWorker>().setConstraints(online).build()
        )
    }

    /** Clears the pay-in-store session in the background until it succeeds. */
    fun scheduleRefresh() {
        workManager.enqueueUniqueWork(
            PaymentWorker.UNIQUE_WORK_NAME,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<PaymentWorker>().setConstraints(online).build()
        )
    }

    /** Updates the card's token after a status push, in the background. */
    fun schedulePeriodicWithData(panGuid: String, vProvisionedTokenId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            TokenProvisioner().provisionToken(vProvisionedTokenId, panGuid)
        }
    }

    /** Fetches the re-personalised token data after a reperso push, in the background. */
    fun scheduleOneTimeTask(vProvisionedTokenId: String, vNotificationId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            RepersoTokenManager().requestReperso(vProvisionedTokenId, vNotificationId)
        }
    }
}
