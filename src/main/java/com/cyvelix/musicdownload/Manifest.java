/*
 * Exposes two permission names as string constants, grouped under a nested permission class.
 */
package com.cyvelix.musicdownload;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.cyvelix.musicdownload.permission.C2D_MESSAGE";
    public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
  }
}
