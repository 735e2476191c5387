package info.evvono.interfaces;

/**
 * Specification for all various types of Registry Object - e.g.
 * Manifest or RIL.
 */
public interface RegistryObject extends Identifiable<DigitalObjectLocation> {

	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public Long getVersion();
	
	/**
	 * Sets the version.
	 *
	 * @param version the new version
	 */
	public void setVersion(Long version);
	
	/**
	 * Gets the Type of a specific Registry Object. 
	 *
	 * @return the registry object type
	 */
	public RegistryObjectType getRegistryObjectType();

	/**
	 * Serialise to string.
	 *
	 * @return the string
	 */
	public String serialiseToString();

}
