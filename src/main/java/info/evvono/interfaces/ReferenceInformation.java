package info.evvono.interfaces;

import java.util.Collection;

/**
 * Holds identifiers, not the objects themselves; resolve each one through its locations to reach
 * the referenced content.
 */
public interface ReferenceInformation extends DigitalInformationObject {

	
	/**
	 * Gets the references.
	 *
	 * @return the references
	 */
	public Collection<Identifier<DigitalObjectLocation>> getReferences();
	
	/**
	 * Sets the references.
	 *
	 * @param references the new references
	 */
	public void setReferences(Collection<Identifier<DigitalObjectLocation>> references);
	
}
