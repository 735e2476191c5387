package eu.velvelio.common.framework.core.impl;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.RepInfoCategory;

import org.apache.commons.lang.StringUtils;

/**
 * Simplistic implementation of {@link RepInfoCategory}.
 */
public class CoreRepInfoCategory implements RepInfoCategory {

    private static final long serialVersionUID = 1L;

    /** The name of the category represented by this object. */
    private final String name;

    /**
     * Create a Representation Information Category with the passed name.
     *
     * @param name The category name
     * @throws RIException If the passed name is null or empty
     */
    public CoreRepInfoCategory(final String name)
                throws RIException {
        // Rejects null and "", but a whitespace-only name such as " " is kept as is; names are
        // compared case-sensitively.
        if (StringUtils.isEmpty(name)) {
            throw new RIException("Can not have a RepInfoCategory without a name");
        }
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Built from the final name only, so the hash never changes over the object's life.
     */
    @Override
    public int hashCode() {
        // Combine the interface name's hash with the category name's hash
        return ("RepInfoCategory").hashCode() * 31 + name.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        // Any RepInfoCategory with an equal name matches, provided its hashCode uses this same
        // formula.
        return (obj != null) && (obj == this
                  || obj instanceof RepInfoCategory
                     && obj.hashCode() == this.hashCode()
                     && this.name.equals(((RepInfoCategory) obj).getName()));
    }

}
