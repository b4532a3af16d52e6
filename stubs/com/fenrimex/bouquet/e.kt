// Stand-in for part of the Bouquet PDF reader library (not served here), written from its callers in this tree: it renders
// a PDF document with Android's PdfRenderer.
package com.fenrimex.bouquet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Vertical PDF reader: the pages of the document, one below the other, scrolled with the state's list position.
 */
object e {

    @Composable
    fun b(state: j, modifier: Modifier = Modifier) {
        if (!state.f()) return
        val context = LocalContext.current
        val widthPx = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp * density }.toInt()
        var pages by remember(state) { mutableStateOf<List<Bitmap>>(emptyList()) }
        LaunchedEffect(state) {
            pages = withContext(Dispatchers.IO) {
                val file = state.j() ?: open(context, state.c())?.also { state.setFile(it) }
                if (file == null) emptyList() else render(file, widthPx)
            }
        }
        LazyColumn(modifier = modifier, state = state.l()) {
            itemsIndexed(pages) { index, page ->
                Image(
                    bitmap = page.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { if (state.d()) it.semantics { contentDescription = "Page ${index + 1}" } else it },
                )
            }
        }
    }

    // Writes the document to a file in the cache directory; a local document is used where it is.
    private fun open(context: Context, type: ResourceType): File? = when (type) {
        is ResourceType.Local -> type.uri.path?.let { File(it) }
        is ResourceType.Base64 -> {
            val bytes = android.util.Base64.decode(type.file, android.util.Base64.DEFAULT)
            File.createTempFile("bouquet", ".pdf", context.cacheDir).apply { writeBytes(bytes) }
        }
    }

    // Draws every page on a white bitmap as wide as the screen, keeping the page's aspect ratio.
    private fun render(file: File, width: Int): List<Bitmap> {
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                return (0 until renderer.pageCount).map { index ->
                    renderer.openPage(index).use { page ->
                        val height = (width.toFloat() / page.width * page.height).toInt()
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap
                    }
                }
            }
        }
    }
}
