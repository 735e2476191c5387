/*
 * Two registry object kinds whose toString returns a display label, not the constant name.
 */
package info.evvono.interfaces;

public enum RegistryObjectType {
	/** RIL type */
	RIL {
		@Override
		public String toString() {
			return "Rep Info Label";
		}
	},
	/** Manifest type */
	MANIFEST {
		@Override
		public String toString() {
			return "Manifest";
		}
	};
}
