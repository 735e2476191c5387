/*
 * Narrows RepresentationInformation with nothing extra; InformationPackage holds one through its
 * packaging accessors.
 */
package info.evvono.interfaces;

public interface PackagingInformation extends RepresentationInformation {
    
}
