// Stand-in for the LexisNexis ThreatMetrix SDK (not served by any registry): only the members the app calls.
package com.lexisnexisrisk.threatmetrix.rl;

import java.util.List;

public class TMXProfilingOptions {

    List<String> customAttributes;
    String sessionId;

    public TMXProfilingOptions setCustomAttributes(List<String> customAttributes) {
        this.customAttributes = customAttributes;
        return this;
    }

    public TMXProfilingOptions setSessionID(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
