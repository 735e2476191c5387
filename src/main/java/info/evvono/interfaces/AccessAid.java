package info.evvono.interfaces;

/**
 * The Interface AccessAid.
 */
public interface AccessAid {
    
}
