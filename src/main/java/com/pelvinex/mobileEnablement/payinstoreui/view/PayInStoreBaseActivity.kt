/*
 * Base activity for the pay-in-store screens. It puts fragments into R.id.fragment_container,
 * installs R.id.toolbar as the support action bar and offers helpers for the toolbar title,
 * colours, visibility, the soft keyboard and global status messages. Back presses hide the
 * keyboard and then ask a BackHandlingFragment whether default handling should run. Nearly every
 * member advances the static counters sequenceA and sequenceB, and the parity of the result picks
 * one of two branches. Those counters are shared by every instance. decodeString builds the
 * strings used for service names and the secure-window check through methods looked up by
 * reflection.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mepfeatureuibase.LocaleContextUtils as BaseContextProvider
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText
import java.lang.reflect.Method

open class PayInStoreBaseActivity : AppCompatActivity() {

    /**
     * The toolbar is looked up on first access and then cached for the activity's lifetime. If it
     * is read before a layout containing R.id.toolbar is set, findViewById yields null, and that
     * null stays cached.
     */
    private val toolbarLazy: Lazy<Toolbar?> = lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    /**
     * Each read sets sequenceA from sequenceB before returning the cached toolbar. With sequenceB
     * = 1, (1 + 107) % 128 = 108, which is even, so the value is returned.
     */
    protected fun getToolbar(): Toolbar? {
        sequenceA = (sequenceB + 107) % 128
        if (sequenceA % 2 != 0) {
            toolbarLazy.value
            throw NullPointerException()
        }
        return toolbarLazy.value
    }

    /**
     * onBackPressed consults this for the fragment currently in fragment_container. Only when
     * isBackConsumed() and hasBackHandler() both return true is the activity's default back
     * handling skipped.
     */
    interface BackHandlingFragment {
        fun hasBackHandler(): Boolean
        fun isBackConsumed(): Boolean
    }

    /**
     * Both branches hand super the context returned by createLocalizedContext, so resources
     * resolved by this activity come from that wrapped context rather than from newBase.
     */
    override fun attachBaseContext(newBase: Context) {
        sequenceA = (sequenceB + 27) % 128
        if (sequenceA % 2 != 0) {
            super.attachBaseContext(BaseContextProvider.createLocalizedContext(newBase))
            throw NullPointerException()
        }
        super.attachBaseContext(BaseContextProvider.createLocalizedContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Three decoded strings gate the secure flag: the first must match a fixed hash, and the
        // other two must be equal, before the window is marked secure.
        val out = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), out)
        if ((out[0] as String).intern().hashCode() == 1090594823) {
            val out1 = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), out1)
            val first = (out1[0] as String).intern()
            val out2 = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), out2)
            if (first == (out2[0] as String).intern()) {
                sequenceA = (sequenceB + 61) % 128
                sequenceA % 2
                // FLAG_SECURE is passed as both value and mask, so only that bit changes. It keeps
                // the window's content out of screenshots and non-secure displays.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }

        sequenceA = (sequenceB + 65) % 128
        if (sequenceA % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun onResume() {
        sequenceB = (sequenceA + 7) % 128
        sequenceB % 2
        super.onResume()
        // This runs after super.onResume on every return to the foreground, not just once per
        // creation.
        DeviceInfo2.allowScreenshots(this)

        sequenceA = (sequenceB + 41) % 128
        if (sequenceA % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun onStart() {
        super.onStart()
        // The toolbar is reinstalled on every start, so subclasses must set a layout containing
        // R.id.toolbar before onStart. Otherwise the lazily cached toolbar is null.
        setSupportActionBar(getToolbar())
        supportActionBar?.let {
            // Parity decides the up arrow. Starting from sequenceB = 1, (1 + 119) % 128 = 120 is
            // even, so the up arrow is enabled.
            sequenceA = (sequenceB + 119) % 128
            if (sequenceA % 2 == 0) {
                it.setDisplayHomeAsUpEnabled(true)
            } else {
                it.setDisplayHomeAsUpEnabled(false)
            }
        }
        val supportActionBar1 = supportActionBar
        if (supportActionBar1 != null) {
            // Both parities enable the home display, so this setting does not depend on the
            // counter.
            sequenceB = (sequenceA + 7) % 128
            if (sequenceB % 2 == 0) {
                supportActionBar1.setDisplayShowHomeEnabled(true)
            } else {
                supportActionBar1.setDisplayShowHomeEnabled(true)
            }
        }
        val supportActionBar2 = supportActionBar
        if (supportActionBar2 != null) {
            // The title is shown only when (sequenceA + 95) % 128 is even.
            sequenceB = (sequenceA + 95) % 128
            if (sequenceB % 2 == 0) {
                supportActionBar2.setDisplayShowTitleEnabled(true)
            } else {
                supportActionBar2.setDisplayShowTitleEnabled(false)
            }
        }
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed, so up and hardware back share the
     * keyboard hiding and the fragment check. Returning true reports the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        sequenceA = (sequenceB + 27) % 128
        if (sequenceA % 2 != 0) {
        }
        onBackPressed()
        sequenceA = (sequenceB + 51) % 128
        if (sequenceA % 2 != 0) {
            throw NullPointerException()
        }
        return true
    }

    override fun onBackPressed() {
        sequenceA = (sequenceB + 13) % 128
        // Despite the name, true here means super.onBackPressed still runs. It turns false only
        // when the current fragment both consumes back and has a handler.
        var isSkipOtherHandlers = true

        if (sequenceA % 2 != 0) {
            val out = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), out)
            // Both branches are identical: the input method service is fetched by a decoded name,
            // and if it is active the keyboard is hidden using the decor view's window token.
            val inputMethodManager = getSystemService((out[0] as String).intern()) as InputMethodManager
            if (inputMethodManager.isActive) {
                sequenceB = (sequenceA + 123) % 128
                if (sequenceB % 2 == 0) {
                }
                inputMethodManager.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
            }
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), out)
            val inputMethodManager = getSystemService((out[0] as String).intern()) as InputMethodManager
            if (inputMethodManager.isActive) {
                sequenceB = (sequenceA + 123) % 128
                if (sequenceB % 2 == 0) {
                }
                inputMethodManager.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
            }
        }

        // This is whatever replaceFragment or addToBackStack last put in the container. A null
        // result, or a fragment not implementing BackHandlingFragment, leaves default handling on.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment is BackHandlingFragment) {
            if (currentFragment.isBackConsumed() && currentFragment.hasBackHandler()) {
                isSkipOtherHandlers = false
            }
        }

        if (isSkipOtherHandlers) {
            super.onBackPressed()
        }
    }

    /**
     * On ACTION_DOWN, a touch outside the focused CoreEditText clears its focus and hides the
     * keyboard. The event is then always passed to super, so normal dispatch continues. A null
     * event yields a null action and goes straight to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = if (ev != null) {
            sequenceB = (sequenceA + 57) % 128
            if (sequenceB % 2 != 0) ev.action else ev.action.also { 88 / 0 }
        } else null

        if (action == MotionEvent.ACTION_DOWN) {
            sequenceA = (sequenceB + 21) % 128
            val editText = if (sequenceA % 2 != 0) {
                val focusedView = currentFocus
                val isEditText = focusedView is CoreEditText
                36 / 0
                if (!isEditText) {
                    return super.dispatchTouchEvent(ev)
                }
                focusedView as CoreEditText
            } else {
                // A focused view that is not a CoreEditText, or no focused view, skips the
                // outside-tap handling.
                currentFocus as? CoreEditText ?: return super.dispatchTouchEvent(ev)
            }

            // Example: a field whose visible rect is (0,100)-(1080,250), tapped at raw (500,600),
            // falls outside. Rect.contains includes the left and top edges and excludes the right
            // and bottom edges.
            val rect = Rect()
            editText.getGlobalVisibleRect(rect)
            if (!rect.contains(ev!!.rawX.toInt(), ev.rawY.toInt())) {
                // Focus is cleared before the keyboard is hidden. The hide call uses the field's
                // own window token, which stays valid after it loses focus.
                editText.clearFocus()
                val out = arrayOfNulls<Any>(1)
                decodeString("", false, intArrayOf(), out)
                (getSystemService((out[0] as String).intern()) as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Calls AppCompatActivity's back handling directly, skipping this class's override. That means
     * no keyboard hiding and no BackHandlingFragment check, so a fragment that consumed back can
     * still continue the default navigation.
     */
    fun doBackPressed() {
        sequenceA = (sequenceB + 55) % 128
        val isOdd = sequenceA % 2 != 0
        super.onBackPressed()
        if (isOdd) {
            throw NullPointerException()
        }
        sequenceA = (sequenceB + 57) % 128
        sequenceA % 2
    }

    fun replaceFragment(baseFragment: PayInStoreBaseFragment) {
        sequenceA = (sequenceB + 9) % 128
        if (sequenceA % 2 == 0) {
        }
        // This replaces without adding to the back stack, so back afterwards does not return to
        // the previous fragment. commit from fragment-ktx does not allow state loss, so calling it
        // after the state is saved throws IllegalStateException.
        supportFragmentManager.commit {
            replace(R.id.fragment_container, baseFragment as Fragment)
        }
        sequenceA = (sequenceB + 17) % 128
        if (sequenceA % 2 != 0) {
        }
    }

    /**
     * Same replacement as replaceFragment, but recorded on the back stack so that back pops to the
     * previous fragment.
     */
    fun addToBackStack(baseFragment: PayInStoreBaseFragment, clearMessages: Boolean = true) {
        supportFragmentManager.commit {
            replace(R.id.fragment_container, baseFragment as Fragment)
            addToBackStack(null)
        }
        // With the default true, every global status message is dismissed, so messages from the
        // previous fragment do not stay over the new one. Pass false to keep them.
        if (clearMessages) {
            sequenceA = (sequenceB + 73) % 128
            sequenceA % 2
            GlobalStatusMessageManager2.dismissAll()
            sequenceA = (sequenceB + 119) % 128
            sequenceA % 2
        }
    }

    fun showGlobalStatusMessage(type: StatusMessageType, message: String, delayBeforeHide: Long = -1L) {
        sequenceB = (sequenceA + 29) % 128
        if (sequenceB % 2 == 0) {
            GlobalStatusMessageManager2.show(
                this,
                type,
                message.trim(),
                type.title(this),
                delayBeforeHide
            )
            43 / 0
        } else {
            // The message is trimmed before display. The title comes from the type, and
            // delayBeforeHide, which defaults to -1L, is passed through unchanged.
            GlobalStatusMessageManager2.show(this, type, message.trim(), type.title(this), delayBeforeHide)
        }
        sequenceA = (sequenceB + 29) % 128
        sequenceA % 2
    }

    /**
     * Hides the support action bar. If none is installed yet, for example before onStart, nothing
     * is hidden.
     */
    fun hideToolBar() {
        sequenceA = (sequenceB + 81) % 128
        if (sequenceA % 2 != 0) {
            supportActionBar
            throw NullPointerException()
        }
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.hide()
            sequenceB = (sequenceA + 47) % 128
            sequenceB % 2
            return
        }
        sequenceB = (sequenceA + 55) % 128
        if (sequenceB % 2 == 0) {
            10 / 0
        }
    }

    /**
     * Counterpart of hideToolBar. It does nothing when no support action bar is installed.
     */
    fun showToolBar() {
        sequenceA = (sequenceB + 99) % 128
        if (sequenceA % 2 != 0) {
            supportActionBar
            throw NullPointerException()
        }
        val supportActionBar = supportActionBar
        if (supportActionBar == null) {
            sequenceA = (sequenceB + 3) % 128
            if (sequenceA % 2 != 0) {
                99 / 0
            }
            return
        }
        supportActionBar.show()
    }

    protected fun setSoftInputModeVisible() {
        sequenceB = (sequenceA + 19) % 128
        sequenceB % 2
        // The state and adjust flags occupy separate bit fields, so adding them equals OR-ing
        // them: 4 + 16 = 20. The keyboard shows on entry and the window resizes to fit it.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE.plus(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        )
        sequenceB = (sequenceA + 37) % 128
        sequenceB % 2
    }

    /**
     * Uses the default primary-background text colour resource for both the title and the up
     * arrow.
     */
    protected fun configureToolbarWithBackButton(title: String?) {
        sequenceB = (sequenceA + 63) % 128
        if (sequenceB % 2 == 0) {
            configureToolbarWithBackButton(title, R.color.default_primary_background_text_color)
            66 / 0
        } else {
            configureToolbarWithBackButton(title, R.color.default_primary_background_text_color)
        }
        sequenceA = (sequenceB + 93) % 128
        if (sequenceA % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * textColor is a colour resource id, not a colour value, because it is resolved through
     * ContextCompat.getColor further down. Tinting happens only when a support action bar exists.
     */
    protected open fun configureToolbarWithBackButton(title: String?, textColor: Int) {
        setToolbarTitle(title)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            sequenceA = (sequenceB + 55) % 128
            sequenceA % 2
            configureToolbarUpArrowColor(textColor)
            sequenceA = (sequenceB + 101) % 128
            sequenceA % 2
        }
    }

    /**
     * Sets the title, then explicitly turns the up arrow off, overriding whatever onStart chose
     * from counter parity.
     */
    protected fun configureToolbarWithTitleAndNoBackButton(title: String?) {
        setToolbarTitle(title)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            sequenceA = (sequenceB + 67) % 128
            sequenceA % 2
            supportActionBar.setDisplayHomeAsUpEnabled(false)
        } else {
            sequenceB = (sequenceA + 121) % 128
            sequenceB % 2
        }
    }

    /**
     * Despite the parameter name, the colour becomes the toolbar's background. The resource id is
     * resolved and wrapped in a ColorDrawable. Without a toolbar the method returns with nothing
     * changed.
     */
    protected fun configureToolbarColor(textColor: Int) {
        sequenceB = (sequenceA + 37) % 128
        sequenceB % 2
        val toolbar = getToolbar() ?: run {
            sequenceB = (sequenceA + 103) % 128
            sequenceB % 2
            return
        }
        toolbar.setBackground(ColorDrawable(ContextCompat.getColor(this, textColor)))
    }

    private fun configureToolbarUpArrowColor(textColor: Int) {
        sequenceB = (sequenceA + 19) % 128
        sequenceB % 2
        // Loads AppCompat's standard back-arrow drawable and tints it and the title with the same
        // colour resource.
        configureToolbarWithIconAndColor(textColor, ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material))
        sequenceA = (sequenceB + 81) % 128
        if (sequenceA % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * A null drawable leaves the toolbar untouched, including its title colour.
     */
    private fun configureToolbarWithIconAndColor(colorResId: Int, drawable: Drawable?) {
        if (drawable != null) {
            val context = this
            // SRC_ATOP keeps the icon's alpha shape and replaces its colour. For example, a grey
            // arrow given a white resource colour renders white wherever it was opaque.
            drawable.setColorFilter(
                ContextCompat.getColor(context, colorResId),
                PorterDuff.Mode.SRC_ATOP
            )
            val toolbar = getToolbar()
            if (toolbar != null) {
                sequenceB = (sequenceA + 113) % 128
                if (sequenceB % 2 == 0) {
                    toolbar.setTitleTextColor(ContextCompat.getColor(context, colorResId))
                    throw NullPointerException()
                }
                toolbar.setTitleTextColor(ContextCompat.getColor(context, colorResId))
            }

            // The tinted drawable becomes the up indicator, and the up arrow is then enabled,
            // whatever onStart's parity chose.
            supportActionBar?.let {
                it.setHomeAsUpIndicator(drawable)
            }
            val supportActionBar1 = supportActionBar
            if (supportActionBar1 != null) {
                supportActionBar1.setDisplayHomeAsUpEnabled(true)
                return
            }
            sequenceA = (sequenceB + 111) % 128
            sequenceA % 2
        }
    }

    /**
     * The toolbar layout must contain R.id.tvToolbarTitle, because its TextView is dereferenced
     * without a null check. A missing toolbar only advances the counter.
     */
    private fun setToolbarTitle(title: String?) {
        sequenceB = (sequenceA + 75) % 128
        if (sequenceB % 2 == 0) {
            getToolbar()
            throw NullPointerException()
        }
        val toolbar = getToolbar()
        if (toolbar == null) {
            sequenceB = (sequenceA + 3) % 128
            sequenceB % 2
        } else {
            // The Toolbar's own title and the custom TextView both receive the same text.
            toolbar.setTitle("")
            toolbar.title = title
            toolbar.findViewById<TextView>(R.id.tvToolbarTitle).text = title
            val toolbarTextView: TextView = toolbar.findViewById(R.id.tvToolbarTitle)
            makeLabelNonClickable(toolbarTextView)
            // Reinstalls the toolbar as the support action bar after the title change, so the
            // supportActionBar read by callers afterwards wraps this toolbar.
            setSupportActionBar(getToolbar())
        }
    }

    /**
     * An empty vararg posts nothing.
     */
    private fun makeLabelNonClickable(vararg textViews: TextView) {
        sequenceB = (sequenceA + 105) % 128
        val isConditionMet = if (sequenceB % 2 != 0) {
            textViews.isNotEmpty()
        } else {
            val size = textViews.size
            54 / 0
            size != 0
        }
        if (isConditionMet) {
            for (textView in textViews) {
                // The no-argument Handler binds to the calling thread's looper. Each label is made
                // non-clickable on a later pass of that looper, not immediately.
                Handler().post(LabelClickBlocker(textView))
                sequenceA = (sequenceB + 29) % 128
                sequenceA % 2
            }
        }
        sequenceB = (sequenceA + 17) % 128
        sequenceB % 2
    }

    companion object {
        /**
         * decodeCounterA and decodeCounterB play the same parity-steering role for decodeString
         * that sequenceA and sequenceB play for the activity members.
         */
        private var decodeCounterA: Int = 0
        // Counters that steer the alternating branches of the members above.
        private var sequenceA = 0
        /**
         * The counters are static, so every activity instance and subclass shares them. Each
         * update takes a sum modulo 128, keeping values within 0 to 127.
         */
        private var sequenceB = 1
        private var decodeCounterB: Int = 1
        /**
         * This is the source table for decodeString. When it is non-null, every entry is mapped
         * through a reflected method before any slice is taken.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * Read by buildKeyString. It can only be written inside the companion.
         */
        var keyBytes: ByteArray? = null
            private set
        var keyOffset: Int = 0
            private set

        /**
         * Runs when the companion is first initialised, so keyBytes is assigned before any
         * decodeString or buildKeyString call.
         */
        init {
            initKeyBytes()
        }

        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyOffset = 49
        }

        // Builds a string from the shared char table: each table character and, when text is given,
        // each selected character go through methods looked up by reflection; the result is then
        // rotated, optionally reversed and shifted down.
        private fun decodeString(text: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // The text is converted to bytes with a named charset. Its bytes later pick, character
            // by character, which of two transforms applies, so it needs at least length bytes.
            val bytes = if (text != null) {
                decodeCounterB = (decodeCounterA + 67) % 128
                if (decodeCounterB % 2 == 0) {
                    (text as java.lang.String).getBytes("")
                    throw NullPointerException()
                }
                (text as java.lang.String).getBytes("")
            } else {
                null
            }
            // state carries the loop index and is also handed to a reflected method, which can
            // therefore see and change it.
            val state = DecodeState2()
            // params layout: [offset, length, shiftAmount, rotateAmount]. For example, [3, 4, 0,
            // 0] takes table entries 3 to 6 with no shift or rotation.
            val offset = params[0]
            val length = params[1]
            val shiftAmount = params[2]
            val rotateAmount = params[3]

            var table = charTable
            if (table != null) {
                decodeCounterA = (decodeCounterB + 63) % 128
                decodeCounterA % 2
                val size = table.size
                val decodedTable = CharArray(size)
                decodeCounterB = (decodeCounterA + 25) % 128
                decodeCounterB % 2
                var i = 0
                while ((if (i < size) 15 else 10) == 15) {
                    val current = table[i]
                    decodedTable[i] = try {
                        val args = arrayOf<Any?>(current.code)
                        // Each reflected method is resolved once and cached in
                        // ReflectionCache.methods under a fixed key. Later calls reuse it instead
                        // of looking it up again.
                        var method = ReflectionCache.methods.get(423229220)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.resolveClass(
                                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 34,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 575,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildKeyString(first.toInt(), second.toInt(), (second + 1).toByte().toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps an InvocationTargetException, so the caller sees the exception
                        // thrown inside the reflected method. Other throwables are rethrown as
                        // they are.
                        throw e.cause ?: e
                    }
                    i++
                }
                table = decodedTable
            }

            var charArray = CharArray(length)
            // System.arraycopy throws IndexOutOfBoundsException if offset + length exceeds the
            // table size.
            System.arraycopy(table, offset, charArray, 0, length)

            if (bytes != null) {
                decodeCounterA = (decodeCounterB + 61) % 128
                decodeCounterA % 2
                val transformedChars = CharArray(length)
                state.index = 0
                var lastChar = '\u0000'

                // The loop body itself never increments state.index. Progress relies on the
                // reflected call below, which receives state.
                while (state.index < length) {
                    if (bytes[state.index].toInt() == 1) {
                        val index = state.index
                        val current = charArray[state.index]
                        transformedChars[index] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = lastChar.code
                            args[0] = current.code
                            var method = ReflectionCache.methods.get(-1905454141)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    42 - View.getDefaultSize(0, 0),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 464,
                                    (KeyEvent.getMaxKeyCode() shr 16).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                buildKeyString(first.toInt(), second.toInt(), (second.toInt() and 6).toByte().toInt(), nameOut)
                                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val index = state.index
                        val current = charArray[state.index]
                        transformedChars[index] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = lastChar.code
                            args[0] = current.code
                            var method = ReflectionCache.methods.get(-1406121603)
                            if (method == null) {
                                val colorOffset = 35 - Color.blue(0)
                                val minVolume = AudioTrack.getMinVolume()
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val type = ReflectionCache.resolveClass(
                                    colorOffset,
                                    138 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                buildKeyString(first.toInt(), second.toInt(), (second.toInt() and 5).toByte().toInt(), nameOut)
                                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // lastChar is updated before the state call, so the next iteration chains from
                    // this output.
                    lastChar = transformedChars[state.index]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods.get(1119696765)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                35 - TextUtils.indexOf("", ""),
                                505 - TextUtils.indexOf("", "", 0),
                                (TextUtils.getOffsetBefore("", 0) + 63367).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildKeyString(first.toInt(), second.toInt(), (second + 3).toByte().toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                charArray = transformedChars
            }

            // Rotates left by rotateAmount, which must not exceed length. Example: "abcde" with 2
            // copies "ab" to the end and "cde" to the front, giving "cdeab".
            if (rotateAmount > 0) {
                val buffer = CharArray(length)
                System.arraycopy(charArray, 0, buffer, 0, length)
                System.arraycopy(buffer, 0, charArray, length - rotateAmount, rotateAmount)
                System.arraycopy(buffer, rotateAmount, charArray, 0, length - rotateAmount)
            }

            if (reverse) {
                val finalChars = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    decodeCounterA = (decodeCounterB + 99) % 128
                    if (decodeCounterA % 2 != 0) {
                        finalChars[state.index] = charArray[(length ushr state.index) * 1]
                    } else {
                        // Mirrors the array. For example, "cdeab" becomes "baedc".
                        finalChars[state.index] = charArray[length - state.index - 1]
                        state.index++
                    }
                }
                charArray = finalChars
            }

            if (shiftAmount > 0) {
                for (i in 0 until length) {
                    decodeCounterA = (decodeCounterB + 125) % 128
                    decodeCounterA % 2
                    // Char minus Int yields a Char, lowering each code. For example, 'h' (104)
                    // minus 3 gives 'e' (101).
                    charArray[i] = charArray[i] - shiftAmount
                    decodeCounterB = (decodeCounterA + 29) % 128
                    decodeCounterB % 2
                }
            }

            // Callers read out[0] and cast it to String.
            out[0] = String(charArray)
        }

        // Builds a name from keyBytes: each character is the previous value minus the next key byte,
        // keeping only its low byte.
        private fun buildKeyString(offset: Int, start: Int, adjust: Int, out: Array<Any?>) {
            // Produces offset * 2 + 1 characters. idx starts at start + 4 and is incremented
            // before each key byte is read, so the first byte used is at start + 5.
            var idx = start + 4
            val bytes = keyBytes
            val size = offset * 2 + 1
            var ascii = adjust + 110
            val chars = CharArray(size)
            val last = size - 1
            var i = 0
            // With keyBytes null, the first character comes from start + 4 - last instead of from
            // adjust + 110.
            if (bytes == null) {
                ascii = -last + idx
            }
            while (true) {
                idx++
                chars[i] = (ascii and 0xff).toChar()
                // With offset 0, as in every call shown, size is 1, so the loop returns after the
                // first character and never reads keyBytes.
                if (i == last) {
                    out[0] = String(chars)
                    return
                }
                // Each further character is the previous value minus the next key byte, masked to
                // its low byte. For example, 120 minus 7 gives 113, and -3 becomes 253.
                i++
                ascii = -bytes!![idx] + ascii
            }
        }
    }
}
