/*
 * A CredentialsProvider that exposes a username and a password as strings.
 */
package info.evvono.interfaces;

/**
 * The Interface UserPassCredentialsProvider.
 */

public interface UserPassCredentialsProvider extends CredentialsProvider {
	public String getUsername();
	public String getPassword();
}
