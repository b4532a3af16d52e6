/*
 * Checks a screen field's input against rules from a Screen config. validate finds the field by
 * the given text, turns each of its Validation entries into a check via createRule and runs them
 * through the library validate call, passing the resolver so a check can read other fields.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.crypto6.ByteCodec
import com.pelvinex.android.vdca.app.enroll3.getField
import com.pelvinex.android.vdca.app.screenconfig.RuleType
import com.pelvinex.android.vdca.app.screenconfig.Screen
import com.pelvinex.android.vdca.app.screenconfig.Validation
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput

internal class RuleValidator(private val rules: Screen) : InputValidator {

    override fun validate(resolver: (String) -> ValidationInput<*>?, text: String): ValidatedInputOutput<String> {
        val field = getField(rules, text)

        // Null validations become an empty list, so no rule runs.
        val validations = (field.validations ?: emptyList()).map(::createRule)

        return validatedInputOutput(text, "", field.realtime) {
            validate(it, resolver, validations)
        }
    }

    fun createRule(rule: Validation): (ValidationInput<String>, resolver: (String) -> ValidationInput<*>?) -> ValidationError? {
        return when (rule.type) {
            RuleType.REGEX -> {
                // matches needs the whole value to fit the pattern, so [0-9]+ accepts 123 but not
                // 12a.
                val regex = String(ByteCodec.decode(rule.pattern, 0), Charsets.UTF_8).toRegex();
                { value, _ -> if (regex.matches(value.value)) null else rule.toValidationError() }
            }
            // Braces are trimmed from both ends, so {email} names email; an unresolved property
            // gives null instead of a value.
            RuleType.REJECT_PROPERTY_MATCH -> {
                // the pattern names another property, wrapped in braces
                val matchProperty = String(ByteCodec.decode(rule.pattern, 0), Charsets.UTF_8).trim { it == '{' || it == '}' };
                { value, resolver -> if (value.value == resolver(matchProperty)?.value) rule.toValidationError() else null }

            }
        }
    }

    private fun Validation.toValidationError(): ValidationError =
        ValidationError(message.asStringValue(), toValidationErrorType(messageMode))

}
