/*
 * Routes each event collected from a display-options flow either to a dialog on the activity or to
 * the onResult callback. Item events are reported as errors and value events as successes. A
 * dialog is shown only when displayOnCallingActivity is set and messageId is not -1. Otherwise the
 * string resource is resolved and passed to the callback.
 */
package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import android.content.Context
import com.pelvinex.android.vdca.app.status.TApiStatusCollector
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel
import com.pelvinex.android.vdca.app.uimodel.DisplayOptions
import com.pelvinex.android.vdca.app.uimodel.Event
import kotlinx.coroutines.flow.FlowCollector

internal class ResultFlowCollector(
  private val context: Context,
  private val activity: Activity,
  private val onResult: (TApiStatusCollector.MessageType, String) -> Unit,
  private val handler: CardLifecycleViewModel
) : FlowCollector<Event<DisplayOptions>> {

  override suspend fun emit(value: Event<DisplayOptions>) {
    handleEvent(value)
  }

  /**
   * Any other Event subtype matches neither branch and is dropped without output.
   */
  suspend fun handleEvent(it: Event<com.pelvinex.android.vdca.app.uimodel.DisplayOptions>) {
    if (it is Event.ItemEvent) {
      if (it.item.displayOnCallingActivity &&
        it.item.messageId != -1
      ) {
        activity.showMessageDialog(false, messageId = if (it.item.messageId != -1) context.getString(
          it.item.messageId
        ) else "")
      } else {
        // This branch is also reached when messageId is -1; the callback then receives an empty
        // message.
        onResult(
          TApiStatusCollector.MessageType.ERROR,
          if (it.item.messageId != -1) context.getString(it.item.messageId) else ""
        )
      }
    } else if (it is Event.ValueEvent) {
      if (it.value.displayOnCallingActivity &&
        it.value.messageId != -1
      ) {
        // Unlike item dialogs, success dialogs also receive the view model's provisionType.
        activity.showResultDialog(true, messageId = if (it.value.messageId != -1) context.getString(
          it.value.messageId
        ) else "", handler.provisionType)
      } else {
        onResult(
          TApiStatusCollector.MessageType.SUCCESS,
          if (it.value.messageId != -1) context.getString(it.value.messageId) else ""
        )
      }
    }
  }

}
