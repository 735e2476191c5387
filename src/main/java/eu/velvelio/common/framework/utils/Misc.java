package eu.velvelio.common.framework.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers shared across the framework.
 */
public final class Misc {

  /** the charset of all registry, switchboard and properties text */
  public static final Charset UTF8 = StandardCharsets.UTF_8;

  private Misc() {
  }

  /**
   * @param bytes UTF-8 encoded text, or null
   * @return the decoded text, or null for null bytes
   */
  public static String asUTF8String(final byte[] bytes) {
    return (bytes == null) ? null : new String(bytes, UTF8);
  }

  /**
   * @param httpCode an HTTP response code
   * @return true for a success (2xx) code
   */
  public static boolean httpCodeOk(final int httpCode) {
    return httpCode >= 200 && httpCode < 300;
  }

}
