package com.pelvinex.mobileEnablement.ui.globalStatusMessage;

import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageView;

/**
 *This interface must be implemented to display the global status messages to the user, when provided with the
 * status message view. The GlobalStatusMessageBinder implementation has the responsibility to add the status
 * message view onto the whichever appropriate layout so that it would be visible on the screen of the user.
 */

public interface GlobalStatusMessageBinder {

    /**
     * This method will be called to display the status message view. The GlobalStatusMessageBinder implementation needs
     * add this view onto relevant layout such that it would be visible on the screen of the user.
     * @param messageView The view that should be shown on the screen of the user.
     */
    void bind(GlobalStatusMessageView messageView);
}
