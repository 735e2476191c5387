package eu.velvelio.common.framework;

import eu.velvelio.common.framework.core.LocationManager;
import eu.velvelio.common.framework.core.RICategoriesManager;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.CurationPersistentIdentifierProvider;
import info.evvono.interfaces.DigitalInformationObject;
import info.evvono.interfaces.DigitalObject;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.JavaConstructor;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.Registry;
import info.evvono.interfaces.RegistryObject;
import info.evvono.interfaces.RegistryObjectType;
import info.evvono.interfaces.RepInfoCategory;
import info.evvono.interfaces.RepInfoLabel;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Central delegate/static utility class to code to interact with SciDIP-ES Framework at high level.
 * Thus, this class provides access to high level actions/operations on a <tt>Registry</tt>
 */
public final class FrameworkWrapper {

  private static final Logger LOG = Logger.getLogger(FrameworkWrapper.class);

  static {
    //needs to be the first call of this class to initialise the instance.
    FrameworkDelegate.get();
    LOG.info("SCIDIP-ES Framework environment initialised");
  }

  private FrameworkWrapper() {
  }

  /**
   * method to allow forced static reference to class, thus running
   * 'static {}' code - strictly not required
   */
  public static void load() {
  }

  /*
   * UTILITY METHODS
   */
  /**
   * Stop and starts up caching, attempting to restart registries and databases
   */
  public static void restart() {
    FrameworkDelegate.get().restart();
    LOG.info("SCIDIP-ES Framework environment restarted");
  }

  public static void shutdown() {
    FrameworkDelegate.get().shutdown();
    LOG.info("SCIDIP-ES Framework environment shut down");
  }

  /*
   * MAIN DELEGATION METHODS
   */
  /**
   * Utility method to enable getting CPID objects of the current type
   * regardless of instantiating code.
   *
   * @param cpidStr string format of cpid
   * @return CurationPersistentIdentifier object
   */
  public static CurationPersistentIdentifier getCPID(final String cpidStr) {
    return FrameworkDelegate.get().getCPID(cpidStr);
  }

  /**
   * Specialist getter method to return a Manifest object instead of the less strictly typed <code>RegistryObject</code>
   *
   * @param cpid Valid Identifier object
   * @return Manifest object, hopefully
   * @throws RIException either a general problem has occurred, or the object returned was not a Manifest
   */
  public static <D extends DigitalObjectLocation> Manifest getManifest(final Identifier<D> cpid) throws RIException {
    return FrameworkDelegate.get().getManifest(cpid, null);
  }

  public static <D extends DigitalObjectLocation> Manifest getManifest(final Identifier<D> cpid, final int version) throws RIException {
    return FrameworkDelegate.get().getManifest(cpid, (long) version);
  }

  /**
   * Specialist getter method to return a RepInfoLabel object instead of the less strictly typed <code>RegistryObject</code>
   *
   * @param cpid Valid Identifier object
   * @return RepInfoLabel object, hopefully
   * @throws RIException either a general problem has occurred, or the object returned was not a RepInfoLabel
   */
  public static <D extends DigitalObjectLocation> RepInfoLabel getRepInfoLabel(final Identifier<D> cpid) throws RIException {
    return FrameworkDelegate.get().getRepInfoLabel(cpid, null);
  }

  public static <D extends DigitalObjectLocation> RepInfoLabel getRepInfoLabel(final Identifier<D> cpid, final int version) throws RIException {
    return FrameworkDelegate.get().getRepInfoLabel(cpid, (long) version);
  }

  public static <D extends DigitalObjectLocation> RepInfoLabel getRepInfoLabelFromManifestID(final Identifier<D> manifestCpid) throws RIException {
    //retrieve the manifest, then the RIL it points to
    Manifest manifest = FrameworkDelegate.get().getManifest(manifestCpid, null);
    return FrameworkDelegate.get().getRepInfoLabel(manifest.getRILCpid(), null);
  }

  /**
   * Gets multiple RegistryObjects at the same time. Will be faster than getting them one by one,
   * because of multiple threads
   *
   * @param cpids a list of <tt>Identifier</tt> objects to be fetched
   * @return a map of the objects requested - will be the same size as the number of cpids requested. This map may be
   * unmodifable, so if necessary copy it into a new map
   */
  public static Map<Identifier<DigitalObjectLocation>, RegistryObject>
          getAllRegistryObjectsFor(final Set<Identifier<DigitalObjectLocation>> cpids) {
    return FrameworkDelegate.get().getAllRegistryObjectsFor(cpids);
  }

  /**
   * Central method to find and return the <code>RegistryObjectType</code> for
   * the supplied <code>Identifier</code>
   *
   * @param cpid an <code>Identifier</code> object
   * @return the enumerated type of what was found at the passed-in CPID
   * @throws RIException
   */
  public static <D extends DigitalObjectLocation> RegistryObjectType getRegistryTypeFor(final Identifier<D> cpid) throws RIException {
    return FrameworkDelegate.get().getRegistryTypeFor(cpid);
  }

  /*
   * FEDERATED SEARCH METHODS
   */
  /**
   * Searches a/every registered locations for RILs that contain
   * the input text. If all registries are online and said to be searchable, then
   * this method may take a while to return!
   * <p>
   * Should only be used for a general search
   *
   * @param searchTerm term to search for
   * @return set of CPIDS, or empty set.
   */
  public static <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsMatching(final String searchTerm) {
    return FrameworkDelegate.get().searchForRILsMatching(searchTerm);
  }

  /**
   * Searches a/every registered locations for Manifest objects that use the RIL with the passed-in CPID.
   * If all registries are online and said to be searchable, then
   * this method may take a while to return!
   *
   * @param cpid CPID
   * @return set of CPIDS, or empty set;
   */
  public static <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsByRILCPID(final CurationPersistentIdentifier cpid) {
    return FrameworkDelegate.get().searchForManifestsByRILCPID(cpid);
  }

  /**
   * Will search the known locations responsible for containing RILs and attempt to find RILs that in turn
   * point to a Manifest with the input CPID<br> If all registries are online and said to be searchable, then this
   * method may take a while to return!
   *
   * @param cpid CPID
   * @return set of CPIDS, or empty set;
   */
  public static <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsReferencingManifest(final CurationPersistentIdentifier cpid) {
    return FrameworkDelegate.get().searchForRILsReferencingManifest(cpid);
  }

  /**
   * Will search the registered locations referencing RIL objects for any RILs in
   * the passed-in category.  If all registries are online and said to be searchable, then this
   * method may take a while to return!
   *
   * @param category a valid <tt>RepInfoCategory</tt> object
   * @return a set of CPIDS, or empty set;
   */
  public static <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsInCategory(final RepInfoCategory category) {
    return FrameworkDelegate.get().searchForRILsInCategory(category);
  }

  /**
   * Will search the registered locations referencing RIL objects for
   * any Manifest that points to a RIL in the passed-in category.  If all registries are online
   * and said to be searchable, then this method may take a while to return!
   *
   * @param category a valid <tt>RepInfoCategory</tt> object
   * @return a set of CPIDS, or empty set;
   */
  public static <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsInCategory(final RepInfoCategory category) {
    return FrameworkDelegate.get().searchForManifestsInCategory(category);
  }

  /**
   * Gets a set containing all the RILs currently held on the passed-in
   * <tt>Registry</tt> object.
   *
   * @param registry a <tt>Registry</tt> object, of the type you want to search
   * @return a set of of CPIDS, or empty set
   */
  public static <D extends DigitalObjectLocation> Set<Identifier<D>> getAllRILsOnRegistry(final Registry registry) {
    return FrameworkDelegate.get().getAllRILsOnRegistry(registry);
  }

  /*
   * PID ALLOCATION
   */
  /**
   * Get a new, allocated CPID for use in storing digital objects
   *
   * @return a new CPID
   */
  public static CurationPersistentIdentifier allocateNewPID() {
    return FrameworkDelegate.get().allocateNewPID(null);
  }

  /**
   * Get a new, allocated CPID for use in storing digital objects
   *
   * @param prefix the string prefix to subsequently allocated PIDs
   * @return a new CPID
   */
  public static CurationPersistentIdentifier allocateNewPIDWithPrefix(final String prefix) {
    return FrameworkDelegate.get().allocateNewPID(prefix);
  }

  /*
   * UTILITY METHODS FOR INSTANTIATING CLASSES
   */
  /**
   * Get the 'last known' set of registries - these are registries the Framework last
   * determined were present in the community - this list may include Registries that
   * are currently offline or unavailable.
   *
   * @return a <code>Set</code> of <code>Registry</code> objects
   */
  public static Set<Registry> getKnownRegistries() {
    return LocationManager.currentKnownRegistries();
  }

  public static Set<Registry> getEnabledRegistries() {
    return LocationManager.currentEnabledRegistries();
  }

  public static Set<RepInfoCategory> getAllPredefinedCategories() {
    return RICategoriesManager.get().getAllPredefinedCategories();
  }

  public static RepInfoCategory getRepInfoCategoryByName(final String categoryName) throws RIException {
    return RICategoriesManager.get().getRepInfoCategoryByName(categoryName);
  }

  /*
   * RI LIFECYCLE METHODS
   */
  /**
   *
   * @param ril a valid <code>RepInfoLabel</code> object to store
   * @param registry reference to a <code>Registry</code> object
   * @throws RIException if passed-in Registry refuses to store object
   */
  public static void storeRepInfoLabel(final RepInfoLabel ril, final Registry registry) throws RIException {
    registry.storeRepInfoLabel(ril);
  }

  /**
   *
   * @param manifest a valid <code>Manifest</code> object to store
   * @param registry reference to a <code>Registry</code> object
   * @throws RIException if passed-in Registry refuses to store object
   */
  public static void storeManifest(final Manifest manifest, final Registry registry) throws RIException {
    registry.storeManifest(manifest);
  }

  /*
   * METHODS FOR USE BY PARSING USERS
   */
  public static <D extends DigitalObjectLocation> Registry getLocationHolding(final Identifier<D> id) {
    return FrameworkDelegate.get().getLocationHolding(id);
  }

  /**
   * Uses the passed-in <code>JavaConstructor</code> to create an Information Object from the given
   * <code>DigitalObject</code>.
   *
   * @param javaConstructor a <code>JavaConstructor</code> object, such as from <code>getJavaConstructorFrom</code>
   * @return an Information Object <code>DigitalInformationObject</code>, or null if none could be created
   */
  public static DigitalInformationObject getInformationObject(final JavaConstructor javaConstructor, final DigitalObject digitalObject) {
    return FrameworkDelegate.get().getInformationObject(javaConstructor, digitalObject);
  }

  /**
   * Given a populated Manifest, instantiates the <code>JavaConstructor</code> class named by the Manifest
   * from the bytecode resource at the Manifest's location.
   *
   * @param manifest Manifest object
   * @return a <code>JavaConstructor</code> object
   * @throws RIException
   */
  public static JavaConstructor getJavaConstructorFrom(Manifest manifest) throws RIException {
    return FrameworkDelegate.get().getJavaConstructorFrom(manifest);
  }

  /**
   * Optional method to alter the CPID provider
   *
   * @param cpidProvider a Thread-safe implementation of CurationPersistentIdentifierProvider
   */
  public static void setCPIDProvider(final CurationPersistentIdentifierProvider cpidProvider) {
    FrameworkDelegate.CPID_PROVIDER = cpidProvider;
  }

}
