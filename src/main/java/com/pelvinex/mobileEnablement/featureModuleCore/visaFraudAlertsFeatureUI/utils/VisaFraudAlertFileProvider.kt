/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import androidx.core.content.FileProvider

class VisaFraudAlertFileProvider : FileProvider()
