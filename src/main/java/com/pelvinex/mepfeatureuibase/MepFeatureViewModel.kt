/*
 * An empty AndroidViewModel base that only passes the Application to its superclass.
 */
package com.pelvinex.mepfeatureuibase

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class MepFeatureViewModel(application: Application) : AndroidViewModel(application)
