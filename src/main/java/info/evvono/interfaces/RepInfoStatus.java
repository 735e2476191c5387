/*
 * Two states, PROPOSED or APPROVED, read and set through RepresentationInformation's getStatus and
 * setStatus.
 */
package info.evvono.interfaces;

public enum RepInfoStatus {
	PROPOSED, APPROVED
}
