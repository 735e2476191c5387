package info.evvono.interfaces;

import info.evvono.exceptions.RIException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

/**
 * The Interface Registry.
 */

// TODO: Have as both physical and online
public interface Registry extends DigitalObjectLocation {

    /**
     * Stores the RIL. This is the main main method for this
     * interface. If the Registry implementation does not manage security itself
     * it must ensure that a previous call to authoriseForReadWrite has been
     * completed successfully before storing.
     *
     * @param label the label
     * @throws RIException if the RIL could not be stored.
     */
    public void storeRepInfoLabel(RepInfoLabel label) throws RIException;

    /**
     * Stores the Manifest. This is the main main method for this interface. If
     * the Registry implementation does not manage security itself it must
     * ensure that a previous call to authoriseForReadWrite has been completed
     * successfully before storing.
     *
     * @param manifest the manifest
     * @throws RIException if the manifest could not be stored.
     */
    public void storeManifest(Manifest manifest) throws RIException;

    /**
     * Allows the retrieval of a Registry object directly through a URL.
     * 
     * @param <D> the specific type of DigitalObjectLocation
     * @param searchTerm the identifier of a Registry object (either a RIL or a
     *            Manifest)
     * @param version the version
     * @return the URL for id
     * @throws MalformedURLException the malformed url exception if the path
     *             supplied does not conform
     */
    public <D extends DigitalObjectLocation> URL getURLforID(Identifier<D> searchTerm, Long version) throws MalformedURLException;
    
    /**
     * Retrieve details of an Identifier directly from the Registry.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @param resource the identity to get from Registry
     * @param version the version to get
     * @return the registry response for id
     * @throws RIException if the ID could not be located
     */
    public <D extends DigitalObjectLocation> RegistryResponse getFromRegistry(Identifier<D> resource, Long version) throws RIException;

    /**
     * Search the registry for all Manifests that contain a specific RIL.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @param rilCpid the RIL cpid
     * @return the set
     */
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsByRIL(String rilCpid);

    /**
     * Searches the registry for all RILs that contain a specific Manifest.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @param manifestCpid the Manifest cpid
     * @return the set
     */
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsByManifest(String manifestCpid);

    /**
     * Search the registry for all Registered RILs using the specific search
     * term.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @param searchTerm the search term
     * @return the set
     */
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsByTerm(String searchTerm);

    /**
     * Search the registry for all Registered RILs in the specific category.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @param categoryName the category
     * @return the set
     */
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsInCategory(String categoryName);

    /**
     * Search the registry for all Registered Manifests in the specific
     * category.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @param categoryName the category
     * @return the set
     */
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsInCategory(String categoryName);

    /**
     * Search the registry for all RILs Registered with this Registry.
     *
     * @param <D> the specific type of DigitalObjectLocation
     * @return the set
     */
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForAllRILs();

    /**
     * Retrieves a reference to the CredentialsProvider object required for this
     * Registry implementation.<br/>
     * If security is managed independently from this instance - for example, by
     * a Repository - then the instance should still provide the
     * CredentialsProvider here.
     * 
     * @return the CredentialsProvider to use for this Registry
     */
    public CredentialsProvider getCredentialsProvider();

    /**
     * Sets the CredentialsProvider that allows access to this Registry.<br/>
     * If security is managed independently from this instance - for example, by
     * a Repository - then the instance should still delegate the
     * CredentialsProvider for authentication of this Registry to the Repository
     * in this method.
     *
     * @param credentialsProvider a CredentialsProvider with all necessary data
     *            for access
     */
    public void setCredentialsProvider(CredentialsProvider credentialsProvider);

    /**
     * Sets up the access to the Registry meaning that all RIL and Manifest
     * objects can be retrieved successfully.<br/>
     * If security is managed independently from this instance - for example, by
     * a Repository - then the instance should still delegate all requests for
     * this data to a Repository.
     * 
     * @throws RIException if access to this Registry is not available
     */
    public void authoriseForReadOnly() throws RIException;

    /**
     * Sets up the access to the Registry meaning that new RIL and Manifest
     * objects can be stored successfully.<br/>
     * If security is managed independently from this instance - for example, by
     * a Repository - then the instance should still delegate all requests for
     * this data to a Repository.
     * 
     * @throws RIException if access to this Registry is not available
     */
    public void authoriseForReadWrite() throws RIException;

    /**
     * <b>Note: you will probably need to set up the CredentialsProvider using
     * the method setCredentialsProvider before calling this method.</b>
     * <p/>
     * In order to provide protection of the Registry itself the Registry
     * implementation must be able to resolve - through this method - that
     * access requests to this Registry are being sent to the correct Locations.
     * This method must NOT simply check that the values in the CPID Locations
     * set have the same value, but instead make tangible connection(s) to the
     * Locations and verify they are valid before checking to see if the
     * Registry is Location of the Identifier passed in.
     *
     * @param <L> the specific type of Location
     * @param cpid the cpid
     * @param version the version to check for
     * @return true, if is location of resource
     */
    public <L extends Location> boolean isLocationOf(Identifier<L> cpid, Long version);
    
    /**
     * Getting the repository where you can upload RIs.
     * 
     * @return Repository object
     */
    public Repository getUploadRepository();
}
