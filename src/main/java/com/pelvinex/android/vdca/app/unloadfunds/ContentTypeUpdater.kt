/*
 * Looks up a content type for the given value on the view model's coroutine scope, raises the
 * loading flag for the duration, and hands the result to the callback, or calls it with no
 * argument when the lookup gives nothing usable.
 */
@file:JvmName("ContentTypeUpdater")

package com.pelvinex.android.vdca.app.unloadfunds

import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.payments.RawDataFetcher
import kotlinx.coroutines.launch

fun fetchContentType(viewModel: TransferViewModel, value: String, cb: ItemCallback) {
    // A new fetcher is built on each call.
    val dataFetcher = RawDataFetcher(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())

    viewModel.viewModelScope.launch {
        viewModel.loadingState().value = true

        val contentType = dataFetcher.fetchRawData(value)

        // A blank string counts as failure, just like null.
        if (contentType.isNullOrBlank()) {
            LogUtil.printWarning(viewModel.logTag(), "getContentTypeService fail, invalid contentType: $contentType")
            cb.showMessage()
        } else {
            LogUtil.printWarning(viewModel.logTag(), "getContentTypeService success, contentType: $contentType")
            cb.showMessage(contentType)
        }

        // Cleared after either branch.
        viewModel.loadingState().value = false
    }
}
