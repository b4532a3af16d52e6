/*
 * Keeps error message data for each supported locale on the device, fetching it from a remote
 * repository at most about once a day per locale and falling back to a local JSON file otherwise.
 * syncLocales drives everything: for each locale it checks a timestamp in the preference store,
 * then either downloads, or loads the saved file contents into the ErrorMessages holder. After a
 * successful download it writes the file, timestamp and optional eTag, and hands the parsed
 * response to that holder. File names and preference keys are all derived from the same locale
 * string, so they stay paired.
 */
package com.pelvinex.android.vdca.app.feature

import android.content.Context
import android.text.format.DateUtils
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.common.rest.model.applicationlaunch.SupportedLocale
import com.pelvinex.android.vdca.app.errors10.ErrorMessagesResponse
import com.pelvinex.android.vdca.app.errors2.ErrorMessages
import com.pelvinex.android.vdca.app.errors3.ErrorMessageRepository
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.storage.PreferenceStore
import com.pelvinex.android.vdca.base.CardDataCache
import com.pelvinex.android.vdca.base.getCardProvisioningService
import com.pelvinex.android.vdca.base.getPaymentRepository
import com.pelvinex.app.vbaagent.R
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Date

class ErrorSyncStore(private val appContext: Context) : CardDataCache() {

    private var store2: ErrorMessages = ErrorMessages(appContext)

    private val cache: PreferenceStore = AppInitializer.getSecondaryStore()

    private val syncService: ErrorMessageRepository = ErrorMessageRepository(getCardProvisioningService(), getPaymentRepository())

    init {
        val customerSupport: String = appContext.getString(R.string.customer_support)
    }

    /**
     * Reads the whole file from the app's private files directory into one string; lines are
     * joined with nothing between them, so line breaks are dropped. A missing or unreadable file
     * is only logged, and whatever was read so far (usually an empty string) is returned, which
     * callers treat as no saved data.
     */
    private fun readErrorFile(fileName: String): String {
        val textBuilder = StringBuilder()
        val file = File(appContext.filesDir, fileName)

        try {
            val reader = BufferedReader(FileReader(file))

            var line: String?
            while (true) {
                line = reader.readLine()
                if (line == null) {
                    break
                }

                textBuilder.append(line).append("")
            }

            reader.close()
        } catch (e: FileNotFoundException) {
            LogUtil.printErrorWithThrowable(TAG, "Could not find " + fileName, e)
        } catch (e: IOException) {
            LogUtil.printErrorWithThrowable(TAG, "IOException when trying to read from " + fileName, e)
        }

        return textBuilder.toString()
    }

    /**
     * FileWriter without append mode replaces any existing content; write failures are logged, not
     * thrown, so the caller carries on.
     */
    private fun writeErrorFile(fileName: String, content: String) {
        val file = File(appContext.filesDir, fileName)

        try {
            val bufferedWriter = BufferedWriter(FileWriter(file))
            bufferedWriter.write(content, 0, content.length)
            bufferedWriter.close()
        } catch (e: IOException) {
            LogUtil.printErrorWithThrowable(TAG, "IOException when trying to write out to " + fileName, e)
        }

    }

    /**
     * For example, "en_US" becomes "error_file_en_US.json".
     */
    private fun errorFileName(countryCode: String): String {
        return "error_file_" + countryCode + ".json"
    }

    /**
     * Records the file name under the key "error_file_<locale>" in the preference store; no file
     * is removed here.
     */
    private fun clearError(locale: String) {
        cache.putString2("error_file_" + locale, errorFileName(locale))
    }

    /**
     * A null result is treated by syncLocales as never fetched, which forces a download.
     */
    private fun getErrorTimestamp(countryCode: String): Long? {
        return cache.getLong("error_timestamp_" + countryCode)
    }

    private fun setErrorTimestamp(countryCode: String) {
        val currentDate = Date()
        cache.putLong2("error_timestamp_" + countryCode, currentDate.time)
    }

    private fun setErrorETag(countryCode: String, etag: String) {
        cache.putString2("error_eTag_" + countryCode, etag)
    }

    /**
     * Expired only once strictly more than one day has passed; a stamp taken at 10:00 stays valid
     * through 10:00 the next day.
     */
    private fun isExpired(timeStamp: Long): Boolean {
        val expirationTime = timeStamp + DateUtils.DAY_IN_MILLIS
        val currentDate = Date()
        return expirationTime < currentDate.time
    }

    private fun storeRecord(locale: String, response: ErrorMessagesResponse) {
        store2.putReasonCodes(locale, response)
    }

    private fun updateRecord(locale: String, content: String) {
        store2.loadReasonCodes(locale, content)
    }

    suspend fun syncLocales(localeList: List<SupportedLocale>) {

        for (local in localeList.toList()) {

            val locale = local.toJavaLocale()
            // The Locale string form (such as "en_US") is the key for the file, timestamp and eTag
            // entries.
            val countryCode = locale.toString()

            val timeStamp = getErrorTimestamp(countryCode)

            if (timeStamp == null || isExpired(timeStamp)) {

                val errorMessagesRepository = syncService.loadErrorMessages(countryCode)

                when (errorMessagesRepository) {
                    is ApiResponse.Success -> {

                        // The eTag is saved only when the header is present.
                        val eTag = errorMessagesRepository.requestType.header("")

                        clearError(countryCode)

                        val strCountryCodeJson = JsonHelper.toJson(errorMessagesRepository.body)

                        writeErrorFile(errorFileName(countryCode), strCountryCodeJson)

                        // Set after the file write, even if that write failed, so the next
                        // download waits another day.
                        setErrorTimestamp(countryCode)
                        if (eTag != null) {
                            setErrorETag(countryCode, eTag)
                        }

                        // Throws ClassCastException if the body is not an ErrorMessagesResponse,
                        // after the file and timestamp are already saved.
                        val response: ErrorMessagesResponse = errorMessagesRepository.body as ErrorMessagesResponse

                        storeRecord(countryCode, response)
                    }
                    is ApiResponse.Failure -> {
                        LogUtil.printDebug(TAG, errorMessagesRepository.result.toString())

                        // A failure still resets the timestamp, so no retry happens for a day; the
                        // previously saved file is loaded instead.
                        setErrorTimestamp(countryCode)

                        val errorContent = readErrorFile(errorFileName(countryCode))

                        if (errorContent.isNotEmpty()) {
                            updateRecord(countryCode, errorContent)
                        }
                    }
                    else -> {
                        // Other response types change neither the timestamp nor the holder, so the
                        // next call tries again.
                        HttpLogger.log("")
                    }
                }
            } else {
                // Data is still fresh, so the saved file is loaded; empty content leaves the
                // holder unchanged.
                val errorContent = readErrorFile(errorFileName(countryCode))
                if (errorContent.isNotEmpty()) {
                    updateRecord(countryCode, errorContent)
                }
            }
        }
    }

    companion object {

        private val TAG = ""
    }

}
