package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifier;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Barebones identity class for Digital Objects.
 * The string representation of any object of this type is considered the only
 * really constant piece of information; the locations are transient.
 */
public class CoreCurationPersistentIdentifier
                implements CurationPersistentIdentifier {

    private static final Logger LOG = Logger
                    .getLogger(CoreCurationPersistentIdentifier.class);

    private static final long serialVersionUID = 1L;

    /** All identifiers of this type will wrap a string that is not empty. */
    private final String cpidStr;

    /** Last location PID was known to be leading to a valid Digital Object.   */
    private transient DigitalObjectLocation lastKnownGoodLocation = null;

    /**
     * All locations we know a particular Digital Object PID has/had.
     * This is instantiated as empty.
     */
    private transient Set<DigitalObjectLocation> cpidLocations =
                                    Collections.synchronizedSet(
                                        new LinkedHashSet<DigitalObjectLocation>());

    /**
     * Constructor.
     *
     * @param cpid The String representation of this CPID
     * @throws IllegalArgumentException If the String representation is null,
     *                                  empty or only contains whitespace
     *                                  characters
     */
    public CoreCurationPersistentIdentifier(final String cpid) {
        // Surrounding whitespace is dropped, so " abc " is stored as "abc"; a whitespace-only
        // string becomes null and is reported as "empty".
        this.cpidStr = StringUtils.trimToNull(cpid);
        if (this.cpidStr == null) {
            throw new IllegalArgumentException("Passed identifier is "
                                        + ((cpid == null) ? "null" : "empty"));
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("New CPID object '" + this.cpidStr + "' created");
        }
    }

    /**
     * Hook for object deserialization to initial the transient member of the
     * object.
     *
     * @return this, after initializing the deserialized object's members.
     */
    private Object readResolve() {
        // Transient fields come back null after deserialization, so locations restart as an empty
        // set and the last known good location stays null; only the identifier string survives.
        this.cpidLocations = Collections.synchronizedSet(
                         new LinkedHashSet<DigitalObjectLocation>());
        return this;
    }

    @Override
    public String getUID() {
        return this.cpidStr;
    }

    /**
     * Returns the live synchronized set; iterating over it still needs a synchronized block on the
     * set.
     */
    @Override
    public Set<DigitalObjectLocation> getLocations() {
        return this.cpidLocations;
    }

    @Override
    public DigitalObjectLocation getLastKnownGoodLocation() {
        return this.lastKnownGoodLocation;
    }

    @Override
    public void setLastKnownGoodLocation(
                     final DigitalObjectLocation lastKnownGoodLocation) {
        this.lastKnownGoodLocation = lastKnownGoodLocation;
    }

    @Override
    public int compareTo(final Identifier<DigitalObjectLocation> o) {
        // Compares against the other identifier's toString(), which for this class is its UID.
        return this.cpidStr.compareTo(o.toString());
    }

    @Override
    public String toString() {
        return this.getUID();
    }

    /**
     * Two identifiers are equal when they wrap the same identifier string,
     * regardless of the locations known for each.
     */
    @Override
    public boolean equals(final Object obj) {
        // Another CurationPersistentIdentifier implementation with the same UID equals this one
        // only if its hashCode uses the same formula.
        return (obj == this) ? true
                              : (obj instanceof CurationPersistentIdentifier)
                                 ? (obj.hashCode() == this.hashCode()
                                    && this.cpidStr.equals(
                                        ((CurationPersistentIdentifier) obj).getUID()))
                                    : false;
    }

    /**
     * Depends on the UID alone, so identifiers that are equal always share a hash, whatever their
     * locations.
     */
    @Override
    public int hashCode() {
        // Combine the interface name's hash with the identifier string's hash
        return  ("CurationPersistentIdentifier").hashCode() * 31
                 + this.cpidStr.hashCode();
    }

}
