/*
 * Walks through the FrameworkWrapper API in order and prints each result. It resolves a CPID to
 * its RepInfo Label and the registry holding it, runs a text search and a batch fetch, allocates
 * new PIDs and looks up categories. It then authorises the registry named Alpha for writing,
 * stores a new label and manifest on it, and reads them back. Last, it loads the Java constructor
 * a manifest names and wraps a data resource with it. The apa.switchboard system property must be
 * set, because it is the base of every data URL used.
 */
import eu.velvelio.common.framework.FrameworkWrapper;
import eu.velvelio.common.framework.core.http.HTTPAuthCredentialsProvider;
import eu.velvelio.common.framework.core.impl.CoreDigitalObject;
import eu.velvelio.common.framework.core.impl.HTTPDataResource;
import eu.velvelio.common.framework.core.impl.XMLManifest;
import eu.velvelio.common.framework.core.impl.XMLRepInfoLabel;

import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalInformationObject;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.JavaConstructor;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.Registry;
import info.evvono.interfaces.RepInfoLabel;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The framework API, used as another program uses it. Run against the switchboard stand-in (see README).
 */
public class FrameworkExample {

  public static void main(String[] args) throws Exception {
    CurationPersistentIdentifier hdf5 = FrameworkWrapper.getCPID("RIL-HDF5");
    RepInfoLabel ril = FrameworkWrapper.getRepInfoLabel(hdf5);
    System.out.println("RIL-HDF5 is a " + FrameworkWrapper.getRegistryTypeFor(hdf5) + ": '" + ril.getDisplayname()
        + "' version " + ril.getVersion() + " on " + FrameworkWrapper.getLocationHolding(hdf5));

    System.out.println("RILs matching 'netcdf': " + FrameworkWrapper.searchForRILsMatching("netcdf"));

    // getAllRegistryObjectsFor takes a set of identifiers and returns a map from each identifier
    // to its registry object; only the map's values are printed.
    Set<Identifier<DigitalObjectLocation>> ids = new LinkedHashSet<>();
    ids.add(FrameworkWrapper.getCPID("MAN-SEATEMP"));
    ids.add(FrameworkWrapper.getCPID("RIL-CF"));
    System.out.println("Fetched at once: " + FrameworkWrapper.getAllRegistryObjectsFor(ids).values());

    // These are fresh CPIDs for the manifest and label stored below. The manifest carries rilCpid
    // as its RIL CPID, which is what lets getRepInfoLabelFromManifestID find the new label later.
    CurationPersistentIdentifier manifestCpid = FrameworkWrapper.allocateNewPIDWithPrefix("MAN-");
    CurationPersistentIdentifier rilCpid = FrameworkWrapper.allocateNewPIDWithPrefix("RIL-");
    System.out.println("New PIDs: " + manifestCpid + ", " + rilCpid);
    System.out.println("Category: " + FrameworkWrapper.getRepInfoCategoryByName("Data/Climate")
        + "; predefined: " + FrameworkWrapper.getAllPredefinedCategories());

    // The run needs a known registry whose location UID is Alpha; if several match, the loop keeps
    // the last one.
    Registry alpha = null;
    for (Registry registry : FrameworkWrapper.getKnownRegistries()) {
      if (registry.getLocationUID().equals("Alpha")) {
        alpha = registry;
      }
    }
    // Credentials must be set before authoriseForReadWrite. The test shows that storing with no
    // credentials or a wrong password is refused with RIException.
    alpha.setCredentialsProvider(new HTTPAuthCredentialsProvider("curator", "alpha-secret"));
    alpha.authoriseForReadWrite();
    // This base URL prefixes the data URLs below, so the property has to be given when the program
    // is started.
    String switchboard = System.getProperty("apa.switchboard");
    // Builds a version 1 manifest in the Software category that points at the sample data, tied to
    // the label built next through rilCpid.
    Manifest manifest = new XMLManifest(1L, null, rilCpid, Collections.singleton(FrameworkWrapper.getRepInfoCategoryByName("Software")),
        manifestCpid, "Example manifest", new URL(switchboard + "/data/sample.txt"));
    // The label is parsed from repinfo XML with its new CPID, version, display name and
    // description. MAN-ASCII is its one structural reference, and the semantic and other lists are
    // empty.
    RepInfoLabel newRil = new XMLRepInfoLabel("<repinfo xmlns='http://preservedigital.info/ril'><cpid>" + rilCpid + "</cpid>"
        + "<version>1</version><lastmodified>2026-12-18T00:00:00Z</lastmodified><displayname>Example label</displayname>"
        + "<description>Stored by the example</description><structuralRIList><cpid>MAN-ASCII</cpid></structuralRIList>"
        + "<semanticRIList/><otherRIList/></repinfo>");
    // Both objects go to Alpha, which was authorised above. The reads that follow resolve the new
    // manifest CPID and, through its RIL CPID, the new label.
    FrameworkWrapper.storeRepInfoLabel(newRil, alpha);
    FrameworkWrapper.storeManifest(manifest, alpha);
    System.out.println("Stored on " + alpha + ", fetched back: " + FrameworkWrapper.getManifest(manifestCpid).getResourceName()
        + " -> " + FrameworkWrapper.getRepInfoLabelFromManifestID(manifestCpid).getDisplayname());

    // MAN-SAMPLE-JAVA is a manifest of Java bytecode. The test shows that the constructor class
    // loaded from it has a class loader other than the caller's.
    JavaConstructor constructor = FrameworkWrapper.getJavaConstructorFrom(FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("MAN-SAMPLE-JAVA")));
    // The constructor wraps the sample data resource in an information object, and the first line
    // of that data is printed.
    DigitalInformationObject info = FrameworkWrapper.getInformationObject(constructor,
        new CoreDigitalObject(new HTTPDataResource(switchboard + "/data/sample.txt")));
    System.out.println("Loaded " + constructor.getClass().getName() + "; its information object reads: "
        + new String(info.getDigitalObject().getDataResource().getInputStream().readAllBytes()).split("\n")[0]);

    FrameworkWrapper.shutdown();
  }
}
