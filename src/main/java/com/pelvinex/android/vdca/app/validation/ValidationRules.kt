package com.pelvinex.android.vdca.app.validation

import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.decode2.DigitCountRule
import com.pelvinex.android.vdca.app.decode2.PatternRule
import com.pelvinex.android.vdca.app.decode2.RequiredRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiBase.ContextUtils

/** The rules each answer of the identity verification questions is checked against. */
object ValidationRules {

    private fun string(id: Int): String = ContextUtils.localized(AppInitializer.getContext()).getString(id)

    @JvmStatic
    fun phoneNumber(): List<StringConverter> = listOf(
        RequiredRule(string(R.string.enter_phone_number)),
        DigitCountRule(true, null, 10, string(R.string.enter_valid_phone))
    )

    @JvmStatic
    fun socialSecurity(): List<StringConverter> = listOf(
        RequiredRule(string(R.string.enter_social_security_number)),
        DigitCountRule(true, null, 9, string(R.string.enter_social_security_number))
    )

    @JvmStatic
    fun lastFourSsn(): List<StringConverter> = listOf(
        RequiredRule(string(R.string.enter_last_four_digits_of_social_security_number)),
        DigitCountRule(true, null, 4, string(R.string.enter_last_four_digits_of_social_security_number))
    )

    @JvmStatic
    fun licenseState(): List<StringConverter> = listOf(
        RequiredRule(string(R.string.please_enter_state)),
        PatternRule(true, "^[A-Za-z]{2}$", string(R.string.error_enter_valid_state_code))
    )

    @JvmStatic
    fun licenseNumber(): List<StringConverter> = listOf(
        RequiredRule(string(R.string.enter_drivers_license))
    )

    @JvmStatic
    fun dateOfBirth(): List<StringConverter> {
        val lengthMessage = string(R.string.date_of_birth_length_invalid)
        return listOf(
            RequiredRule(string(R.string.enter_date_of_birth)),
            StringConverter { value -> if (value.count { it.isDigit() } == 8) "" else lengthMessage }
        )
    }

    @JvmStatic
    fun mothersMaidenName(): List<StringConverter> = listOf(
        RequiredRule(string(R.string.enter_mother_maiden_name))
    )
}
