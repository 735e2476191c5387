package eu.velvelio.common.framework;

import eu.velvelio.common.framework.core.CacheWrapper;
import eu.velvelio.common.framework.core.JavaClassConstructor;
import eu.velvelio.common.framework.core.LocationManager;
import eu.velvelio.common.framework.core.RegistryResponseType;
import eu.velvelio.common.framework.core.impl.CoreCurationPersistentIdentifier;
import eu.velvelio.common.framework.core.impl.RegistrySearchType;
import eu.velvelio.common.framework.core.impl.SimpleCPIDProvider;
import eu.velvelio.common.framework.utils.Misc;

import info.evvono.exceptions.RIError;
import info.evvono.exceptions.RIException;
import info.evvono.exceptions.RIRuntimeException;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Strategy/delegate/delegate/cascade design pattern implementation of core framework processes.
 * Also hits the properties file for our parameters
 */
final class FrameworkDelegate {

  private static final Logger LOG = Logger.getLogger(FrameworkDelegate.class);

  static CurationPersistentIdentifierProvider CPID_PROVIDER;

// thread-safe Singleton pattern
  private static final FrameworkDelegate SINGLETON = new FrameworkDelegate();

  static FrameworkDelegate get() {
    return SINGLETON;
  }

  private FrameworkDelegate() {
    //start cache
    CacheWrapper.getInstance();
    //look for properties
    loadProperies();
    //init the location manager & its associated classes
    LocationManager.get();
  }

  /*
   * UTILITY METHODS
   */

  /**
   * Stop and startup caching, registries, database(s) and so on
   */
  void restart() {
    CacheWrapper.getInstance().restart();
  }

  /**
   * Cleanly shutdown nicely the cache system and disconnect from databases
   */
  void shutdown() {
    CacheWrapper.getInstance().shutdown();
  }

  /**
   * Attempts to load properties from static file
   */
  private void loadProperies() {

    if (LOG.isDebugEnabled()) {
      LOG.debug("Locating a framework properties file");
    }

    final Properties frameworkProps = new Properties();

    final String failsafeProps = "/failsafe.properties";
    InputStream propsStream = this.getClass().getResourceAsStream(failsafeProps);
    try {
      if (propsStream == null) {
        throw new IOException("Failsafe properties file missing");
      }
      frameworkProps.load(new InputStreamReader(propsStream, Misc.UTF8));
      if (LOG.isTraceEnabled()) {
        LOG.trace("Failsafe properties loaded");
      }
    } catch (final IOException ioe) {
      throw new RIError("Unable to locate or load the failsafe properties file - has the JAR been tampered with?", ioe);
    } finally {
      IOUtils.closeQuietly(propsStream);
    }

// If we find the properties file then load it to override all other values
// essentially joining together system properties and properties file defined ones
    final String propsOverride = "/framework.properties";
    propsStream = this.getClass().getResourceAsStream(propsOverride);

    if (propsStream != null) {
      try {
        frameworkProps.load(new InputStreamReader(propsStream, Misc.UTF8));
        if (LOG.isTraceEnabled()) {
          LOG.trace("Framework properties loaded");
        }
      } catch (final IOException e) {
        LOG.error("Unable to load found 'framework.properties' file - ignoring it. Exception message: " + e.getMessage());
      } finally {
        IOUtils.closeQuietly(propsStream);
        propsStream = null;
      }
    } else {
      if (LOG.isTraceEnabled()) {
        LOG.trace("No optional 'framework.properties' file located");
      }
    }

// actually load any new properties into the mix
    if (!frameworkProps.isEmpty()) {
      //System properties have priority - do over ALL other values
      final Properties systemProps = System.getProperties(); //ok to do this over and over, always same object
      String frameworkPropKey;
      for (final Map.Entry<?, ?> frameworkPropEntry : frameworkProps.entrySet()) {
        frameworkPropKey = (String) frameworkPropEntry.getKey();
        //only set from properties file if NOT OVERRIDDEN ALLREADY SOMEWHERE ELSE
        if (systemProps.getProperty(frameworkPropKey) == null) {
          //OK to set it!
          systemProps.setProperty(frameworkPropKey, (String) frameworkPropEntry.getValue());
        } else {
          // something else has overridden this...
          if (LOG.isDebugEnabled()) {
            LOG.debug("Not setting '" + frameworkPropKey + "' from properties file - external override found and defined as [" + systemProps.getProperty(frameworkPropKey) + ']');
          }
        }
      }
    } else {
      LOG.warn("No properties loaded from any file source - is this right?");
    }

// make sure switchboard property has no trailing slash (for call consistency)
    final String switchboard = System.getProperty("apa.switchboard");
    if (StringUtils.isEmpty(switchboard)) {
      throw new RIError("APA Switchboard property not defined - can not continue");
    }
    if (switchboard.endsWith("/")) {
      System.setProperty("apa.switchboard", switchboard.substring(0, switchboard.length() - 1));
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("APA Switchboard defined as '" + System.getProperty("apa.switchboard") + "'");
    }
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
  CurationPersistentIdentifier getCPID(final String cpidStr) {
    //probably not necessary to synchronise this but hey, do it just in case
    synchronized (CacheWrapper.CacheType.CPIDS) {
      CurationPersistentIdentifier cpid = (CurationPersistentIdentifier) CacheWrapper.getInstance().getFromCache(CacheWrapper.CacheType.CPIDS, cpidStr);
      //only create once!
      if (cpid == null) {
        cpid = new CoreCurationPersistentIdentifier(cpidStr);
        CacheWrapper.getInstance().putInCache(CacheWrapper.CacheType.CPIDS, cpidStr, cpid);
      }
      return cpid;
    }
  }

  /**
   * Central method to find and return the <code>RegistryObjectType</code> for
   * the supplied <code>Identifier</code>
   *
   * @param cpid an <code>Identifier</code> object
   * @return the enumerated type of what was found at the passed-in CPID
   * @throws RIException
   */
  <D extends DigitalObjectLocation> RegistryObjectType getRegistryTypeFor(Identifier<D> cpid) throws RIException {
    RegistryObjectType regObjType = getRegistryObject(cpid, null).getRegistryObjectType();
    if (LOG.isDebugEnabled()) {
      LOG.debug("Registry Response Type for CPID '" + cpid + "' is '" + regObjType + "'");
    }
    return regObjType;
  }

  /**
   * Central method to call to find and return the appropriate
   * <code>RegistryObject</code> derivative object for the supplied
   * <code>Identifier</code>.
   *
   * @param cpid Valid Identifier object
   * @return A <code>RegistryObject</code> object (i.e. a <code>Manifest</code> or <code>RepInfoLabel</code>)
   * @throws RIException
   */
  <D extends DigitalObjectLocation> RegistryObject getRegistryObject(Identifier<D> cpid, Long version) throws RIException {
    return LocationManager.get().getLocationResponse(cpid, version);
  }

  /**
   * Specialist getter method to return a Manifest object instead of the less strictly typed <code>RegistryObject</code>
   *
   * @param cpid Valid Identifier object
   * @return Manifest object, hopefully
   * @throws RIException either a general problem has occurred, or the object returned was not a Manifest
   */
  <D extends DigitalObjectLocation> Manifest getManifest(Identifier<D> cpid, Long version) throws RIException {
    RegistryObject locationObject = getRegistryObject(cpid, version);
    if (locationObject instanceof Manifest) {
      return (Manifest) locationObject;
    } else {
      throw new RIException("Object for CPID [" + cpid + "] is not a Manifest.");
    }
  }

  /**
   * Specialist getter method to return a RepInfoLabel object instead of the less strictly typed <code>RegistryObject</code>
   *
   * @param cpid Valid Identifier object
   * @return RepInfoLabel object, hopefully
   * @throws RIException either a general problem has occurred, or the object returned was not a RepInfoLabel
   */
  <D extends DigitalObjectLocation> RepInfoLabel getRepInfoLabel(Identifier<D> cpid, Long version) throws RIException {
    RegistryObject locationObject = getRegistryObject(cpid, version);
    if (locationObject instanceof RepInfoLabel) {
      return (RepInfoLabel) locationObject;
    } else {
      throw new RIException("Object for CPID [" + cpid + "] is not a RepInfoLabel.");
    }
  }

  /**
   * Given a populated Manifest, instantiates the <code>JavaConstructor</code> class named by the Manifest
   * from the bytecode resource at the Manifest's location.
   *
   * @param manifest Manifest object
   * @return a <code>JavaConstructor</code> object
   * @throws RIException
   */
  JavaConstructor getJavaConstructorFrom(Manifest manifest) throws RIException {
    RegistryResponseType regResponseType = RegistryResponseType.getTypeFor(manifest.getRILCpid());
    if (regResponseType.isJavaClass()) {
      // So, the thing queried for WAS a manifest to a Java resource
      if (manifest.getResourceName() != null) {
        JavaClassConstructor jcc = JavaClassConstructor.getInstance(manifest.getResourceName(), manifest.getLocation());
        Class<? extends JavaConstructor> cjc = jcc.getJavaConstructorClass();
        try {
          return cjc.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
          throw new RIException("Unable to instantiate Java 7 object", e);
        }
      } else {
        throw new RIException("Manifest is a valid bytecode object but does not specify a class name.");
      }
    } else {
      throw new RIException("Manifest does not reference a valid bytecode object.");
    }
  }

  /**
   * Uses the passed-in <code>JavaConstructor</code> to create an Information Object from the given
   * <code>DigitalObject</code>.
   *
   * @param javaConstructor a <code>JavaConstructor</code> object
   * @return an Information Object <code>DigitalInformationObject</code>, or null if none could be created
   */
  DigitalInformationObject getInformationObject(final JavaConstructor javaConstructor, final DigitalObject digitalObject) {
    try {
      javaConstructor.setDataObject(digitalObject);

      Object createdObject = javaConstructor.getDigitalInformationObject();

      if (createdObject instanceof DigitalInformationObject) {
        // GOOD - the object we created implements the right interface, directly or through a
        // superclass or sub-interface...
        return (DigitalInformationObject) createdObject;
      }
      // "everything" looks ok but still nothing to return, so possibly Java code doesn't implement
      // DigitalInformationObject?
      LOG.warn("'getInformationObject' didn't throw an exception, but didn't find anything to return either.");
    } catch (Exception e) {
      String msg = "Unable to get InformationObject from specified repinfo label XML";
      if (LOG.isDebugEnabled()) {
        LOG.error(msg + ": " + e.getMessage());
      } else {
        LOG.error(msg, e);
      }
    }
    return null;
  }

  /**
   * Gets multiple RegistryObjects at the same time. Will be faster than getting them one by one,
   * because of multiple threads
   *
   * @param identifiers a list of <tt>Identifier</tt> objects to be fetched
   * @return a map of the objects requested - will be the same size as the number of locations requested. This map
   * is unmodifiable
   */
  Map<Identifier<DigitalObjectLocation>, RegistryObject> getAllRegistryObjectsFor(final Set<Identifier<DigitalObjectLocation>> identifiers) {

    if (identifiers == null || identifiers.isEmpty()) {
      LOG.debug("No objects passed - returning empty map");
      return Collections.<Identifier<DigitalObjectLocation>, RegistryObject>emptyMap();
    }

    final int regObjsToFetch = identifiers.size();

    if (regObjsToFetch > 1000) {
      throw new RIRuntimeException("Too many objects requested on one block. Please split request into smaller chunks");
    }

    // pre-size the internal map; writes to it are synchronised below
    final Map<Identifier<DigitalObjectLocation>, RegistryObject> retMap = new LinkedHashMap<>(regObjsToFetch);

    // create a temporary thread pool to iterate across the requested objects
    // and attempt to fetch them each via their own thread
    final int threadPoolSize = (regObjsToFetch < 10) ? regObjsToFetch : 10;
    ExecutorService executor = Executors.newFixedThreadPool(threadPoolSize);
    if (LOG.isTraceEnabled()) {
      LOG.trace("Multi-object fetcher thread pool created with " + threadPoolSize + " available workers.");
    }

    for (final Identifier<DigitalObjectLocation> cpid : identifiers) {
      executor.execute(new Runnable() {

        @Override
        public void run() {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Running asynchronous registry object fetch of " + cpid + "'");
          }
          RegistryObject regObj;
          try {
            regObj = getRegistryObject(cpid, null);
          } catch (RIException e) {
            LOG.error("Object retrieval failed for cpid '" + cpid + "': " + e.getMessage());
            regObj = null;
          }
          //INSERT INTO MAP - handle multithreaded issues
          synchronized (retMap) {
            retMap.put(cpid, regObj);
          }
        }
      });
      if (LOG.isTraceEnabled()) {
        LOG.trace("Created asynchronous registry object fetch for '" + cpid + "'");
      }
    }

    //tell thread pool to stop and wait - rubbish way this is done
    executor.shutdown();
    for (int i = 0; i < regObjsToFetch; i++) {
      try {
        //at most wait 20 sec per object to be retrieved, up to max allowed (i.e. 1000 objects in about 5.5 hours!)
        long blockTimeout = 20000 * regObjsToFetch;
        executor.awaitTermination(blockTimeout, TimeUnit.MILLISECONDS);
        if (LOG.isTraceEnabled()) {
          LOG.trace("All multi-object fetcher threads successfully terminated.");
        }
      } catch (InterruptedException e) {
        if (LOG.isDebugEnabled()) {
          LOG.warn("getAllRegistryObjectsFor: Thread pool interrupted before completion", e);
        } else {
          LOG.warn("getAllRegistryObjectsFor: Thread pool interrupted before completion");
        }
        Thread.currentThread().interrupt();
        break;
      }
    }

    // a copy, since workers that outlast the wait may still write to retMap
    synchronized (retMap) {
      return Collections.unmodifiableMap(new LinkedHashMap<>(retMap));
    }
  }

  // federated searches go here:
  <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsMatching(final String searchTerm) {
    if (searchTerm == null) {
      return Collections.emptySet();
    }
    String trimmedTerm = StringUtils.trimToEmpty(searchTerm);
    Set<Identifier<D>> searchResults = LocationManager.get().<D>searchRegistriesFor(RegistrySearchType.RIL_BY_TERM, trimmedTerm);

    if (LOG.isDebugEnabled()) {
      LOG.debug(searchResults.size() + " RILs found in total containing '" + trimmedTerm + '\'');
    }

    return searchResults;
  }

  <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsByRILCPID(final CurationPersistentIdentifier cpid) {
    if (cpid == null) {
      return Collections.emptySet();
    }
    Set<Identifier<D>> searchResults = LocationManager.get().<D>searchRegistriesFor(RegistrySearchType.MANIFEST_USING_RIL, cpid.getUID());

    if (LOG.isDebugEnabled()) {
      LOG.debug(searchResults.size() + " Manifests found in total using RIL '" + cpid + '\'');
    }

    return searchResults;
  }

  <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsReferencingManifest(final CurationPersistentIdentifier cpid) {
    if (cpid == null) {
      return Collections.emptySet();
    }
    Set<Identifier<D>> searchResults = LocationManager.get().<D>searchRegistriesFor(RegistrySearchType.RIL_REFERENCING_MANIFEST, cpid.getUID());

    if (LOG.isDebugEnabled()) {
      LOG.debug(searchResults.size() + " RILs found in total referencing Manifest '" + cpid + '\'');
    }

    return searchResults;
  }

  /**
   * Quick way to get a new, allocated CPID for use in storing digital objects
   *
   * @param prefix an optional (may be null) string prefix to subsequently allocated PIDs
   * @return a new CPID (shouldn't really be null and must be a safe web string)
   */
  CurationPersistentIdentifier allocateNewPID(String prefix) {
    if (CPID_PROVIDER == null) {
      CPID_PROVIDER = new SimpleCPIDProvider();
    }
    return CPID_PROVIDER.allocateNew(prefix);
  }

  <D extends DigitalObjectLocation> Registry getLocationHolding(final Identifier<D> id) {
    final D lastLoc = id.getLastKnownGoodLocation();
    return lastLoc instanceof Registry ? (Registry) lastLoc : null;
  }

  <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsInCategory(RepInfoCategory category) {
    if (category == null) {
      return Collections.emptySet();
    }

    Set<Identifier<D>> searchResults = LocationManager.get().<D>searchRegistriesFor(RegistrySearchType.RIL_IN_CATEGORY, category.getName());

    if (LOG.isDebugEnabled()) {
      LOG.debug(searchResults.size() + " RILs found in total for category '" + category + '\'');
    }

    return searchResults;
  }

  <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsInCategory(RepInfoCategory category) {
    if (category == null) {
      return Collections.emptySet();
    }

    Set<Identifier<D>> searchResults = LocationManager.get().<D>searchRegistriesFor(RegistrySearchType.MANIFEST_IN_CATEGORY, category.getName());

    if (LOG.isDebugEnabled()) {
      LOG.debug(searchResults.size() + " Manifests found in total for category '" + category + '\'');
    }

    return searchResults;
  }

  <D extends DigitalObjectLocation> Set<Identifier<D>> getAllRILsOnRegistry(Registry registry) {
    if (registry == null) {
      return Collections.emptySet();
    }

    Set<Identifier<D>> searchResults = RegistrySearchType.ALL_RILS.<D>searchFor(registry, null);

    if (LOG.isDebugEnabled()) {
      LOG.debug(searchResults.size() + " RILs found on Registry [" + registry.getLocationUID() + ']');
    }

    return searchResults;
  }

}
