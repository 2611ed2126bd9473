/*
 * Holds the full name of the C2D_MESSAGE permission as a constant.
 */
package com.norradex.launcher74759;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norradex.launcher74759.permission.C2D_MESSAGE";
    }
}
