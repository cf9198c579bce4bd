/*
 * Configures the Adivery SDK with the APID app ID in Application.onCreate, which Android calls
 * before creating any activity.
 */
package dev.ernesto.binazir;

import android.app.Application;

import com.adivery.sdk.Adivery;

public class Ap extends Application {

    private static final String APID = "YOUR_ADIVERY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        Adivery.configure((Application) getApplicationContext(), APID);
    }
}
