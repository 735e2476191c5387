package info.evvono.interfaces;

/**
 * Ordering is defined only against identifiables of the same Location type L.
 */
public interface Identifiable<L extends Location> extends Comparable<Identifiable<L>> {

	/**
	 * Get an identifier for the cpid.
	 *
	 * @return the cpid
	 */
	public Identifier<L> getCpid();
}
