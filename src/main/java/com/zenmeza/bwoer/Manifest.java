package com.zenmeza.bwoer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the package name; it must match the name the manifest
         * declares.
         */
        public static final String JPUSH_MESSAGE="com.zenmeza.bwoer.permission.JPUSH_MESSAGE";
    }
}
