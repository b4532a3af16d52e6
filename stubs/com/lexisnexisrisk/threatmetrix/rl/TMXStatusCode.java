// Stand-in for the LexisNexis ThreatMetrix SDK (not served by any registry): only the members the app calls.
package com.lexisnexisrisk.threatmetrix.rl;

public enum TMXStatusCode {
    TMX_OK("Okay"),
    TMX_NetworkTimeout_Error("Network timeout"),
    TMX_ProfileTimeout_Error("Profile timeout"),
    TMX_Internal_Error("Internal error"),
    TMX_NotYet("Not yet initialised");

    private final String desc;

    TMXStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
