package com.belrero.cwt;

/**
 * Holds custom permission name constants for this app's package.
 */
public final class Manifest 
{

    public static final class permission 
    {

        /* Allows applications to access the service of accessing location by Baidu Location service
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
