/*
 * Narrows RepresentationInformation with no new methods; AccessSoftware and
 * RepresentationRenderingSoftware extend it.
 */
package info.evvono.interfaces;

public interface OtherRepresentationInformation extends
        RepresentationInformation {
}
