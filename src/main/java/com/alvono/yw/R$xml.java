/*
 * Gives four XML resources their IDs under type byte 0x13, as entries 0 to 3 in name order.
 */
package com.alvono.yw;

public final class R$xml {
  public static final int file_paths = 0x7f130000;
  public static final int jz_network_security_config = 0x7f130001;
  public static final int network_security_config = 0x7f130002;
  public static final int permission_file_paths = 0x7f130003;
}
