package eu.velvelio.common.framework.core;

import eu.velvelio.common.framework.core.http.HttpURLConnectionFactory;
import eu.velvelio.common.framework.utils.Misc;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.JavaConstructor;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * JavaConstructor Envelope (Container, Cache entry).
 * <p>
 * This object wraps the necessary logic to construct a {@link JavaConstructor}.
 * This object as well as classes loaded through this object's associated
 * classloader must be Serializable to work with the RIFW caching infrastructure.
 * </p>
 *
 */
public final class JavaClassConstructor implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(JavaClassConstructor.class);
	private static final RIClassLoader CLASS_LOADER = new RIClassLoader();

    public static JavaClassConstructor getInstance(final String className, final URL classBytecodeURL) throws RIException {

		final CacheWrapper cacheWrapper = CacheWrapper.getInstance();
		JavaClassConstructor jcc = cacheWrapper.getFromCache(CacheWrapper.CacheType.JAVA_CONSTRUCTOR, className);

		if (jcc == null) {
			jcc = new JavaClassConstructor(className, classBytecodeURL);
			cacheWrapper.putInCache(CacheWrapper.CacheType.JAVA_CONSTRUCTOR, className, jcc);
		}

		return jcc;

	}

	/* ********************************
	 * INSTANCE FIELDS & CONSTRUCTORS *
	 ********************************** */

    private final URL classBytecodeURL;
	private final String className;

	private JavaClassConstructor(final String className, final URL classBytecodeURL) {
		this.className = className;
		this.classBytecodeURL = classBytecodeURL;
	}

	public URL getClassBytecodeURL() { return classBytecodeURL; }
	public String getClassName() { return className; }

	/*
	 * Java ClassLoader insures we can only ever load one instance of each class. So, this is a singleton.
	 */
    @SuppressWarnings("unchecked")
    public synchronized Class<JavaConstructor> getJavaConstructorClass() {

		Class<JavaConstructor> javaConstructorClass = (Class<JavaConstructor>) CLASS_LOADER.getClassIfKnown(className);

		if ( javaConstructorClass == null ) {

			// need to download all the needed bytecode from the web
			HttpURLConnection cpidURLConn = null;
			try {

				cpidURLConn = HttpURLConnectionFactory.get().getConnectedConnection(classBytecodeURL.toExternalForm());
				if  ( Misc.httpCodeOk (cpidURLConn.getResponseCode()) ) {

					Class<?> newClass = CLASS_LOADER.explicitlyLoadClass(cpidURLConn.getInputStream(), className);
					String jCIFName = JavaConstructor.class.getName();
					for (Class<?> ic : newClass.getInterfaces()) {

						if (ic.getName().equals(jCIFName)) {
							javaConstructorClass = (Class<JavaConstructor>) newClass;
							break;
						}

					}

				}

			} catch (ClassNotFoundException | ClassCastException | IOException e) {
				LOG.error ("Class loading threw exception.", e);
			} finally {
				if (cpidURLConn != null) { cpidURLConn.disconnect(); }
			}

		}

		if ( javaConstructorClass == null ) {
			throw new IllegalStateException ("Unable to load class. Check log for errors.");
		}

		return javaConstructorClass;

	}

}
