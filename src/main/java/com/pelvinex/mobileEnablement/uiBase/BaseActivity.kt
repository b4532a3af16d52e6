/*
 * Gives screens a base activity that wraps its context, installs a toolbar from the bound layout,
 * and handles the soft keyboard and back navigation for one fragment container. Back presses and
 * outside touches both hide the keyboard. They get the system service name at run time from
 * decryptString, which builds each character through two methods looked up by reflection and kept
 * in ReflectionCache. decryptString reads keyBytes14, which the companion's init block sets, and
 * uses buildName to form the reflected method names. A fragment in the container can stop back
 * navigation through BackHandler, and status messages go through GlobalStatusMessageManager2.
 */
package com.pelvinex.mobileEnablement.uiBase

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.mepRuntime.databinding.ActivityBaseBinding
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText
import com.pelvinex.secureScreens.SecuredScreenshotActivity
import java.lang.reflect.Method

open class BaseActivity : SecuredScreenshotActivity() {

    /**
     * Lazy, so the binding is looked up once, on first use in onStart, from the first child of the
     * content view; the content view must already be set by then, and later layout changes are not
     * seen.
     */
    private val toolbarDelegate by lazy {
        DataBindingUtil.bind<ActivityBaseBinding>((findViewById<ViewGroup>(android.R.id.content))!!.getChildAt(0))?.toolbar
    }

    private val toolbar: Toolbar?
        get() = toolbarDelegate

    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseContextWrapper.wrapContext(newBase))
    }

    /**
     * The toolbar is set on every start; a null toolbar leaves supportActionBar null and the safe
     * calls below do nothing.
     */
    override fun onStart() {
        super.onStart()

        // set the toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setDisplayShowHomeEnabled(true);
        supportActionBar?.setDisplayShowTitleEnabled(false);
    }

    /**
     * The toolbar's up arrow goes through the same keyboard hiding and fragment checks as the
     * system back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Implemented by a Fragment that takes part in deciding whether the back press goes on.
     */
    interface BackHandler {
        /**
         * The default back navigation runs only when this returns true.
         */
        fun isBackHandled(): Boolean

        /**
         * When true, the back press is ignored.
         */
        fun isBackBlocked(): Boolean
    }


    override fun onBackPressed() {
        //hide keyboard on back press
        val serviceName = arrayOfNulls<Any>(1)
        // The seed is built from platform calls; the two call sites pass different seed
        // expressions, and the decoded name lands in serviceName[0].
        decryptString("", ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1, serviceName)
        // getSystemService returns null for an unknown name, so the !! throws if decoding does not
        // give a valid service name.
        val inputMethodManager = getSystemService((serviceName[0] as String).intern())!!
        inputMethodManager as InputMethodManager
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(this.window.decorView.rootView.windowToken, 0)
        }

        // Only the fragment currently in fragment_container is asked; fragments elsewhere are not
        // checked.
        val fragment: Fragment? = supportFragmentManager.findFragmentById(com.pelvinex.app.vbaagent.R.id.fragment_container)
        // A fragment that is not a BackHandler never stops navigation; a BackHandler lets it
        // through only when handled is true and blocked is false, so handled true with blocked
        // true does nothing.
        if (!(fragment is BackHandler) || (fragment.isBackHandled() && !fragment.isBackBlocked())) {
            super.onBackPressed()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        // Only the first finger-down of a gesture is checked; moves and ups pass straight through.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is CoreEditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                // A tap outside the focused CoreEditText's visible rectangle clears its focus and
                // hides the keyboard for its window.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val serviceName = arrayOfNulls<Any>(1)
                    decryptString("", ExpandableListView.getPackedPositionType(0L), serviceName)
                    val inputMethodManager = getSystemService((serviceName[0] as String).intern())!!
                    inputMethodManager as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }

        }

        // The event is always passed on, so the tap that hid the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(event)
    }


    /**
     * Skips the BackHandler checks and keyboard hiding of onBackPressed and runs the default back
     * navigation directly.
     */
    fun doBackPressed() {
        super.onBackPressed()
    }


    /**
     * The replacement is not added to the back stack, so back does not return to the previous
     * fragment.
     */
    fun replaceFragment(fragment: StatusMessageFragment) {
        supportFragmentManager.beginTransaction().replace(com.pelvinex.app.vbaagent.R.id.fragment_container, fragment as Fragment).commit()
    }

    /**
     * The transaction is always added to the back stack; addBackStack only decides whether all
     * global status messages are dismissed afterwards.
     */
    fun addToBackStack(fragment: StatusMessageFragment, addBackStack: Boolean = true) {

        supportFragmentManager.beginTransaction().replace(com.pelvinex.app.vbaagent.R.id.fragment_container, fragment as Fragment).addToBackStack(null).commit()

        if (addBackStack)
            GlobalStatusMessageManager2.dismissAll()
    }

    /**
     * The message is trimmed, the title comes from the status type, and the duration default of -1
     * is passed on unchanged.
     */
    fun showGlobalStatusMessage(statusType: StatusMessageType, message: String, duration: Long = -1L)
    = GlobalStatusMessageManager2.show(this, statusType, message.trim(), statusType.title(this), duration)

    fun hideToolBar() {
        val actionBar = supportActionBar
        actionBar?.hide()
    }


    fun showToolBar() {
        val actionBar = supportActionBar
        actionBar?.show()
    }


    /**
     * Every resource lookup in this activity goes through ButtonStyler.scaleResources, with this
     * activity passed in.
     */
    override fun getResources(): Resources = with(ButtonStyler) { super.getResources().scaleResources(this@BaseActivity) }

    companion object {

        @JvmField
        var keyBytes14: ByteArray? = null

        @JvmField
        var keyOffset: Int = 0

        private var xorKey: Long = 6344446568744926829L

        /**
         * Runs when the companion is first loaded, so keyBytes14 is set before decryptString or
         * buildName can read it.
         */
        init {
            initKeys()
        }

        @JvmStatic
        private fun initKeys() {
            keyBytes14 = byteArrayOf()
            keyOffset = 13
        }

        // Decodes an obfuscated string into output[0]; the per-character steps are looked up by reflection
        @JvmStatic
        private fun decryptString(encryptedData: String?, seed: Int, output: Array<Any?>) {
            val chars: CharArray? = encryptedData?.toCharArray()
            val decoder = StringDecoder()
            // The buffer's first four chars act as a repeating mask; the decoded text begins at
            // index 4.
            val buffer = StringDecoder.decode(xorKey xor 0xa4845e707fd12647UL.toLong(), chars, seed)
            decoder.index = 4
            // The loop does not advance decoder.index itself; it ends only because the second
            // reflected call, given the decoder, changes it.
            while (decoder.index < buffer.size) {
                decoder.offset = decoder.index - 4
                val target = decoder.index
                // Each char is mixed with the mask char at index % 4; for index 5 that is
                // buffer[5] xor buffer[1], with offset 1.
                val mixed = (buffer[decoder.index].code xor buffer[decoder.index % 4].code).toLong()
                val position = decoder.offset.toLong()
                val key = xorKey
                val decoded = try {
                    val args = arrayOf<Any?>(mixed, position, key)
                    // The method is resolved once and stored under this key; later calls use the
                    // cached Method.
                    var method = ReflectionCache.methodCache[95825501]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 36,
                            View.combineMeasuredStates(0, 0) + 1534,
                            Color.blue(0).toChar()
                        ) as Class<*>
                        val nameByte = (keyBytes14!![0] - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // The name is built from keyBytes14 through buildName, with one less than
                        // its first byte as count, start and base.
                        buildName(nameByte.toShort(), nameByte.toInt(), nameByte.toInt(), nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[95825501] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps errors thrown by the target, so the cause is thrown when
                    // present.
                    throw e.cause ?: e
                }
                buffer[target] = decoded
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method = ReflectionCache.methodCache[184394216]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val type = ReflectionCache.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35,
                            540 - View.resolveSize(0, 0),
                            ExpandableListView.getPackedPositionGroup(0L).toChar()
                        ) as Class<*>
                        val firstByte = keyBytes14!![0]
                        val nameByte = (firstByte - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // Unlike the first lookup, base here is the first byte itself, so the name
                        // begins one value lower unless the byte wraps.
                        buildName(nameByte.toShort(), nameByte.toInt(), firstByte.toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four mask chars are dropped, so the result has buffer.size - 4 characters.
            output[0] = String(buffer, 4, buffer.size - 4)
        }

        // Builds a name from keyBytes14 into output[0]
        @JvmStatic
        private fun buildName(count: Short, start: Int, base: Int, output: Array<Any?>) {
            // The first byte read from keyBytes14 is at 4 - 4 * start, because index is increased
            // before each read.
            var index = 3 - start * 4
            val source = keyBytes14
            // count 2 gives length 7 and last 6, so seven bytes are written.
            val length = count * 3 + 1
            var value = 119 - base
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (source == null) {
                position = 0
                value = last - index
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                // The return comes after the byte at last is written, so every slot is filled and
                // no read goes past the final step.
                if (position == last) {
                    // each byte taken as a char with a zero high byte
                    output[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                val step = source!![index]
                position = next
                // Each next byte is the previous one minus the next keyBytes14 entry, carried in
                // an Int and cut to a byte on write.
                value += -step
            }
        }
    }

}
