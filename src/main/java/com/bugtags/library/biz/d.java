/*
 * Starts the library from an issue object in a fixed order: b(issue) prepares utilities with the
 * context from j.w(), hands the issue to b and starts a location fetch; d() sets up relays, the
 * network client and BugtagsService and registers listeners; e() applies the remote configuration
 * and the stored user; c() runs last. b() requests the configuration again with callbacks g and h.
 */
package com.bugtags.library.biz;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.fab.s;
import com.bugtags.library.utils.m;

public class d {

    private static d a;

    public static synchronized d a() {
        if (a == null) {
            a = new d();
        }
        return a;
    }

    void a(com.bugtags.library.utils.h configuration) {
        com.bugtags.library.utils.h members = configuration.b("members");
        b.a().b(members);

        com.bugtags.library.utils.h settings = configuration.b("settings");
        // Settings are read only when the settings object reports a positive d(); otherwise only
        // members are applied.
        if (settings.d() > 0) {
            boolean anon = settings.h("anon");
            if (anon) {
                // Only a value of exactly 1 passes true; for example 0 or 2 passes false.
                j.d(settings.d("anon") == 1);
            }

            String versionMessage = settings.b("version").c("m");
            if (!TextUtils.isEmpty(versionMessage)) {
                // A non-empty version message is logged as a warning under the Bugtags tag.
                Log.w("Bugtags", versionMessage);
            }
        }
    }

    private void b(com.bugtags.library.issue.f issue) {
        com.bugtags.library.utils.i.a(j.w());
        m.a(j.w());
        b.a().a(issue);
        b.a().e();
    }

    private void c() {
        com.bugtags.library.issue.relay.a.b();
    }

    private void d() {
        com.bugtags.library.issue.relay.a.a(com.bugtags.library.utils.i.c());
        if (j.a()) {
            com.bugtags.library.issue.log.d.a(com.bugtags.library.issue.relay.d.a());
        }

        com.bugtags.library.network.i config = new com.bugtags.library.network.i.a().a(j.i()).a(j.q()).a();

        com.bugtags.library.network.c.a(j.w(), config);
        try {
            Intent intent = new Intent(j.w(), BugtagsService.class);
            // A failure to start the service is printed and setup continues.
            j.w().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.bugtags.library.issue.relay.d.a().a(new e(this));

        com.bugtags.library.issue.relay.j.a().a(new f(this));

        com.bugtags.library.issue.relay.d.a().a(s.a());

        com.bugtags.library.issue.relay.j.a().a((com.bugtags.library.issue.pipeline.g.a) s.a());

        com.bugtags.library.issue.relay.j.a().a((com.bugtags.library.issue.pipeline.g.b) s.a());
    }

    private void e() {
        com.bugtags.library.utils.h configuration = com.bugtags.library.rest.a.a();
        // b() is called in either branch; the check only decides whether the configuration data is
        // applied first.
        if (configuration != null && configuration.b("data").d() > 0) {
            a(configuration.b("data"));
            b();
        } else {
            b();
        }

        com.bugtags.library.utils.h user = com.bugtags.library.rest.c.a();
        if (user != null) {
            com.bugtags.library.utils.h data = user.b("data");
            com.bugtags.library.utils.h userData = data.b("user");
            String token = data.c("access_token");
            b.a().a(userData);
            j.a(token);
            // With a non-empty avatar, the service is started with start_type 100 and the avatar
            // URL as extras.
            if (userData != null && userData.c("avatar").length() > 0) {
                Intent intent = new Intent(j.w() ,BugtagsService.class);
                intent.putExtra("start_type", 100);
                intent.putExtra("url", userData.c("avatar"));
                j.w().startService(intent);
            }
        }
    }

    public void a(com.bugtags.library.issue.f issue) {
        b(issue);

        d();

        e();

        c();
    }

    public void b() {
        com.bugtags.library.rest.a.a(new g(this), new h(this));
    }

}
