package eu.velvelio.common.framework.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.io.IOUtils;

/**
 * The framework's class loader: registry adapter jars added by URL, and classes defined
 * explicitly from downloaded bytecode.
 */
final class RIClassLoader extends URLClassLoader {

	RIClassLoader() {
		super(new URL[0]);
	}

	RIClassLoader(final ClassLoader parent) {
		super(new URL[0], parent);
	}

	@Override
	protected void addURL(final URL url) {
		super.addURL(url);
	}

	/**
	 * @param className binary name of a class
	 * @return the class this loader has already defined under that name, or null
	 */
	Class<?> getClassIfKnown(final String className) {
		synchronized (getClassLoadingLock(className)) {
			return findLoadedClass(className);
		}
	}

	/**
	 * Defines a class from its bytecode.
	 *
	 * @param bytecode the class file's bytes
	 * @param className binary name of the class the bytes hold
	 * @return the defined class (or the one already defined under that name)
	 * @throws ClassNotFoundException if the bytes do not hold a valid class of that name
	 * @throws IOException if the bytes can not be read
	 */
	Class<?> explicitlyLoadClass(final InputStream bytecode, final String className) throws ClassNotFoundException, IOException {
		final byte[] classBytes = IOUtils.toByteArray(bytecode);
		synchronized (getClassLoadingLock(className)) {
			final Class<?> known = findLoadedClass(className);
			if (known != null) {
				return known;
			}
			try {
				return defineClass(className, classBytes, 0, classBytes.length);
			} catch (LinkageError e) {
				throw new ClassNotFoundException(className, e);
			}
		}
	}

}
