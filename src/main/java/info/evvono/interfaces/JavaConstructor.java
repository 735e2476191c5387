package info.evvono.interfaces;

import java.io.Serializable;

/**
 * Use this if you need access to call a constructor without other shenanigans.
 */
public interface JavaConstructor
    extends Serializable {
    
    
    
    
    /**
     * Sets the data object.
     *
     * @param dataObject the new data object
     */
    public void setDataObject(DigitalObject dataObject);
    
    /**
     * Gets the digital information object.
     *
     * @return the digital information object
     */
    public DigitalInformationObject getDigitalInformationObject();

}
