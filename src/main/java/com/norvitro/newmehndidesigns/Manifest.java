/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.norvitro.newmehndidesigns;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.norvitro.newmehndidesigns.permission.C2D_MESSAGE";
    }
}
