package info.evvono.interfaces;

/**
 * Rights are kept as text plus a separate encoding string saying how to read that text. Neither
 * string is limited to a fixed set of values here.
 */
public interface AccessRightsInformation extends DigitalInformationObject {

    /**
     * Gets the rights encoding.
     *
     * @return the rights encoding
     */
    public String getRightsEncoding();
    
    /**
     * Gets the rights text.
     *
     * @return the rights text
     */
    public String getRightsText();
    
    /**
     * Sets the rights encoding.
     *
     * @param rightsEncoding the new rights encoding
     */
    public void setRightsEncoding(String rightsEncoding);
    
    /**
     * Sets the rights text.
     *
     * @param rightsText the new rights text
     */
    public void setRightsText(String rightsText);
}
