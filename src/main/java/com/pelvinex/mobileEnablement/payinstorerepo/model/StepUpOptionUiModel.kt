/*
 * Pairs a step-up option with its title and subtitle text.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class StepUpOptionUiModel(
    var titleText: String,
    var subtitleText: String,
    var stepUpOption: StepUpOption
)
