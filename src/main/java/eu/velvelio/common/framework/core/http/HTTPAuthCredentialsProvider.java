/*
 * Holds the user name and password given to a registry's setCredentialsProvider. Both are set once
 * in the constructor and returned unchanged by the UserPassCredentialsProvider getters.
 */
package eu.velvelio.common.framework.core.http;

import info.evvono.interfaces.UserPassCredentialsProvider;

/**
 * User name and password for a registry that authorises over HTTP.
 */
public class HTTPAuthCredentialsProvider implements UserPassCredentialsProvider {

  private final String username;
  private final String password;

  public HTTPAuthCredentialsProvider(final String username, final String password) {
    this.username = username;
    this.password = password;
  }

  @Override
  public String getUsername() {
    return username;
  }

  @Override
  public String getPassword() {
    return password;
  }

}
