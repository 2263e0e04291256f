package com.valteto.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for the classes that have no other one.
 */
public class ValteToApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        registerActivityLifecycleCallbacks(unnamed.ActivityStack.callbacks);
    }
}
