package info.evvono.interfaces;

import java.net.URL;
import java.util.Set;

/**
 * Three identifiers coexist: getManifestCpid for this manifest, getRILCpid for the label it
 * contains, and the inherited getCpid. Version is a boxed Long, so null is representable.
 * getPpid's location type is chosen by the caller, not checked by the compiler.
 */
public interface Manifest extends RegistryObject {

    /**
     * Gets the CPID of this Manifest.
     *
     * @return the cpid
     */
    public CurationPersistentIdentifier getManifestCpid();

	/**
	 * Gets the CPID of the Rep Info Label contained in this Manifest.
	 *
	 * @return the cpid
	 */
	public CurationPersistentIdentifier getRILCpid();

    /**
     * Gets the version.
     *
     * @return the version
     */
    @Override
    public Long getVersion();

    /**
     * Sets the version.
     *
     * @param version the new version
     */
    @Override
    public void setVersion(Long version);

    /**
     * Gets the categories.
     *
     * @return the categories
     */
    public Set<RepInfoCategory> getCategories();

    /**
     * Gets the physical persistent identifier for this Manifest.
     *
     * @return the ppid
     */
    public <D extends DigitalObjectLocation> Identifier<D> getPpid();

    /**
     * Returns the name of the Manifest.
     *
     * @return the resource name
     */
    public String getResourceName();

    /**
     * Returns the URL representing the location of the Manifest in the
     * registry.
     *
     * @return URL showing the location of the resource.
     */
    public URL getLocation();

    /**
     * Returns a String representation of this Manifest so that it can be stored
     * as a physical resource.
     *
     * @return the string
     */
    @Override
    public String serialiseToString();
}
