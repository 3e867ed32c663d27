package com.amazon.in.payments.merchant.app.android.pinpoint;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Bundle;

/**
 * Tells its subclass when the app comes to the foreground (an activity starts after the app was
 * hidden, or for the first time) and when it goes to the background (onTrimMemory at
 * TRIM_MEMORY_UI_HIDDEN while it was in the foreground).
 */
public abstract class AbstractApplicationLifeCycleHelper implements Application.ActivityLifecycleCallbacks {
    private boolean inBackground = true;

    public AbstractApplicationLifeCycleHelper(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    protected abstract void applicationEnteredForeground();

    protected abstract void applicationEnteredBackground();

    public void handleOnTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !inBackground) {
            inBackground = true;
            applicationEnteredBackground();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (inBackground) {
            inBackground = false;
            applicationEnteredForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
