package com.pelvinex.android.vdca.app.addcard3

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.card3.CardProfileViewModel
import com.pelvinex.mobileEnablement.uiBase.StatusMessageFragment

open class ViewModelFragment : StatusMessageFragment() {

    protected lateinit var sharedViewModel: CardProfileViewModel

    /**
     * Assigned here, so sharedViewModel is usable from onAttach onward; the cast throws if the
     * host is not a FragmentActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the host activity so the fragments it hosts share one instance.
        sharedViewModel = ViewModelProviders.of(context as FragmentActivity).get(CardProfileViewModel::class.java)
    }
}
