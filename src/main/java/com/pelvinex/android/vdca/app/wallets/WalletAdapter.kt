/*
 * Shows supported payment wallets in a RecyclerView, choosing one of seven cell layouts per row
 * from each WalletListItem's viewType. onCreateViewHolder inflates the layout for that type.
 * onBindViewHolder casts the item to the matching subtype and routes it to one of three binders.
 * The binders load the logo, ask PushProvisionViewModel for the row's title, colour and
 * clickability, and wire taps. Taps pass through debounce handlers into WalletActionListener: open
 * and provision taps share one timestamp, select taps use another. Recycling a cell cancels its
 * pending logo load, and replaceWallets swaps the whole list and redraws every row.
 */
package com.pelvinex.android.vdca.app.wallets

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelvinex.app.vbaagent.R
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel.WalletRowDisplayInfo
import com.pelvinex.android.vdca.app.provisioning.icons.ProviderToken as CategoryWalletItem
import com.pelvinex.android.vdca.app.provisioning.icons.FirstWalletItem
import com.pelvinex.android.vdca.app.provisioning.icons.IconResolver
import com.pelvinex.android.vdca.app.provisioning.icons.LastWalletItem
import com.pelvinex.android.vdca.app.provisioning.icons.MiddleWalletItem
import com.pelvinex.android.vdca.app.provisioning.icons.ProvisionedWalletItem
import com.pelvinex.android.vdca.app.provisioning.icons.SingleWalletItem
import com.pelvinex.android.vdca.app.provisioning.icons.VerificationWalletItem
import com.pelvinex.android.vdca.app.provisioning.icons.WalletListBuilder
import com.pelvinex.android.vdca.app.provisioning.icons.WalletListItem
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resources.ImageLoader2
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet

import java.lang.reflect.Method

import kotlin.math.sign

/**
 * The adapter mutates the wallets list in place. tlcmEnabled is only read while binding
 * provisioned rows, so changing it shows on screen only after those rows are bound again.
 */
class WalletAdapter(
    private val wallets: MutableList<WalletListItem> = mutableListOf(),
    val context: Context,
    var listener: WalletActionListener,
    var statusProvider: PushProvisionViewModel,
    var tlcmEnabled: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on first use and shared by every holder, so the cancelRequest calls made on
     * recycling reach the same loader that started the loads.
     */
    private val picasso by lazy { ImageLoader2.getPicasso(context) }
    /**
     * Time of the last accepted select tap, read only by handleInactiveTap. It is kept apart from
     * lastClickTime, so a select tap never blocks an open or provision tap.
     */
    private var lastSelectTime = 0L

    /**
     * onWalletOpened comes from clickable simple rows, onWalletProvisionRequested from
     * verification rows, and onWalletSelected from provisioned rows while tlcmEnabled is true.
     */
    interface WalletActionListener {
        fun onWalletSelected(wallet: VPSupportedWallet)
        fun onWalletOpened(wallet: VPSupportedWallet)
        fun onWalletProvisionRequested(wallet: VPSupportedWallet)
    }

    fun replaceWallets(newWallets: List<WalletListItem>) {
        wallets.clear()
        wallets.addAll(newWallets)
        // Rebinds every visible row with no item animations, because the whole list may have
        // changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createCellHolder(parent, viewType)

    /**
     * The cast holds because createCellHolder only ever returns BaseWalletViewHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindCellHolder(holder as BaseWalletViewHolder, position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) =
        recycleCellHolder(holder as BaseWalletViewHolder)

    /**
     * Each item's viewType must be one of the keys handled by createCellHolder and bindCellHolder,
     * or the row falls through to their default cases.
     */
    override fun getItemViewType(position: Int): Int = wallets[position].viewType

    override fun getItemCount(): Int = wallets.size

    /**
     * Maps viewType 1 to 6 to a layout and holder, so 4 gives the bottom-rounded cell. Any other
     * value, 0 included, gets the category cell.
     */
    fun createCellHolder(parent: ViewGroup, viewType: Int): BaseWalletViewHolder {
        val inflater = parent.context.let { LayoutInflater.from(it) }
        return when (viewType) {
            1 ->
                WalletCellViewHolder(inflater.inflate(R.layout.push_provision_wallet_cell, parent, false))
            2 ->
                SingleWalletViewHolder(inflater.inflate(R.layout.push_provision_single_wallet_cell_align_with_sub_cell, parent, false))
            3 ->
                TopWalletViewHolder(inflater.inflate(R.layout.push_provision_top_wallet_cell_align_with_sub_cell, parent, false))
            4 ->
                BottomWalletViewHolder(inflater.inflate(R.layout.push_provision_bottom_wallet_cell_align_with_sub_cell, parent, false))
            5 ->
                SingleWalletSubCellViewHolder(inflater.inflate(R.layout.push_provision_single_wallet_cell_with_sub_cell, parent, false))
            6 ->
                InactiveWalletViewHolder(inflater.inflate(R.layout.push_provision_single_wallet_cell_with_inactive_token_sub_cell, parent, false))
            else ->
                CategoryViewHolder(inflater.inflate(R.layout.push_provision_category_cell, parent, false))
        }
    }

    /**
     * Switches on the holder's type, so the item at the position must be the subtype paired with
     * it. A mismatch throws ClassCastException. Types outside 0 to 6 bind nothing.
     */
    fun bindCellHolder(holder: BaseWalletViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The casts only check that the item is a CategoryWalletItem (the alias imported for
            // ProviderToken) and that the holder is the category holder.
            0 -> {
                wallets[position] as CategoryWalletItem
                holder as CategoryViewHolder
            }
            1 ->
                (holder as WalletCellViewHolder).bindCellWallet(wallets[position] as MiddleWalletItem)
            2 ->
                (holder as SingleWalletViewHolder).bindSingleWallet(wallets[position] as SingleWalletItem)
            // The rounded background is applied on every bind, so the top and bottom cells keep
            // their corners whatever the layout's default background is.
            3 -> {
                (holder as TopWalletViewHolder).itemView.setBackgroundResource(R.drawable.push_provisioning_wallet_top_rounded)
                holder.bindTopWallet(wallets[position] as FirstWalletItem)
            }
            4 -> {
                (holder as BottomWalletViewHolder).itemView.setBackgroundResource(R.drawable.push_provisioning_wallet_bottom_rounded)
                holder.bindBottomWallet(wallets[position] as LastWalletItem)
            }
            5 ->
                (holder as SingleWalletSubCellViewHolder).bindSubCellWallet(wallets[position] as ProvisionedWalletItem)
            6 ->
                (holder as InactiveWalletViewHolder).bindInactiveWallet(wallets[position] as VerificationWalletItem)
        }
    }

    /**
     * Cancelling on recycle stops a slow logo download from being drawn into a cell that has since
     * been rebound to another wallet.
     */
    fun recycleCellHolder(holder: BaseWalletViewHolder) {
        super.onViewRecycled(holder)
        holder.cancelImageLoad()
    }

    /**
     * The default cancelImageLoad does nothing; the category cell keeps it because it has no logo.
     */
    open inner class BaseWalletViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun cancelImageLoad() {}
    }

    inner class CategoryViewHolder(view: View) : BaseWalletViewHolder(view) {
        private val categoryText: TextView = view.findViewById(R.id.push_provisioning_category_cell_text)!!
    }

    inner class WalletCellViewHolder(view: View) : BaseWalletViewHolder(view) {
        private val titleText: TextView = view.findViewById(R.id.push_provisioning_wallet_cell_text)!!
        private val logoImage: ImageView = view.findViewById(R.id.push_provisioning_wallet_cell_image)!!
        /**
         * The root is passed on as the click target, and bindActiveLabel also looks up the chevron
         * inside it.
         */
        private val root = view

        fun bindCellWallet(w: MiddleWalletItem) =
            bindSimpleWallet(w.wallet, root, logoImage, titleText)

        override fun cancelImageLoad() {
            super.cancelImageLoad()
            picasso.cancelRequest(logoImage)
        }
    }

    inner class SingleWalletViewHolder(view: View) : BaseWalletViewHolder(view) {
        private val root = view
        private val logoImage: ImageView = view.findViewById(R.id.push_provisioning_wallet_single_cell_image)!!
        private val titleText: TextView = view.findViewById(R.id.push_provisioning_wallet_single_cell_text)!!

        fun bindSingleWallet(w: SingleWalletItem) =
            bindSimpleWallet(w.wallet, root, logoImage, titleText)

        override fun cancelImageLoad() {
            super.cancelImageLoad()
            picasso.cancelRequest(logoImage)
        }
    }

    inner class SingleWalletSubCellViewHolder(view: View) : BaseWalletViewHolder(view) {
        /**
         * The phone area, not the whole cell, is the view whose clickability and tap listener the
         * binder sets.
         */
        private val phoneArea: View = view.findViewById(R.id.push_provisioning_wallet_single_cell_phone_area)!!
        private val logoImage: ImageView = view.findViewById(R.id.push_provisioning_wallet_single_cell_image)!!
        private val titleText: TextView = view.findViewById(R.id.push_provisioning_wallet_single_cell_text)!!
        private val subSecondaryText: TextView = view.findViewById(R.id.push_provisioning_wallet_single_cell_sub_cell_secondary_text)!!
        private val mainPrimaryText: TextView = view.findViewById(R.id.push_provisioning_wallet_single_cell_main_cell_primary_text)!!
        private val mainSecondaryText: TextView = view.findViewById(R.id.push_provisioning_wallet_single_cell_main_cell_secondary_text)!!
        private val chevronImage: ImageView = view.findViewById(R.id.push_provisioning_wallet_single_cell_sub_cell_chevron)!!

        fun bindSubCellWallet(w: ProvisionedWalletItem) =
            bindWalletFull(w.wallet, phoneArea, logoImage, titleText, subSecondaryText, chevronImage, mainPrimaryText, mainSecondaryText)

        override fun cancelImageLoad() {
            super.cancelImageLoad()
            picasso.cancelRequest(logoImage)
        }
    }

    inner class InactiveWalletViewHolder(view: View) : BaseWalletViewHolder(view) {
        /**
         * As in the provisioned cell, taps are wired on the phone area only.
         */
        private val phoneArea: View = view.findViewById(R.id.push_provisioning_wallet_single_cell_phone_area)!!
        private val logoImage: ImageView = view.findViewById(R.id.push_provisioning_wallet_single_cell_image)!!
        private val mainPrimaryText: TextView = view.findViewById(R.id.push_provisioning_wallet_single_cell_main_cell_primary_text)!!
        private val subSecondaryText: TextView = view.findViewById(R.id.push_provisioning_wallet_single_cell_sub_cell_secondary_text)!!

        fun bindInactiveWallet(w: VerificationWalletItem) =
            bindWalletWithSub(w.wallet, phoneArea, logoImage, mainPrimaryText, subSecondaryText)

        override fun cancelImageLoad() {
            super.cancelImageLoad()
            picasso.cancelRequest(logoImage)
        }
    }

    inner class TopWalletViewHolder(view: View) : BaseWalletViewHolder(view) {
        private val root = view
        private val topImage: ImageView = view.findViewById(R.id.push_provisioning_wallet_top_cell_image)!!
        private val topText: TextView = view.findViewById(R.id.push_provisioning_wallet_top_cell_text)!!

        fun bindTopWallet(w: FirstWalletItem) =
            bindSimpleWallet(w.wallet, root, topImage, topText)

        override fun cancelImageLoad() {
            super.cancelImageLoad()
            picasso.cancelRequest(topImage)
        }
    }

    inner class BottomWalletViewHolder(view: View) : BaseWalletViewHolder(view) {
        private val root = view
        private val bottomImage: ImageView = view.findViewById(R.id.push_provisioning_wallet_bottom_cell_image)!!
        private val bottomText: TextView = view.findViewById(R.id.push_provisioning_wallet_bottom_cell_text)!!

        fun bindBottomWallet(w: LastWalletItem) =
            bindSimpleWallet(w.wallet, root, bottomImage, bottomText)

        override fun cancelImageLoad() {
            super.cancelImageLoad()
            picasso.cancelRequest(bottomImage)
        }
    }

    /**
     * Binds top, middle, bottom and single rows. It shows the wallet name, loads the logo, then
     * lets buildButtonForWallet decide the row. A clickable row gets its title as the label and
     * opens the wallet on tap. Any other row gets the formatted default-card label and takes no
     * taps.
     */
    private fun bindSimpleWallet(
        wallet: VPSupportedWallet,
        view: View,
        logo: ImageView,
        text: TextView
    ) {
        text.text = wallet.e()
        // A null logo URL becomes an empty string, so it takes the local-icon path below.
        val logoUrl = wallet.c().orEmpty()
        val name = wallet.e()
        val category = wallet.d()
        // isBlank also treats a URL made only of spaces as missing.
        if (logoUrl.isBlank()) {
            HttpLogger.log("walletCategory = $category walletName = $name")
            // The icon comes from the wallet's category and name. The same lookup is also
            // Picasso's error image below, so a failed download ends on the same picture.
            logo.setImageResource(IconResolver.resolveIconResId(category, name))
        } else {
            picasso.load(logoUrl).error(IconResolver.resolveIconResId(category, name)).into(logo)
        }

        val info = statusProvider.buildButtonForWallet(wallet, context)
        text.setTextColor(info.textColor)
        // Text colour is set before either label path runs, so it applies whether or not the row
        // is clickable.
        if (info.isClickable) {
            bindActiveLabel(wallet, view, text, info.title)
        } else {
            // Through either branch the final text is info.title, replacing the wallet name
            // written at the top of this method.
            bindDefaultCardLabel(view, text, info)
        }
    }

    /**
     * Binds provisioned rows using buildWalletButton, which differs from the builder the other two
     * binders use. tlcmEnabled decides whether taps select the wallet, and the token's provision
     * status decides whether the main text block or the title is shown. The secondary line is
     * chosen from tlcmEnabled first, then the wallet's push provisioning kind.
     */
    private fun bindWalletFull(
        wallet: VPSupportedWallet,
        view: View,
        logo: ImageView,
        title: TextView,
        secondary: TextView,
        chevron: View,
        mainPrimary: TextView,
        mainSecondary: TextView
    ) {
        title.text = wallet.e()
        val logoUrl = wallet.c().orEmpty()
        val name = wallet.e()
        val category = wallet.d()
        if (logoUrl.isBlank()) {
            HttpLogger.log("walletCategory = $category walletName = $name")
            logo.setImageResource(IconResolver.resolveIconResId(category, name))
        } else {
            picasso.load(logoUrl).error(IconResolver.resolveIconResId(category, name)).into(logo)
        }

        val info = statusProvider.buildWalletButton(wallet, context)
        title.setTextColor(info.textColor)

        // The chevron visibility set at the end of this method follows the same flag, so it shows
        // only when taps select the wallet.
        if (tlcmEnabled) {
            bindInactiveLabel(wallet, view, title, info.title)
        } else {
            disableClick(view)
        }

        // A wallet with no matching token gives a null status, which takes the title branch.
        val token = WalletListBuilder.findMatchingToken(wallet)
        val provision = token?.b()
        // Only a card already provisioned and set as default shows the main primary and secondary
        // texts and hides the title.
        if (provision == VPProvisionStatus.AlreadyProvisionedAndSetAsDefault) {
            mainPrimary.visibility = View.VISIBLE
            mainSecondary.visibility = View.VISIBLE
            title.visibility = View.GONE
        } else {
            mainPrimary.visibility = View.GONE
            mainSecondary.visibility = View.GONE
            title.visibility = View.VISIBLE
            // This overwrites the wallet name written at the top with the builder's title.
            title.text = info.title
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        when {
            // tlcmEnabled wins whatever the wallet kind. If no branch matches, the secondary view
            // keeps whatever text it already had.
            tlcmEnabled ->
                secondary.text = context.getString(R.string.push_provisioning_ready_to_use_google_pay_with_tlcm_enabled)
            wallet.b() == com.pelvinex.mobileEnablement.pushProvisioning.c.GooglePayPushProvision ->
                secondary.text = context.getString(R.string.push_provisioning_ready_to_use_google_pay)
            wallet.b() == com.pelvinex.mobileEnablement.pushProvisioning.c.SamsungPayPushProvision ->
                secondary.text = context.getString(R.string.push_provisioning_ready_to_use_samsung_pay)
        }

        chevron.visibility = if (tlcmEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Binds verification rows. These are always made clickable, and a tap asks the listener to
     * provision the wallet.
     */
    private fun bindWalletWithSub(
        wallet: VPSupportedWallet,
        view: View,
        logo: ImageView,
        primary: TextView,
        secondary: TextView
    ) {
        primary.text = wallet.e()
        val logoUrl = wallet.c().orEmpty()
        val name = wallet.e()
        val category = wallet.d()
        if (logoUrl.isBlank()) {
            HttpLogger.log("walletCategory = $category walletName = $name")
            logo.setImageResource(IconResolver.resolveIconResId(category, name))
        } else {
            picasso.load(logoUrl).error(IconResolver.resolveIconResId(category, name)).into(logo)
        }

        val info = statusProvider.buildButtonForWallet(wallet, context)
        // The label and listener are set before the colour; the colour call touches only the text
        // view.
        bindProvisionLabel(wallet, view, primary, info.title)
        primary.setTextColor(info.textColor)
    }

    /**
     * Used by bindSimpleWallet for clickable rows. The lookup with !! requires every layout bound
     * through this path to contain a view with the single-cell chevron id.
     */
    private fun bindActiveLabel(wallet: VPSupportedWallet, view: View, text: TextView, label: String) {
        text.text = label
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        view.isClickable = true
        view.findViewById<ImageView>(R.id.push_provisioning_wallet_single_cell_chevron)!!.visibility = View.VISIBLE
        // The listener captures this wallet, so a rebind must replace it, which the next bind of
        // the cell does.
        view.setOnClickListener { handleWalletTap(wallet, it) }
    }

    /**
     * Unlike the other two label setters, this keeps any compound drawables already on the text.
     */
    private fun bindInactiveLabel(wallet: VPSupportedWallet, view: View, text: TextView, label: String) {
        text.text = label
        view.isClickable = true
        view.setOnClickListener { handleInactiveTap(wallet, it) }
    }

    /**
     * The compound drawables are cleared so no leftover icon from a recycled cell sits beside the
     * label.
     */
    private fun bindProvisionLabel(wallet: VPSupportedWallet, view: View, text: TextView, label: String) {
        text.text = label
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        view.isClickable = true
        view.setOnClickListener { handleProvisionTap(wallet, it) }
    }

    /**
     * Only the clickable flag changes; any listener already attached to the view stays set.
     */
    private fun disableClick(view: View) {
        view.isClickable = false
    }

    /**
     * Debounce against lastClickTime: if the last accepted tap was at 10000 ms, a tap at 11000
     * (1000 < 1500) is dropped, while a tap at 11600 is accepted and becomes the new stamp.
     */
    private fun handleWalletTap(wallet: VPSupportedWallet, @Suppress("UNUSED_PARAMETER") view: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < clickIntervalMs) return
        lastClickTime = now
        listener.onWalletOpened(wallet)
    }

    /**
     * Shares lastClickTime with handleWalletTap, so an open tap also blocks a provision tap for
     * 1.5 s, and the reverse.
     */
    private fun handleProvisionTap(wallet: VPSupportedWallet, @Suppress("UNUSED_PARAMETER") view: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < clickIntervalMs) return
        lastClickTime = now
        listener.onWalletProvisionRequested(wallet)
    }

    /**
     * Same 1.5 s window, but timed from lastSelectTime, independent of the other two handlers.
     */
    private fun handleInactiveTap(wallet: VPSupportedWallet, @Suppress("UNUSED_PARAMETER") view: View) {
        val now = System.currentTimeMillis()
        if (now - lastSelectTime < clickIntervalMs) return
        lastSelectTime = now
        listener.onWalletSelected(wallet)
    }

    /**
     * Formats the title of a non-clickable simple row. It then either swaps the row to the
     * click-to-pay text or just leaves it non-clickable.
     */
    private fun bindDefaultCardLabel(view: View, text: TextView, info: WalletRowDisplayInfo) {
        val spannable = SpannableString(info.title)
        val defaultSuffix = context.getString(R.string.push_provisioning_default_card_in_wallet)
        // The suffix is the localized default-card string. Only a title that ends with it gets the
        // smaller suffix and the extra line spacing.
        if (info.title.endsWith(defaultSuffix)) {
            // For a 30-character title with a 12-character suffix, the span covers indices 18 to
            // 30.
            val start = info.title.length - defaultSuffix.length
            spannable.setSpan(RelativeSizeSpan(0.8f), start, info.title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            // applyDimension turns 5 dp into pixels, so density 2.0 gives 10 px. That value is
            // added to each line's height with a multiplier of 1.
            val dp = 5f
            val density = context.resources.displayMetrics
            val sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, density)
            text.setLineSpacing(sizePx, 1f)
        }

        text.text = spannable
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        // A title equal to either protected label switches the cell to the click-to-pay text
        val given = info.title
        // Both candidates are rebuilt by decodeString on every bind and compared ignoring case.
        if (given.equals(decodeString("", SystemClock.elapsedRealtimeNanos().sign + 2886).intern(), true) ||
            given.equals(decodeString("", TextUtils.lastIndexOf("", '0', 0) + 45534).intern(), true)
        ) {
            // Requires the row to contain the single-cell text view. That view gets the
            // click-to-pay text in grey, and its chevron is hidden.
            val targetView = view.findViewById<TextView>(R.id.push_provisioning_wallet_single_cell_text)!!
            targetView.text = context.getString(R.string.push_provisioning_ctp_ready_to_use_click_to_pay)
            targetView.setTextColor(ContextCompat.getColor(context, R.color.push_provisioning_inactive_token_text_grey))
            view.findViewById<ImageView>(R.id.push_provisioning_wallet_single_cell_chevron)!!.visibility = View.GONE
            view.isClickable = false
        } else {
            // Both branches end non-clickable, so a default-card row never takes taps.
            view.isClickable = false
        }
    }

    /**
     * Declared after its uses, which Kotlin allows for class properties. It starts at 0, so the
     * first tap always passes the debounce.
     */
    private var lastClickTime = 0L
    /**
     * The debounce window in milliseconds, used by all three tap handlers.
     */
    private val clickIntervalMs = 1500L

    companion object {
        /**
         * methodName reads one byte from this table for each output character after the first,
         * starting at index 4 - second * 4.
         */
        @JvmField
        val METHOD_NAME_TABLE: ByteArray = byteArrayOf()

        @JvmField
        val METHOD_NAME_SEED: Int = 137

        /**
         * Combined by xor with a second constant to form the mask applied to every value in
         * decodeString.
         */
        private const val STRING_KEY = 3782957511227167557L

        // Decodes a protected string constant; every step goes through reflectively resolved helpers.
        private fun decodeString(encoded: String, key: Int): String {
            // The first pass sends each character code and the shared DecodeState to a
            // reflectively resolved static method that returns a Long, masks that Long, then calls
            // a second reflective method with the state. The second pass narrows each masked value
            // to a Char.
            val chars = encoded.toCharArray()
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // Neither loop advances state.index itself. The index is used only through the state
            // passed to the reflective calls, so it is those calls that must move the index for
            // the loops to end.
            while (state.index < chars.size) {
                val position = state.index
                val ch = chars[state.index]
                val value = try {
                    // Resolved methods are cached in ReflectionCache under an int key, so the
                    // class load and getMethod lookup run only on first use.
                    var method = ReflectionCache.methods[459106349]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            34 - MotionEvent.axisFromString(""),
                            1289 - Color.green(0),
                            (61007 - Color.green(0)).toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            methodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods[459106349] = method
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Throwing the cause unwraps InvocationTargetException, so the helper's own
                    // exception reaches the caller.
                    throw e.cause ?: e
                }
                // The same mask is applied at every position, so any per-character variation comes
                // from the helper's result.
                values[position] = value xor (STRING_KEY xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        val length1 = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1) + 35,
                            1886 - TextUtils.lastIndexOf("", '0'),
                            AndroidCharacter.getMirror('0') - 48
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt then toChar keeps the low 16 bits, so a value of 0x10041 becomes char
                // 0x0041.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    // Same cache key as the first pass, so this lookup normally finds the method
                    // already cached. The loadClass branch runs only if it is missing.
                    var method = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                            uptimeMillis.sign + 34,
                            elapsedRealtime.sign + 1886,
                            TextUtils.getOffsetBefore("", 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Builds the reflective helper's method name from the byte table.
        private fun methodName(first: Short, second: Short, third: Short): String {
            // The table read starts at index 4 - second * 4, so second = 0 starts at 4. The name
            // length is third * 4 + 1, so third = 2 gives 9 bytes.
            var index = 4 - second * 4
            val size = third * 4 + 1
            val table = METHOD_NAME_TABLE
            // The first character's code is 114 - first * 4; each following code adds the next
            // table byte to the running value.
            var value = 114 - first * 4
            val out = ByteArray(size)
            val last = size - 1
            var position = 0
            out[position] = value.toByte()
            while (position != last) {
                // Deltas are signed bytes, so a negative entry lowers the running value.
                val delta = table[index]
                position++
                index++
                value += delta
                // toByte wraps the running Int, so 300 is stored as 44.
                out[position] = value.toByte()
            }
            // Masking with 0xff maps each signed byte to 0 to 255, so byte -3 becomes char 253.
            return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
        }
    }
}
