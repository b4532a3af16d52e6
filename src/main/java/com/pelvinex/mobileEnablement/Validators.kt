package com.pelvinex.mobileEnablement

import com.pelvinex.mobileEnablement.uiUtil.asStringValue

// Requires a Boolean field's value to be true
fun requiredBooleanValidator(
    error: ValidationError = ValidationError("Required".asStringValue(), ValidationErrorType.HINT)
): (ValidationInput<Boolean>, (String) -> ValidationInput<*>?) -> ValidationError? = { value, _ ->
    if (!value.value) error else null
}

// Requires a String field's value to be not empty
fun requiredStringValidator(
    error: ValidationError = ValidationError("Required".asStringValue(), ValidationErrorType.HINT)
): (ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError? = { value, _ ->
    if (value.value.isEmpty()) error else null
}


// Validator for regex pattern matching
fun regexStringValidator(
    regex: Regex,
    error: ValidationError = ValidationError(
        "Wrong format".asStringValue(),
        ValidationErrorType.ERROR
    )
): (ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError? = { value, _ ->
    if (!regex.matches(value.value)) error else null
}

// Validator for minimum number of characters
fun minLengthStringValidator(
    length: Int,
    error: ValidationError = ValidationError(
        "Must be at least $length chars long".asStringValue(),
        ValidationErrorType.ERROR
    )
): (ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError? = { value, _ ->
    if (value.value.length < length) error else null
}

// Validator for maximum number of characters
fun maxLengthStringValidator(
    length: Int,
    error: ValidationError = ValidationError(
        "Must be at most $length chars long".asStringValue(),
        ValidationErrorType.ERROR
    )
): (ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError? = { value, _ ->
    if (value.value.length > length) error else null
}
