/*
 * Narrows OtherRepresentationInformation, beside AccessSoftware, and declares no methods of its
 * own.
 */
package info.evvono.interfaces;

public interface RepresentationRenderingSoftware extends
        OtherRepresentationInformation {
}
