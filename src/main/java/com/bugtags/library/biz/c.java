/*
 * One-shot location listener that b.e() registers: the first fix is stored through the owner's
 * a(Location), logged, and then the listener unregisters itself via the owner's manager; the other
 * callbacks only log.
 */
package com.bugtags.library.biz;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class c implements LocationListener {

    final b a ;

    c(b owner) {
        this.a = owner ;
    }

    @Override
    public void onLocationChanged(Location location) {
        a.a(location);
        com.bugtags.library.utils.j.c(" onLocationChanged: ", location);
        // Unregisters after one fix so later changes are ignored.
        a.e.removeUpdates(a.f);
    }

    @Override
    public void onProviderDisabled(String provider) {
        com.bugtags.library.utils.j.c(" onProviderDisabled: ", provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        com.bugtags.library.utils.j.c(" onProviderEnabled: ", provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        com.bugtags.library.utils.j.c(" onStatusChanged: ", provider);
    }
}
