/*
 * Narrows Location without new methods, inheriting getLocationUID, isLocationOf and Comparable
 * ordering.
 */
package info.evvono.interfaces;

public interface InfoObjectIdentifier extends Location {

}
