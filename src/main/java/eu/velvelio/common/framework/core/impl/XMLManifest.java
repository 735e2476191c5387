package eu.velvelio.common.framework.core.impl;

import eu.velvelio.common.framework.FrameworkWrapper;
import eu.velvelio.common.framework.api.manifest.JAXBCategories;
import eu.velvelio.common.framework.api.manifest.JAXBManifest;
import eu.velvelio.common.framework.core.RICategoriesManager;
import eu.velvelio.common.framework.core.RegistryStorageUtils;
import eu.velvelio.common.framework.utils.Misc;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifiable;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.RegistryObjectType;
import info.evvono.interfaces.RepInfoCategory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Basic implementation of a {@link info.evvono.interfaces.Manifest
 * Manifest}.
 *
 * Constructed either from the XML as returned by the Registry, or programmatically
 * from 'native' sources.
 * 
 *
 */
public class XMLManifest implements Manifest {
	private static final Logger LOG = Logger.getLogger(XMLManifest.class);


	private Long version = null;
	
	private Identifier<? extends DigitalObjectLocation> ppid = null;
	
	private CurationPersistentIdentifier rilCpid = null;
	
	private CurationPersistentIdentifier manifestCpid = null;
	
	private final Set<RepInfoCategory> categories = new LinkedHashSet<>();

	private String resourceName = null;

	private URL location = null;

	/**
	 * Default constructor. Implementing classes might choose their own
	 * constructors, but any derived class basing itself on this one must
	 * implement the {@link #serialiseToString()} method that matches its own
	 * constructor.
	 * 
	 * @param version     the version of the underlying resource
	 * @param ppid        the persistent identifier of the underlying resource
	 * @param rilCpid     the cpid of the rep info list associated with this
	 *                    manifest
	 * @param categorySet the generalised categories into which this manifest
	 *                    falls
	 * @param manifestCpid    the value to use for the definitive CPID of this
	 *                    manifest
	 * @param resourceName      the string by which the underlying resource is named
	 * @param location    the url at which the underlying resource can be
	 *                    resolved
	 * 
	 */
	public XMLManifest(Long version,
			Identifier<? extends DigitalObjectLocation> ppid,
			CurationPersistentIdentifier rilCpid, Set<RepInfoCategory> categorySet,
			CurationPersistentIdentifier manifestCpid, String resourceName, URL location) {
		this.version = version;
		this.ppid = ppid;
		this.rilCpid = rilCpid;
		this.manifestCpid = manifestCpid;
		this.resourceName = resourceName;
		this.location = location;
		// Copies the caller's elements into this object's own insertion-ordered set, so later
		// changes to categorySet are not seen here and duplicates collapse. A null categorySet
		// throws NullPointerException.
		this.categories.addAll(categorySet);
	}


	/**
	 * Populating constructor. Opinionated: populates the object using
	 * {@link #setFromReader(Reader)}.
	 * 
	 * @param inputAsStream the manifest representation as a binary stream
	 */
	public XMLManifest(InputStream inputAsStream) throws RIException {
		// Bytes are decoded with Misc.UTF8 instead of the platform default charset, so the result
		// does not depend on the JVM's locale.
		setFromReader(new InputStreamReader(inputAsStream, Misc.UTF8));
	}


	/**
	 * Populating constructor. Opinionated: populates the object using
	 * {@link #setFromReader(Reader)}.
	 * 
	 * @param inputAsString the manifest representation as a raw string
	 */
	public XMLManifest(String inputAsString) throws RIException {
		setFromReader(new StringReader(inputAsString));
	}


	/**
	 * Populates this object from the passed in Reader using JAXB.
	 * 
	 * @param rilReader a reader allowing access to the character input
	 *                  representing the manifest.
	 */
	private void setFromReader(Reader rilReader) throws RIException {
		
		JAXBManifest inManifest;

		// Use an Unmarshaller with an event handler so that warnings are logged and errors abort
		try {
			JAXBContext context = JAXBContext.newInstance(JAXBManifest.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// Returning true lets unmarshalling carry on past a warning. Returning false aborts
			// it, and that surfaces as the JAXBException caught below.
			unmarshaller.setEventHandler(
				new ValidationEventHandler() {
					public boolean handleEvent(ValidationEvent event) {
						if (event.getSeverity() == ValidationEvent.WARNING) {
							LOG.warn(event.getMessage());
							return true;
						} else {
							LOG.error("Unmarshal Exception trapped", event.getLinkedException());
							return false;
						}
					}
				});
			JAXBElement<JAXBManifest> repInfoList =
				unmarshaller.unmarshal(new StreamSource(rilReader), JAXBManifest.class);
			inManifest = repInfoList.getValue();
		} catch (JAXBException e) {
			// DataBindingException is unchecked, so a parse failure escapes the constructors even
			// though they only declare RIException.
			throw new DataBindingException(e);
		}
		// Only cpid and version are required. The rest may be absent: rilcpid, name, categories
		// and location.
		if (inManifest == null || inManifest.getCpid() == null
				|| inManifest.getVersion() == null)
			throw new RIException("Registry Manifest did not unmarshal to Java objects - most likely does not comply to schema");

		setVersion(inManifest.getVersion());
		setRILCpid(FrameworkWrapper.getCPID(inManifest.getRilcpid()));
		setManifestCpid(FrameworkWrapper.getCPID(inManifest.getCpid()));
		// A manifest built from XML never has a ppid; only the field constructor can set one.
		setPpid(null); // Manifest XML does not have ppid
		setResourceName(inManifest.getName());
		
		JAXBCategories inCategories = inManifest.getCategories();
		if (inCategories != null) {
			RICategoriesManager catManager = RICategoriesManager.get();
			
			// An unknown category name is logged and skipped, and the remaining names are still
			// added. The stack trace is logged only at debug level.
			for (String catName: inCategories.getCategoryList()) {
				try {
					categories.add(catManager.getRepInfoCategoryByName(catName));
				} catch (RIException rie) {
					final String msg = "Received Manifest category is illegal";
					if (LOG.isDebugEnabled())
						LOG.error(msg, rie);
					else
						LOG.error("Received Manifest category is illegal: " +
							   rie.getMessage());					  
				}
			}
		}
		// An absent or malformed location does not fail the parse. new URL rejects null with
		// MalformedURLException as well, so either case leaves the location null.
		String value = inManifest.getLocation();
		URL locUrl = null;
		try {
			locUrl = new URL(value);
		} catch (MalformedURLException e) {
			final String msg = "Manifest location is invalid: " + value;
			if (LOG.isDebugEnabled())
				LOG.error(msg, e);
			else
				LOG.error(msg + ": " + e.getMessage());
		}
		setLocation(locUrl);
	}

	@Override
	public Long getVersion() {
		return version;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <D extends DigitalObjectLocation> Identifier<D> getPpid() {
		return (Identifier<D>) ppid;
	}

	@Override
	public CurationPersistentIdentifier getRILCpid() {
		return rilCpid;
	}

	@Override
	public URL getLocation() {
		return location;
	}

	@Override
	public final void setVersion(Long version) {
		this.version = version;
	}

	public final <D extends DigitalObjectLocation> void setPpid(
			Identifier<D> ppid) {
		this.ppid = ppid;
	}

	public final void setRILCpid(CurationPersistentIdentifier rilCpid) {
		this.rilCpid = rilCpid;
	}

	public final void setLocation(URL location) {
		this.location = location;
	}

	@Override
	public final String getResourceName() {
		return resourceName;
	}
	
	public final void setResourceName(String resourceName) {
		// Blank names are stored as null and others are trimmed, e.g. "  " becomes null and " a "
		// becomes "a".
		this.resourceName = StringUtils.trimToNull(resourceName);
	}
	
	@Override
	public CurationPersistentIdentifier getManifestCpid() {
		return manifestCpid;
	}

	@Override
	public final CurationPersistentIdentifier getCpid() {
		// The manifest's identity is its manifest CPID, not the ril CPID or the ppid.
		return getManifestCpid();
	}
	
	public final void setManifestCpid(CurationPersistentIdentifier manifestCpid) {
		this.manifestCpid = manifestCpid;
	}

	@Override
	public final Set<RepInfoCategory> getCategories() {
		// Returns the live set, so callers that add or remove categories change this manifest.
		return categories;
	}

	@Override
	public String serialiseToString() {
		return RegistryStorageUtils.manifestToXMLString(this);
	}

	@Override
	public RegistryObjectType getRegistryObjectType() {
		return RegistryObjectType.MANIFEST;
	}
	
	@Override
	public String toString() {
		return "Manifest for CPID [" + getManifestCpid() + ']';
	}

	/**
	 * Manifests are equal iff their hashcodes and manifest CPIDs are equal
	 */
	@Override
	public final boolean equals(Object obj) {
		// Any Manifest with the same hashCode and manifest CPID counts as equal, whatever its
		// other fields hold.
		return obj == this
				|| (obj instanceof Manifest && obj.hashCode() == this.hashCode()
					&& this.getManifestCpid().equals(((Manifest) obj).getManifestCpid()));
	}
	
	/**
	 * The hashcode of a Manifest is derived from its manifestCpid, and can be used
	 * to distinguish between two otherwise equivalent objects (e.g. two instances
	 * of a Manifest for a given ppid).
	 */
	@Override
	public final int hashCode() {
		// Requires a non-null manifestCpid, otherwise this throws NullPointerException. The
		// "Manifest" salt gives a different hash from a RepInfoLabel with the same CPID. The int
		// arithmetic wraps on overflow.
		return "Manifest".hashCode()*31 + this.getManifestCpid().hashCode();
	}

	/**
	 * Natural ordering of Manifests is defined as the natural ordering of
	 * their manifestCpids.
	 */
	@Override
	public final int compareTo(Identifiable<DigitalObjectLocation> o) {
		// Compares against the other object's getCpid(), so a null manifestCpid here throws
		// NullPointerException.
		return this.getManifestCpid().compareTo(o.getCpid());
	}
}
