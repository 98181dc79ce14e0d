/*
 * Returns, for two fixed subscriber classes, a prebuilt array of handler descriptors, each naming
 * a method, its event class and ThreadMode.MainThread; any other class gets null.
 */
package de.greenrobot.event;

import cn.ixmeren.fuli.ui.MainActivity;
import cn.ixmeren.fuli.ui.PostGalleryFragment;
import cn.ixmeren.fuli.ui.event.LoginEvent;
import cn.ixmeren.fuli.ui.event.NavigationEvent;
import cn.ixmeren.fuli.ui.event.PostTableChangeEvent;
import cn.ixmeren.fuli.ui.event.SyncCompleteEvent;

class GeneratedSubscriberIndex extends SubscriberIndex {
    @Override
    SubscriberMethod[] createSubscribersFor(Class<?> clazz) {
        // Class identity is compared with ==, so a subclass of MainActivity or PostGalleryFragment
        // does not match and falls through to null.
        if (clazz == MainActivity.class) {
            return new SubscriberMethod[]{
                    createSubscriberMethod(clazz, "onNavigationOnClick", NavigationEvent.class, ThreadMode.MainThread, 0, false),
                    createSubscriberMethod(clazz, "onLogin", LoginEvent.class, ThreadMode.MainThread, 0, false)
            };
        } else if (clazz == PostGalleryFragment.class) {
            return new SubscriberMethod[]{
                    createSubscriberMethod(clazz, "onDataChange", PostTableChangeEvent.class, ThreadMode.MainThread, 0, false),
                    createSubscriberMethod(clazz, "onSyncComplete", SyncCompleteEvent.class, ThreadMode.MainThread, 0, false)
            };
        } else {
            // Callers must handle null here; it is not an empty array.
            return null;
        }
    }
}
