/*
 * Checks that representation-information labels and manifests keep their content through a write
 * to XML and a parse back, and that RegistryResponseType sorts a type CPID into manifest, RIL,
 * Java class or none of these. The label test parses a sample file with XMLRepInfoLabel,
 * serialises it, parses the result again, and compares the top-level fields and then the whole
 * tree with the recursive assertSameTree. The manifest test builds an XMLManifest from its parts
 * rather than from a file. StandIn.start() is called once before any test runs.
 */
package eu.velvelio.common.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.velvelio.common.framework.core.RegistryResponseType;
import eu.velvelio.common.framework.core.impl.XMLManifest;
import eu.velvelio.common.framework.core.impl.XMLRepInfoLabel;
import eu.velvelio.toolkits.registrybrowser.StandIn;

import info.evvono.interfaces.AndRepInfoGroup;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.OrRepInfoGroup;
import info.evvono.interfaces.RepInfoCategory;
import info.evvono.interfaces.RepInfoGroup;
import info.evvono.interfaces.RepInfoLabel;
import info.evvono.interfaces.RepresentationInformation;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** RILs and manifests written to XML and read back, and what RegistryResponseType makes of a response's type CPID. */
class SerialiseTest {

  /**
   * Runs once before every test in the class, so it must be static under JUnit's default
   * per-method lifecycle.
   */
  @BeforeAll
  static void standIn() throws Exception {
    StandIn.start();
  }

  @Test
  void rilWithAndAndOrGroupsReadsBackEqual() throws Exception {
    // The path is relative to the working directory, so the test only finds the file when run from
    // the project root.
    String xml = Files.readString(Paths.get("stubs/data/registries/Alpha/ril-netcdf.xml"));
    RepInfoLabel ril = new XMLRepInfoLabel(xml);
    // Round trip: the label written out here is parsed again below, and every check compares the
    // reparsed copy with the first parse.
    String written = ril.serialiseToString();
    RepInfoLabel back = new XMLRepInfoLabel(written);

    assertEquals("RIL-NETCDF", back.getCpid().getUID());
    assertEquals(ril.getCategories(), back.getCategories());
    // Checking the original's size guards against both sides having no categories, which would let
    // the equality above pass without testing anything.
    assertEquals(1, ril.getCategories().size());
    assertEquals(ril.getVersion(), back.getVersion());
    // Calendar.equals also compares settings such as the time zone, so only the instants in
    // milliseconds are compared.
    assertEquals(ril.getLastModified().getTimeInMillis(), back.getLastModified().getTimeInMillis());
    assertEquals(ril.getDisplayname(), back.getDisplayname());
    assertEquals(ril.getDescription(), back.getDescription());
    assertSameTree(ril, back);
    // the semantic section is an or group holding a cpid and a nested and group
    RepresentationInformation semantic = back.getRepresentationInformationChildren()[1];
    // The cast throws ClassCastException, rather than failing an assertion, if the second child's
    // content is not an or group.
    RepresentationInformation[] or = ((OrRepInfoGroup) semantic.getRepresentationInformation())
        .getRepresentationInformationChildren();
    assertEquals("MAN-CF", or[0].getCpid().getUID());
    assertTrue(or[1] instanceof AndRepInfoGroup);
  }

  /**
   * Walks both trees in step, comparing class, CPID, type CPID and categories at each node, then
   * recursing into the single wrapped item and into group children by index. For a group with
   * children [a, b], a is compared with a' and b with b', so a change in child order fails.
   */
  private static void assertSameTree(RepresentationInformation expected, RepresentationInformation actual) {
    assertEquals(expected.getClass(), actual.getClass());
    assertEquals(expected.getCpid(), actual.getCpid());
    assertEquals(expected.getTypeCpid(), actual.getTypeCpid());
    assertEquals(expected.getCategories(), actual.getCategories());
    // Checks first that both sides agree on having wrapped content, so a null on one side fails as
    // an assertion instead of throwing NullPointerException below.
    assertEquals(expected.getRepresentationInformation() == null, actual.getRepresentationInformation() == null);
    if (expected.getRepresentationInformation() != null) {
      assertSameTree(expected.getRepresentationInformation(), actual.getRepresentationInformation());
    }
    // Only expected is tested for being a group; the cast of actual cannot fail because both
    // classes were already asserted equal.
    if (expected instanceof RepInfoGroup) {
      RepresentationInformation[] e = ((RepInfoGroup) expected).getRepresentationInformationChildren();
      RepresentationInformation[] a = ((RepInfoGroup) actual).getRepresentationInformationChildren();
      // Checking the lengths first keeps the loop from indexing past the shorter array.
      assertEquals(e.length, a.length);
      for (int i = 0; i < e.length; i++) {
        assertSameTree(e[i], a[i]);
      }
    }
  }

  @Test
  void manifestReadsBackEqual() throws Exception {
    // LinkedHashSet keeps the two categories in the order they are added.
    Set<RepInfoCategory> categories = new LinkedHashSet<>();
    categories.add(FrameworkWrapper.getRepInfoCategoryByName("Data/Climate"));
    categories.add(FrameworkWrapper.getRepInfoCategoryByName("Software"));
    // Arguments in order are version 3, PPID-7, the RIL CPID, the categories, the manifest's own
    // CPID, the resource name and the location; PPID-7 has no getter checked below, so its
    // presence is checked in the XML text instead.
    Manifest manifest = new XMLManifest(3L, FrameworkWrapper.getCPID("PPID-7"), FrameworkWrapper.getCPID("RIL-CF"), categories,
        FrameworkWrapper.getCPID("MAN-NEW"), "New dataset", new URL("http://127.0.0.1/data/new"));
    String written = manifest.serialiseToString();
    // The written XML is passed as the failure message, so a failure prints it.
    assertTrue(written.contains("PPID-7"), written);
    Manifest back = new XMLManifest(written);

    assertEquals(manifest.getManifestCpid(), back.getManifestCpid());
    assertEquals(manifest.getVersion(), back.getVersion());
    assertEquals(manifest.getRILCpid(), back.getRILCpid());
    assertEquals(manifest.getCategories(), back.getCategories());
    assertEquals(manifest.getResourceName(), back.getResourceName());
    // The host is an IP literal, so URL.equals, which compares resolved hosts, needs no name
    // lookup.
    assertEquals(manifest.getLocation(), back.getLocation());
  }

  @Test
  void responseTypeFollowsTheTypeCpid() {
    // Each of the three type CPIDs should set exactly the matching flag.
    assertTrue(RegistryResponseType.getTypeFor(FrameworkWrapper.getCPID("MANIFEST")).isManifest());
    assertTrue(RegistryResponseType.getTypeFor(FrameworkWrapper.getCPID("RIL")).isRIL());
    assertTrue(RegistryResponseType.getTypeFor(FrameworkWrapper.getCPID("JAVA_BYTECODE")).isJavaClass());
    // A type CPID outside the three known ones should set none of the flags.
    RegistryResponseType other = RegistryResponseType.getTypeFor(FrameworkWrapper.getCPID("PHYSICAL"));
    assertFalse(other.isManifest() || other.isRIL() || other.isJavaClass());
    // A null type CPID must not throw, and must not be taken for a RIL.
    assertFalse(RegistryResponseType.getTypeFor(null).isRIL());
  }
}
