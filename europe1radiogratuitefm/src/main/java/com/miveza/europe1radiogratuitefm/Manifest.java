/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.miveza.europe1radiogratuitefm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.miveza.europe1radiogratuitefm.permission.C2D_MESSAGE";
    }
}
