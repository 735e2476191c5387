/*
 * Narrows RepInfoGroup without adding methods, so it keeps only the inherited child-array
 * accessors.
 */
package info.evvono.interfaces;

public interface AndRepInfoGroup extends RepInfoGroup {
}
