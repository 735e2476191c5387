package info.evvono.interfaces;

/**
 * The PDI and each of its five parts (fixity, access rights, context, reference, provenance) are
 * all DigitalInformationObjects. Each part therefore has its own cpid, digital object and
 * representation information. Nothing here requires any part to be set.
 */
public interface PreservationDescriptionInformation
    extends DigitalInformationObject {

    /**
     * @return the fixityInformation
     */
    public FixityInformation getFixityInformation();

    /**
     * @param fixityInformation the fixityInformation to set
     */
    public void setFixityInformation(FixityInformation fixityInformation);

    /**
     * @return the accessRightsInformation
     */
    public AccessRightsInformation getAccessRightsInformation();

    /**
     * @param accessRightsInformation the accessRightsInformation to set
     */
    public void setAccessRightsInformation(
        AccessRightsInformation accessRightsInformation);

    /**
     * @return the contextInformation
     */
    public ContextInformation getContextInformation();

    /**
     * @param contextInformation the contextInformation to set
     */
    public void setContextInformation(ContextInformation contextInformation);

    /**
     * @return the referenceInformation
     */
    public ReferenceInformation getReferenceInformation();

    /**
     * @param referenceInformation the referenceInformation to set
     */
    public void setReferenceInformation(
        ReferenceInformation referenceInformation);

    /**
     * @return the provenanceInformation
     */
    public ProvenanceInformation getProvenanceInformation();

    /**
     * @param provenanceInformation the provenanceInformation to set
     */
    public void setProvenanceInformation(
        ProvenanceInformation provenanceInformation);

}
