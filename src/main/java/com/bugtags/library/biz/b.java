/*
 * Holds process-wide state behind a synchronized lazy singleton: two h values stored by callers,
 * an issue object, and the location manager and listener used by e(). e() reads the last known
 * location from a low-power, coarse provider, writes its longitude and latitude into the issue's
 * b() through a(Location), then asks for one more update that c delivers back the same way.
 */
package com.bugtags.library.biz;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class b {

    private static b a;
    private com.bugtags.library.utils.h b;
    private com.bugtags.library.utils.h c;
    private com.bugtags.library.issue.f d;

    /**
     * Package-private so the listener c can unregister itself from this manager.
     */
    LocationManager e;
    LocationListener f;

    public static synchronized b a() {
        if (a == null) {
            a = new b();
        }
        return a;
    }

    private String a(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);

        // Only enabled providers are considered; the result may be null when none fits.
        return locationManager.getBestProvider(criteria, true);
    }

    void a(Location location) {
        com.bugtags.library.utils.j.c(" setLocation: ", location);
        // Without an issue the location is only logged, not stored.
        if (d != null) {
            d.b().b(location.getLongitude());
            d.b().a(location.getLatitude());
        }
    }

    public void a(com.bugtags.library.issue.f issue) {
        this.d = issue;
    }

    public void a(com.bugtags.library.utils.h user) {
        this.b = user;
    }

    public com.bugtags.library.issue.f b() {
        return d;
    }

    public void b(com.bugtags.library.utils.h members) {
        this.c = members;
    }

    public com.bugtags.library.utils.h c()
    {
        return b;
    }

    public com.bugtags.library.utils.h d() {
        return c;
    }

    public void e() {
        if (j.d()) {
            try {
                // Drops the listener from any earlier call before creating a new one, so repeated
                // calls do not stack updates.
                if (this.e != null) {
                    this.e.removeUpdates(f);
                }
                this.e = (LocationManager) j.w().getSystemService(Context.LOCATION_SERVICE);
                f = new c(this);
                String provider = a(j.w());
                com.bugtags.library.utils.j.c(" provider:", provider);
                Location location = this.e.getLastKnownLocation(provider);
                if (location != null) {
                    a(location);
                }
                this.e.requestSingleUpdate(provider, f, null);
            } catch (Exception e) {
            }
        }
    }
}
