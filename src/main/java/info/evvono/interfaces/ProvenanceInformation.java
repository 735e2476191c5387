package info.evvono.interfaces;

import java.util.Collection;

/**
 * Steps are held as a Collection, so the type does not guarantee order. Use each step's timestamp
 * when order matters.
 */
public interface ProvenanceInformation extends DigitalInformationObject {

	/**
	 * Gets the provenance steps.
	 *
	 * @return the provenance steps
	 */
	public Collection<ProvenanceStep> getProvenanceSteps();
	
	/**
	 * Sets the provenance steps.
	 *
	 * @param provenanceSteps the new provenance steps
	 */
	public void setProvenanceSteps(Collection<ProvenanceStep> provenanceSteps);
	
}
