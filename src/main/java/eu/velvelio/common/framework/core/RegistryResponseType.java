package eu.velvelio.common.framework.core;

import info.evvono.interfaces.CurationPersistentIdentifier;

/**
 * What a registry response holds, named by the data type CPID the registry gives it; the same
 * CPIDs serve as a manifest's RIL CPID (a manifest of Java bytecode names JAVA_CLASS's).
 */
public enum RegistryResponseType {

	MANIFEST("MANIFEST"),
	RIL("RIL"),
	JAVA_CLASS("JAVA_BYTECODE"),
	/** any other CPID */
	NONE(null);

	private final String cpidStr;

	RegistryResponseType(final String cpidStr) {
		this.cpidStr = cpidStr;
	}

	/**
	 * @param cpid a data type CPID, or null
	 * @return the type that CPID names, or NONE
	 */
	public static RegistryResponseType getTypeFor(final CurationPersistentIdentifier cpid) {
		if (cpid != null) {
			for (final RegistryResponseType type : values()) {
				if (cpid.getUID().equals(type.cpidStr)) {
					return type;
				}
			}
		}
		return NONE;
	}

	public boolean isManifest() {
		return this == MANIFEST;
	}

	public boolean isRIL() {
		return this == RIL;
	}

	public boolean isJavaClass() {
		return this == JAVA_CLASS;
	}

}
