/*
 * Handles a failed initialization by turning the VICError into a VCFError with the owner's error
 * handler, sending that error's code to the owner's event store, then passing the error to the
 * owner's listener.
 */
package com.pelvinex.android.vdca.app.cardonfile

import com.pelvinex.android.vdca.app.decode.Snapshot
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import kotlinx.coroutines.CoroutineScope

class InitFailureTask(private val owner: CardOnFileImpl, private val vicError: VICError) {

    suspend fun execute(scope: CoroutineScope) {
        val vcfError: VCFError = owner.errorHandler.createCardOnFileError(vicError)
        owner.eventStoreOf.sendBatch(Snapshot.Result2.Text(vcfError.code))
        owner.listener.initializationFailure(owner, vcfError)
    }
}
