/*
 * Declares the app's C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.wellaza.gog;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.wellaza.gog.permission.C2D_MESSAGE";
    }
}
