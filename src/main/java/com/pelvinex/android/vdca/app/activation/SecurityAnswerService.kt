/*
 * Declares a suspending submission of two question and answer pairs plus one separate answer
 * value, whose success carries no body.
 */
package com.pelvinex.android.vdca.app.activation

import com.pelvinex.android.vdca.app.logging3.ApiResponse

interface SecurityAnswerService {
    suspend fun submitSecurityAnswers(
        question1: String,
        answer1: String,
        question2: String,
        answer2: String,
        answer: String
    ): ApiResponse<Unit>
}
