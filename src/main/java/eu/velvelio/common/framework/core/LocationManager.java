package eu.velvelio.common.framework.core;

import eu.velvelio.common.framework.core.http.HttpURLConnectionFactory;
import eu.velvelio.common.framework.core.impl.XMLManifest;
import eu.velvelio.common.framework.core.impl.XMLRepInfoLabel;
import eu.velvelio.common.framework.utils.Misc;

import info.evvono.exceptions.RIException;
import info.evvono.exceptions.RIRuntimeException;
import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.Registry;
import info.evvono.interfaces.RegistryObject;
import info.evvono.interfaces.RegistryResponse;
import info.evvono.interfaces.RegistrySearch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Manage all Registry access for the Registry Information FrameWork (RIFW).
 * <p>
 * Allows dealing with the references to registered {@link Registry} implementations
 * by location-specific extensions to the {@link Identifier} class, either implicitly
 * referenced or instantiated through {@link Identifier} constructors or explicitly
 * referenced or instantiated by their {@link Registry}.
 * </p>
 * <p>
 * Handles the provision of access to service loaders by which to access remote {@link Registry}
 * implementations.
 * </p>
 * <p>
 * Loads all required Class files by use of its registry class loader, a {@link URL}-aware variant
 * of {@link java.lang.ClassLoader}.
 * </p>
 *
 */
public final class LocationManager {

	private static final Logger LOG = Logger.getLogger(LocationManager.class);
	private static final LocationManager SINGLETON = new LocationManager();
	public static LocationManager get(){ return LocationManager.SINGLETON; }

	private static final RIClassLoader REG_CL;
	private static final ServiceLoader<Registry> REGISTRIES;
	static {
		REG_CL = new RIClassLoader(LocationManager.class.getClassLoader());
		locateRemoteRegistryClasses();
		REGISTRIES = ServiceLoader.load(Registry.class, REG_CL);
	}

	public static synchronized void reloadRegistries(){
		locateRemoteRegistryClasses();
		REGISTRIES.reload();
	}

	private static void locateRemoteRegistryClasses(){

		final Set<URL> registryURLs = new LinkedHashSet<>();
		HttpURLConnection registriesResource = null;
		BufferedReader streamReader = null;

		try {

			final String registriesURL = System.getProperty("apa.switchboard") + "/registries";

			registriesResource = HttpURLConnectionFactory.get().getConnectedConnection(registriesURL);
			streamReader = new BufferedReader(new InputStreamReader(registriesResource.getInputStream(), Misc.UTF8));

			String line;

			while ((line = streamReader.readLine()) != null) {

				line = StringUtils.trimToNull(line);
				if (line == null) {
					continue;
				}
				try {
					registryURLs.add(new URL(line));
				} catch (MalformedURLException e) {
					LOG.error("Unable to add registry adapter identified by '" + line + "' to the class loader: " + e.getLocalizedMessage());
				}

			}
			if (registryURLs.isEmpty()) {
				LOG.warn("No valid remote registry adapters found at " + registriesURL);
			}
			else {
				if (LOG.isTraceEnabled()) { LOG.trace("Found " + registryURLs.size() + " remote registry adapters at " + registriesURL); }
			}

		} catch (IOException ioe) {
			LOG.error("Exception fetching list of remote registries. " + ioe.getLocalizedMessage());
		} finally {
			IOUtils.closeQuietly(streamReader);
			if (registriesResource != null) {
				registriesResource.disconnect();
			}
		}

		final Set<URL> currentURLs = new HashSet<>(Arrays.asList(REG_CL.getURLs()));
		for ( URL remoteRegAdapterURL : registryURLs ) {

			if( !currentURLs.contains(remoteRegAdapterURL) ){
				REG_CL.addURL(remoteRegAdapterURL);
			}

		}

	}

	public static synchronized Set<Registry> currentKnownRegistries(){

		final Set<Registry> currLocs = new HashSet<>();
		for( Registry loc : REGISTRIES ){
			if( loc != null ){
				currLocs.add(loc);
			}
		}

		return Collections.unmodifiableSet(currLocs);

	}

	public static synchronized Set<Registry> currentEnabledRegistries(){

		final Set<Registry> currLocs = new HashSet<>();
		for( Registry loc : REGISTRIES ){
			if( loc != null && loc.isEnabled() ){
				currLocs.add(loc);
			}
		}

		return Collections.unmodifiableSet(currLocs);

	}

	public static boolean isAllRegistriesEnabled(){

		final Set<Registry> currLocs = currentKnownRegistries();

		if( currLocs.isEmpty() ) {
			return false;
		}

		for( Registry loc : currLocs ){
			if( loc != null && !loc.isEnabled() ) {
				return false;
			}
		}

		return true;

	}

	private LocationManager(){
		LOG.debug("Location manager constructed");
	}

	@SuppressWarnings("unchecked")
	private <D extends DigitalObjectLocation> void locateIdentifier(final Identifier<D> id, final Long version){

		final Set<D> foundLocations = id.getLocations();
		foundLocations.clear();
		// the tasks add here; only what they found in time is handed on to the identifier
		final Set<D> locatedInTime = Collections.synchronizedSet(new LinkedHashSet<D>());
		final Set<Registry> currAvailReg = currentEnabledRegistries();
		final int currRegCount = currAvailReg.size();
		if ( currRegCount > 1000 ) { throw new RIRuntimeException("Too many registries selected."); }

		if (currRegCount > 0) {

			final int threadPoolSize = (currRegCount < 10) ? currRegCount : 10;
			final ExecutorService executor = Executors.newFixedThreadPool(threadPoolSize);
			if (LOG.isTraceEnabled()) { LOG.trace("Locator thread pool created for "+ currRegCount +" available registries."); }

			for (final Registry loc : currAvailReg) {

				executor.execute (new Runnable() {

					@Override public void run () {
						if (LOG.isDebugEnabled()) { LOG.debug("Looking for '"+id+"' on '"+loc+"'"); }
						if (loc.isLocationOf(id, version)) {

							try {

								D typedLoc = (D) loc;
								locatedInTime.add(typedLoc);
								if (LOG.isTraceEnabled()) { LOG.trace("Identifier '"+id+"' found on '"+loc+"' and added to known locations"); }

							} catch (ClassCastException cce) {
								LOG.error ("Location '"+loc+"' claims to know Identifier '"+id+"', but can not be cast to Identifier's location type.");
							}

						} else {
							if (LOG.isTraceEnabled()) { LOG.trace("Identifier '"+id+"' not found on '"+loc+"'"); }
						}
					}

				});

			}

			executor.shutdown();
			try {

				final long blockTimeout = 20000L * currRegCount;
				if (executor.awaitTermination(blockTimeout, TimeUnit.MILLISECONDS)) {
					if (LOG.isTraceEnabled()) { LOG.trace("All locator threads successfully terminated."); }
				} else {
					LOG.warn("Identifier locator threads timed out - not all locations may have been found");
				}

			} catch (InterruptedException e) {

				LOG.warn("Identifier locator threads were interrupted - not all locations may have been found");
				Thread.currentThread().interrupt();

			}
			synchronized (locatedInTime) {
				foundLocations.addAll(locatedInTime);
			}

		}

		int numFound = foundLocations.size();
		if (numFound == 0) { LOG.warn("No locations found for identifier "+id); }
		else if (LOG.isDebugEnabled()) { LOG.debug("Found "+numFound+" locations for identifier "+id); }

	}

	/**
	 * Method to get the {@link RegistryObject}.
	 *
	 * @param cpid
	 *            The CPID of the {@link RegistryObject}.
	 * @param version
	 *            The version to retrieve, or null for the current version.
	 * @return The identified {@link RegistryObject}.
	 * @throws RIException
	 *             If an error occurs.
	 */
	public <D extends DigitalObjectLocation> RegistryObject getLocationResponse(final Identifier<D> cpid, final Long version) throws RIException {

		// get some data from the registry
		RegistryResponse responseData = null;
		DigitalObjectLocation lastKnownLoc = cpid.getLastKnownGoodLocation();
		if (version != null && lastKnownLoc instanceof Registry) { // try the last known good location first
			try {
				responseData = ((Registry) lastKnownLoc).getFromRegistry(cpid, version);
			} catch (RIException e) { LOG.warn(e); }
		}

		/* figure out if we had a successful hit in the last known good location (LKGL).
		 * if we were able to get data out of the LKGL then figure out the model object,
		 * otherwise go looking for new locations of the data.
		 */
		RegistryObject regObj = null;
		if (responseData == null) { // there was some problem using the LKGL, need a new one
			if (lastKnownLoc != null) {
				cpid.setLastKnownGoodLocation(null);
			}
			locateIdentifier(cpid, version);
		} else {
			try {
				regObj = getModelObject(responseData);
			} catch (RIException rie) { LOG.warn(rie); }
		}

		/* if we didn't have any success with the LKGL, then either one of two situations is true:
		 * 1) we changed the LKGL because it was bad.
		 * 2) we had no LKGL to begin with.
		 * either way, we now try the known locations and keep the most recent matching object.
		 */
		if (regObj == null) {
			D dloc = null;
			long regObjVersion = 0L;
			Iterator<D> locationIter = cpid.getLocations().iterator();
			while (locationIter.hasNext()) {
				dloc = locationIter.next();
				if (dloc instanceof Registry && dloc.isAvailable()) {
					try {
						final RegistryResponse nextRespData = ((Registry) dloc).getFromRegistry(cpid, version);
						if (nextRespData != null) {
							final RegistryObject thisRegObj = getModelObject(nextRespData);
							if (thisRegObj == null) {
								continue;
							}
							long thisRegVersion = thisRegObj.getVersion();
							if ( (  version != null && version.longValue() != thisRegVersion )
								||
									( regObj != null && thisRegVersion < regObjVersion )
							   ) {
								continue;
							}
							regObj = thisRegObj;
							regObjVersion = thisRegVersion;
							cpid.setLastKnownGoodLocation(dloc);
						}
					} catch (RIException e) { LOG.warn(e); }
				}
			}
		}

		if (regObj == null) { throw new RIException("Model object for CPID [" + cpid + "] can not be found."); }

		if (LOG.isDebugEnabled()) {
			LOG.debug (
				"Manifest for CPID '"+cpid+"' version "+regObj.getVersion()+" found at location '"+
				cpid.getLastKnownGoodLocation().getLocationUID()+"'"
			);
		}

		return regObj;

	}

	/**
	 *
	 * @param responseData the registry response to build the model object from
	 * @return a {@link RegistryObject}, or null if the response is neither a manifest nor a RIL
	 * @throws RIException if something blows up.
	 */
	private RegistryObject getModelObject (RegistryResponse responseData) throws RIException {

		RegistryObject regObj = null;
		String dataString = Misc.asUTF8String(responseData.getDataBytes());

		if (responseData.getDataResponseType() != null && dataString != null) {

			CurationPersistentIdentifier responseCPID = responseData.getDataResponseType();
			RegistryResponseType regResponseType = RegistryResponseType.getTypeFor (responseCPID);
			if (regResponseType.isManifest()) { regObj = new XMLManifest(dataString); }
			else if (regResponseType.isRIL()) { regObj = new XMLRepInfoLabel(dataString); }

		}

		return regObj;

	}

	/**
	 * @param registrySearch The search to run against each enabled and available registry.
	 * @param searchTerm The term to search for.
	 * @return The set of identifiers found by the search on all enabled and
	 *         available registries.
	 */
	public <D extends DigitalObjectLocation> Set<Identifier<D>> searchRegistriesFor ( RegistrySearch registrySearch, String searchTerm ) {

		Set<Identifier<D>> resultIDs = null;

		for (Registry registry : LocationManager.currentEnabledRegistries()) {

			if( !registry.isAvailable() ) {
				LOG.info(registry+" is unavailable for searching." );
				continue;
			}

			Set<? extends Identifier<D>> thisResultIDs = registrySearch.searchFor(registry, searchTerm);
			if(!thisResultIDs.isEmpty()) {
				if(resultIDs==null) { resultIDs = new HashSet<Identifier<D>>(); }
				resultIDs.addAll(thisResultIDs);
			}

		}

		if (resultIDs != null) { return Collections.unmodifiableSet(resultIDs); }
		return Collections.emptySet();

	}

}
