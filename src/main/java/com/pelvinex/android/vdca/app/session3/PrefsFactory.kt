package com.pelvinex.android.vdca.app.session3

import android.content.Context
import com.pelvinex.android.vdca.app.environment.InstantAppChecker
import com.pelvinex.android.vdca.app.storage.StoreFactory

class PrefsFactory {

	companion object {

		fun create(context: Context): DeviceInfo2 {
			if (InstantAppChecker.isInstantApp3(context)) {
				return ObfuscatedPrefs()
			}
			return SessionStore(StoreFactory.createEncryptedStore(context))
		}
	}
}
