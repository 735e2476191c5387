package info.evvono.interfaces;

import java.io.Serializable;

/**
 * A response from a Registry instance that wraps the data as a byte array
 * together with additional information about the Registry that the data
 * originated from (if possible) along with the type of the data.
 */
public interface RegistryResponse extends Serializable {
	/**
	 * Gets the data response type - e.g. RIL or Manifest. This is provided to
	 * allow a Registry decision point depending on the return type.
	 *
	 * @return the data response type
	 */
	public CurationPersistentIdentifier getDataResponseType();

	/**
	 * Set the type of response contained in the response - for example, "RIL".
	 *
	 * @param responseType the new data response type
	 */
	public void setDataResponseType(CurationPersistentIdentifier responseType);

	/**
	 * Returns the data bytes payload of the response. This is where the actual
	 * data is returned from.
	 *
	 * @return the data bytes
	 */
	public byte[] getDataBytes();

	/**
	 * Sets the data bytes of the response.
	 *
	 * @param bytes the new data bytes
	 */
	public void setDataBytes(byte[] bytes);

	/**
	 * If available, this will return the name of the Registry that the data
	 * originated from. This is useful in a decision chain of Registry requests
	 * but is not always required. In some circumstances the data may not be
	 * retrieved from a specific Registry.
	 *
	 * @return the originating registry name
	 */
	public String getOriginatingRegistryName();

	/**
	 * Set the name of the originating Registry that this RIL / Manifest data
	 * originated from.
	 *
	 * @param originatingRegistryName the originating registry name
	 */
	public void setOriginatingRegistryName(String originatingRegistryName);

}
