package com.pelvinex.mobileEnablement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

fun <T> validatedInputOutput(
    tag: String,
    initialValue: T,
    validatePrefill: Boolean,
    validate: (ValidationInput<T>) -> List<ValidationError>,
): ValidatedInputOutput<T> = ValidatedInputOutputImpl(tag, initialValue, validatePrefill, validate)

fun <T> ValidationInput<T>.validate(
    resolver: (String) -> ValidationInput<*>?,
    validators: List<(ValidationInput<T>, (String) -> ValidationInput<*>?) -> ValidationError?>,
): List<ValidationError> = validators.mapNotNull { it(this, resolver) }

@JvmName("validateInput")
fun <T> validate(
    input: ValidationInput<T>,
    resolver: (String) -> ValidationInput<*>?,
    validators: List<(ValidationInput<T>, (String) -> ValidationInput<*>?) -> ValidationError?>,
): List<ValidationError> = input.validate(resolver, validators)

private class ValidatedInputOutputImpl<T>(
    override val tag: String,
    initialValue: T,
    private val validatePrefill: Boolean,
    private val validate: (ValidationInput<T>) -> List<ValidationError>,
) : ValidatedInputOutput<T> {

    override val input = MutableStateFlow(ValidationInput(initialValue, ValidationType.PREFILL))

    override val validated: Flow<Pair<ValidationInput<T>, ValidationOutput<T>>> = input.map {
        it to ValidationOutput(it.value, validate(it))
    }

    override val output: Flow<ValidationOutput<T>> = validated.map { (input, output) ->
        if (input.type == ValidationType.PREFILL && !validatePrefill) output.copy(errors = emptyList()) else output
    }
}
