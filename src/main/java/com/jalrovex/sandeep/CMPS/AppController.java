package com.jalrovex.sandeep.CMPS;

import android.app.Application;

/**
 * The application, which every screen reaches through getApplicationContext() for the web
 * service's address.
 */
public class AppController extends Application {

    /**
     * The base address of the web service, ending in "/". It is the webservice_url setting.
     */
    public String get_WebserviceUrl() {
        return getString(R.string.webservice_url);
    }
}
