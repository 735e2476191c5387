/*
 * Starts the browser once for all tests, after writing a registrybrowser.ini with a saved window
 * position and size, and checks that these are applied at start-up. Each test drives a search
 * through Browser.search, whose first argument is the index in the search-type combo box. The
 * tests treat indices 0 to 6 as: by CPID, RILs by term, manifests using a RIL, RILs referencing a
 * manifest, RILs in a category, manifests in a category, and all RILs. Results are compared as
 * sets where the order of rows is not fixed.
 */
package eu.velvelio.toolkits.registrybrowser;

import static eu.velvelio.toolkits.registrybrowser.StandIn.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.velvelio.common.framework.FrameworkWrapper;

import java.awt.Dimension;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The browser starts against the stand-in and searches every enabled registry. */
class BrowserSearchTest {

  /**
   * Relative to the working directory, where the browser is expected to read it at start-up.
   */
  private static final Path INI = Paths.get("registrybrowser.ini");
  private static Browser browser;

  @BeforeAll
  static void start() throws Exception {
    // Must be written before Browser.start(), since the saved size 800×480 and left edge 20 are
    // checked once the window shows.
    Files.writeString(INI, "main.left=20\nmain.top=30\nmain.width=800\nmain.height=480\n");
    browser = Browser.start();
  }

  @AfterAll
  static void removeIni() throws Exception {
    Files.deleteIfExists(INI);
  }

  /**
   * Sets make the checks independent of the order of rows.
   */
  private static Set<String> set(String... cpids) {
    return new HashSet<>(Arrays.asList(cpids));
  }

  @Test
  void startsWithSavedWindowAndBothRegistries() throws Exception {
    assertEquals(new Dimension(800, 480), onEdt(() -> browser.frame.getSize()));
    assertEquals(20, onEdt(() -> browser.frame.getX()));
    // Registries are compared by their toString names.
    assertEquals(set("Alpha", "Beta"), FrameworkWrapper.getKnownRegistries().stream().map(Object::toString)
        .collect(java.util.stream.Collectors.toSet()));
  }

  @Test
  void getsOneRowForACpid() throws Exception {
    assertEquals(List.of("RIL-HDF5"), browser.search(0, "RIL-HDF5"));
    // Columns 1 to 4 are read as type, description, version and registry.
    Object[] row = onEdt(() -> new Object[] {browser.table.getValueAt(0, 1), browser.table.getValueAt(0, 2),
        browser.table.getValueAt(0, 3), browser.table.getValueAt(0, 4)});
    // both registries hold RIL-HDF5: the newest version, Beta's, is shown
    assertEquals(Arrays.asList("Rep Info Label", "HDF5 file format, revised", 2L, "Beta"), Arrays.asList(row));
    // The label repeats the term twice and counts the rows shown.
    assertEquals("Showing 1 results for 'RIL-HDF5' search with value 'RIL-HDF5'", browser.label());

    assertEquals(List.of("MAN-SEATEMP"), browser.search(0, "MAN-SEATEMP"));
    assertEquals("Manifest", onEdt(() -> browser.table.getValueAt(0, 1)));
    // Column 5 holds the manifest's location.
    assertTrue(String.valueOf(onEdt(() -> browser.table.getValueAt(0, 5))).endsWith("/data/sample.txt"));
  }

  @Test
  void findsRilsByTerm() throws Exception {
    assertEquals(set("RIL-NETCDF", "RIL-CF"), new HashSet<>(browser.search(1, "netcdf")));
  }

  @Test
  void findsManifestsUsingARil() throws Exception {
    assertEquals(set("MAN-SEATEMP", "MAN-WAVES"), new HashSet<>(browser.search(2, "RIL-NETCDF")));
  }

  @Test
  void findsRilsReferencingAManifest() throws Exception {
    assertEquals(set("RIL-NETCDF", "RIL-HDF5", "RIL-CF"), new HashSet<>(browser.search(3, "MAN-ASCII")));
  }

  @Test
  void findsRilsInACategory() throws Exception {
    assertEquals(set("RIL-HDF5"), new HashSet<>(browser.search(4, "Format/Binary")));
  }

  @Test
  void findsManifestsInACategory() throws Exception {
    assertEquals(set("MAN-SEATEMP", "MAN-WAVES"), new HashSet<>(browser.search(5, "Data/Climate")));
  }

  @Test
  void listsAllRilsWithTheTermDisabled() throws Exception {
    // With type 6 the term is ignored: an empty term still lists all three RILs, and the text
    // field is disabled.
    assertEquals(set("RIL-NETCDF", "RIL-HDF5", "RIL-CF"), new HashSet<>(browser.search(6, "")));
    assertFalse(onEdt(() -> StandIn.find(browser.frame.getContentPane(), JTextField.class).isEnabled()));
    assertTrue(browser.label().startsWith("Showing 3 results"));
  }

  @Test
  void emptyTermAndUnknownCpidFindNothingAndTheNextSearchStillShows() throws Exception {
    // Starts from type 6, which disables the text field, so the searches below must switch the
    // type away from it again.
    browser.search(6, "");
    // Each empty list here means the "No results found" dialog came and was closed; the last
    // search checks the table still fills after that.
    assertEquals(List.of(), browser.search(1, ""));
    assertEquals(List.of(), browser.search(0, "NO-SUCH-CPID"));
    assertEquals(List.of("RIL-CF"), browser.search(0, "RIL-CF"));
  }

  @Test
  void aFailedSearchClearsTheRowsAndSaysSo() throws Exception {
    browser.search(0, "RIL-CF");
    // go, not search, because search would wait for a "Showing" label that a failed search never
    // sets.
    browser.go(0, "");
    JDialog failed = StandIn.waitForWindow(JDialog.class, d -> StandIn.find(d, JOptionPane.class) != null);
    String text = onEdt(() -> String.valueOf(StandIn.find(failed, JOptionPane.class).getMessage()));
    StandIn.run(failed::dispose);
    assertTrue(text.startsWith("Search failed"), text);
    // The rows from the earlier RIL-CF search must be gone after the failure.
    assertEquals(0, (int) onEdt(browser.table::getRowCount));
  }
}
