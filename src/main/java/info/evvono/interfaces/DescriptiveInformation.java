package info.evvono.interfaces;

public interface DescriptiveInformation extends DigitalInformationObject {

	
	/**
	 * Plain text that setDescription replaces; it is separate from any PackageDescription text.
	 */
	public String getDescription();

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description);
}
