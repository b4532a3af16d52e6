package com.pelvinex.android.vdca.app.markers

import android.content.Context
import android.content.SharedPreferences
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionData
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption

/**
 * Pay-in-store provisioning state: flags and counters in private preferences, the pending
 * provisioning answers of the cards in memory.
 */
object ProvisionDataStore {

    private const val KEY_SYNC = "sync"
    private const val KEY_PRIMARY = "primary"
    private const val KEY_ENROLLMENT = "enrollment"
    private const val KEY_REPO_STATUS = "repo_status"
    private const val KEY_ATTEMPTS = "attempts"
    private const val KEY_VERIFIED = "verified_"
    private const val KEY_OTP_EXPIRATION = "otp_expiration_"

    private val provisionData = java.util.concurrent.ConcurrentHashMap<String, ProvisionData>()

    @Volatile
    private var stepUpOption: StepUpOption? = null

    private val prefs: SharedPreferences
        get() = SdkConfig.context.getSharedPreferences(ProvisionDataStore::class.java.name, Context.MODE_PRIVATE)

    val storedString: String
        get() = prefs.getString(KEY_REPO_STATUS, "") ?: ""

    fun readFlag(): Boolean = prefs.getBoolean(KEY_SYNC, false)

    fun setSyncFlag(value: Boolean) {
        prefs.edit().putBoolean(KEY_SYNC, value).apply()
    }

    fun getPrimaryFlag(): Boolean = prefs.getBoolean(KEY_PRIMARY, false)

    fun isPrimaryEnabled(): Boolean = getPrimaryFlag()

    fun setPrimaryFlag(value: Boolean) {
        prefs.edit().putBoolean(KEY_PRIMARY, value).apply()
    }

    fun setEnrollmentFlag(value: Boolean) {
        prefs.edit().putBoolean(KEY_ENROLLMENT, value).apply()
    }

    fun getIntegerSetting(): Int = prefs.getInt(KEY_ATTEMPTS, 0)

    fun setIntegerSetting(value: Int) {
        prefs.edit().putInt(KEY_ATTEMPTS, value).apply()
    }

    fun setUserVerified(cardId: String) {
        prefs.edit().putBoolean(KEY_VERIFIED + cardId, true).apply()
    }

    fun isUserVerified(cardId: String): Boolean = prefs.getBoolean(KEY_VERIFIED + cardId, false)

    fun saveOtpExpiration(cardId: String, timestamp: Long) {
        prefs.edit().putLong(KEY_OTP_EXPIRATION + cardId, timestamp).apply()
    }

    fun getOtpExpiration(cardId: String): Long = prefs.getLong(KEY_OTP_EXPIRATION + cardId, 0L)

    fun saveProvisionData(cardId: String, data: ProvisionData) {
        provisionData[cardId] = data
    }

    fun getProvisionData(cardId: String): ProvisionData? = provisionData[cardId]

    fun removeProvisionData(cardId: String) {
        provisionData.remove(cardId)
    }

    fun clearAllProvisionData() {
        provisionData.clear()
    }

    fun saveStepUpOption(option: StepUpOption) {
        stepUpOption = option
    }

    fun getStepUpOption(): StepUpOption? = stepUpOption
}
