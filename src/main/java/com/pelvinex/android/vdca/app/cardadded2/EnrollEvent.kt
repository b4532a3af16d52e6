package com.pelvinex.android.vdca.app.cardadded2

import android.os.Bundle
import com.pelvinex.android.vdca.app.session.UserSessionManager

sealed class EnrollEvent

data class EnrollEventWithText(val arguments: Bundle) : EnrollEvent()

data class EnrollEventWithCardId(val cardId: String) : EnrollEvent()

data class EnrollEventWithError(val oauthDetails: UserSessionManager.OauthDetails) : EnrollEvent()
