/*
 * Exposes a resource's content as an InputStream, where opening can fail with IOException.
 */
package info.evvono.interfaces;

import java.io.IOException;
import java.io.InputStream;

public interface DataResource {
	public InputStream getInputStream() throws IOException;
}
