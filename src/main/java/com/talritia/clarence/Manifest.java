package com.talritia.clarence;

/**
 * Permission names here are prefixed with the application ID, com.talritia.clarence.google.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission to use C2DM messaging
     */
    public static final String C2D_MESSAGE = "com.talritia.clarence.google.permission.C2D_MESSAGE";
  }
}
