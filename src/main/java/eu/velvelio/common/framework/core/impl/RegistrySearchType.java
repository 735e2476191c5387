package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.Registry;
import info.evvono.interfaces.RegistrySearch;

import java.util.Set;

import org.apache.commons.lang.WordUtils;
import org.apache.log4j.Logger;

/**
 * Enumeration of the search methods that {@linkplain Registry Registry
 * instances} expose. Each search delegates to the matching registry method
 * and logs the number of matches found.
 */
public enum RegistrySearchType implements RegistrySearch {

    /**
     * Each constant passes the parameter straight to one registry method; the registry's location
     * UID is used only for the log line.
     */
    RIL_BY_TERM {
        @Override
        public final Set<Identifier<DigitalObjectLocation>> searchFor(
                        final Registry registry,
                        final String searchParam) {
            return logged(registry.getLocationUID(),
                            registry.searchForRILsByTerm(searchParam));
        }
    },
    MANIFEST_USING_RIL {
        @Override
        public final Set<Identifier<DigitalObjectLocation>> searchFor(
                        final Registry registry,
                        final String searchParam) {
            return logged(registry.getLocationUID(),
                            registry.searchForManifestsByRIL(searchParam));
        }
    },
    RIL_REFERENCING_MANIFEST {
        @Override
        public final Set<Identifier<DigitalObjectLocation>> searchFor(
                        final Registry registry,
                        final String searchParam) {
            return logged(registry.getLocationUID(),
                            registry.searchForRILsByManifest(searchParam));
        }
    },
    RIL_IN_CATEGORY {
        @Override
        public final Set<Identifier<DigitalObjectLocation>> searchFor(
                        final Registry registry,
                        final String searchParam) {
            return logged(registry.getLocationUID(),
                            registry.searchForRILsInCategory(searchParam));
        }
    },
    MANIFEST_IN_CATEGORY {
        @Override
        public final Set<Identifier<DigitalObjectLocation>> searchFor(
                        final Registry registry,
                        final String searchParam) {
            return logged(registry.getLocationUID(),
                            registry.searchForManifestsInCategory(searchParam));
        }
    },
    /**
     * Ignores the search term, so null or any other value gives the same result.
     */
    ALL_RILS {
        @Override
        public final Set<Identifier<DigitalObjectLocation>> searchFor(
                        final Registry registry,
                        final String searchTerm) {
            return logged(registry.getLocationUID(),
                            registry.searchForAllRILs());
        }
    };

    private static final Logger LOG =
                                    Logger.getLogger(RegistrySearchType.class);

    /**
     * Simple convenience wrapper to add log messaging around the response
     * to a call to an individual Registry method.
     *
     * @param locID The location of the registry the search was done against
     * @param foundIDs The result of a search operation
     * @return The found ids set, passed back to the caller (after logging stats)
     */
    private static Set<Identifier<DigitalObjectLocation>> logged(
                    final String locID,
                    final Set<Identifier<DigitalObjectLocation>> foundIDs) {
        // With debug logging on, the result must not be null, because its size is logged; with it
        // off, the result passes through unchecked.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Search of Registry ["
                    + locID + "] resulted in " + foundIDs.size() + " matches");
        }
        // The same set is returned, not a copy.
        return foundIDs;
    }

    @Override
    public String toString() {
        // Gives display text only, e.g. RIL_BY_TERM becomes "Ril By Term" since capitalizeFully
        // lowercases the rest of each word; use name() for a stable key.
        return WordUtils.capitalizeFully(this.name().replace('_', ' '));
    }

}
