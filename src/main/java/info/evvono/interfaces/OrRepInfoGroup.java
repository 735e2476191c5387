/*
 * Another RepInfoGroup subtype, alongside AndRepInfoGroup, that declares no methods of its own.
 */
package info.evvono.interfaces;

public interface OrRepInfoGroup extends RepInfoGroup {
}
