package info.evvono.interfaces;

/**
 * The Interface RetrievalAId.
 */
public interface RetrievalAId {
    
}
