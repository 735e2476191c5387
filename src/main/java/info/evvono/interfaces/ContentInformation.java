/*
 * Narrows DigitalInformationObject with no extra methods beyond the inherited object, cpid and
 * representation links.
 */
package info.evvono.interfaces;

public interface ContentInformation extends DigitalInformationObject {
}
