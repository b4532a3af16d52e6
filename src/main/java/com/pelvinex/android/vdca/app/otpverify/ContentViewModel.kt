/*
 * Loads content for a chosen type on an IO coroutine, decodes it and hands the bytes to observers
 * through one-shot live events. setContentType stores the type and starts the load. loadingState
 * turns true before the fetch and false after decoding. mimeType is assigned during decoding,
 * before contentBytes is posted.
 */
package com.pelvinex.android.vdca.app.otpverify

import android.app.Application
import android.util.Base64
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.provisioning8.SmsTermsLoader
import com.pelvinex.mobileEnablement.payinstorerepo.model.Content
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContentViewModel(application: Application) : BaseViewModel(application) {

    private var contentType: String = ""
    val completion = SingleLiveEvent<Boolean>()
    val contentBytes = SingleLiveEvent<ByteArray>()
    val loadingState = SingleLiveEvent<Boolean>()
    /**
     * Stays empty until a first entry decodes; a later failed decode leaves the earlier value.
     */
    var mimeType = ""
        private set

    fun setContentType(it: String) {
        contentType = it
        // Each call launches another fetch, so repeated calls can run overlapping loads.
        startFetch()
    }

    fun markCompleted() {
        completion.value = true
    }

    private fun startFetch() {
        loadingState.postValue(true)
        CoroutineScope(Dispatchers.IO).launch {
            val content = SmsTermsLoader().fetchSmsTerms(contentType)
            val decoded = decodeContent(content)
            loadingState.postValue(false)
            // An empty array is posted when the list is null, empty or its first entry is
            // rejected.
            contentBytes.postValue(decoded)
        }
    }

    // Decodes the first entry's Base64 data and keeps its MIME type; otherwise an empty array.
    private fun decodeContent(contentList: Array<out Content?>?): ByteArray {
        if (contentList == null || contentList.isEmpty())
            return ByteArray(0)

        // Only the first entry is used; a null first entry takes the else branch.
        val content = contentList[0]

        if (content != null && content.contentType == "" && content.encodedData != null) {
            val decoded = Base64.decode(content.encodedData, Base64.DEFAULT)
            mimeType = content.mimeType
            return decoded
        } else {
            LogUtil.printWarning("", "")
            return ByteArray(0)
        }
    }

    companion object
}
