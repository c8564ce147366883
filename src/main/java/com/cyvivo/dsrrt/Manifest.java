/*
 * Holds permission name strings as public constants, so callers refer to them by field rather than
 * repeating literals.
 */
package com.cyvivo.dsrrt;

public final class Manifest {

    /** Permissions declarations. */
    public static final class permission {

        public static final String MIPUSH_RECEIVE = "com.cyvivo.dsrrt.permission.MIPUSH_RECEIVE";

        public static final String PROCESS_PUSH_MSG = "com.cyvivo.dsrrt.permission.PROCESS_PUSH_MSG";

        /**
         * A platform permission in the android namespace, unlike the two names above that carry
         * this package's prefix.
         */
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";

    }

}
