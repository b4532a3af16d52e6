// Stand-in for part of the Bouquet PDF reader library (not served here), written from its callers in this tree: it renders
// a PDF document with Android's PdfRenderer.
package com.fenrimex.bouquet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File

/**
 * State of a PDF reader: the document it shows, its display flags, and the file the document was written to once it
 * has been opened.
 */
abstract class g(
    private val type: ResourceType,
    private val expanded: Boolean = false,
    private val selected: Boolean = false,
    private val visible: Boolean = true,
) {

    private var file: File? by mutableStateOf(null)

    /** The document this reader shows. */
    fun c(): ResourceType = type

    /** Whether the pages are shown as selectable, accessible content. */
    fun d(): Boolean = selected

    /** Whether the pages may be zoomed. */
    fun e(): Boolean = expanded

    /** Whether the reader is shown at all. */
    fun f(): Boolean = visible

    /** The file the document was written to, or null until it has been opened. */
    fun j(): File? = file

    internal fun setFile(opened: File) {
        file = opened
    }
}
