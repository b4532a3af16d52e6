/*
 * A base activity for feature screens that wraps its context in a localized one and inflates a
 * layout holding a toolbar and a navigation host fragment. Subclasses supply the navigation graph
 * through getNavGraph. onCreate must set the content view before initActionBar and initNavigation,
 * because both look up views in that layout. Back presses and taps outside a focused EditText hide
 * the soft keyboard. Back is then passed on unless the current destination fragment blocks it
 * through NavigationGuard. The companion object builds strings at run time with decodeString and
 * readMethodName, and caches reflective Method lookups in ReflectionCache.methodCache under fixed
 * keys.
 */
package com.pelvinex.mepfeatureuibase

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.lang.reflect.Method

abstract class BaseMepFeatureActivity : AppCompatActivity() {

    /**
     * Assigned only in initNavigation when the host fragment is found; onBackPressed reads it, so
     * a missing container makes back presses throw.
     */
    private lateinit var navHostFragment: NavHostFragment
    protected lateinit var navController: NavController

    /**
     * The localized context is installed before any resource is read, so every string and
     * configuration the activity loads follows it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            LocaleContextUtils.createLocalizedContext(newBase)
        )
    }

    companion object {
        /**
         * readMethodName reads these as running offsets; a null value only changes its starting
         * value.
         */
        @JvmField
        var methodNameBytes: ByteArray? = byteArrayOf()

        private val useByteInput = true
        private val useCharInput = true
        /**
         * Passed through a reflective method to produce the key that decodeString subtracts from
         * every table char.
         */
        private val cipherSeed = 904479449
        /**
         * When non-null, each entry is mapped through a reflective char lookup before use; the
         * field itself is never replaced.
         */
        private val cipherTable: CharArray? = charArrayOf()

        @JvmField
        val FEATURE_NAME: String

        init {
            val out = arrayOfNulls<Any>(1)
            decodeString("", null, null, TextUtils.indexOf("", "") + 127, out)
            // Interning lets equal strings built elsewhere share this instance.
            FEATURE_NAME = (out[0] as String).intern()
        }

        // Reflective calls rethrow the underlying cause instead of the invocation wrapper.
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // A Throwable without a cause is rethrown unchanged.
                throw e.cause ?: e
            }

        // Decodes an encoded string through the cipher table; the result is stored in out[0].
        private fun decodeString(data: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            // The useByteInput and useCharInput flags choose which of data, codes or chars is
            // read; the byte path wins whenever useByteInput is set.
            val charInput = chars?.toCharArray()
            val bytes = data?.toByteArray(charset(""))
            val state = DecodeState6()
            var table = cipherTable
            if (table != null) {
                val source = table
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    mapped[index] = unwrapped {
                        // After the first call the Method comes from the cache, so the class load
                        // and getMethod run once per key.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                36 - Gravity.getAbsoluteGravity(0, 0),
                                1570 - View.MeasureSpec.getSize(0),
                                KeyEvent.getDeadChar(0, 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            // All-zero arguments give count 0, so the name has a single char and
                            // methodNameBytes is not read.
                            readMethodName(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        (method as Method).invoke(null, source[index].code) as Char
                    }
                }
                // Only the local copy is replaced, so every call maps the raw table again.
                table = mapped
            }

            // The key is computed once per call and applied to every output char.
            val key = unwrapped {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0', 0, 0) + 35,
                        1783 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (android.os.Process.myTid() shr 22).toChar()
                    ) as Class<*>).getMethod("", Integer.TYPE)
                    ReflectionCache.methodCache[-395127224] = method
                }
                (method as Method).invoke(null, cipherSeed) as Int
            }

            if (useByteInput) {
                // Input is read back to front: with three bytes, result[0] comes from bytes[2] and
                // result[2] from bytes[0], each shifted by offset into the table and reduced by
                // key.
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                // The loop has no increment of its own; it ends only if the invoked method
                // advances state.index, with state passed as both arguments.
                while (state.index < state.length) {
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    // steps the decode state
                    unwrapped {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val group = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ReflectionCache.loadClass(
                                35 - View.MeasureSpec.getSize(0),
                                1852 - java.lang.Long.signum(group),
                                KeyEvent.normalizeMetaState(0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                out[0] = String(result)
                return
            }

            if (!useCharInput) {
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Unlike the byte path, this path subtracts offset and advances the index
                    // directly.
                    result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index = state.index + 1
                }
                out[0] = String(result)
                return
            }

            state.length = charInput!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Char codes are shifted down by offset before indexing the table.
                result[state.index] = (table!![charInput[state.length - 1 - state.index].code - offset].code - key).toChar()
                // steps the decode state
                unwrapped {
                    var method = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(
                            java.lang.Long.signum(cpuTime) + 34,
                            TextUtils.getTrimmedLength("") + 1852,
                            View.resolveSizeAndState(0, 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[864139522] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            out[0] = String(result)
        }

        // Builds the name of the table lookup method from methodNameBytes; the result is stored in out[0].
        private fun readMethodName(first: Int, second: Int, count: Short, out: Array<Any?>) {
            // The first byte is second*4+71; each later byte adds the next source byte to the
            // previous value, reading from index 4-first*4 since position is incremented before
            // use.
            var value = second * 4 + 71
            val source = methodNameBytes
            var position = 3 - first * 4
            // Output length is always odd: count 2 yields five chars.
            val length = count * 2 + 1
            val result = ByteArray(length)
            var index = 0
            if (source == null) {
                value = position + length
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == length) {
                    // each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                val step = source!![position]
                index = next
                value = step + value
            }
        }
    }

    fun showGlobalStatusMessage(type: StatusMessageType, message: String, duration: Long = -1L) {
        // The message is trimmed and the title is taken from the type; the default duration of -1
        // is forwarded as is.
        GlobalStatusMessageManager2.show(this, type, message.trim(), type.title(this), duration)
    }

    /**
     * Implemented by destination fragments; back is swallowed only when both methods return true.
     */
    interface NavigationGuard {
        fun isBlocking(): Boolean
        fun isInterceptingBack(): Boolean
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base_mep_feature)

        initActionBar()
        initNavigation()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The configuration change is answered by building a fresh localized context from this
        // activity.
        val context = LocaleContextUtils.createLocalizedContext(this)
        LocalConfiguration provides context.resources.configuration
        LocalContext provides context
    }

    private fun initNavigation() {
        // A safe cast, so a missing or different fragment leaves navController and navHostFragment
        // uninitialized.
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment?
        if (fragment != null) {
            navHostFragment = fragment
            navController = navHostFragment.navController
            val modelView = navHostFragment.navController.navInflater
            // The graph is set before the action bar is linked, so the controller has a current
            // destination when the toolbar starts following it.
            navHostFragment.navController.graph = getNavGraph(modelView)
            val appContent = getAppBarConfiguration()
            setupActionBarWithNavController(navController, appContent)
        }
    }

    open fun getAppBarConfiguration(): AppBarConfiguration {
        val into = setOf<Int>()
        // An empty top-level set makes no destination top-level, so the up arrow shows everywhere;
        // when navigateUp fails, DefaultBackHandler reports the event unhandled.
        return AppBarConfiguration(into, null, DefaultBackHandler)
    }

    abstract fun getNavGraph(navInflater: NavInflater): NavGraph

    private fun initActionBar() {
        // Throws if the layout has no toolbar; the title is hidden, leaving only the up arrow.
        val rsrcDomain = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(rsrcDomain)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routing up through onBackPressed applies the keyboard hiding and NavigationGuard check
        // to the toolbar arrow too; the press is always reported handled.
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        val name = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - ExpandableListView.getPackedPositionGroup(0L), name)
        // The decoded service name is cast to InputMethodManager, and the keyboard is hidden only
        // while it is active.
        val _svc = getSystemService((name[0] as String).intern())!!
        val _manager = _svc as InputMethodManager
        if (_manager.isActive) {
            _manager.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
        }

        val parentFragmentManager = navHostFragment.childFragmentManager
        // The primary navigation fragment of the host's child manager is the destination currently
        // shown.
        val childFragment = parentFragmentManager.primaryNavigationFragment

        val isBlocking = (childFragment is NavigationGuard) && childFragment.isBlocking() &&
            childFragment.isInterceptingBack()
        if (!isBlocking) {
            super.onBackPressed()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only a touch-down outside the focused EditText's visible screen rectangle clears focus
        // and hides the keyboard; the event is still dispatched normally.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                val r = Rect()
                focusedView.getGlobalVisibleRect(r)
                if (!r.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    focusedView.clearFocus()
                    val timeout = ViewConfiguration.getZoomControlsTimeout()
                    val name = arrayOfNulls<Any>(1)
                    // With a positive timeout the offset is 128-1=127, the same one onBackPressed
                    // passes.
                    decodeString("", null, null, 128 - java.lang.Long.signum(timeout), name)
                    val _svc = getSystemService((name[0] as String).intern())!!
                    val _mgr = _svc as InputMethodManager
                    _mgr.hideSoftInputFromWindow(focusedView.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getResources(): Resources {
        var base = super.getResources()
        // Runs on every call, so each resource lookup goes through ButtonStyler's scaling for this
        // activity.
        return with(ButtonStyler) { base.scaleResources(this@BaseMepFeatureActivity) }
    }

    fun hideToolBar() {
        supportActionBar?.hide()
    }

    fun showToolBar() {
        supportActionBar?.show()
    }
}
