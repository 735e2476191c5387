package info.evvono.interfaces;

/**
 * The Interface CredentialsProvider.
 */
public interface CredentialsProvider {
    // some cred providers need read-only access, otherse read-write
}
