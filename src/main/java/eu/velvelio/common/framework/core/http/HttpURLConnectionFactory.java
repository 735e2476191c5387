package eu.velvelio.common.framework.core.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the framework's HTTP connections (switchboard, categories, bytecode, data resources).
 */
public final class HttpURLConnectionFactory {

  private static final HttpURLConnectionFactory SINGLETON = new HttpURLConnectionFactory();

  /** milliseconds to wait for a connection or for data */
  private static final int TIMEOUT = 20000;

  public static HttpURLConnectionFactory get() {
    return SINGLETON;
  }

  private HttpURLConnectionFactory() {
  }

  /**
   * @param url an http or https URL
   * @return the connection to that URL, already connected
   * @throws IOException if the URL is not HTTP or the connection fails
   */
  public HttpURLConnection getConnectedConnection(final String url) throws IOException {
    final URLConnection conn = new URL(url).openConnection();
    if (!(conn instanceof HttpURLConnection)) {
      throw new IOException("Not an HTTP URL: " + url);
    }
    final HttpURLConnection httpConn = (HttpURLConnection) conn;
    httpConn.setConnectTimeout(TIMEOUT);
    httpConn.setReadTimeout(TIMEOUT);
    httpConn.connect();
    return httpConn;
  }

}
