package com.pelvinex.android.vdca.app.ui3

/**
 * Holds a lazily-initialized AppClipService instance.
 */
class AppClipServiceHolder {
    companion object {
        /**
         * Lazy holder for the AppClipService. The service is created on first access.
         */
        private val lazyService = lazy { AppClipServiceImpl() }

        /**
         * Returns the singleton instance of [AppClipService].
         *
         * The service is created on first access and cached for subsequent calls.
         *
         * @return a [AppClipService] for performing App Clip related operations.
         */
        val service: AppClipService
            get() = lazyService.value
    }
}
