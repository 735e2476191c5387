package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.DataResource;
import info.evvono.interfaces.DigitalInformationObject;
import info.evvono.interfaces.DigitalObject;

import java.util.Collection;

/**
 * Simplistic implementation of {@link DigitalObject}.
 */
public class CoreDigitalObject implements DigitalObject {

    /** The data resource that this object encapsulates. */
    private DataResource dataResource;

    /**
     * Create a Digital Object with no data resource attached.
     */
    public CoreDigitalObject() {
        // The data resource stays null until setDataResource is called.
        this(null);
    }

    /**
     * Create a Digital Object with the provided data resource.
     *
     * @param dataResource The data resource for this digital object.
     */
    public CoreDigitalObject(final DataResource dataResource) {
        this.dataResource = dataResource;
    }

    @Override
    public DataResource getDataResource() {
        return this.dataResource;
    }

    /**
     * Always null rather than an empty collection, so callers must check before iterating.
     */
    @Override
    public Collection<DigitalInformationObject> getInformationObjects() {
        // null as no digital information objects are supported
        return null;
    }

    @Override
    public void setDataResource(final DataResource dataResource) {
        this.dataResource = dataResource;
    }

    /**
     * Always throws, even for a null or empty collection.
     */
    @Override
    public void setInformationObjects(
                  final Collection<DigitalInformationObject> infoObjects) {
        // no digital information objects can be added
        throw new UnsupportedOperationException();
    }
}
