/*
 * Subclasses the AndroidX FileProvider unchanged, giving a provider class of its own.
 */
package com.pelvinex.mobileEnablement.orderinsightsdigitalfeatureui.entities

import androidx.core.content.FileProvider

class OidFileProvider : FileProvider()
