/*
 * Holds the app's custom cloud-messaging permission name as a compile-time string constant.
 */
package com.miveza.radiofranceclassique;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.miveza.radiofranceclassique.permission.C2D_MESSAGE";
    }
}
