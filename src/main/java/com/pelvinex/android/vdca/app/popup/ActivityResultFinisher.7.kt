package com.pelvinex.android.vdca.app.popup

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.uimodel.ManageCardUiModel2 as ManageCardUiModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resources.getResourceStrings
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

object ActivityResultFinisher {
    var nameBytes: ByteArray? = null
    const val NAME_SEED = 0
    private var decodeCounter = 0
    private var decodeStep = 0
    internal var flowCounter = 0
    internal var flowStep = 0
    private var charTable: CharArray? = null
    private var charKey = 0L

    // State of the string decoder used for the card's test tags
    private var cardNameBytes: ByteArray? = byteArrayOf()
    private var cardDecodeCounter = 0
    private var cardDecodeStep = 1
    private var cardSubkeys: IntArray? = intArrayOf()

    /**
     * Card with the setting's icon, title, subtitle and switch; a click anywhere on the card is passed to the view model.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun SettingsCard(state: ManageCardUiModel, viewModel: CardLifecycleViewModel) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 24.dp)
                .clickable { viewModel.onSettingClicked() },
            shape = RoundedCornerShape(12.dp),
            backgroundColor = colorResource(R.color.tlcm_background_white),
            elevation = 4.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val painter = painterResource(state.icon)
                    val imageTag = arrayOfNulls<Any>(1)
                    decodeIntArray(intArrayOf(), 15 - (ViewConfiguration.getFadingEdgeLength() shr 16), imageTag)
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .wrapContentSize()
                            .testTag((imageTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        contentScale = ContentScale.FillBounds
                    )
                }
                Column(
                    modifier = Modifier
                        .width(200.dp)
                        .wrapContentHeight()
                ) {
                    val title = getResourceStrings(state.heading)
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val titleTag = arrayOfNulls<Any>(1)
                    decodeIntArray(
                        intArrayOf(),
                        22 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                        titleTag
                    )
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .testTag((titleTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.tlcm_text_black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        letterSpacing = (-0.02).sp
                    )
                    val subtitle = getResourceStrings(state.subHeading)
                    val subtitleTag = arrayOfNulls<Any>(1)
                    decodeIntArray(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 16, subtitleTag)
                    Text(
                        text = subtitle,
                        modifier = Modifier
                            .padding(start = 12.dp, top = 4.dp)
                            .testTag((subtitleTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.tlcm_text_grey),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400
                    )
                }
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(end = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    val checked = state.isChecked()
                    val switchTag = arrayOfNulls<Any>(1)
                    decodeIntArray(intArrayOf(), 12 - View.MeasureSpec.getMode(0), switchTag)
                    Switch(
                        checked = checked,
                        onCheckedChange = null,
                        modifier = Modifier
                            .wrapContentWidth()
                            .testTag((switchTag[0] as String).intern())
                            .semantics { testTagsAsResourceId = true },
                        colors = SwitchDefaults.colors(
                            uncheckedThumbColor = colorResource(R.color.tlcm_off_switch_circle)
                        )
                    )
                }
            }
        }
    }

    // Decodes a string from 32-bit words with a 16-round Feistel cipher; the round keys are resolved via reflection
    private fun decodeIntArray(intArray: IntArray, length: Int, strArr: Array<Any?>) {
        val cipher = BlockCipher()
        val block = CharArray(4)
        val decoded = CharArray(intArray.size * 2)
        var keys = cardSubkeys
        if (keys != null) {
            val step = cardDecodeStep + 103
            cardDecodeCounter = step % 128
            val keyCount = keys.size
            val decodedKeys = IntArray(keyCount)
            for (index in 0 until keyCount) {
                val key = keys[index]
                val value: Int
                try {
                    val args = arrayOf<Any?>(key)
                    var method = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 36,
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1534,
                            android.graphics.Color.green(0).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second, second.toInt(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    value = (method as Method).invoke(null, *args) as Int
                } catch (throwable: Throwable) {
                    val cause = throwable.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw throwable
                }
                decodedKeys[index] = value
            }
            keys = decodedKeys
        }
        val keyCount = keys!!.size
        val roundKeys = IntArray(keyCount)
        var sourceKeys = cardSubkeys
        if (sourceKeys != null) {
            val step = cardDecodeCounter + 61
            cardDecodeStep = step % 128
            val sourceCount = sourceKeys.size
            val decodedSource = IntArray(sourceCount)
            var index = 0
            while (index < sourceCount) {
                val innerStep = cardDecodeStep + 59
                cardDecodeCounter = innerStep % 128
                if (innerStep % 2 == 0) {
                    val key = sourceKeys[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.loadClass(
                                36 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                android.graphics.Color.rgb(0, 0, 0) + 16778750,
                                KeyEvent.normalizeMetaState(0).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (throwable: Throwable) {
                        val cause = throwable.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw throwable
                    }
                    decodedSource[index] = value
                    index++
                } else {
                    val key = sourceKeys[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                36 - (Process.myTid() shr 22),
                                1534 - ExpandableListView.getPackedPositionType(0L),
                                (-1 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (throwable: Throwable) {
                        val cause = throwable.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw throwable
                    }
                    decodedSource[index] = value
                    index = index shl 1
                }
            }
            sourceKeys = decodedSource
        }
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
        cipher.index = 0
        while (cipher.index < intArray.size) {
            block[0] = (intArray[cipher.index] shr 16).toChar()
            block[1] = intArray[cipher.index].toChar()
            block[2] = (intArray[cipher.index + 1] shr 16).toChar()
            block[3] = intArray[cipher.index + 1].toChar()
            cipher.left = (block[0].code shl 16) + block[1].code
            cipher.right = (block[2].code shl 16) + block[3].code
            BlockCipher.reverse(roundKeys)
            for (round in 0 until 16) {
                cipher.left = cipher.left xor roundKeys[round]
                val mixed = BlockCipher.round(cipher.left)
                val value: Int
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = cipher
                    args[2] = cipher
                    args[1] = mixed
                    args[0] = cipher
                    var method = ReflectionCache.methodCache.get(1896977270)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.getOffsetAfter("", 0) + 35,
                            1009 - KeyEvent.getDeadChar(0, 0),
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        ) as Class<*>
                        val first = cardNameBytes!!.size.toByte()
                        val second = (first - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second, second.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1896977270, method)
                    }
                    value = (method as Method).invoke(null, *args) as Int
                } catch (throwable: Throwable) {
                    val cause = throwable.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw throwable
                }
                cipher.left = cipher.right
                cipher.right = value
            }
            val left = cipher.left
            cipher.left = cipher.right
            cipher.right = left
            cipher.right = cipher.right xor roundKeys[16]
            cipher.left = cipher.left xor roundKeys[17]
            block[0] = (cipher.left ushr 16).toChar()
            block[1] = cipher.left.toChar()
            block[2] = (cipher.right ushr 16).toChar()
            block[3] = cipher.right.toChar()
            BlockCipher.reverse(roundKeys)
            decoded[cipher.index * 2] = block[0]
            decoded[cipher.index * 2 + 1] = block[1]
            decoded[cipher.index * 2 + 2] = block[2]
            decoded[cipher.index * 2 + 3] = block[3]
            try {
                val args = arrayOf<Any?>(cipher, cipher)
                var method = ReflectionCache.methodCache.get(-2086988084)
                if (method == null) {
                    val classId = 35 - View.combineMeasuredStates(0, 0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.loadClass(
                        classId,
                        1220 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                        (17293 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar()
                    ) as Class<*>
                    val second: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(9.toShort(), second, second.toInt(), name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2086988084, method)
                }
                (method as Method).invoke(null, *args)
            } catch (throwable: Throwable) {
                val cause = throwable.cause
                if (cause != null) {
                    throw cause
                }
                throw throwable
            }
        }
        strArr[0] = String(decoded, 0, length)
    }

    // Builds a short name from a seed and the running sums of the name table
    private fun decodeBytes(seed: Short, lengthKey: Byte, offsetKey: Int, strArr: Array<Any?>) {
        var value = seed + 102
        val table = cardNameBytes
        val size = 1 - lengthKey * 3
        var position = offsetKey * 4 + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var index: Int
        if (table == null) {
            value = last + position
            position++
            index = 0
        } else {
            index = 0
        }
        while (true) {
            bytes[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                strArr[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val step = table!![position]
            position++
            index = next
            value += step
        }
    }
}
