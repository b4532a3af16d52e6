/*
 * Puts card art into a RoundedCardArtView through data binding. If SecurePrefs returns a file
 * path, the shared Picasso instance loads that file and falls back to the given drawable.
 * Otherwise the drawable is shown directly.
 */
package com.pelvinex.android.vdca.app.address

import android.graphics.drawable.Drawable
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Target
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.android.vmcp.views.RoundedCardArtView
import java.io.File

object CardArtBindings {
	@JvmStatic
	@BindingAdapter("defaultCardArt")
	fun applyDefaultCardArt(cardArtView: RoundedCardArtView, defaultDrawable: Drawable) {
		val cardFile = SecurePrefs.readString()
		if (cardFile != null) {
			val picasso = VMCPApplication.getPicasso()
			// The cast requires the view to implement Picasso's Target. Picasso shows
			// defaultDrawable if the file fails to load.
			picasso.load(File(cardFile)).error(defaultDrawable).into(cardArtView as Target)
		}
		else {
			cardArtView.setImageDrawable(defaultDrawable)
		}
	}

	@JvmStatic
	fun applyDefaultCardArtId(cardArtView: RoundedCardArtView, defaultDrawableId: Int) {
		// If the id resolves to no drawable, nothing is applied and the view keeps its current
		// image.
		cardArtView.context.getDrawable(defaultDrawableId)?.let {
			applyDefaultCardArt(cardArtView, it)
		}
	}
}
