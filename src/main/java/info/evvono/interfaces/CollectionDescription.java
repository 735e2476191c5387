/*
 * Narrows PackageDescription without new methods; ArchivalInformationCollection reads and sets one
 * through its accessors.
 */
package info.evvono.interfaces;

public interface CollectionDescription extends PackageDescription {
}
