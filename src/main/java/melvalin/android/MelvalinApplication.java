/*
 * Plants a Timber debug tree when the process starts, so every Timber call in the app reaches the
 * log.
 */
package melvalin.android;

import android.app.Application;

import timber.log.Timber;

public class MelvalinApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
    }
}
