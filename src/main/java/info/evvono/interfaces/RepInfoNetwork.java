/*
 * Narrows RepInfoGroup with no extra methods, reusing the group's representation child array.
 */
package info.evvono.interfaces;

public interface RepInfoNetwork extends RepInfoGroup {
}
