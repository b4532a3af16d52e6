package com.pelvinex.android.vdca.app.addcard

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.model5.Question
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.DetailsScreen
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/** Asks the card owner's identity questions and checks the answers before enrollment goes on. */
class AddCardViewModel @Inject constructor(
    private val resourceProvider: ResourceProvider
) : PaymentErrorViewModel() {

    val mediatorLiveData = MediatorLiveData<Unit>()

    private val categories = MutableLiveData<List<QuestionType2>>()
    val selectedCategories: LiveData<List<QuestionType2>> get() = categories

    private val progress = MutableLiveData<Boolean>()
    val progressVisible: LiveData<Boolean> get() = progress

    private val errorIndex = MutableLiveData<Int>()
    val errorIndexLiveData: LiveData<Int> get() = errorIndex

    private val navigation = MutableLiveData<Destination2>()
    val navigationLiveData: LiveData<Destination2> get() = navigation

    private val error = MutableLiveData<String>()
    val errorLiveData: LiveData<String> get() = error

    private var pendingItems: List<FieldHolder> = emptyList()
    private var failedCategory: QuestionType2? = null

    fun mapCategories(questions: Array<Question>) {
        categories.value = questions.mapNotNull { QuestionType2.fromQuestionType(it.questionType) }
    }

    fun setPendingItems(items: List<FieldHolder>) {
        pendingItems = items.toList()
    }

    fun validateItems() {
        progress.value = false
        val questions = categories.value.orEmpty()
        pendingItems.forEachIndexed { index, holder ->
            if (!holder.validate()) {
                failedCategory = questions.getOrNull(index)
                errorIndex.value = index
                error.value = buildErrorMessage()
                return
            }
        }
        failedCategory = null
        showPrimaryButtonLoadingLiveData.value = true
        navigation.value = DetailsScreen(Bundle())
    }

    fun buildErrorMessage(): String =
        if (failedCategory == QuestionType2.MOTHERS_MAIDEN_NAME) {
            resourceProvider.getStringResource(R.string.di_verify_identity_error_no_maiden_name)
        } else {
            resourceProvider.getStringResource(R.string.di_verify_identity)
        }
}
