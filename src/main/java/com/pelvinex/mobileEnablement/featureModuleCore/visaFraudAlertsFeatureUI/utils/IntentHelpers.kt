package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import androidx.core.content.FileProvider
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.io.File
import java.lang.reflect.Method

private const val INDEXED_STRING_KEY = -5248372217622574136L
private const val KEYED_STRING_KEY = 4435775066651508179L

/*
* Encoded data from which the names of the reflectively called decoding methods are built.
* */
@JvmField
val methodNameBytes: ByteArray = byteArrayOf()

/*
* Decodes a Base64-encoded PDF, writes it to the app's files directory and opens a share chooser
* that leaves out every app whose package name contains one of the excluded keywords.
* Any exception is caught and its stack trace printed.
* */
fun sharePdf(context: Context, encodedPdf: String) {
    try {
        /*
        * 'filesDir' provides internal app storage, private to the app.
        * */
        val pdfFolder = context.filesDir
        val dataDir = decodeIndexedString("", 26861)
        val pdfPath = File(pdfFolder, dataDir)
        /*
        * Creates the path with any missing parent directories, then clears it if it exists.
        * */
        pdfPath.mkdirs()
        if (pdfPath.exists()) pdfPath.delete()
        /*
        * Creates the new file and writes the decoded Base64 bytes into it.
        * */
        pdfPath.createNewFile()
        val pdfBytes = Base64.decode(encodedPdf, Base64.DEFAULT)
        pdfPath.writeBytes(pdfBytes)
        /*
        * Converts the internal file path into a content:// URI using FileProvider.
        * */
        val uri1 = FileProvider.getUriForFile(
            context,
            context.packageName + "",
            pdfPath
        )
        val intent = Intent(decodeKeyedString("", 0))
        /*
        * Attaches the file URI, also as clip data so the read permission grant covers it.
        * */
        intent.putExtra(decodeKeyedString("", 0), uri1)
        intent.clipData = ClipData.newRawUri("", uri1)
        intent.type = decodeIndexedString("", 13901)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        /*
        * Querying all apps that can handle this intent.
        * MATCH_ALL ensures every possible app is included.
        * */
        val resInfoApp = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_ALL
        )
        val targetedShareIntent: ArrayList<Intent> = arrayListOf()
        for (resInfo in resInfoApp) {
            val packageName = resInfo.activityInfo.packageName
            /*
            * Keywords of packages left out of the chooser, matched ignoring case.
            */
            val packageNames = arrayOf(
                decodeIndexedString("", 30259),
                decodeKeyedString("", 0),
                decodeKeyedString("", 0),
                decodeKeyedString("", 0),
                decodeIndexedString("", 6761)
            )
            val packageMatch = packageNames.toList().any {
                packageName.contains(
                    it,
                    ignoreCase = true
                )
            }
            if (!packageMatch){
                val newIntent = Intent(intent)
                newIntent.setPackage(packageName)
                targetedShareIntent.add(newIntent)
            }
        }
        /*
        * Opens a chooser for the first remaining app and passes the others as extra intents.
        * */
        val intentChooser = Intent.createChooser(
            targetedShareIntent.first(),
            context.getString(R.string.vfa_share_button)
        )
        intentChooser.putExtra(
            decodeKeyedString("", 0),
            targetedShareIntent.drop(1).toTypedArray()
        )
        context.startActivity(
            intentChooser
        )
    }
    catch (e:Exception){
        e.printStackTrace()
    }

}

/*
* Looks up a cached decoding method, resolving and caching it on first use, and invokes it statically.
* Reflection errors are rethrown as their cause when they have one.
* */
private fun invokeCached(id: Int, resolve: () -> Method, vararg args: Any?): Any? {
    try {
        var method = ReflectionCache.methodCache.get(id) as Method?
        if (method == null) {
            method = resolve()
            ReflectionCache.methodCache.put(id, method)
        }
        return method.invoke(null, *args)
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

private fun advanceIndexedState(state: DecodeState) {
    invokeCached(1192222371, {
        (ReflectionCache.loadClass(35, 1887, Char(0)) as Class<*>)
            .getMethod("", Any::class.java, Any::class.java)
    }, state, state)
}

private fun decodeIndexedString(encoded: String, key: Int): String {
    val chars = encoded.toCharArray()
    val state = DecodeState()
    state.key = key
    val length = chars.size
    val values = LongArray(length)
    state.index = 0
    while (state.index < chars.size) {
        val position = state.index
        val ch = chars[state.index]
        val value = invokeCached(459106349, {
            (ReflectionCache.loadClass(35, 1289, Char(61007)) as Class<*>)
                .getMethod(
                    decodeMethodName(0, 0, 0),
                    Int::class.javaPrimitiveType,
                    Any::class.java,
                    Any::class.java
                )
        }, ch.code, state, state) as Long
        values[position] = value xor (INDEXED_STRING_KEY xor 0x8cdfb8acae1b65aL)
        advanceIndexedState(state)
    }
    val result = CharArray(length)
    state.index = 0
    while (state.index < chars.size) {
        result[state.index] = values[state.index].toInt().toChar()
        advanceIndexedState(state)
    }
    return String(result)
}

private fun decodeKeyedString(encoded: String, seed: Int): String {
    val chars = encoded.toCharArray()
    val state = StringDecoder()
    val decoded = StringDecoder.decode(KEYED_STRING_KEY xor 0xa4845e707fd12647uL.toLong(), chars, seed)
    state.position = 4
    while (state.position < decoded.size) {
        state.offset = state.position - 4
        val position = state.position
        val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
        val ch = invokeCached(95825501, {
            (ReflectionCache.loadClass(36, 1534, Char(0)) as Class<*>)
                .getMethod(
                    decodeMethodName(0, 0, 5),
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
        }, mixed, state.offset.toLong(), KEYED_STRING_KEY) as Char
        decoded[position] = ch
        invokeCached(184394216, {
            (ReflectionCache.loadClass(35, 540, Char(0)) as Class<*>)
                .getMethod(
                    decodeMethodName(0, 0, methodNameBytes.size.toByte().toShort()),
                    Any::class.java,
                    Any::class.java
                )
        }, state, state)
    }
    return String(decoded, 4, decoded.size - 4)
}

/*
* Builds a method name from methodNameBytes; each byte becomes one character.
* */
private fun decodeMethodName(sizeFactor: Int, startFactor: Byte, seed: Short): String {
    var dataIndex = 3 - startFactor * 4
    var value = seed + 114
    val length = 1 - sizeFactor * 4
    val data = methodNameBytes
    val out = ByteArray(length)
    var outIndex = -1
    val lastIndex = length - 1
    while (true) {
        dataIndex++
        outIndex++
        out[outIndex] = value.toByte()
        if (outIndex == lastIndex) {
            return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
        }
        value += -data[dataIndex]
    }
}
