package com.pelvinex.android.mep.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.android.vdca.app.probes.DefaultProbeManager
import com.pelvinex.android.vdca.app.session.ProfileSyncTask
import com.pelvinex.android.vdca.login.view.BaseLoginActivity
import javax.inject.Inject

class NewLoginActivity : BaseLoginActivity() {

    @Inject
    lateinit var loginRepository: DefaultProbeManager

    @Inject
    lateinit var deviceRepository: ProfileSyncTask

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getComponent().injectNewLoginActivity(this)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent {
            val intent = Intent(context, NewLoginActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras)
            }
            return intent
        }

        @JvmStatic
        fun newIntent(context: Context): Intent = createIntent(context, null)
    }
}
