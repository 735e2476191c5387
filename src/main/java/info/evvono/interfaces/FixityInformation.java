package info.evvono.interfaces;

/**
 * Type and code are free strings; nothing here restricts accepted types or ties a code's format to
 * its type.
 */
public interface FixityInformation extends DigitalInformationObject {

    /**
     * @return the fixity type
     */
    public String getFixityType();

    /**
     * @param fixityType the fixity type to set
     */
    public void setFixityType(final String fixityType);

    /**
     * @return the fixity code
     */
    public String getFixityCode();

    /**
     * @param fixityCode the fixity code to set
     */
    public void setFixityCode(final String fixityCode);
}
