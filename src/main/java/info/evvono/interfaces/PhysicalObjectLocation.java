package info.evvono.interfaces;

/**
 * Adds no members; only the type separates non-digital locations from DigitalObjectLocation.
 */
public interface PhysicalObjectLocation extends Location {

    // todo - a pid for identifying non-digital (book, vhs, pamphlet, photo, etc)

}
