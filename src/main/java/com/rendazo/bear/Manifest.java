/*
 * Holds one permission name as a string constant, grouped under a nested permission class.
 */
package com.rendazo.bear;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.rendazo.bear.permission.JPUSH_MESSAGE";
    }
}
