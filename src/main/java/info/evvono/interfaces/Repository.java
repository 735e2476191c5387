package info.evvono.interfaces;

import info.evvono.exceptions.RIException;

/**
 * storeRIObject returns the web address of the stored object. checkRIExists returns a String, not
 * a boolean, so implementations define the result format. objectType is free text.
 */
public interface Repository extends DigitalObjectLocation {

    /**
     * Store an RI object.
     * @param data containing the byte[] data to store
     * @param filename containing the name of the file to store
     * @param objectType containing the type of the object to store
     * @return String encoded web address from which the RI object can be accessed
     * @throws RIException containing an RIException
     */
    String storeRIObject(byte[] data, String filename, String objectType) throws RIException;

    /**
     * Check to see if an RI object by that name can be found.
     * @param filename containing the name of the file to check
     * @return the result of the check
     * @throws RIException containing an RIException
     */
    String checkRIExists(String filename) throws RIException;

}
