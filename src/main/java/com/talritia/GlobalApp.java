/*
 * Sets the notification channel id before the base application initialises.
 */
package com.talritia;

import com.talritia.game_services.GLSupportApp;

public class GlobalApp extends GLSupportApp {
    @Override
    public void onCreate() {
        NOTIFICATION_CHANNEL_ID ="ClarencePushes";
        super.onCreate();
    }
}
