/*
 * Shows a debug settings screen that stores an integer delay in app-private SharedPreferences,
 * shows the current environment name, toggles two debug SIM flags in SecurePrefs, clears stored
 * identifiers and triggers a test 3DS notification. The preference file name, the delay key and
 * the toast text are not written as literals. The instance initializer and the clear handler
 * produce them with decodeString, which runs 16-round Feistel-style passes over pairs of ints.
 * Each round calls a method found by reflection: decodeName builds the method name from nameBytes,
 * and invokeCached keeps the resolved Method under an int key. prefName and delayKey are set at
 * construction, before onViewCreated reads them.
 */
package com.pelvinex.android.vdca.offline

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.pelvinex.android.envconfig.EnvironmentManager
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.framework.DebugLauncher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vmcp.databinding.FragmentOfflineSettingsBinding
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

class OfflineSettingsFragment : Fragment() {

    /**
     * Set only in onViewCreated, and stays null if no activity is attached; every read and write
     * goes through safe calls.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentOfflineSettingsBinding
    private val prefName: String
    private val delayKey: String

    /**
     * Each decodeString call writes its result into slot 0 of a one-element array, which is then
     * cast to String and interned.
     */
    init {
        val prefNameOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), 16 - TextUtils.indexOf("", "", 0), prefNameOut)
        prefName = (prefNameOut[0] as String).intern()

        val delayKeyOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 22, delayKeyOut)
        delayKey = (delayKeyOut[0] as String).intern()
    }

    companion object {
        /**
         * Byte table read by decodeName, where each character after the first adds the next byte
         * to a running value.
         */
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 1

        /**
         * Source for the round keys; decodeString builds transformed copies and never writes back
         * to this field.
         */
        private var keySchedule: IntArray? = intArrayOf()

        /**
         * 暗号化された文字列を復号する
         * @param encoded 暗号化された値
         * @param length 復号後の文字数
         * @param out 結果の格納先
         */
        private fun decodeString(encoded: IntArray, length: Int, out: Array<Any?>) {
            // Holds the two halves and the block index, and is itself passed to the reflective
            // calls, so those calls can read and change them.
            val state = CipherState()
            val block = CharArray(4)
            // Two chars per input int, because each int carries two 16-bit chars.
            val decoded = CharArray(encoded.size * 2)

            // 鍵配列を変換する（一回目の結果は長さの算出にのみ使う）
            val schedule = keySchedule
            // The first transformed copy only sets the size of keys, and the second supplies the
            // contents; both pass every element through transformKey.
            var firstPass = schedule
            if (schedule != null) {
                firstPass = IntArray(schedule.size) { transformKey(schedule[it]) }
            }
            val keys = IntArray(firstPass!!.size)
            var secondPass = keySchedule
            if (secondPass != null) {
                val source = secondPass
                secondPass = IntArray(source.size) { transformKey(source[it]) }
            }
            // Both copies have keySchedule's length, so this copies the whole second pass.
            System.arraycopy(secondPass!!, 0, keys, 0, firstPass.size)

            state.index = 0
            // The loop body never changes index itself; it moves only through the reflective call
            // made after each block, which receives state.
            while (state.index < encoded.size) {
                // Each int splits into its high then low 16 bits, e.g. 0x00410042 gives 'A' then
                // 'B'; toChar drops the sign bits that shr keeps.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // keys is permuted before and after every block, so each block sees a different
                // key order; because keys is rebuilt per call, each call starts from the same
                // order.
                CipherState.permuteKeys(keys)
                // Each round XORs the left half with its round key, mixes it with roundFunction,
                // combines it reflectively, then the old right half becomes the left half and the
                // result becomes the right half.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    // Arguments match the resolved signature (Object, int, Object, Object), and
                    // invoke uses a null receiver, so the target must be static.
                    val next = invokeCached(1896977270, {
                        val cls = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            TextUtils.getOffsetBefore("", 0) + 1009,
                            TextUtils.getTrimmedLength("").toChar()
                        ) as Class<*>
                        val seed = (nameSeed + 4).toByte()
                        cls.getMethod(
                            decodeName(seed.toInt(), (seed - 5).toByte().toInt(), (-nameSeed).toByte().toInt()),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    }, state, mixed, state, state) as Int
                    state.left = state.right
                    state.right = next
                }
                // Swapping back undoes the last round's swap before XOR with keys[16] and
                // keys[17], so keys needs at least 18 entries.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                // ushr avoids sign extension when taking the high half.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.permuteKeys(keys)
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                // 次のブロックへ進める
                invokeCached(-2086988084, {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val sign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                    val cls = ReflectionCache.loadClass(
                        TextUtils.getOffsetAfter("", 0) + 35,
                        1219 - View.resolveSizeAndState(0, 0, 0),
                        (sign + 17292).toChar()
                    ) as Class<*>
                    val seed = (nameSeed - 1).toByte()
                    cls.getMethod(
                        decodeName(seed.toInt(), seed.toInt(), (-nameSeed).toByte().toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                }, state, state)
            }
            // Keeps only the first length chars; a length above decoded.size throws
            // StringIndexOutOfBoundsException.
            out[0] = String(decoded, 0, length)
        }

        /**
         * 鍵の値を一つ変換する
         * @param value 元の値
         * @return 変換後の値
         */
        private fun transformKey(value: Int): Int =
            invokeCached(-880962513, {
                val cls = ReflectionCache.loadClass(
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 36,
                    1533 - TextUtils.indexOf("", '0', 0),
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                ) as Class<*>
                // The resolved method takes one primitive int, and its Integer result becomes the
                // transformed key.
                cls.getMethod(
                    decodeName((nameSeed or 8).toByte().toInt(), (nameSeed - 1).toByte().toInt(), (-nameSeed).toByte().toInt()),
                    Int::class.javaPrimitiveType
                )
            }, value) as Int

        /**
         * キャッシュしたメソッドを呼び出す（未登録なら解決して登録する）
         * @param cacheKey キャッシュのキー
         * @param resolve メソッドの解決処理
         * @param args 引数
         * @return 呼び出し結果
         */
        private fun invokeCached(cacheKey: Int, resolve: () -> Method, vararg args: Any?): Any? {
            try {
                // The first call for a key runs resolve and stores the Method; later calls skip
                // class loading and name building.
                var method = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    method = resolve()
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException;
                // rethrowing the cause surfaces the original, while lookup failures have no cause
                // and are rethrown as they are.
                throw e.cause ?: e
            }
        }

        /**
         * バイト表からメソッド名を組み立てる
         * @param seed 初期値の元
         * @param lengthCode 長さの元
         * @param offset 表の開始位置の元
         * @return メソッド名
         */
        private fun decodeName(seed: Int, lengthCode: Int, offset: Int): String {
            // lengthCode 0 gives 1 char, -1 gives 5 and -2 gives 9; any positive code gives a
            // negative size, and ByteArray then throws NegativeArraySizeException.
            val length = 1 - lengthCode * 4
            val table = nameBytes
            // position is incremented before each read, so the first byte used is table[offset +
            // 5].
            var position = offset + 4
            // The first char is 111 - seed, e.g. seed 5 gives 106; toByte keeps only the low 8
            // bits of each running sum.
            var value = 111 - seed
            val result = ByteArray(length)
            val last = length - 1
            if (table == null) {
                value += position
            }
            result[0] = value.toByte()
            for (index in 1..last) {
                position++
                value += table!![position]
                result[index] = value.toByte()
            }
            // Masking with 0xff maps each byte to 0..255, so negative bytes are not sign-extended
            // into high chars.
            return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
        }
    }

    /**
     * ビューを生成する
     * @param inflater インフレーター
     * @param container コンテナ
     * @param savedInstanceState 保存済みインスタンス状態
     * @return ルートビュー
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_offline_settings,
            container,
            false
        )
        return binding.root
    }

    /**
     * ビューの初期設定を行う
     * @param view ビュー
     * @param savedInstanceState 保存済みインスタンス状態
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        preferences = activity?.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        // A stored 0 and a missing key (default 0) both leave the field as the layout defines it.
        when (val delay = preferences?.getInt(delayKey, 0)) {
            0 -> {}
            else -> binding.etDelay.setText(delay.toString())
        }

        // Read once per view creation, so it is not refreshed after the environment is switched.
        binding.tvSwitcherCurrentEnvironment.text =
            "Environment: ${EnvironmentManager.getConfig().getEnvironmentName()}"
        binding.btOfflineSettingsSwitchEnvironment.setOnClickListener { v ->
            DebugLauncher.switchEnvironment(
                activity
            )
        }
        binding.btSaveOfflineDelay.setOnClickListener {
            // Empty, non-numeric or out-of-range text makes toIntOrNull return null, and nothing
            // is saved; apply writes asynchronously.
            binding.etDelay.text.toString().toIntOrNull()?.let { delay ->
                preferences?.edit()?.putInt(delayKey, delay)?.apply()
            }
        }

        // Set before the listener is attached, so this initial assignment does not write back to
        // SecurePrefs.
        binding.debugSimOverrideSwitch.isChecked = SecurePrefs.isDebugSimOverrideEnabled()

        binding.debugSimGroup.visibility =
            if (binding.debugSimOverrideSwitch.isChecked) View.VISIBLE else View.GONE

        // Persists the new value and applies the same visibility rule used when the view is
        // created.
        binding.debugSimOverrideSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            SecurePrefs.setDebugSimOverrideEnabled(isChecked)
            binding.debugSimGroup.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        binding.debugSimEnabled.isChecked = SecurePrefs.isDebugSimEnabled()

        binding.debugSimEnabled.setOnCheckedChangeListener { buttonView, isChecked ->
            SecurePrefs.setDebugSimEnabled(isChecked)
        }

        // Clears two string values and one flag, then decodes the toast text on each click.
        binding.bnClearDmsIdentifiers.setOnClickListener { v ->
            SecurePrefs.setStringOption("")
            SecurePrefs.setStringSetting("")
            SecurePrefs.putFlag(false)
            val message = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), 24 - TextUtils.getOffsetBefore("", 0), message)
            Toast.makeText(
                activity,
                (message[0] as String).intern(),
                Toast.LENGTH_SHORT
            ).show()
        }

        // The safe call covers a binding field that can be null when the button is missing from
        // some layout variant.
        binding.test3dsPushNotificationBtn?.setOnClickListener {
            activity?.let { activity ->
                ThreeDsNotifier.showThreeDsNotification(context, activity)
            }
        }

    }
}
