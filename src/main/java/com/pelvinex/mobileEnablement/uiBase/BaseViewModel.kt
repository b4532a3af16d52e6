package com.pelvinex.mobileEnablement.uiBase

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    fun appContext(): Context = getApplication<Application>()

    fun getAppContext(): Context = appContext()
}
