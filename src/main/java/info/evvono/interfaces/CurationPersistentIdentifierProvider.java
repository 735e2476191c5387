package info.evvono.interfaces;

/**
 * Responsible for generating unique Curation Persistent Identifiers.
 */
public interface CurationPersistentIdentifierProvider {
    
    
    /**
     * Allocate new.
     *
     * @return the curation persistent identifier
     */
    public CurationPersistentIdentifier allocateNew();
    
    /**
     * Allocate new.
     *
     * @param prefix the string the new identifier starts with
     * @return the curation persistent identifier
     */
    public CurationPersistentIdentifier allocateNew(String prefix);

}
