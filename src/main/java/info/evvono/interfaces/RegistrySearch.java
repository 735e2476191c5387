package info.evvono.interfaces;

import java.util.Set;

/**
 * Searches one Registry despite the plural parameter name. The caller chooses the result's
 * location type.
 */
public interface RegistrySearch {
	
    /**
     * Searches the provided Registry for the search term.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @param registries the specific Registry instance
     * @param searchTerm the search term
     * @return Set of Identifiers found
     */
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchFor(Registry registries, String searchTerm);
}
