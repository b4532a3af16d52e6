/*
 * Callback that navigates back and delivers the fixed string captured at construction as the
 * result to the previous destination.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.ramcosta.composedestinations.result.ResultBackNavigator

internal class NavigateBackWithResult(
    private val result: String
) : (ResultBackNavigator<String>) -> Unit {
    override fun invoke(navigator: ResultBackNavigator<String>) {
        navigator.navigateBack(result)
    }
}
