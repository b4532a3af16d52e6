package com.pelvinex.android.vdca.app.address

import android.os.Handler
import android.os.Looper
import android.view.View

class ThrottledClickListener(private val clickListener: View.OnClickListener) : View.OnClickListener {
	private val handler = Handler(Looper.getMainLooper())
	private var isClickEnabled = true

	override fun onClick(view: View?) {
		if (isClickEnabled) {
			isClickEnabled = false
			// Clicks are accepted again once the main looper has processed this one
			handler.post { isClickEnabled = true }
			clickListener.onClick(view)
		}
	}
}
