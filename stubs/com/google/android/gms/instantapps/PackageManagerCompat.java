// Stand-in for com.google.android.gms.instantapps.PackageManagerCompat (Play services instant apps), not on the class path.
package com.google.android.gms.instantapps;

public class PackageManagerCompat {
    public boolean isInstantApp() {
        return false;
    }
}
