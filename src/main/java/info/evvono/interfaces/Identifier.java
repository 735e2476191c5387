package info.evvono.interfaces;

import java.io.Serializable;
import java.util.Set;

/**
 * What is identified may not be physical; it may be virtual but distributed or
 * replicated.<br/>
 * For example, an object may have online and offline events that identify the
 * same object. While they may be used differently as "locations", it is useful
 * to "bind" them together.<br/>
 * The latter color of the identifier is the UID. What is identified by the
 * UID should be much like the ISSN. To this end there are three methods that
 * are intended to engender flexibility to persistence:
 * <ul>
 * <li>equals() should be implemented well</li>
 * <li>hashCode() should be consistently implemented with equals</li>
 * <li>compareTo() should be implemented with sensible ordering of object"</li>
 * </ul>
 * The overloaded method resolution should help
 * 
 * @param <L> the Location type of the identified object
 */
public interface Identifier<L extends Location> extends Comparable<Identifier<L>>, Serializable {

    /**
     * This should be the "resolved" location (or locations, if replicated) of
     * the identified object.<br/>
     * What synchronises are the locations. This set includes online and offline
     * locations - note that offline location may be the binding of multiple
     * physical locations, and should be addressed as such.
     * 
     * @return set of locations under this identifier
     */
    public Set<L> getLocations();

    /**
     * Retrieve the last known good Location of the indentified resource.
     * 
     * @return the last known good location
     */
    public L getLastKnownGoodLocation();

    /**
     * Stores the Location of the identified resource that was last known to be
     * good/available.
     * 
     * @param location the last known good location
     */
    public void setLastKnownGoodLocation(L location);

    /**
     * This is the identity of the Identified object (yes; identifier of
     * identifier...)<br/>
     * This give ability to return question: does one id match another en
     * passant.<br/>
     * 
     * @return unique id
     */
    public String getUID();
}
