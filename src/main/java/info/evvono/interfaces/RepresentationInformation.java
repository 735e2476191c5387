package info.evvono.interfaces;

import java.util.Set;

/**
 * The meaning of typeCpid depends on position: for a leaf it is the node's type, otherwise the
 * relation to its parent. Categories have a getter but no setter, so implementations fix them.
 * Status may be PROPOSED or APPROVED.
 */
public interface RepresentationInformation extends DigitalInformationObject {
	
	
	/**
	 * Gets the symbol for this node. If this is not a leaf; get the symbol that
	 * labels this relation from the RIL
	 *
	 * @return the type cpid
	 */
	public CurationPersistentIdentifier getTypeCpid();
	
	/**
	 * Sets the type of this node. Either this is a leaf node, or this is how it
	 * is related to the parent
	 *
	 * @param symbol the new type cpid
	 */
	public void setTypeCpid(CurationPersistentIdentifier symbol);
	
	
	/**
	 * describes what kinds of properties the RIs described by this RI have.
	 *
	 * @return the categories
	 */
	public Set<RepInfoCategory> getCategories();
	
	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public RepInfoStatus getStatus();
	
	/**
	 * Sets the status.
	 *
	 * @param status the new status
	 */
	public void setStatus(RepInfoStatus status);

}
