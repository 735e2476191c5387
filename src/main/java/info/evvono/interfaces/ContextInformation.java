package info.evvono.interfaces;

/**
 * Context is one free-text string; nothing here constrains its content.
 */
public interface ContextInformation extends DigitalInformationObject {

    /**
     * @return the contextText
     */
    public String getContextText();

    /**
     * @param contextText the contextText to set
     */
    public void setContextText(final String contextText);
}
