package info.evvono.interfaces;

import java.util.Collection;

/**
 * Links raw data to the information objects that describe it. DigitalInformationObject also points
 * back here, and nothing keeps both sides consistent.
 */
public interface DigitalObject {
	
	/**
	 * Gets the data resource.
	 *
	 * @return the data resource
	 */
	public DataResource getDataResource();
	
	/**
	 * Sets the data resource.
	 *
	 * @param dataResource the new data resource
	 */
	public void setDataResource(DataResource dataResource);
	
	
	/**
	 * Gets the information objects.
	 *
	 * @return the information objects
	 */
	public Collection<DigitalInformationObject> getInformationObjects();
	
	/**
	 * Sets the information objects.
	 *
	 * @param informationObjects the new information objects
	 */
	public void setInformationObjects(Collection<DigitalInformationObject> informationObjects);
	

}
