package com.pelvinex.android.vdca.app.style

object TrackerHolder {
    @JvmStatic
    var tracker: StyleTracker = StyleTracker()
}

class StyleTracker {
    private val actions = mutableListOf<StyleAction>()

    fun track(action: StyleAction) {
        actions.add(action)
    }

    fun tracked(): List<StyleAction> = actions.toList()
}
