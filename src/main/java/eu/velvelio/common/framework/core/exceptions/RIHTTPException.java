package eu.velvelio.common.framework.core.exceptions;

import info.evvono.exceptions.RIException;

/**
 * A registry request refused over HTTP, carrying the response message of the refusal.
 */
public class RIHTTPException extends RIException {

  private static final long serialVersionUID = 1L;

  private final String httpResponseMessage;

  public RIHTTPException(final String message, final String httpResponseMessage) {
    super(message);
    this.httpResponseMessage = httpResponseMessage;
  }

  /**
   * @return the HTTP response message of the refused request, such as "Unauthorized"
   */
  public String getHttpResponseMessage() {
    return httpResponseMessage;
  }

}
