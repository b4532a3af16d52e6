/*
 * Reads this app's own package metadata. getPackageInfo2 uses the flags-object overload from API
 * 33 and a reflective call below that, and getAppLabel resolves the display label.
 * getInstallerPackage reports the installing package for a name read reflectively from
 * packageInfo, using getInstallSourceInfo from API 30 and getInstallerPackageName before it.
 * Reflected class, method and field names come from the private decodeString, which fills a
 * StringDecoder buffer, rewrites each char from index 4 on through a reflectively found method,
 * and returns only the text after the first four chars.
 */
@file:JvmName("PackageUtil")

package com.pelvinex.android.vdca.app.packageinfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

private const val KEY = -5308901209232347958L
private val nameTable = ByteArray(0)

fun getPackageInfo2(context: Context): PackageInfo? {
    // Below API 33 the package info comes from a method taking a String and an int, found by
    // reflection and called with flags 0.
    if (Build.VERSION.SDK_INT >= 33) {
        return try {
            context.packageManager
                .getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0L))
        } catch (namee: PackageManager.NameNotFoundException) {
            null
        }
    }
    val packageManager = context.packageManager
    val packageName = context.packageName
    return try {
        val managerClass = Class.forName(decodeString("", 1).intern())
        managerClass.getMethod(decodeString("", 1).intern(), String::class.java, Int::class.javaPrimitiveType)
            .invoke(packageManager, packageName, 0) as PackageInfo?
    } catch (e: Throwable) {
        // Reflection wraps the target's exception, so its cause is checked; only
        // NameNotFoundException maps to null, and anything else is rethrown.
        val cause = e.cause ?: e
        if (cause is PackageManager.NameNotFoundException) {
            null
        } else {
            throw cause
        }
    }
}

fun getAppLabel(context: Context): String {
    val applicationInfo =
        context.applicationInfo
    // labelRes 0 means there is no string resource, so the fixed nonLocalizedLabel is used
    // instead.
    return if (applicationInfo.labelRes == 0)
        applicationInfo.nonLocalizedLabel.toString()
    else
        context.getString(applicationInfo.labelRes)
}

fun getInstallerPackage(context: Context, packageInfo: PackageInfo?): String? {
    var name: String? = null
    if (Build.VERSION.SDK_INT < 30) {
        return try {
            val packageManager = context.packageManager
            // With no packageInfo the name stays null and becomes an empty string in the lookup
            // call.
            val packageName = if (packageInfo != null) {
                val infoClass = Class.forName(decodeString("", 1).intern())
                infoClass.getField(decodeString("", 1).intern()).get(packageInfo) as String?
            } else {
                null
            }
            // This deprecated call is reached only below API 30.
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(packageName ?: "")
        } catch (e: PackageManager.NameNotFoundException) {
            // name is never reassigned, so a missing package returns null.
            name
        }

    }
    return try {
        val packageManager = context.packageManager
        val packageName = if (packageInfo != null) {
            val infoClass = Class.forName(decodeString("", 1).intern())
            infoClass.getField(decodeString("", 1).intern()).get(packageInfo) as String?
        } else {
            null
        }
        // installingPackageName may be null, and it is returned as is.
        packageManager.getInstallSourceInfo(packageName ?: "")
            .installingPackageName
    } catch (e: PackageManager.NameNotFoundException) {
        name
    }

}

// Decodes an obfuscated literal through reflectively loaded helpers
private fun decodeString(encoded: String, seed: Int): String {
    val chars = encoded.toCharArray()
    val decoder = StringDecoder()
    // Starting at 4 and skipping four chars in the result leaves the first four chars of the
    // buffer as the mixing source for every later char.
    val buffer = StringDecoder.decode(KEY xor -0x5B7BA18F802ED9B9L, chars, seed)
    decoder.position = 4
    while (decoder.position < buffer.size) {
        // offset is the position within the returned text; for example, position 7 gives offset 3.
        decoder.offset = decoder.position - 4
        val pos = decoder.position
        // Each char is XORed with one of the first four chars, cycling by position mod 4. For
        // example, position 6 mixes with buffer[2].
        val mixed = (buffer[decoder.position].code xor buffer[decoder.position % 4].code).toLong()
        val offset = decoder.offset.toLong()
        val key = KEY
        val charValue = try {
            var method = ReflectionCache.cache.get(95825501)
            if (method == null) {
                val owner = ReflectionCache.loadClass(36, 1534, Char(0)) as Class<*>
                method = owner.getMethod(
                    decodeName(0, 0, 0),
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                ReflectionCache.cache.put(95825501, method)
            }
            (method as Method).invoke(null, mixed, offset, key) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Writes start at index 4, so later steps still read the untouched first four chars.
        buffer[pos] = charValue
        // Nothing else increments decoder.position, so the loop ends only if this call advances
        // it.
        try {
            var method = ReflectionCache.cache.get(184394216)
            if (method == null) {
                val owner = ReflectionCache.loadClass(35, 540, Char(0)) as Class<*>
                method = owner.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                ReflectionCache.cache.put(184394216, method)
            }
            (method as Method).invoke(null, decoder, decoder)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    return String(buffer, 4, buffer.size - 4)
}

/**
 * The first byte is derived from base, and each later byte subtracts the next nameTable entry from
 * the running value. With length 0, size is 1, so a single byte is returned and the table is not
 * read.
 */
private fun decodeName(length: Byte, start: Short, base: Int): String {
    var index = 4 - start * 4
    var value = 119 - base
    val table = nameTable
    val size = 1 - length * 3
    val out = ByteArray(size)
    val last = size - 1
    var pos = 0
    while (true) {
        out[pos] = value.toByte()
        if (pos == last) {
            return String(out, Charsets.ISO_8859_1)
        }
        pos++
        value -= table[index]
        index++
    }
}
