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
     * @param uid the uid
     * @return the curation persistent identifier
     */
    public CurationPersistentIdentifier allocateNew(String uid);

}
