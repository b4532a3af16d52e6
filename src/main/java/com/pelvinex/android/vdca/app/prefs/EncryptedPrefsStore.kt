/*
 * Implements the PreferenceStore contract over a private SharedPreferences file, and every
 * key-based operation first passes its key through the resolver's resolveKey. Int, long and string
 * values are written as strings that also go through resolveKey, then read back through
 * resolveLabel and parsed. Booleans keep their raw value under a resolved key, and string sets
 * have each member resolved separately. Reads check contains on the resolved key first, so an
 * absent entry yields null rather than a default.
 */
package com.pelvinex.android.vdca.app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.pelvinex.android.vdca.app.keystore3.KeyedPrefsCipher
import com.pelvinex.android.vdca.app.storage.LabelResolver
import com.pelvinex.android.vdca.app.storage.PreferenceStore

class EncryptedPrefsStore (
    context: Context,
    resolver: LabelResolver?,
    name: String
) : PreferenceStore {
    /**
     * With no resolver passed, a KeyedPrefsCipher built from the same context and file name does
     * the key and value mapping.
     */
    private val cipher = resolver ?: KeyedPrefsCipher(context, name)
    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun putInt2(key: String, value: Int) {
        putEncrypted(key, value.toString())
    }
    override fun putBoolean2(key: String, value: Boolean) {
        // Only the key is resolved and the boolean is stored as is, which is why getBoolean reads
        // it without resolveLabel.
        prefs.edit().putBoolean(cipher.resolveKey(key), value).apply()
    }

    override fun putLong2(key: String, value: Long) {
        putEncrypted(key, value.toString())
    }

    override fun putString2(key: String, value: String) {
        putEncrypted(key, value)
    }

    override fun putStringSet2(key: String, value: Set<String>) {
        // Members are mapped one by one, and toSet drops any two members whose resolved forms are
        // equal.
        prefs.edit().putStringSet(
            cipher.resolveKey(key),
            value.map { cipher.resolveKey(it) }.toSet()
        ).apply()
    }

    override fun getStringSet(key: String): Set<String>? {
        val prefKey = cipher.resolveKey(key)
        return if (prefs.contains(prefKey)) {
            // The elvis guards the platform's nullable return, and each stored member is turned
            // back through resolveLabel.
            val data = prefs.getStringSet(prefKey, setOf()) ?: return null
            data.map {
                cipher.resolveLabel(it)
            }.toSet()
        } else {
            null
        }
    }

    override fun getString(key: String): String? {
        return getDecryptedString(key)
    }

    override fun getInt(key: String): Int? {
        // A stored text that does not parse as an int, such as "12a", yields null instead of
        // throwing.
        return getDecryptedString(key)?.toIntOrNull()
    }

    override fun getBoolean(key: String): Boolean? {
        val prefKey = cipher.resolveKey(key)
        return if (prefs.contains(prefKey)) {
            return prefs.getBoolean(prefKey, false)
        } else {
            null
        }
    }

    override fun getLong(key: String): Long? {
        return getDecryptedString(key)?.toLongOrNull()
    }

    override fun getKeys(): Set<String> {
        // Keys come back in their resolved form, not as the names callers passed to the put
        // methods, and getAll likewise exposes stored forms.
        return prefs.all.keys
    }

    override fun getAll(): Map<String, *> {
        return prefs.all
    }

    override fun remove2(key: String) {
        prefs.edit().remove(cipher.resolveKey(key)).apply()
    }

    override fun clear2() {
        prefs.edit().clear().apply()
    }

    /**
     * The value goes through the same resolveKey call as the key, and getDecryptedString reverses
     * it with resolveLabel.
     */
    private fun putEncrypted(key: String, value: String) {
        prefs.edit().putString(
            cipher.resolveKey(key),
            cipher.resolveKey(value)
        ).apply()
    }

    private fun getDecryptedString(key: String): String? {
        val prefKey = cipher.resolveKey(key)
        return if (prefs.contains(prefKey)) {
            // SharedPreferences.getString throws ClassCastException if this key holds a boolean or
            // set, and that is not caught here.
            cipher.resolveLabel(prefs.getString(prefKey, "") ?: "")
        } else {
            null
        }
    }
}
