/*
 * Holds the app's custom permission name as a constant for code use.
 */
package com.miveza.radioactiveskane;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.miveza.radioactiveskane.permission.C2D_MESSAGE";
    }
}
