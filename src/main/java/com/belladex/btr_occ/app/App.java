/*
 * Application that, on start, records in SystemParameter whether the device locale is Chinese,
 * then creates the AppManager that other components reach by casting the application context to
 * App.
 */
package com.belladex.btr_occ.app;

import android.app.Application;

import com.belladex.btr_occ.parameters.SystemParameter;

public class App extends Application {
    public AppManager manager = null;

    @Override
    public void onCreate() {
        super.onCreate();

        SystemParameter.setIsLanguageType_zh(getLocationLanguage());

        manager = new AppManager(getApplicationContext());
    }

    /**
     * Checks the locale's language code by suffix: "zh" gives true and "en" gives false.
     */
    public boolean getLocationLanguage() {
        String locationLanguage = getResources().getConfiguration().locale.getLanguage();
        if(locationLanguage.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }
}
