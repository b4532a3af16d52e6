/*
 * Holds fixed composable lambdas that show sample text: two draw a text view at full width, and
 * two wrap those in a full-width Surface painted with the theme background colour.
 */
package com.pelvinex.mobileEnablement.uiComponents.textview.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ComposableSingletonsTextView {
  companion object {
    internal val lambda1: @Composable () -> Unit = {
    	NormalTextView(
    		"Sign In",
    		Modifier.fillMaxWidth()
    	)
    }

    /**
     * Passes lambda1 as the Surface content, so the sign-in text draws over the theme background.
     */
    internal val lambda2: @Composable () -> Unit = {
    	Surface(
    		modifier = Modifier.fillMaxWidth(),
    		color = MaterialTheme.colors.background,
    		content = lambda1
    	)
    }

    internal val lambda3: @Composable () -> Unit = {
    	NormalBoldTextView(
    		"Use your website username and password.",
    		Modifier.fillMaxWidth()
    	)
    }

    /**
     * Passes lambda3 as content in the same way, giving the bold line the theme background.
     */
    internal val lambda4: @Composable () -> Unit = {
    	Surface(
    		modifier = Modifier.fillMaxWidth(),
    		color = MaterialTheme.colors.background,
    		content = lambda3
    	)
    }
  }
}
