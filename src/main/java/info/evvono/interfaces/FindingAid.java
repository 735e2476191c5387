/*
 * Declares no methods and extends no other type, serving as a type alone.
 */
package info.evvono.interfaces;

public interface FindingAid {
}
