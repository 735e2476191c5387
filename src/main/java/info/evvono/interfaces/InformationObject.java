package info.evvono.interfaces;

/**
 * Pairs identity, inherited from Identifiable, with the representation information needed to
 * interpret the object.
 */
public interface InformationObject<L extends Location> extends Identifiable<L> {
	/**
	 * @return the representationInformation
	 */
	public RepresentationInformation getRepresentationInformation();
	
	
	/**
	 * @param rep the representationInformation to set
	 */
	public void setRepresentationInformation(RepresentationInformation rep);
	
	
	

}
