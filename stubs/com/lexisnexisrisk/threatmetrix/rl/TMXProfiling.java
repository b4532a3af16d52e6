// Stand-in for the LexisNexis ThreatMetrix SDK (not served by any registry): only the members the app calls.
// Without the vendor's profiling service a profile request cannot succeed: it reports TMX_NotYet before init
// and TMX_Internal_Error after it, with the caller's session id.
package com.lexisnexisrisk.threatmetrix.rl;

public final class TMXProfiling {

    private static final TMXProfiling INSTANCE = new TMXProfiling();

    private TMXConfig config;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        TMXStatusCode status = config == null ? TMXStatusCode.TMX_NotYet : TMXStatusCode.TMX_Internal_Error;
        notifier.complete(new TMXProfilingHandle.Result(options.sessionId, status));
        return new TMXProfilingHandle();
    }
}
