// Stand-in for the LexisNexis ThreatMetrix SDK (not served by any registry): only the members the app calls.
package com.lexisnexisrisk.threatmetrix.rl;

public class TMXProfilingHandle {

    public static class Result {
        private final String sessionID;
        private final TMXStatusCode status;

        public Result(String sessionID, TMXStatusCode status) {
            this.sessionID = sessionID;
            this.status = status;
        }

        public String getSessionID() {
            return sessionID;
        }

        public TMXStatusCode getStatus() {
            return status;
        }
    }
}
