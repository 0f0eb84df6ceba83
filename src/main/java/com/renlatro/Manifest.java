/*
 * Holds the permission name string for the location service, grouped in a nested class.
 */
package com.renlatro;

public final class Manifest {

    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
