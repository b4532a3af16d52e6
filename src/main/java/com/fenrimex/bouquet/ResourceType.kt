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
