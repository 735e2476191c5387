package info.evvono.interfaces;

import java.util.Locale;

/**
 * The locale says which language the message text is in. The identifier's Location type is chosen
 * at each call, so the getter and setter are not tied to one type.
 */
public interface PreserveableMessage {

	/**
	 * @return the locale
	 */
	public Locale getLocale();

	/**
	 * @param locale the locale to set
	 */
	public void setLocale(Locale locale);

	/**
	 * @return the message
	 */
	public String getMessage();

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message);

	/**
	 * @return the messageId
	 */
	public <L extends Location> Identifier<L> getMessageId();

	/**
	 * @param messageId the messageId to set
	 */
	public <L extends Location> void setMessageId(Identifier<L> messageId);

}
