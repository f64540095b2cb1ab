/*
 * Stand-in for the AppsFlyer attribution SDK, which is an ad-attribution service and is not
 * rebuilt here: it keeps what MainActivity hands it and sends nothing anywhere.
 */
package com.appsflyer;

import android.content.Context;

import java.util.UUID;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String uid = UUID.randomUUID().toString();
    private String devKey;
    private Object conversionListener;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        started = devKey != null;
    }
}
