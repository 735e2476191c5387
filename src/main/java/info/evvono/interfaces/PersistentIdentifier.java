package info.evvono.interfaces;

/**
 * Under the OAIS model the Archival Information Collection is defined as
 * "Archival Information Collection uniquely identified by a persistent
 * identifier
 * that are collections of information intended for long-term preservation.
 * Curation Persistent Identifiers (CPID) are considered different in that they
 * are NOT for public consumption, and are used to identify the content to the
 * Repository in use. CPIDs are generated specifically for use for a specific
 * Manifest to encourage persistence over the various REpositories that may be
 * used.
 * An object may have a hierarchical Archival Information Unit tree structure.
 * Metadata attached.
 * PPID are methods of identifying the final object as it is to be stored or to
 * be accessed. One or more RILs may be applied to a PPID to render it into an
 * AIC. If zero (0) RILs are applied then the resolution between CPID -> PPID is
 * trivial.
 */
public interface PersistentIdentifier<L extends Location> extends Identifier<L> {


 }
