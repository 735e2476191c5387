package info.evvono.interfaces;

/**
 * The Interface CurationPersistentIdentifier.
 */
public interface CurationPersistentIdentifier
    extends DigitalPersistentIdentifier<DigitalObjectLocation> {
}
