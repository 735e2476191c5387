/*
 * Declares nothing beyond RepresentationInformation, so only its type sets it apart.
 */
package info.evvono.interfaces;

public interface StructureRepInfo extends RepresentationInformation {

}
