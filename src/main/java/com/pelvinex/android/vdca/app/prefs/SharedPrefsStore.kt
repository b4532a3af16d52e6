/*
 * Implements PreferenceStore directly on a private SharedPreferences file, with caller keys and
 * the platform's typed put methods left unchanged. Each getter checks contains first, so absent
 * keys give null instead of the default value. getInt, getBoolean and getLong fall back to reading
 * a string and parsing it when the stored entry has another type. As a result, values written as
 * text stay readable through the typed getters. Writes use apply, so they reach disk
 * asynchronously.
 */
package com.pelvinex.android.vdca.app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.pelvinex.android.vdca.app.storage.PreferenceStore

class SharedPrefsStore(
    context: Context,
    name: String
) : PreferenceStore {

    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun putInt2(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    override fun putBoolean2(key: String, value: Boolean) {
         prefs.edit().putBoolean(key, value).apply()
    }

    override fun putLong2(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    override fun putString2(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    override fun putStringSet2(key: String, value: Set<String>) {
        prefs.edit().putStringSet(key, value).apply()
    }

    override fun getStringSet(key: String): Set<String>? {
        return if (prefs.contains(key)) {
            prefs.getStringSet(key, mutableSetOf())
        } else {
            null
        }
    }

    override fun getString(key: String): String? {
        return if (prefs.contains(key)) {
            // Unlike the numeric getters, a non-string entry here raises an uncaught
            // ClassCastException.
            prefs.getString(key, "")
        } else {
            null
        }
    }

    override fun getInt(key: String): Int? {
        return try {
            if (prefs.contains(key)) {
                prefs.getInt(key, 0)
            } else {
                null
            }
        } catch (ex: ClassCastException) {
            getString(key)?.toIntOrNull()
        }
    }

    override fun getBoolean(key: String): Boolean? {
        return try {
            if (prefs.contains(key)) {
                prefs.getBoolean(key, false)
            } else {
                null
            }
        } catch (ex: ClassCastException) {
            // String.toBoolean is true only for "true" in any case, so a stored "yes" gives false,
            // not null.
            getString(key)?.toBoolean()
        }
    }

    override fun getLong(key: String): Long? {
        return try {
            if (prefs.contains(key)) {
                prefs.getLong(key, 0)
            } else {
                null
            }
        } catch (ex: ClassCastException) {
            getString(key)?.toLongOrNull()
        }
    }

    override fun getKeys(): Set<String> {
        return prefs.all.keys
    }

    override fun getAll(): Map<String, *> {
        return prefs.all
    }

    override fun remove2(key: String) {
        prefs.edit().remove(key).apply()
    }

    override fun clear2() {
        // Clears every entry in this file, including ones not written through this class.
        prefs.edit().clear().apply()
    }
}
