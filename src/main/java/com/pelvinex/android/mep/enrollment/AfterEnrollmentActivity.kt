/*
 * Runs after enrollment. On create it injects a LoginViewModel and subscribes to its live data
 * streams. When the session holder yields a session that converts to enrollment data, it caches
 * those OAuth details and asks the view model to exchange them for an access token. Navigation
 * events send a locked card state to the main menu and a default or active state to the add-card
 * flow, while either error stream shows the message and restarts login. The add-card path names
 * its parameters through the companion's string decoder, which resolves helper methods by
 * reflection and keeps them in a shared method cache.
 */
package com.pelvinex.android.mep.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.pelvinex.android.mep.card.AddCardLauncher
import com.pelvinex.android.mep.login.NewLoginActivity
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.login.LoginViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodCache
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.session2.SessionTimer
import com.pelvinex.android.vdca.base.ActiveCardState
import com.pelvinex.android.vdca.base.DefaultCardState
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.LockedCardState
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import java.lang.reflect.Method
import javax.inject.Inject

class AfterEnrollmentActivity : VdcaActivity() {

    @Inject
    internal lateinit var loginViewModel: LoginViewModel

    companion object {
        @JvmStatic
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val intent = Intent(context, AfterEnrollmentActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }

        @JvmField
        var decodeKey: ByteArray? = null

        @JvmField
        var decodeSeed: Int = 0

        private fun initDecodeKey() {
            decodeKey = byteArrayOf()
            decodeSeed = 43
        }

        private lateinit var intTable: IntArray

        private fun initIntTable() {
            intTable = intArrayOf()
        }

        /**
         * Runs once when the companion is first loaded, so decodeKey, decodeSeed and intTable are
         * assigned before buildString or decodeString can read them.
         */
        init {
            initDecodeKey()
            initIntTable()
        }

        // Builds a method name from the bytes of decodeKey.
        private fun buildString(i: Short, j: Int, k: Byte, args: Array<in String>) {
            val key = decodeKey
            var index = j + 4
            var value = i + 102
            val size = 1 - k * 3
            val bytes = ByteArray(size)
            val last = size - 1
            if (key == null) {
                value = index + last
            }
            var pos = 0
            while (true) {
                index++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    args[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                pos++
                value += key!![index]
            }
        }

        // Decodes an obfuscated string of the given length from the encrypted blocks.
        private fun decodeString(stream: IntArray, len: Int, tmp: Array<in String>) {
            val cipher = BlockCipher()
            val chars = CharArray(4)
            val output = CharArray(stream.size * 2)

            // each key table entry passes through a method resolved at runtime
            val sourceTable = intTable
            val fixedIntTable = IntArray(sourceTable.size)
            val transformedTable = IntArray(sourceTable.size)
            for (k in sourceTable.indices) {
                transformedTable[k] = try {
                    // The resolved Method is looked up by a fixed id; on a miss it loads the owner
                    // class, builds the name and caches it, so later table entries skip the
                    // reflective lookup.
                    var method = MethodCache.methods.get(-880962513)
                    if (method == null) {
                        val owner = MethodCache.loadClass(36, 1534, 0.toChar()) as Class<*>
                        val nameBuffer = arrayOfNulls<String>(1)
                        buildString(0, -1, 0, nameBuffer)
                        method = owner.getMethod(nameBuffer[0], Int::class.javaPrimitiveType)
                        MethodCache.methods.put(-880962513, method)
                    }
                    (method as Method).invoke(null, sourceTable[k]) as Int
                } catch (e: Throwable) {
                    // Rethrows the underlying cause, so the invoked method's own exception
                    // surfaces instead of the reflection wrapper.
                    throw e.cause ?: e
                }
            }
            System.arraycopy(transformedTable, 0, fixedIntTable, 0, sourceTable.size)

            // Each block consumes two ints. Each int is split into its high and low 16 bits, and
            // the pair produces four output chars.
            cipher.index = 0
            while (cipher.index < stream.size) {
                chars[0] = (stream[cipher.index] shr 16).toChar()
                chars[1] = stream[cipher.index].toChar()
                chars[2] = (stream[cipher.index + 1] shr 16).toChar()
                chars[3] = stream[cipher.index + 1].toChar()
                // Rejoining the high and low halves rebuilds the original int, so left equals
                // stream[index] and right equals stream[index + 1].
                cipher.left = (chars[0].toInt() shl 16) + chars[1].toInt()
                cipher.right = (chars[2].toInt() shl 16) + chars[3].toInt()
                BlockCipher.expandKey(fixedIntTable)
                // Sixteen rounds: left is xored with table entry k and mixed, a reflected helper
                // yields the new right, and the old right becomes left. Entries 16 and 17 are read
                // afterwards, so the table needs at least 18 entries.
                for (k in 0 until 16) {
                    cipher.left = cipher.left xor fixedIntTable[k]
                    val mixed = BlockCipher.mix(cipher.left)
                    val next = try {
                        var method = MethodCache.methods.get(1896977270)
                        if (method == null) {
                            val owner = MethodCache.loadClass(35, 1009, 0.toChar()) as Class<*>
                            // These arguments derive from decodeKey's length, so resizing that
                            // array changes which method name is built.
                            val first = decodeKey!!.size.toByte()
                            val second = (first - 5).toByte()
                            val nameBuffer = arrayOfNulls<String>(1)
                            buildString(first.toShort(), second.toInt(), (second + 1).toByte(), nameBuffer)
                            method = owner.getMethod(
                                nameBuffer[0],
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            MethodCache.methods.put(1896977270, method)
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Swaps the halves back to undo the last round's exchange, then xors them with the
                // two final table entries.
                val temp = cipher.left
                cipher.left = cipher.right
                cipher.right = temp
                cipher.right = cipher.right xor fixedIntTable[16]
                cipher.left = cipher.left xor fixedIntTable[17]
                chars[0] = (cipher.left ushr 16).toChar()
                chars[1] = cipher.left.toChar()
                chars[2] = (cipher.right ushr 16).toChar()
                chars[3] = cipher.right.toChar()
                BlockCipher.expandKey(fixedIntTable)
                // Output is sized at two chars per input int, so block index i fills chars 2i
                // through 2i + 3.
                output[2 * cipher.index] = chars[0]
                output[2 * cipher.index + 1] = chars[1]
                output[2 * cipher.index + 2] = chars[2]
                output[2 * cipher.index + 3] = chars[3]
                // This loop body never advances cipher.index itself, so the loop's progress rests
                // on this reflected call, which receives the cipher object twice.
                try {
                    var method = MethodCache.methods.get(-2086988084)
                    if (method == null) {
                        val owner = MethodCache.loadClass(35, 1219, 17292.toChar()) as Class<*>
                        // With second fixed at -1, k becomes 0, so buildString yields a
                        // one-character name taken from this masked seed without reading
                        // decodeKey.
                        val first = (decodeSeed and 0x1d).toByte()
                        val second: Byte = -1
                        val nameBuffer = arrayOfNulls<String>(1)
                        buildString(first.toShort(), second.toInt(), (second + 1).toByte(), nameBuffer)
                        method = owner.getMethod(nameBuffer[0], Any::class.java, Any::class.java)
                        MethodCache.methods.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first len chars. For example, 6 input ints give 12 chars, and len 11
            // drops the last one, so len must not exceed twice the stream size.
            tmp[0] = String(output, 0, len)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_transit)
        // Injection must come before the subscriptions below, because reading the lateinit
        // loginViewModel earlier would throw.
        activityComponent.inject(this)
        // Attaches a no-op observer so this stream has an active observer while the activity is
        // started.
        loginViewModel.observeMediator().observe(this, UnitObserver)
        loginViewModel.observeNavigationDestination.observe(this, Observer { destination ->
            handleNavigationEvent(destination)
        })
        loginViewModel.observeGsmError().observe(this, Observer { message: String ->
            handleError(message)
        })
        loginViewModel.observeDialogError().observe(this, Observer { message: String ->
            handleError(message)
        })
        // Any emission starts the enrolled user's post-login process; the emitted value is
        // ignored.
        loginViewModel.observeVUserLiveData.observe(this, Observer {
            loginViewModel.executePostLoginProcessForEnrollUser()
        })
        // When there is no session, or it does not convert to enrollment data, nothing is
        // requested and the screen waits with its observers attached.
        val session = com.pelvinex.android.vdca.app.auth4.SessionHolder.getSession()
        if (session != null) {
            val oauthDetails = EnrollmentFlow.toEnrollmentData(session)
            if (oauthDetails != null) {
                loginViewModel.cacheOauthDetails(oauthDetails)
                loginViewModel.processOauthDetailsForAccessToken(oauthDetails, "")
                return
            }
        }
    }

    /**
     * Reports this screen as the OTP identity-verification screen for tracking.
     */
    override fun getScreenName(): ScreenName = ScreenName.OTP_VERIFY_IDENTITY

    /**
     * A locked state goes to the main menu and a default or active state goes to add-card. Any
     * other destination starts nothing, but the activity is still finished.
     */
    private fun handleNavigationEvent(destination: Destination2) {
        if (destination is LockedCardState) {
            navigateToMainMenu()
        } else if (destination is DefaultCardState ||
            destination is ActiveCardState
        ) {
            navigateToAddCard()
        }
        finish()
    }

    private fun navigateToMainMenu() {
        // Cancels the session timer's watcher before leaving for the main menu; SINGLE_TOP reuses
        // a main menu instance already on top instead of stacking a new one.
        SessionTimer.getInstance().cancelWatcher()
        val intent = Intent(mContext, MainMenuActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Fills gateway parameters for the cards flow. The first key gets a fixed true. Each later key
     * is paired with a decoded intent-extra name of the same length, and that extra's value is
     * copied across. A missing boolean extra becomes false and a missing string extra becomes an
     * empty string.
     */
    private fun navigateToAddCard() {
        val params = GatewayParams()
        val keyBuffer = arrayOfNulls<String>(1)
        val extraBuffer = arrayOfNulls<String>(1)

        decodeString(intArrayOf(), 11, keyBuffer)
        params.putBoolean(keyBuffer[0]!!.intern(), true)

        decodeString(intArrayOf(), 18, keyBuffer)
        val flagKey = keyBuffer[0]!!.intern()
        decodeString(intArrayOf(), 18, extraBuffer)
        params.putBoolean(flagKey, intent.getBooleanExtra(extraBuffer[0]!!.intern(), false))

        decodeString(intArrayOf(), 10, keyBuffer)
        val firstKey = keyBuffer[0]!!.intern()
        decodeString(intArrayOf(), 10, extraBuffer)
        params.putString(firstKey, intent.getStringExtra(extraBuffer[0]!!.intern()) ?: "")

        decodeString(intArrayOf(), 10, keyBuffer)
        val secondKey = keyBuffer[0]!!.intern()
        decodeString(intArrayOf(), 10, extraBuffer)
        params.putString(secondKey, intent.getStringExtra(extraBuffer[0]!!.intern()) ?: "")

        decodeString(intArrayOf(), 9, keyBuffer)
        val thirdKey = keyBuffer[0]!!.intern()
        decodeString(intArrayOf(), 9, extraBuffer)
        params.putString(thirdKey, intent.getStringExtra(extraBuffer[0]!!.intern()) ?: "")

        decodeString(intArrayOf(), 8, keyBuffer)
        val fourthKey = keyBuffer[0]!!.intern()
        decodeString(intArrayOf(), 8, extraBuffer)
        params.putString(fourthKey, intent.getStringExtra(extraBuffer[0]!!.intern()) ?: "")

        AddCardLauncher.openCardsFlow(this@AfterEnrollmentActivity, params)
        finish()
    }

    /**
     * Shows the message, then opens a fresh login screen without extras and finishes, so back
     * navigation does not return here.
     */
    private fun handleError(error: String) {
        showGsmError(error)
        startActivity(NewLoginActivity.createIntent(this, null))
        finish()
    }
}
