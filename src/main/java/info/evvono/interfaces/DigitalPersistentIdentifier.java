/*
 * Limits PersistentIdentifier to digital object locations through the type bound, adding no
 * methods.
 */
package info.evvono.interfaces;

public interface DigitalPersistentIdentifier<D extends DigitalObjectLocation> extends PersistentIdentifier<D> {


}
