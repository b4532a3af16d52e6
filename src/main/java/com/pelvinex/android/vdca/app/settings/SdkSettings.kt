package com.pelvinex.android.vdca.app.settings

/** Settings the SDK was configured with; a language set here wins over the device language. */
class SdkSettings private constructor() {

    private var language: String? = null

    fun getLanguage(): String? = language

    fun setLanguage(languageTag: String?) {
        language = languageTag
    }

    companion object {
        private val instance = SdkSettings()

        @JvmStatic
        fun getInstance(): SdkSettings = instance
    }
}
