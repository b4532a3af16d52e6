package com.pelvinex.android.vdca.app.forgotusername;

import com.pelvinex.android.vdca.app.dialog3.DialogNavigation;
import com.pelvinex.android.vdca.app.recovery.model.RecoveryType;
import com.pelvinex.mobileEnablement.scenes.WelcomeSceneConfig;

import java.io.Serializable;

import kotlinx.coroutines.flow.Flow;

/** What the welcome screen shown after a recovered account needs. */
public interface WelcomeContract {

    /** The welcome view model: the scene state plus the back dialog and its navigation. */
    interface DialogHost extends DialogNavigation.DialogHost {
        Flow<WelcomeSceneConfig> getSceneConfig();
    }

    /** The arguments the welcome screen is opened with: which recovery it welcomes back from. */
    final class WelcomeArgs implements Serializable {
        private final RecoveryType welcomeType;

        public WelcomeArgs(RecoveryType welcomeType) {
            this.welcomeType = welcomeType;
        }

        public RecoveryType getWelcomeType() {
            return welcomeType;
        }
    }
}
