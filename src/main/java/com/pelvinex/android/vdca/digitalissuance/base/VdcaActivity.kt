/*
 * Gives each subclass activity an ExtendedActivityComponent built from the base activity's
 * application component and activity module. The first getComponent call builds it, and later
 * calls return that same instance.
 */
package com.pelvinex.android.vdca.digitalissuance.base

import com.pelvinex.android.vdca.app.component.ComponentFactory
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent
import com.pelvinex.android.vdca.app.host.HasComponent
import com.pelvinex.android.vmcp.activities.BaseActivity

abstract class VdcaActivity : BaseActivity(), HasComponent<ExtendedActivityComponent> {

    private val vdcaComponent: ExtendedActivityComponent by lazy {
        ComponentFactory.builder()
            .applicationComponent(applicationComponent)
            .activityModule(activityModule)
            .build()
    }

    override fun getComponent() = vdcaComponent
}
