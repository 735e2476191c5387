package eu.velvelio.common.framework.core;

import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.RegistryResponse;
import info.evvono.interfaces.RepInfoCategory;

import java.io.Serializable;
import java.util.Arrays;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

/**
 * Wrapper around the RI framework caches.
 * <p>
 * The Registry Information Core Framework uses this class to handle cache initialisation,
 * read & writes and termination.
 * </p>
 */
public final class CacheWrapper {
	
    public static final class CacheType<K extends Serializable, V> {
    	
        // regular enum stuff //
    	public static final CacheType<String, RegistryResponse> LOCATION_CONTENT = new CacheType<String, RegistryResponse>("LOCATION_CONTENT");
    	public static final CacheType<String, JavaClassConstructor> JAVA_CONSTRUCTOR = new CacheType<String, JavaClassConstructor>("JAVA_CONSTRUCTOR");
    	public static final CacheType<String, CurationPersistentIdentifier> CPIDS = new CacheType<String, CurationPersistentIdentifier>("CPIDS");
    	public static final CacheType<String, RepInfoCategory> RI_TYPE_CATEGORIES = new CacheType<String, RepInfoCategory>("RI_TYPE_CATEGORIES");
        
    	// additional functions for correct usage of enum caches //
        private static final CacheType<?, ?>[] VALUES = new CacheType<?, ?>[] { CacheType.LOCATION_CONTENT, CacheType.JAVA_CONSTRUCTOR,
        		CacheType.CPIDS, CacheType.RI_TYPE_CATEGORIES};
        private final String name;
        private CacheType (String name) { this.name = name; }
        public String name () { return name; }
        public static CacheType<?, ?> [] values () { return Arrays.copyOf(VALUES, VALUES.length); }
        public String toString() { return this.name(); }
    }
	
	/* ******************
	 * STATIC FELLAS    *
	 ******************** */
    
    private static final Logger         LOG = Logger.getLogger(CacheWrapper.class);
    private static final CacheWrapper SINGLETON = new CacheWrapper();
    public static CacheWrapper getInstance () { return SINGLETON; }
    
    
	/* ******************
	 * INSTANCE STUFF   *
	 ******************** */
    
    // the cache manager holding all initialised caches; null while shut down
    private volatile CacheManager cacheManager  = null;
    
    /**
     * CacheWrapper constructor starts an Ehcache CacheManager, given that there is no existing one.
     */
    private CacheWrapper () {
        System.setProperty ("net.sf.ehcache.enableShutdownHook", "true");
        restart ();
    }
    
    /**
     * Re-start all caches. The caches are shut down with shutdown() before this is done!
     */
    public synchronized void restart () {
    	shutdown();
        CacheManager locCacheManager = CacheManager.create();
        // add caches
        for (CacheType<?, ?> cacheType : CacheType.values()) { locCacheManager.addCache(cacheType.name()); }
        // reset instance object
        cacheManager = locCacheManager;
        LOG.debug ("CacheWrapper - Restarting, cacheManager is " + cacheManager);
        if (LOG.isDebugEnabled()) { LOG.debug("CacheWrapper caches (re)initialised"); }
    }
	
	/**
	 * Shut down the caches - NOTE: the next use of a cache, or a call to restart(), starts them again!
	 */
	public synchronized void shutdown () {
		if (cacheManager != null) {
			synchronized (cacheManager) {
				cacheManager.shutdown();
				cacheManager = null;
			}
			if (LOG.isDebugEnabled()) { LOG.debug("CacheWrapper caches shut down."); }
		}
	}
	
	@SuppressWarnings("unchecked")
	public synchronized <K extends Serializable, V> V getFromCache (CacheType<K, V> cacheType, K key) {
		
		// log cache request
		if (cacheType != null) {
			LOG.debug("cacheManager is "+cacheManager);
			if (cacheManager == null) {
				restart ();
				LOG.debug("cacheManager was null so restarted and is now "+cacheManager);
			}
			Ehcache cache = cacheManager.getEhcache(cacheType.name());
	        
	        // get requested component from the cache
	        if (key != null) {
	        	if (cache.isKeyInCache(key)) {
		        	Element element = cache.get(key);
		        	Object value = element != null ? element.getObjectValue() : null;
		        	if (value != null) {
			        	// log message, and return
			        	if (LOG.isTraceEnabled()) { LOG.trace(cacheType + ": Cache HIT for key " + key); }
			        	return (V) value;
		        	}
	        	}
	    		// log and return nothing
				if (LOG.isTraceEnabled()) { LOG.trace(cacheType + ": Cache MISS for key " + key); }
	            return null;
	        }
	        else {
	        	LOG.warn(cacheType + ": Invalid attempt to look up null key");
	        	return null;
	        }
		}
        else {
        	LOG.warn("Invalid request for null cache");
        	return null;
        }
		
	}
	
	public synchronized <K extends Serializable, V> void putInCache (CacheType<K, V> cacheType, K key, V value) {
		
		// add new data to cache
		if (cacheType != null) {
			if (cacheManager == null) { restart (); }
			Ehcache cache = cacheManager.getEhcache(cacheType.name());
	        if (key != null) {
	            if (value == null) {
	            	LOG.warn(cacheType + ": Null value inserted for key [" + key + "] - is this correct?");
	            }
	            Element element = new Element(key, value);
	            cache.put(element);
	        }
	        else {
				LOG.warn(cacheType + ": Invalid attempt to insert null key");
			}
		}
		else {
			LOG.warn("Invalid request for null cache");
		}
		
	}
	
	public synchronized <K extends Serializable, V> boolean removeFromCache (CacheType<K, V> cacheType, K key) {
		if (cacheManager == null) { restart (); }
		Ehcache cache = cacheManager.getEhcache(cacheType.name());
		boolean removed = cache.remove(key);
		if (LOG.isTraceEnabled()) { LOG.trace(cacheType + ": [" + key + "] was " + (removed ? "successfully decached" : "not found in cache")); }
		return removed;
	}
	
	/**
	 * Remove all of the elements cached on all caches, without shutting caches down.
	 */
	public synchronized void clearAll () {
		for (CacheType<?, ?> cacheType : CacheType.values()) { clearCache(cacheType); }
	}
	
	/**
	 * Remove all of the elements cached on a specific cache.
	 * @param cacheType the cache to clear
	 */
	public synchronized void clearCache (CacheType<?, ?> cacheType) {
		if (cacheManager == null) { restart (); }
		Ehcache cache = cacheManager.getEhcache(cacheType.name());
		cache.removeAll();
		if (LOG.isTraceEnabled()) { LOG.trace(cacheType + ": Cache CLEARED"); }
	}
	
}
