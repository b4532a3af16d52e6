// Stand-in for the LexisNexis ThreatMetrix SDK (not served by any registry): only the members the app calls.
package com.lexisnexisrisk.threatmetrix.rl;

import android.content.Context;

import com.lexisnexisrisk.threatmetrix.rl.tmxprofilingconnections.TMXProfilingConnections;

public class TMXConfig {

    String orgId;
    Context context;
    String fpServer;
    TMXProfilingConnections connections;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnections connections) {
        this.connections = connections;
        return this;
    }

    public TMXConfig disableOption(long option) {
        return this;
    }

    public TMXConfig disableNonfatalLogs() {
        return this;
    }
}
