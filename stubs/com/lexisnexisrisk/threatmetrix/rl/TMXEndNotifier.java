// Stand-in for the LexisNexis ThreatMetrix SDK (not served by any registry): only the members the app calls.
package com.lexisnexisrisk.threatmetrix.rl;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
