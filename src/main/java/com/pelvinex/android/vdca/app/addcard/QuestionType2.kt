package com.pelvinex.android.vdca.app.addcard

/**
 * Identity questions asked before a digitally issued card is added; [categoryNumber] is the
 * view type of the question's row.
 */
enum class QuestionType2(val categoryNumber: Int) {
    BIRTH_DATE(0),
    DRIVERS_LICENSE(1),
    MOTHERS_MAIDEN_NAME(2),
    PHONE_NUMBER(3),
    SSN(4),
    SSN_LAST_FOUR(5);

    companion object {
        @JvmStatic
        fun fromQuestionType(questionType: String?): QuestionType2? =
            values().firstOrNull { it.name.equals(questionType, ignoreCase = true) }
    }
}
