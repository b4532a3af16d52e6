package com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.view

import com.pelvinex.meplocale.MepLocaleActivity

/**
 * Base of the display-card screens: an activity shown in the locale the SDK was set to.
 */
open class VDCBaseActivity : MepLocaleActivity()
