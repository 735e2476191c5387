package info.evvono.interfaces;

/**
 * The Interface AssociatedDescription.
 */
public interface AssociatedDescription {
    
}
