// Stand-in for part of the Bouquet PDF reader library (not served here), written from its callers in this tree: it renders
// a PDF document with Android's PdfRenderer.
package com.fenrimex.bouquet

import android.net.Uri

/**
 * Where the PDF document of a reader comes from.
 */
sealed class ResourceType {

    /** A document already on the device, such as a file the reader rendered before. */
    data class Local(val uri: Uri) : ResourceType()

    /** A document handed over as Base64 text. */
    data class Base64(val file: String) : ResourceType()
}
