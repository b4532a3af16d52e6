/*
 * Extends g's resource state with a LazyListState so that a list's scroll position can be saved
 * and restored along with the resource. The Compose Saver turns an instance into a five-element
 * list: the resource, two flags, the first visible item index and that item's scroll offset.
 * Restore rebuilds the instance by position, so the save and restore lambdas must keep the same
 * order.
 */
package com.fenrimex.bouquet

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

/**
 * Resource state that also keeps the scroll position of a [LazyListState].
 */
public class j (
    type: ResourceType,
    expanded: Boolean = false,
    selected: Boolean = false,
    visible: Boolean = true,
): g(type, expanded, selected, visible) {

    /**
     * This is a var so that restore can swap in a state built from the saved index and offset, and
     * l() reads it on each call.
     */
    private var a: LazyListState = androidx.compose.foundation.lazy.LazyListState()

    public fun l(): LazyListState = a

    public companion object {

        // Saver that stores the resource, both flags and the scroll position.
        public val Saver: Saver<j, Any> = listSaver<j, Any>(
                save = {
                    val file = it.j()
                    listOf(
                        if (file != null) ResourceType.Local(Uri.fromFile(file))
                        else it.c(),
                        it.e(),
                        it.d(),
                        it.l().firstVisibleItemIndex,
                        it.l().firstVisibleItemScrollOffset
                    )
                },
                restore = {
                    j(
                        type = it[0] as ResourceType,
                        expanded = it[1] as Boolean,
                        selected = it[2] as Boolean
                    ).apply {
                        a = LazyListState(it[3] as Int, it[4] as Int)
                    }
                }
            )

    }

}
