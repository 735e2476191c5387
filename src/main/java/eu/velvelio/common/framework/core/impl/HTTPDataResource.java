package eu.velvelio.common.framework.core.impl;

import eu.velvelio.common.framework.core.http.HttpURLConnectionFactory;

import info.evvono.exceptions.RIRuntimeException;
import info.evvono.interfaces.DataResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.log4j.Logger;

/**
 * Implementation class of {@link DataResource} for HTTP resources.
 */
public final class HTTPDataResource implements DataResource {

    private static final Logger LOG = Logger.getLogger(HTTPDataResource.class);

    /**
     * Locatable URL for the instance.
     * (may differ from input stream URL in case of redirects)
     */
    private final String initialURL;
    /**
     * URL we're actually connected to in the HTTP session (may differ from
     * initialURL in the case of redirects).
     */
    private String actualURL = null;
    private HttpURLConnection httpConn = null;

    /**
     * Ctor.
     *
     * @param initialURL The URL
     * @throws RIRuntimeException If the passed string is null
     */
    public HTTPDataResource(final String initialURL) {
        if (initialURL == null) {
            throw new RIRuntimeException("Can not create HTTP resource"
                                        + " for null URL");
        }
        this.initialURL = initialURL;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Created HTTPDataResource for " + initialURL);
        }
    }

    public String getURL() {
        return this.initialURL;
    }

    /**
     * Null until getInputStream has connected.
     */
    public String getActualURL() {
        return this.actualURL;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Connects once per open connection; redirects are followed there, so actualURL records
        // where the data really came from.
        if (this.httpConn == null) {
            this.httpConn = HttpURLConnectionFactory
                                .get().getConnectedConnection(this.initialURL);
            this.actualURL = this.httpConn.getURL().toExternalForm();
        } else {
            // A repeated call returns a stream from the same connection, which may already be
            // partly read; call close() before rereading.
            LOG.warn("Accessing input stream from an existing connection."
                     + " To reread this resource, close it first.");
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Returning input stream from " + this.actualURL);
        }
        return this.httpConn.getInputStream();
    }

    public void close() {
        if (this.httpConn != null) {
            this.httpConn.disconnect();
            // Clearing the connection lets the next getInputStream connect again.
            this.httpConn = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // close() does nothing when no connection is open, so an earlier explicit close is fine.
        this.close();
        super.finalize();
    }

}
