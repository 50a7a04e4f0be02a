// Part of the stand-ins (not a library): the activity on screen, which stand-ins of apps and
// devices (the WeChat app, the gallery) show their dialogs on.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class ResumedActivity {
    private static Activity current;
    private static Application tracking;

    private ResumedActivity() {
    }

    /** Starts following the activities of the context's Application (once per Application). */
    public static void track(Context context) {
        Context app = context.getApplicationContext();
        if (app != tracking && app instanceof Application) {
            tracking = (Application) app;
            tracking.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { current = a; }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { if (current == a) current = null; }
            });
        }
    }

    /** The resumed activity, or null. */
    public static Activity get() {
        return current;
    }
}
