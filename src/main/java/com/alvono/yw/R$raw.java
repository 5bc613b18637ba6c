/*
 * Gives the two raw resources their IDs under type byte 0x0f, for use with Android's
 * Resources.openRawResource.
 */
package com.alvono.yw;

public final class R$raw {
  public static final int picture_music = 0x7f0f0000;
  public static final int smssdk_pydb = 0x7f0f0001;
}
