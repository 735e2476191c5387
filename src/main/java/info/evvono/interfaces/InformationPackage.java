package info.evvono.interfaces;

/**
 * A package is itself a DigitalInformationObject, so it has its own cpid and representation
 * information besides the wrapped information object. Version has a getter but no setter and uses
 * the Comparable Version type, not the Long used by registry objects.
 */
public interface InformationPackage extends DigitalInformationObject {

	/**
	 * @return the informationObject
	 */
	public DigitalInformationObject getInformationObject();

	/**
	 * @param informationObject the informationObject to set
	 */
	public void setInformationObject(DigitalInformationObject informationObject);
	

	/**
	 * @return the preservationDescriptionInformation
	 */
	public PreservationDescriptionInformation getPDI();

	/**
	 * @param pDI the preservationDescriptionInformation to set
	 */
	public void setPDI(PreservationDescriptionInformation pDI);
	
    /**
     * @return the packageDescription
     */
    public PackageDescription getPackageDescription();
    
    /**
     * @param packageDescription the packageDescription to set
     */
    public void setPackageDescription(PackageDescription packageDescription);

    /**
     * @return the packagingInformation
     */
    public PackagingInformation getPackagingInformation();
    
    /**
     * @param packagingInformation the packagingInformation to set
     */
    public void setPackagingInformation(PackagingInformation packagingInformation);
    
    /**
     * @return the version
     */
    public Version getVersion();
}
