/*
 * Marks a kind of OtherRepresentationInformation; it adds no methods of its own.
 */
package info.evvono.interfaces;

public interface AccessSoftware
    extends OtherRepresentationInformation {

}
