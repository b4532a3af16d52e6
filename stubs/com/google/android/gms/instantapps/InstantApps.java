// Stand-in for com.google.android.gms.instantapps.InstantApps (Play services instant apps), not on the class path.
// Only the installed-app case exists here, so the package manager never reports an instant app.
package com.google.android.gms.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat();
    }
}
