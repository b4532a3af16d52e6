/*
 * Renders the stored-card screen in Compose: a top bar, a header surface, an optional banner, and
 * either a scrollable merchant list or an empty-state message, with a loading overlay on top. The
 * view model passed as onClose supplies the merchants, the recurring-only toggle and the loading
 * flag, and each row sends taps back to it together with the NavController. Row test tags come
 * from decodeTag, which runs a character codec through two static methods looked up by reflection
 * and cached in ReflectionCache. decodeMethodName builds those method names from methodNameBytes.
 * One analytics event is recorded when the screen enters composition.
 */
@file:JvmName("StoredCardScreens")

package com.pelvinex.android.vdca.app.merchant2

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics.Analytics as AnalyticsManager
import com.pelvinex.android.vdca.app.codec.CharCodec
import com.pelvinex.android.vdca.app.navigation3.subscriptionContent as StoredCardBanner
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen as StoredCardTopBar
import androidx.compose.material.Text as BodyText
import com.pelvinex.android.vdca.app.components.BackgroundScrim as LoadingOverlay
import androidx.compose.runtime.remember
import androidx.lifecycle.map
import com.pelvinex.android.vdca.app.components.ScreenSurface as ScreenContainer
import com.pelvinex.android.vdca.app.events.AnalyticsEvents
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.transactions.TransactionTypeLabels
import com.pelvinex.android.vdca.app.reactivate.ScreenState as StoredCardViewModel
import com.pelvinex.android.vdca.app.crashreport.ToolbarBackListener
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.StoredCardData
import com.pelvinex.mobileEnablement.cardonfile.model.TransactionType
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method

/**
 * Codec key used by decodeTag. It is combined with another constant for CharCodec.prepare and also
 * passed unchanged as the seed to each reflected decode call.
 */
private const val TAG_KEY = 5800941757540242548L
/**
 * Only its low three bits are used, as the first argument to decodeMethodName for the second
 * reflected method.
 */
private const val METHOD_NAME_SEED = 137
/**
 * Difference table read by decodeMethodName: each entry is subtracted from the previous byte to
 * get the next one. It is nullable, and decodeMethodName shifts its start index when it is null.
 */
private val methodNameBytes: ByteArray? = byteArrayOf()

/** The stored-card screen as the first screen of the merchant flow: its back arrow goes to the host. */
@Composable
public fun showStoredCard(controller: NavController, onClose: StoredCardViewModel, toolbarListener: ToolbarBackListener) {
    // The host's toolbar listener is wrapped as the onBack action, so it replaces the default
    // popBackStack.
    StoredCardScreen(controller, onClose, ToolbarBackAction(toolbarListener))
}

/**
 * The default onBack pops the navigation back stack, so callers that pass nothing return to the
 * previous destination.
 */
@Composable
public fun StoredCardScreen(controller: NavController, onClose: StoredCardViewModel, onBack: () -> Unit = { controller.popBackStack() }) {
    ScreenContainer {
        Column {
            StoredCardTopBar(onBack)
            Box(
                modifier = Modifier.fillMaxSize().background(MaterialTheme.visaColors.white),
                contentAlignment = Alignment.Center
            ) {
                // This starts empty and is only reassigned once merchant data has arrived.
                // recurringMerchants is assigned in the same branch before its only use.
                var merchants: List<VCFMerchant> = emptyList()
                var recurringMerchants: List<VCFMerchant>
                // The flag is read once per recomposition rather than observed, so the overlay
                // updates only when something else recomposes the screen.
                val isLoading = onClose.isLoading().value
                // The mapped LiveData is remembered against onClose, so it is not rebuilt on every
                // recomposition. It emits true when at least one merchant is scheduled recurring,
                // and it starts at false until the first value.
                val showBanner = remember(onClose) { onClose.merchants().map { all -> all.any { it.transaction.transactionType == TransactionType.SCHEDULED_RECURRING } } }.observeAsState(false)
                val screenTitle = stringResource(
                    R.string.vcf_screen_title,
                    StringValue(R.string.vcf_stored_card_title).get()
                )
                val listState = rememberLazyListState()
                val showRecurringOnly = onClose.subscriptionOnlySelected().observeAsState(false)
                // The whole column carries the formatted screen title as its accessibility
                // description.
                Column(modifier = Modifier.semantics { contentDescription = screenTitle }) {
                    val storedCardData: List<VCFMerchant>? = onClose.merchants().observeAsState().value
                    // Before the first emission the value is null and the column draws nothing, so
                    // only the loading overlay can be visible.
                    if (storedCardData != null) {
                        merchants = storedCardData
                        // For example, with three merchants of which one is SCHEDULED_RECURRING,
                        // this holds that one merchant and the full list keeps all three.
                        recurringMerchants = merchants.filter {
                            it.transaction.transactionType == TransactionType.SCHEDULED_RECURRING
                        }
                        PrimarySurface()
                        // A non-empty list shows the header, banner and list, while an empty list
                        // shows the empty-state message. Both cases still draw PrimarySurface
                        // first.
                        if (merchants.isNotEmpty()) {
                            if (showBanner.value) {
                                StoredCardBanner(onClose)
                            }
                            Divider(color = Color.LightGray, thickness = 0.5.dp)
                            // weight(1f) gives the list whatever height is left after the header,
                            // banner and divider, so it scrolls inside the screen instead of
                            // growing past it.
                            LazyColumn(modifier = Modifier.weight(1f), state = listState) {
                                // When the recurring-only toggle is on, only the filtered list is
                                // shown, so in the example above one row appears instead of three.
                                val shownMerchants = if (showRecurringOnly.value) recurringMerchants else merchants
                                items(shownMerchants) { merchant ->
                                    MerchantItemScreen(merchant, controller, onClose)
                                }
                            }
                        } else {
                            EmptyStoredCardsScreen(
                                StringValue(R.string.vcf_empty_stored_card_title).get(),
                                StringValue(R.string.vcf_empty_stored_card_message).get(),
                                onClose.fontFamily()
                            )
                        }
                    }
                }
                // The overlay is the last child of the Box, so it is drawn above the column.
                LoadingOverlay(isLoading)
            }
        }
    }
    // Keying on Unit runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsManager.tracker().track(AnalyticsEvents.StoredCardsViewed)
    }
}

@Composable
public fun PrimarySurface() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.visaColors.material.primary,
        content = StoredCardContentComposable
    )
}

@Composable
public fun MerchantItemScreen(merchant: VCFMerchant, controller: NavController, onClose: StoredCardViewModel) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.visaColors.white,
        contentColor = Color.Black
    ) {
        // The first row is the tap target. Merged semantics make accessibility read the name and
        // the recurring icon as one node, and the click passes this merchant and the controller to
        // the view model.
        Row(
            modifier = Modifier
                .padding(start = 24.dp, top = 8.dp, end = 24.dp)
                .heightIn(min = 48.dp)
                .wrapContentHeight(Alignment.CenterVertically, unbounded = true)
                .semantics(mergeDescendants = true) {}
                .clickable { onClose.onMerchantSelected(merchant, controller) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name is capped at 225dp and shown on one line with an ellipsis, leaving room for
            // the icon beside it.
            BodyText(
                merchant.merchantName,
                Modifier
                    .widthIn(max = 225.dp)
                    .testTag(decodeTag("", -KeyEvent.getModifierMetaStateMask().toByte()))
                    .heightIn(min = 48.dp)
                    .wrapContentHeight(Alignment.CenterVertically, unbounded = true),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Types are compared by their labels, not by enum value, so any type whose label
            // equals the scheduled-recurring label also gets the icon.
            if (TransactionTypeLabels.label(merchant.transaction.transactionType) ==
                TransactionTypeLabels.label(TransactionType.SCHEDULED_RECURRING)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_recurring),
                    contentDescription = stringResource(R.string.vcf_recurring_icon_description),
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(18.dp)
                        .testTag(decodeTag("", 1 - TextUtils.indexOf("", "", 0)))
                        .align(Alignment.CenterVertically),
                    tint = Color.Gray
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier
                .padding(start = 24.dp, top = 8.dp, end = 24.dp)
                .wrapContentWidth(Alignment.End)
                .heightIn(min = 48.dp)
                .wrapContentHeight(Alignment.CenterVertically, unbounded = true)
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the sign of this CPU time is used, mapped to -1, 0 or 1 as the tag key below.
            val elapsedCpuTime = Process.getElapsedCpuTime()
            Icon(
                painter = painterResource(R.drawable.ic_baseline_arrow_forward),
                contentDescription = null,
                modifier = Modifier
                    .semantics {}
                    .size(14.dp)
                    .testTag(decodeTag("", if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1))
            )
        }
    }
}

// Decodes an obfuscated test tag; the codec steps are resolved reflectively and cached.
private fun decodeTag(encoded: String?, key: Int): String {
    // A null encoded value is passed to CharCodec.prepare as a null array.
    val chars = encoded?.toCharArray()
    val state = CharCodec()
    val out = CharCodec.prepare(TAG_KEY xor 0xa4845e707fd12647uL.toLong(), chars, key)
    // The first four cells of the prepared array act as a repeating key, so decoding starts at
    // index 4.
    state.position = 4
    // the second reflected call updates the codec state, including its position
    while (state.position < out.size) {
        state.offset = state.position - 4
        val current = state.position
        // Each cell is XORed with key cell position % 4. For example, position 6 uses key cell 2.
        val mixed = (out[state.position].code xor out[state.position % 4].code).toLong()
        val offset = state.offset.toLong()
        val seed = TAG_KEY
        val decoded = try {
            val args = arrayOf<Any?>(mixed, offset, seed)
            // The method is looked up once, stored under a fixed integer key, and reused on later
            // iterations and calls.
            var method = ReflectionCache.cache.get(95825501)
            if (method == null) {
                val type = ReflectionCache.loadClass(
                    TextUtils.lastIndexOf("", '0', 0, 0) + 37,
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 1534,
                    (Process.myTid() shr 22).toChar()
                ) as Class<*>
                val first: Byte = 0
                val count: Byte = first
                method = type.getMethod(
                    decodeMethodName(first, count, count.toShort()),
                    java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE
                )
                ReflectionCache.cache.put(95825501, method)
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // The decoded char is written back into the slot that was just read. Because it is written
        // in place, the key cells at indices 0 to 3 are never overwritten.
        out[current] = decoded
        try {
            // The codec state is passed as both arguments, so the reflected method updates this
            // same object.
            val args = arrayOf<Any?>(state, state)
            var method = ReflectionCache.cache.get(184394216)
            if (method == null) {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val length = 35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                val offsetValue = 540 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val complex = TypedValue.complexToFloat(0)
                val type = ReflectionCache.loadClass(
                    length,
                    offsetValue,
                    (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1).toChar()
                ) as Class<*>
                val first = (METHOD_NAME_SEED and 7).toByte()
                val count = (first - 1).toByte()
                method = type.getMethod(
                    decodeMethodName(first, count, count.toShort()),
                    Any::class.java, Any::class.java
                )
                ReflectionCache.cache.put(184394216, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
    }
    // The four key cells are dropped, leaving only the decoded characters.
    return String(out, 4, out.size - 4)
}

/**
 * Builds a string of count * 2 + 1 bytes. The first byte is 119 minus first, and each later byte
 * subtracts the next table entry from the one before it, starting at index 4 - start * 4. Passing
 * zero for count returns after writing only the first byte, without reading the table.
 */
private fun decodeMethodName(first: Byte, count: Byte, start: Short): String {
    var index = 4 - start * 4
    val bytes = methodNameBytes
    var value = 119 - first
    val size = count * 2 + 1
    val result = ByteArray(size)
    val last = size - 1
    var position = 0
    if (bytes == null) {
        val next = index + 1
        value += -index
        index = next
    }
    while (true) {
        result[position] = value.toByte()
        val nextPosition = position + 1
        if (position == last) {
            // This String constructor takes a high byte of zero, so each byte becomes the low
            // eight bits of one char.
            return java.lang.String(result, 0).toString()
        }
        val step = bytes!![index]
        index++
        value += -step
        position = nextPosition
    }
}
