package com.obbenor.cdbrowser.servlet;

/**
 * Version holds the build level of the C:D Browser
 */
public class Version implements CDAttribute {
    /**
     * These are compile-time constants, so classes that read them keep the old value until they
     * are recompiled.
     */
    public static final String version = "1.0";
    public static final String date = "2026-12-10";
}
