package info.evvono.interfaces;

/**
 * Description is one free-text string; subtypes add no members.
 */
public interface PackageDescription {

    /**
     * @return the descriptionText
     */
    public String getDescription();

    /**
     * @param descriptionText the descriptionText to set
     */
    public void setDescription(String descriptionText);
    
}
