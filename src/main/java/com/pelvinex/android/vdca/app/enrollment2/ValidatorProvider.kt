/*
 * Supplies lists of validator functions, each checking a string input with a lookup to other
 * inputs and returning an error or null.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationInput

interface ValidatorProvider {
    fun getValidators(): List<(ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?>

    /**
     * Unless overridden, this returns whatever getValidators returns, so password checks use the
     * same rules.
     */
    fun passwordValidators(): List<(ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError?> = getValidators()
}
