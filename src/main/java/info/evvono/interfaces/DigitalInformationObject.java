/*
 * Links an information object to its DigitalObject and its curation identifier.
 */
package info.evvono.interfaces;

public interface DigitalInformationObject extends InformationObject<DigitalObjectLocation> {
	public DigitalObject getDigitalObject();

	public void setDigitalObject(DigitalObject object);
	
	/**
	 * Overrides Identifiable.getCpid with the narrower CurationPersistentIdentifier return type.
	 */
	public CurationPersistentIdentifier getCpid();
	
	public void setCpid(CurationPersistentIdentifier cpid); 
	
	
	
}
