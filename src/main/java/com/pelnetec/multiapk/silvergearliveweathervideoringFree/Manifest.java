/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree;

public final class Manifest {
    public static final class permission {
        public static final String SERVICE="com.solbedor.SERVICE";
    }
}
