/*
 * JUnit 5 tests that drive FrameworkWrapper end to end against registries started once by
 * StandIn.start, which also returns the base URL of the sample data. All tests share JVM-wide
 * state: CPIDs, caches, registry enablement, credentials and the CPID provider. The tests that
 * swap the CPID provider or disable a registry put them back in finally blocks. Two tests carry an
 * @Order, and the unordered ones run after them in no fixed order. Together they cover version
 * resolution, refusals, batch fetches, federated search, PID allocation, categories, authorised
 * storage, loading bytecode constructors, and cache shutdown under several threads.
 */
package eu.velvelio.common.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.velvelio.common.framework.core.LocationManager;
import eu.velvelio.common.framework.core.http.HTTPAuthCredentialsProvider;
import eu.velvelio.common.framework.core.impl.CoreDigitalObject;
import eu.velvelio.common.framework.core.impl.HTTPDataResource;
import eu.velvelio.common.framework.core.impl.SimpleCPIDProvider;
import eu.velvelio.common.framework.core.impl.XMLManifest;
import eu.velvelio.common.framework.core.impl.XMLRepInfoLabel;
import eu.velvelio.toolkits.registrybrowser.StandIn;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.CurationPersistentIdentifier;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.SampleConstructor;

/** The framework API through FrameworkWrapper, against the registry stand-ins. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FrameworkApiTest {

  /**
   * Base URL for the sample data, set once before all tests.
   */
  private static String switchboard;

  @BeforeAll
  static void standIn() throws Exception {
    switchboard = StandIn.start();
  }

  /**
   * Reduces identifiers to their UID strings, so results are compared as plain string sets.
   */
  private static Set<String> uids(Set<? extends Identifier<?>> ids) {
    return ids.stream().map(Identifier::getUID).collect(Collectors.toSet());
  }

  /** runs second, so that RIL-HDF5 is first asked for by version */
  @Test
  @Order(2)
  void resolvesCpidsToTheNewestVersion() throws Exception {
    CurationPersistentIdentifier hdf5 = FrameworkWrapper.getCPID("RIL-HDF5");
    // getCPID returns the same instance for the same UID, so CPIDs can also be compared by
    // identity.
    assertSame(hdf5, FrameworkWrapper.getCPID("RIL-HDF5"));
    // RIL-HDF5 exists in versions 1 and 2, and asking with a number picks that version.
    assertEquals(1L, FrameworkWrapper.getRepInfoLabel(hdf5, 1).getVersion());
    assertEquals(2L, FrameworkWrapper.getRepInfoLabel(hdf5, 2).getVersion());
    assertEquals(RegistryObjectType.RIL, FrameworkWrapper.getRegistryTypeFor(hdf5));
    // Without a version number, the newest version, 2, is returned.
    RepInfoLabel newest = FrameworkWrapper.getRepInfoLabel(hdf5);
    assertEquals(2L, newest.getVersion());
    // getLocationHolding follows the most recent fetch of this CPID. It gives Beta after the
    // newest version is fetched, and Alpha after version 1 is fetched again on the next line.
    assertEquals("Beta", FrameworkWrapper.getLocationHolding(hdf5).getLocationUID());
    assertEquals("HDF5 file format", FrameworkWrapper.getRepInfoLabel(hdf5, 1).getDisplayname());
    assertEquals("Alpha", FrameworkWrapper.getLocationHolding(hdf5).getLocationUID());

    Manifest manifest = FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("MAN-HDF5"));
    assertEquals("HDF5 library", manifest.getResourceName());
    assertEquals(1L, FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("MAN-HDF5"), 1).getVersion());
    // The manifest's RIL CPID leads back to the same identifier as hdf5.
    assertEquals(hdf5, FrameworkWrapper.getRepInfoLabelFromManifestID(manifest.getCpid()).getCpid());
  }

  @Test
  void unknownCpidsAndWrongTypesAreRefused() {
    // An unknown CPID, the wrong object type and a missing version all throw RIException. The
    // first two cases are told apart by their message text.
    RIException unknown = assertThrows(RIException.class, () -> FrameworkWrapper.getRepInfoLabel(FrameworkWrapper.getCPID("NO-SUCH")));
    assertTrue(unknown.getMessage().contains("can not be found"));
    RIException notManifest = assertThrows(RIException.class, () -> FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("RIL-CF")));
    assertTrue(notManifest.getMessage().contains("is not a Manifest"));
    assertThrows(RIException.class, () -> FrameworkWrapper.getRepInfoLabel(FrameworkWrapper.getCPID("MAN-CF")));
    // MAN-HDF5 has no version 7.
    assertThrows(RIException.class, () -> FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("MAN-HDF5"), 7));
  }

  /** runs first: the many lookups are the JVM's first use of the registries */
  @Test
  @Order(1)
  void fetchesManyAtOnce() {
    Set<Identifier<DigitalObjectLocation>> ids = new LinkedHashSet<>();
    // Seven held CPIDs plus one unknown CPID: the result has all eight keys, with the unknown one
    // mapped to null.
    String[] held = {"RIL-CF", "RIL-NETCDF", "MAN-SEATEMP", "MAN-CF", "MAN-UDUNITS", "MAN-ASCII", "MAN-HDF5"};
    for (String cpid : held) {
      ids.add(FrameworkWrapper.getCPID(cpid));
    }
    ids.add(FrameworkWrapper.getCPID("NO-SUCH"));
    Map<Identifier<DigitalObjectLocation>, RegistryObject> fetched = FrameworkWrapper.getAllRegistryObjectsFor(ids);
    assertEquals(8, fetched.size());
    for (String cpid : held) {
      // Each key is looked up again through getCPID, which returns the same identifier instance
      // used as the map key.
      assertEquals(cpid, fetched.get(FrameworkWrapper.getCPID(cpid)).getCpid().getUID());
    }
    assertTrue(fetched.get(FrameworkWrapper.getCPID("MAN-SEATEMP")) instanceof Manifest);
    assertTrue(fetched.get(FrameworkWrapper.getCPID("RIL-CF")) instanceof RepInfoLabel);
    assertNull(fetched.get(FrameworkWrapper.getCPID("NO-SUCH")));
    // An empty set yields an empty map.
    assertTrue(FrameworkWrapper.getAllRegistryObjectsFor(Collections.emptySet()).isEmpty());
  }

  @Test
  void federatedSearchesMergeBothRegistries() throws Exception {
    // " NetCDF " still finds the netcdf labels, and the matches from both registries are merged
    // into one set.
    assertEquals(Set.of("RIL-NETCDF", "RIL-CF"), uids(FrameworkWrapper.searchForRILsMatching(" NetCDF ")));
    assertEquals(Set.of("MAN-SEATEMP", "MAN-WAVES"), uids(FrameworkWrapper.searchForManifestsByRILCPID(FrameworkWrapper.getCPID("RIL-NETCDF"))));
    assertEquals(Set.of("RIL-NETCDF", "RIL-CF"), uids(FrameworkWrapper.searchForRILsReferencingManifest(FrameworkWrapper.getCPID("MAN-UDUNITS"))));
    RepInfoCategory climate = FrameworkWrapper.getRepInfoCategoryByName("Data/Climate");
    assertEquals(Set.of("MAN-SEATEMP", "MAN-WAVES"), uids(FrameworkWrapper.searchForManifestsInCategory(climate)));
    assertEquals(Set.of("RIL-HDF5"), uids(FrameworkWrapper.searchForRILsInCategory(FrameworkWrapper.getRepInfoCategoryByName("Format/Binary"))));
    // getAllRILsOnRegistry is limited to one registry: Beta holds RIL-CF and RIL-HDF5.
    assertEquals(Set.of("RIL-CF", "RIL-HDF5"), uids(FrameworkWrapper.getAllRILsOnRegistry(StandIn.registry("Beta"))));
    // A null query gives an empty result instead of throwing.
    assertTrue(FrameworkWrapper.searchForRILsMatching(null).isEmpty());
  }

  @Test
  void allocatesNewPids() {
    // Two allocations differ. A prefix is trimmed and followed by 36 hex digits and dashes, so "
    // test- " yields test- followed by that id.
    CurationPersistentIdentifier first = FrameworkWrapper.allocateNewPID();
    assertNotEquals(first, FrameworkWrapper.allocateNewPID());
    assertTrue(FrameworkWrapper.allocateNewPIDWithPrefix(" test- ").getUID().matches("test-[0-9a-f-]{36}"));
    try {
      // Swaps in a provider whose allocateNew returns the prefix plus -42. The finally block
      // restores a plain SimpleCPIDProvider so that later tests get generated PIDs again.
      FrameworkWrapper.setCPIDProvider(new SimpleCPIDProvider() {
        @Override
        public CurationPersistentIdentifier allocateNew(String prefix) {
          return FrameworkWrapper.getCPID(prefix + "-42");
        }
      });
      assertEquals("own-42", FrameworkWrapper.allocateNewPIDWithPrefix("own").getUID());
    } finally {
      FrameworkWrapper.setCPIDProvider(new SimpleCPIDProvider());
    }
  }

  /** the stand-in's category list has a blank line amid the names */
  @Test
  void predefinedCategoriesAndIllegalNames() throws Exception {
    // The blank line in the category list yields no category: exactly five names come back.
    Set<String> names = FrameworkWrapper.getAllPredefinedCategories().stream().map(RepInfoCategory::getName).collect(Collectors.toSet());
    assertEquals(Set.of("Format/Scientific", "Format/Binary", "Data/Climate", "Software", "Documentation"), names);
    // A well-formed name outside the predefined list is still accepted, with its surrounding
    // spaces trimmed. Names such as "not a name!" and a blank name are refused.
    assertEquals("Other/Registry/Alpha", FrameworkWrapper.getRepInfoCategoryByName(" Other/Registry/Alpha ").getName());
    assertThrows(RIException.class, () -> FrameworkWrapper.getRepInfoCategoryByName("not a name!"));
    assertThrows(RIException.class, () -> FrameworkWrapper.getRepInfoCategoryByName("  "));
  }

  @Test
  void storesOnARegistryAuthorisedForWriting() throws Exception {
    Registry alpha = StandIn.registry("Alpha");
    // Fresh CPIDs make the stored manifest and label new to Alpha.
    CurationPersistentIdentifier rilCpid = FrameworkWrapper.allocateNewPIDWithPrefix("RIL-");
    Manifest manifest = new XMLManifest(1L, null, rilCpid, Collections.emptySet(), FrameworkWrapper.allocateNewPIDWithPrefix("MAN-"),
        "Stored manifest", new URL(switchboard + "/data/sample.txt"));
    // The label's structural list references the new manifest, so the reverse search at the end
    // finds the label.
    RepInfoLabel ril = new XMLRepInfoLabel("<repinfo xmlns='http://preservedigital.info/ril'><cpid>" + rilCpid + "</cpid>"
        + "<version>1</version><lastmodified>2026-12-01T00:00:00Z</lastmodified><displayname>Stored label</displayname>"
        + "<description>test</description><structuralRIList><cpid>" + manifest.getCpid() + "</cpid></structuralRIList>"
        + "<semanticRIList/><otherRIList/></repinfo>");

    // With no credentials, storing is refused. With a wrong password, both authorising and then
    // storing are refused.
    alpha.setCredentialsProvider(null);
    assertThrows(RIException.class, () -> FrameworkWrapper.storeManifest(manifest, alpha));
    alpha.setCredentialsProvider(new HTTPAuthCredentialsProvider("curator", "wrong"));
    assertThrows(RIException.class, alpha::authoriseForReadWrite);
    assertThrows(RIException.class, () -> FrameworkWrapper.storeManifest(manifest, alpha));

    // With the right credentials, authorisation succeeds and both objects can be stored. These
    // credentials stay set on Alpha for the rest of the run.
    alpha.setCredentialsProvider(new HTTPAuthCredentialsProvider("curator", "alpha-secret"));
    alpha.authoriseForReadWrite();
    FrameworkWrapper.storeRepInfoLabel(ril, alpha);
    FrameworkWrapper.storeManifest(manifest, alpha);

    // The stored objects are then found like any others: by manifest CPID, by location, and by
    // both reverse searches.
    assertEquals("Stored label", FrameworkWrapper.getRepInfoLabelFromManifestID(manifest.getCpid()).getDisplayname());
    assertEquals("Alpha", FrameworkWrapper.getLocationHolding(manifest.getCpid()).getLocationUID());
    assertEquals(Set.of(manifest.getCpid().getUID()), uids(FrameworkWrapper.searchForManifestsByRILCPID(rilCpid)));
    assertEquals(Set.of(rilCpid.getUID()), uids(FrameworkWrapper.searchForRILsReferencingManifest(manifest.getManifestCpid())));
  }

  @Test
  void loadsTheJavaConstructorAManifestNames() throws Exception {
    Manifest manifest = FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("MAN-SAMPLE-JAVA"));
    // The constructor class comes from downloaded bytecode through a class loader other than the
    // test's, even though stubs.SampleConstructor is also on the test classpath.
    JavaConstructor constructor = FrameworkWrapper.getJavaConstructorFrom(manifest);
    assertEquals("stubs.SampleConstructor", constructor.getClass().getName());
    assertNotEquals(getClass().getClassLoader(), constructor.getClass().getClassLoader());

    DigitalObject digitalObject = new CoreDigitalObject(new HTTPDataResource(switchboard + "/data/sample.txt"));
    // The information object built by the loaded constructor keeps the very same DigitalObject
    // instance.
    DigitalInformationObject info = FrameworkWrapper.getInformationObject(constructor, digitalObject);
    assertSame(digitalObject, info.getDigitalObject());
    // For an anonymous SampleConstructor subclass made here, getInformationObject returns the
    // constructor itself.
    JavaConstructor subclass = new SampleConstructor() { };
    assertSame(subclass, FrameworkWrapper.getInformationObject(subclass, digitalObject));
    // Reading the resource fetches the sample CSV from the base URL, and try-with-resources closes
    // the stream.
    try (InputStream data = info.getDigitalObject().getDataResource().getInputStream()) {
      assertTrue(new String(data.readAllBytes(), StandardCharsets.UTF_8).startsWith("time,sea_surface_temperature"));
    }

    // MAN-SEATEMP describes data, not bytecode, so no constructor can be loaded from it.
    RIException notBytecode = assertThrows(RIException.class,
        () -> FrameworkWrapper.getJavaConstructorFrom(FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("MAN-SEATEMP"))));
    assertTrue(notBytecode.getMessage().contains("does not reference a valid bytecode object"));
  }

  @Test
  void registriesAndCaches() throws Exception {
    // Alpha and Beta are the only known registries, and reloading keeps exactly two.
    assertEquals(Set.of("Alpha", "Beta"), FrameworkWrapper.getKnownRegistries().stream().map(Registry::getLocationUID).collect(Collectors.toSet()));
    LocationManager.reloadRegistries();
    assertEquals(2, FrameworkWrapper.getKnownRegistries().size());
    Registry beta = StandIn.registry("Beta");
    // With Beta disabled, only Alpha is enabled and RIL-HDF5 resolves to version 1, the one Alpha
    // holds. The finally block re-enables Beta for the other tests.
    beta.setEnabled(false);
    try {
      assertEquals(Set.of("Alpha"), FrameworkWrapper.getEnabledRegistries().stream().map(Registry::getLocationUID).collect(Collectors.toSet()));
      assertEquals(1L, FrameworkWrapper.getRepInfoLabel(FrameworkWrapper.getCPID("RIL-HDF5")).getVersion());
    } finally {
      beta.setEnabled(true);
    }
    // A lookup still succeeds after shutdown, and after restart there are enabled registries
    // again.
    FrameworkWrapper.shutdown();
    assertEquals("MAN-CF", FrameworkWrapper.getManifest(FrameworkWrapper.getCPID("MAN-CF")).getCpid().getUID());
    FrameworkWrapper.restart();
    assertFalse(FrameworkWrapper.getEnabledRegistries().isEmpty());

    // lookups in several threads while the caches are shut down again and again
    ExecutorService pool = Executors.newFixedThreadPool(4);
    try {
      List<Future<Object>> runs = new ArrayList<>();
      for (int i = 0; i < 4; i++) {
        // Each of four threads runs 50 rounds of shutdown followed by a category lookup, so
        // lookups race against repeated shutdowns.
        runs.add(pool.submit(() -> {
          for (int j = 0; j < 50; j++) {
            FrameworkWrapper.shutdown();
            assertEquals("Software", FrameworkWrapper.getRepInfoCategoryByName("Software").getName());
          }
          return null;
        }));
      }
      // get rethrows any assertion failure from a thread, wrapped in ExecutionException, which
      // fails the test.
      for (Future<Object> run : runs) {
        run.get();
      }
    } finally {
      // The pool is shut down even when a run fails.
      pool.shutdown();
    }
  }
}
