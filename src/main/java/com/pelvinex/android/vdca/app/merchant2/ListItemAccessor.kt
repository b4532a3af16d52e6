package com.pelvinex.android.vdca.app.merchant2

class ListItemAccessor(
    private val items: List<Any>,
) : Function1<Int, Any?> {
    // Every item has the same (null) content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
