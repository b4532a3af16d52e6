/*
 * Sets a graphics layer's rotation and camera distance so card art appears tilted in 3D.
 */
package com.pelvinex.android.vmcp.mainmenu.views

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

object CardArtTransform {
    fun applyTransform(scope: GraphicsLayerScope) {
        // Tilts the card art around its center
        scope.apply {
            transformOrigin = TransformOrigin(0.5f, 0.5f) // center
            rotationY = 0f
            // Angles are in degrees; rotationY stays zero, so only X and Z tilt it.
            rotationX = 55f
            rotationZ = 45f
            cameraDistance = 1000f // Perspective
        }
    }
}
