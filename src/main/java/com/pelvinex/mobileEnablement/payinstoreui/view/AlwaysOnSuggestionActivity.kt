/*
 * Inflates the always-on suggestion layout, then gives an AlwaysOnSuccessFragment to the base
 * class's replaceFragment, cast to the PayInStoreBaseFragment type that method takes.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.os.Bundle
import com.pelvinex.app.vbaagent.R

@Deprecated("Delete after test")
class AlwaysOnSuggestionActivity : PayInStoreBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alwayson_suggestion)
        replaceFragment(AlwaysOnSuccessFragment.newInstance("") as PayInStoreBaseFragment)
    }
}
