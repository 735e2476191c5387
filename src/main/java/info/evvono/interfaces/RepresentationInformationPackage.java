/*
 * Wraps one RepresentationInformation inside an archival package. The inherited InformationPackage
 * accessors add the content object, PDI, descriptions and version, and isValid comes from
 * ArchivalInformationPackage.
 */
package info.evvono.interfaces;

public interface RepresentationInformationPackage extends
        ArchivalInformationPackage {

    /**
     * @return the containedRepresentationInformation
     */
    public RepresentationInformation getContainedRepresentationInformation();

    /**
     * @param containedRepresentationInformationToSet
     *            the containedRepresentationInformation to set
     */
    public void setContainedRepresentationInformation(
        RepresentationInformation containedRepresentationInformationToSet);

}
