/*
 * Turns the validation items from the rule source into functions that take a string input and a
 * lookup for other inputs by key, and return an error or null. Each item's type is matched first
 * by hash and then against a name produced at runtime by the companion's decoder. That match picks
 * a length, regex or match validator, and items with an unknown type or no usable error are
 * dropped. Error messages come from passing the item's error code through the text transformer.
 * The companion fills its tables in its init block before any decode runs, and reuses reflected
 * methods through ReflectionCache by integer key after the first lookup.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth.ItemSource
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.android.vdca.app.mv.ValidationItem
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.maxLengthStringValidator
import com.pelvinex.mobileEnablement.minLengthStringValidator
import com.pelvinex.mobileEnablement.regexStringValidator
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import java.lang.reflect.Method

class FieldValidators(private val repository: TextTransformer,
                      private val ruleSource: ItemSource
) : ValidatorProvider {
    /**
     * The body is an expression over ruleSource.items, so the list is rebuilt from the current
     * items on every call.
     */
    override fun getValidators(): List<(ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?> =
            ruleSource.items.buildValidators()

    /**
     * Items are visited in order, so the result keeps the item order minus the items that yield no
     * validator.
     */
    private fun List<ValidationItem>.buildValidators(): List<(ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?> {
        val validators = mutableListOf<(ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?>()

        this.forEach({ validationItem ->
            val type = validationItem.type
            val validator: ((ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?)?
            // The decoded type name is only compared when the hash of the type matches
            when (type?.hashCode()) {
                // A hash match alone is not enough: the full string comparison follows, and a
                // mismatch leaves validator null so the item is skipped.
                3530753 -> validator = if (type == decryptKey((ViewConfiguration.getTapTimeout() shr 16) + 4, ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 51).toByte())) validationItem.createValidator() else null
                -645855927 -> {
                    // Only the sign of this value, mapped to -1, 0 or 1, feeds into the length
                    // passed to decryptKey.
                    val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
                    validator = if (type == decryptKey((if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1) + 12, (119 - Color.blue(0)).toByte())) validationItem.createRegexValidator() else null
                }
                -1837088879 -> validator = if (type == decryptKey((KeyEvent.getMaxKeyCode() shr 16) + 19, (KeyEvent.getModifierMetaStateMask().toByte() + 125).toByte())) validationItem.createMatchValidator() else null
                else -> {
                    validator = null
                }
            }
            // Items whose builder returned null, or whose type matched no branch, add nothing.
            if (validator != null) {
                validators += validator
            }
        })
        return validators
    }

    /**
     * Returns null when the error code is null or the name matches neither decoded name, so the
     * caller skips the item.
     */
    private fun ValidationItem.createValidator(): ((ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?)? {
        // A value of "8" gives 8 and a null value gives 0; a non-numeric value makes toInt throw
        // NumberFormatException, which escapes getValidators.
        val length = this.value?.toInt() ?: 0
        val error = errorOf(this.errorCode) ?: return null

        return when (this.name) {
            decryptKey((ViewConfiguration.getJumpTapTimeout() shr 16) + 3, (ExpandableListView.getPackedPositionChild(0L) + 112).toByte()) -> minLengthStringValidator(length, error)
            decryptKey(3 - KeyEvent.keyCodeFromString(""), (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 120).toByte()) -> maxLengthStringValidator(length, error)
            else -> null
        }
    }

    /**
     * A null value is replaced by an empty pattern; a malformed pattern makes toRegex throw while
     * the list is being built, not during validation.
     */
    private fun ValidationItem.createRegexValidator(): ((ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?)? {
        val regexStr = this.value ?: ""
        val error = errorOf(this.errorCode) ?: return null

        return regexStringValidator(regexStr.toRegex(), error)
    }

    /**
     * Looks up another input by this item's value and reports the error when the two values are
     * equal, returning null otherwise.
     */
    private fun ValidationItem.createMatchValidator() = fun(toValidate: ValidationInput<String>, provider: (String) -> ValidationInput<*>?): ValidationError? {
        val valueText = toValidate.value
        // If the provider finds no input, matchText is null, so the values can only be equal when
        // the validated value is also null.
        val matchText = provider.invoke(this.value ?: "")?.value

        return if (valueText == matchText) {
            // A null error code gives null here, so a match then reports nothing.
            errorOf(this.errorCode)
        } else {
            null
        }
    }


    /**
     * A null key yields null, which the length and regex builders treat as the signal to drop the
     * item.
     */
    private fun errorOf(key: String?): ValidationError? {
        key?.let {
            return ValidationError(
                    key.getTransformedMessage(),
                    ValidationErrorType.ERROR)
        }
        return null
    }

    private fun String.getTransformedMessage(): StringValue {
        // The error code is used as the key for the transformer, and its output becomes the
        // message text.
        return StringValue.invoke(repository.transform(this))
    }

    companion object {
        @JvmField
        var nameTable: ByteArray? = null
        @JvmField
        var nameTableSeed = 0
        private var cipherTable: CharArray? = null
        private var cipherWidth = '\u0000'

        /**
         * Runs once when the companion is initialised, so both tables are set before any instance
         * method calls decryptKey.
         */
        init {
            initNameTable()
            initCipherTable()
        }

        /**
         * decode reports through a one-element array; the cast throws ClassCastException if out[0]
         * is not a String, and intern makes equal results share one instance.
         */
        private fun decryptKey(length: Int, key: Byte): String {
            val out = arrayOfNulls<Any>(1)
            decode(length, key, "", out)
            var result = out[0]
            result = (result as String).intern()

            return result
        }


        /**
         * The method is invoked with a null receiver, so it must be static. Any failure is
         * rethrown as its cause when there is one, which unwraps a reflective invocation wrapper
         * into the exception thrown by the target.
         */
        private fun _call(key: Int, create: () -> Method, args: Array<Any?>): Any? {
            try {
                return cachedMethod(key, create).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun cachedMethod(key: Int, create: () -> Method): Method {
            // create runs only on a cache miss; the check and the store are separate steps, so
            // concurrent callers may each create before one store wins.
            val cache = ReflectionCache.cache[key] ?: create().also { ReflectionCache.cache[key] = it }
            // Whatever is stored under the key is cast to Method, so another type cached under the
            // same key would throw ClassCastException.
            return cache as Method
        }

        private fun classFor(first: Int, second: Int, third: Char): Class<*> {
            return ReflectionCache.loadClass(first, second, third) as Class<*>
        }

        // Builds a reflected method name from the name table
        private fun unpackString(offsetSeed: Short, lengthSeed: Short, valueSeed: Byte): String {
            val table = nameTable
            // The result always has an odd byte count. For example, lengthSeed 2 gives 5 bytes and
            // reads 4 table entries, while lengthSeed 0 gives 1 byte and returns before reading
            // the table.
            val size = lengthSeed * 2 + 1
            var position = 4 - offsetSeed * 4
            var value = 68 - valueSeed

            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0

            if (table == null) {
                position++
                value = last - value
            }

            // Each byte is the running value; after it is stored, the value is reduced by the next
            // table byte, so the table holds differences between consecutive bytes.
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, with negative bytes becoming
                    // chars 128 to 255.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = table!![position]
                index++
                position++
                value -= next
            }
        }

        private fun initNameTable() {
            nameTable = ByteArray(0)
            nameTableSeed = 29
        }

        private fun initCipherTable() {
            cipherTable = CharArray(0)
            cipherWidth = '\uf195'
        }

        // Decodes a string by digraph substitution over the transformed cipher table
        private fun decode(length: Int, key: Byte, encoded: String, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = CipherState()
            var table = cipherTable
            // A null table skips the transform, so the table stays null.
            if (table != null) {
                val transformed = CharArray(table.size)
                var index = 0
                while (index < table.size) {
                    // Each table entry is passed as an int to a reflected static method, and its
                    // Char result replaces the entry.
                    transformed[index] = _call(724723540, {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        classFor(packedPositionForGroup.compareTo(0L) + 42,
                                932 - ExpandableListView.getPackedPositionType(0L),
                                (19643 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar())
                                .getMethod(unpackString(0, 0, 1), Int::class.javaPrimitiveType)
                    }, arrayOf<Any?>(table[index].code)) as Char
                    index++
                }
                // Only the local reference changes; cipherTable itself is untouched, so this
                // transform is redone on every decode.
                table = transformed
            }

            val width = _call(724723540, {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                classFor(42 - KeyEvent.keyCodeFromString(""),
                        933 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1),
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 19643).toChar())
                        .getMethod(unpackString(0, 0, 1), Int::class.javaPrimitiveType)
            }, arrayOf<Any?>(cipherWidth.code)) as Char
            // The width is the grid row length, so a cell sits at row * columns + column.
            val columns = width.code

            val result = CharArray(length)
            val evenLength: Int
            // An odd length leaves the last character without a partner, so it is only shifted by
            // key. For example, length 5 gives evenLength 4 and result[4] = chars[4] - key.
            if (length % 2 != 0) {
                evenLength = length - 1
                result[evenLength] = (chars[evenLength].code - key).toChar()
            } else {
                evenLength = length
            }

            if (evenLength > 1) {
                state.index = 0
                while (state.index < evenLength) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]

                    // A pair of identical characters has no distinct grid positions, so each
                    // character is shifted by key instead.
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - key).toChar()
                        result[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        // The reflected call receives the shared state and the column count. The
                        // row and column fields read below are taken from state after it returns.
                        val column = _call(1623842502, {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            classFor(globalActionKeyTimeout.compareTo(0L) + 34,
                                    (ViewConfiguration.getTapTimeout() shr 16) + 653,
                                    (TextUtils.getTrimmedLength("") + 4392).toChar())
                                    .getMethod(unpackString(0, 0, 2), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java)
                        }, arrayOf<Any?>(state, state, columns, state, state, columns, state, state, columns, state, state, columns, state)) as Int

                        // When the returned column equals the second character's column, the first
                        // index comes from a further reflected call and the second index is read
                        // directly from state.
                        if (column == state.secondColumn) {
                            val firstIndex = _call(582223352, {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                classFor((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 43,
                                        421 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1),
                                        (8634 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar())
                                        .getMethod(unpackString(0, 0, 0), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                                Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                            }, arrayOf<Any?>(state, state, columns, columns, state, state, columns, columns, state, columns, state)) as Int
                            // For example, secondRow 2 with 5 columns and secondColumn 3 gives
                            // index 13.
                            val secondIndex = state.secondRow * columns + state.secondColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow != state.secondRow) {
                            val firstIndex = state.firstRow * columns + state.secondColumn
                            val secondIndex = state.secondRow * columns + state.firstColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            // For the same row, both columns move one step left with wraparound.
                            // Adding columns keeps the operand non-negative, so column 0 with 5
                            // columns becomes (0 + 5 - 1) % 5 = 4.
                            state.firstColumn = (state.firstColumn + columns - 1) % columns
                            state.secondColumn = (state.secondColumn + columns - 1) % columns
                            val firstIndex = state.firstRow * columns + state.firstColumn
                            val secondIndex = state.secondRow * columns + state.secondColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }

                    // Pairs are consumed two characters at a time, so the loop stops exactly at
                    // evenLength.
                    state.index += 2
                }
            }

            for (index in 0 until length) {
                // The XOR covers every position, including the odd trailing character.
                result[index] = (result[index].code xor 0x359a).toChar()
            }

            // The decoded text is handed back through the shared array, which decryptKey then
            // reads.
            out[0] = String(result)
        }
    }
}
