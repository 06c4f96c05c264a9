/*
 * Holds the app's message permission name as a string constant.
 */
package com.brisalor.hanoi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brisalor.hanoi.permission.C2D_MESSAGE";
    }
}
