package info.evvono.interfaces;

/**
 * Implementations must give a compareTo order that is consistent across locations. The UID is
 * unique to a single location, unlike an Identifier UID, which can bind several locations.
 */
public interface Location extends Comparable<Location> {

    /**
     * Returns this Location as a String type of UID.
	 * The UID is unique to this specific Location.
     *
     * @return the string form of this Location
     */
    public String getLocationUID();

    /**
     * Evaluates if this resource -- for example, content, a collection of them etc. --
     * is located at the reference resource.
     *
     * @param <L> the Location type of the identifier
     * @param resource the location data to check
     * @return true, if is location of resource
     */
    public <L extends Location> boolean isLocationOf(Identifier<L> resource);
}
