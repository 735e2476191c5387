/*
 * Exercises the browser's windows and menus on one shared browser, in a fixed order, because the
 * tests depend on each other's state. The graph window from the second test is kept in graphView
 * and used by the print and vertex tests, and the vertex test disposes it. The proxy properties
 * set through Preferences remain for the rest of the run, and the registries limited in the Choose
 * Registries test are enabled again by the next test. press fires the listeners of AWT buttons,
 * textFields collects a dialog's direct text fields, and cells and vertex read vertices and edges
 * from the graph model.
 */
package eu.velvelio.toolkits.registrybrowser;

import static eu.velvelio.toolkits.registrybrowser.StandIn.find;
import static eu.velvelio.toolkits.registrybrowser.StandIn.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import eu.velvelio.common.framework.FrameworkWrapper;
import eu.velvelio.common.framework.core.http.HTTPAuthCredentialsProvider;
import eu.velvelio.common.framework.core.impl.XMLRepInfoLabel;

import info.evvono.interfaces.Registry;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The browser's windows and menus, in the order a user opens them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BrowserWindowsTest {

  /**
   * Shared by every test; started once.
   */
  private static Browser browser;
  /**
   * Set by the dependency-graph test and read by the print and vertex tests, so those must run
   * after it.
   */
  private static RBGraphView graphView;

  @BeforeAll
  static void start() throws Exception {
    browser = Browser.start();
  }

  /**
   * Matches the title exactly, not by prefix.
   */
  private static JDialog waitForDialog(String title) throws Exception {
    return StandIn.waitForWindow(JDialog.class, d -> title.equals(d.getTitle()));
  }

  /**
   * java.awt.Button has no doClick, so each listener is called directly on the event thread with
   * an ACTION_PERFORMED event whose command is the label.
   */
  static void press(Button button) throws Exception {
    StandIn.run(() -> {
      for (ActionListener listener : button.getActionListeners()) {
        listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
      }
    });
  }

  /** the text fields of a dialog, top to bottom */
  static List<JTextField> textFields(java.awt.Container pane) {
    List<JTextField> found = new ArrayList<>();
    // Only direct children are scanned; a field inside a nested panel would not be found.
    for (Component child : pane.getComponents()) {
      if (child instanceof JTextField) {
        found.add((JTextField) child);
      }
    }
    return found;
  }

  @Test
  @Order(1)
  void rilRowOpensColouredXml() throws Exception {
    browser.search(0, "RIL-NETCDF");
    browser.clickRow("RIL-NETCDF");
    // The title is "XML Viewer" and the CPID joined with no space.
    RBXMLView view = StandIn.waitForWindow(RBXMLView.class, v -> v.getTitle().equals("XML ViewerRIL-NETCDF"));
    JTextPane pane = onEdt(() -> find(view.getContentPane(), JTextPane.class));
    // Parsing the pane's text back as a label checks that the shown XML is the label itself.
    assertEquals("RIL-NETCDF", new XMLRepInfoLabel(StandIn.<String>onEdt(pane::getText)).getCpid().getUID());
    // The pane's first view being an XmlView is taken as the sign that the XML is coloured.
    assertTrue(onEdt(() -> pane.getUI().getRootView(pane).getView(0) instanceof XmlView));
    StandIn.run(view::dispose);
  }

  private static List<mxCell> cells(mxGraph graph, boolean edges) {
    List<mxCell> cells = new ArrayList<>();
    // The boolean chooses edges or vertices under the default parent; every cell is cast to
    // mxCell.
    for (Object cell : edges ? graph.getChildEdges(graph.getDefaultParent()) : graph.getChildVertices(graph.getDefaultParent())) {
      cells.add((mxCell) cell);
    }
    return cells;
  }

  private static mxCell vertex(mxGraph graph, String label) {
    // Returns the first vertex with that label, so with the two AND vertices it picks either one;
    // get() throws NoSuchElementException when no label matches.
    return cells(graph, false).stream().filter(v -> label.equals(graph.convertValueToString(v))).findFirst().get();
  }

  @Test
  @Order(2)
  void manifestRowOpensDependencyGraph() throws Exception {
    browser.search(0, "MAN-SEATEMP");
    browser.clickRow("MAN-SEATEMP");
    // Kept in the static field for the following ordered tests.
    graphView = StandIn.waitForWindow(RBGraphView.class, v -> true);
    mxGraphComponent component = onEdt(() -> find(graphView.getContentPane(), mxGraphComponent.class));
    mxGraph graph = component.getGraph();

    List<String> labels = new ArrayList<>();
    cells(graph, false).forEach(v -> labels.add(graph.convertValueToString(v)));
    // Sorting makes the comparison order-free while keeping duplicates, so the list proves exactly
    // two AND vertices and one OR.
    labels.sort(null);
    assertEquals(List.of("AND", "AND", "ASCII character set", "CF conventions document", "COARDS conventions", "HDF5 library",
        "NetCDF user guide", "OR", "Sea temperature dataset", "UDUNITS unit catalogue"), labels);
    // The or and and group shapes are read from the vertex styles.
    assertTrue(vertex(graph, "OR").getStyle().contains("ellipse"));
    assertTrue(vertex(graph, "AND").getStyle().contains("rhombus"));

    mxCell hdf5 = vertex(graph, "HDF5 library");
    mxCell ascii = vertex(graph, "ASCII character set");
    // shared: from the structural and group and from HDF5's own RIL; PHYSICAL is not followed
    Set<String> intoAscii = new HashSet<>();
    for (mxCell edge : cells(graph, true)) {
      if (edge.getTarget() == ascii) {
        // Each incoming edge becomes source:label:first style entry, so "strokeColor=red" is the
        // colour part of the style.
        intoAscii.add(graph.convertValueToString(edge.getSource()) + ":" + edge.getValue() + ":" + edge.getStyle().split(";")[0]);
      }
      // The ASCII vertex must have no outgoing edges.
      assertFalse(edge.getSource() == ascii);
    }
    assertEquals(Set.of("AND:Structure:strokeColor=red", "HDF5 library:Structure:strokeColor=red"), intoAscii);
    mxCell guideEdge = cells(graph, true).stream().filter(e -> e.getTarget() == vertex(graph, "NetCDF user guide")).findFirst().get();
    assertEquals("Other", guideEdge.getValue());
    assertTrue(guideEdge.getStyle().startsWith("strokeColor=green"));
    mxCell cfEdge = cells(graph, true).stream().filter(e -> e.getTarget() == vertex(graph, "CF conventions document")).findFirst().get();
    assertEquals("Semantics", cfEdge.getValue());
    // get() throws if no edge runs from the HDF5 vertex into the ASCII vertex.
    assertEquals(hdf5, cells(graph, true).stream().filter(e -> e.getTarget() == ascii && e.getSource() == hdf5).findFirst().get().getSource());

    // Menu 1 is taken to be the zoom menu; null is returned if it has no 50% item, which then
    // fails with NullPointerException when clicked.
    JMenuItem half = onEdt(() -> {
      JMenu zoom = graphView.getJMenuBar().getMenu(1);
      for (int i = 0; i < zoom.getItemCount(); i++) {
        if ("50%".equals(zoom.getItem(i).getText())) {
          return zoom.getItem(i);
        }
      }
      return null;
    });
    StandIn.run(half::doClick);
    assertEquals(0.5, onEdt(() -> graph.getView().getScale()), 0.001);
    // Zooms back to 100% so the print test measures the component at full size.
    StandIn.run(() -> component.zoomTo(1, true));
  }

  @Test
  @Order(3)
  void printsTheGraphOnOnePageScaledToFit() throws Exception {
    mxGraphComponent component = onEdt(() -> find(graphView.getContentPane(), mxGraphComponent.class));
    assertEquals("Print now", onEdt(() -> graphView.getJMenuBar().getMenu(0).getItem(0).getText()));
    // The constructor is reached by reflection; its first parameter is the enclosing RBGraphView,
    // as for any inner class.
    java.lang.reflect.Constructor<RBGraphView.ComponentPrintable> make = RBGraphView.ComponentPrintable.class
        .getDeclaredConstructor(RBGraphView.class, Component.class, double.class);
    make.setAccessible(true);
    Printable printable = make.newInstance(graphView, component, 0.25);
    PageFormat page = new PageFormat();
    BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = image.createGraphics();
    // A white background lets any non-white pixel count as printed.
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    // Page 0 exists and page 1 does not, so the graph prints on a single page.
    assertEquals(Printable.PAGE_EXISTS, onEdt(() -> printable.print(g, page, 0)));
    assertEquals(Printable.NO_SUCH_PAGE, onEdt(() -> printable.print(g, page, 1)));
    // Expected right edge: imageable origin plus the component width scaled by 0.25, plus 2 pixels
    // of slack; with an origin of 72 and a width of 800, that is 72 + 200 + 2 = 274.
    int right = (int) (page.getImageableX() + component.getWidth() * 0.25) + 2;
    int bottom = (int) (page.getImageableY() + component.getHeight() * 0.25) + 2;
    boolean drawn = false;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
          drawn = true;
          // Every printed pixel must fall inside the scaled box.
          assertTrue(x >= page.getImageableX() && x <= right && y >= page.getImageableY() && y <= bottom, x + "," + y);
        }
      }
    }
    // Fails a blank page, which would pass the loop above.
    assertTrue(drawn);
  }

  @Test
  @Order(4)
  void manifestVertexOpensManifestAndRilXml() throws Exception {
    mxGraphComponent component = onEdt(() -> find(graphView.getContentPane(), mxGraphComponent.class));
    mxCellState state = onEdt(() -> component.getGraph().getView().getState(vertex(component.getGraph(), "Sea temperature dataset")));
    // Clicks the centre of the manifest vertex's cell state on the graph control.
    StandIn.run(() -> component.getGraphControl().dispatchEvent(new MouseEvent(component.getGraphControl(), MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, (int) state.getCenterX(), (int) state.getCenterY(), 1, false)));
    // One click should open two windows: the manifest's XML and its label's XML.
    RBXMLView manifest = StandIn.waitForWindow(RBXMLView.class, v -> v.getTitle().equals("XML ViewerManifest of MAN-SEATEMP"));
    RBXMLView ril = StandIn.waitForWindow(RBXMLView.class, v -> v.getTitle().equals("XML ViewerRepInfo Label of the Manifest"));
    assertTrue(onEdt(() -> find(ril.getContentPane(), JTextPane.class).getText()).contains("NetCDF data format"));
    StandIn.run(() -> {
      manifest.dispose();
      ril.dispose();
      // Disposes the shared graph window; no later test uses it.
      graphView.dispose();
    });
  }

  @Test
  @Order(5)
  void ctrlCCopiesTheCpidAlone() throws Exception {
    browser.search(0, "MAN-SEATEMP");
    StandIn.run(() -> {
      browser.table.setRowSelectionInterval(0, 0);
      // Ctrl+C is sent as a KEY_PRESSED event with the control mask and the character Ctrl+C
      // produces.
      browser.table.dispatchEvent(new KeyEvent(browser.table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, (char) 3));
    });
    // The clipboard should hold the CPID alone, with no other columns of the row.
    assertEquals("MAN-SEATEMP", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }

  @Test
  @Order(6)
  void preferencesSetCheckAndClearTheProxy() throws Exception {
    browser.menu("File", "Preferences");
    RBPreferences prefs = StandIn.waitForWindow(RBPreferences.class, d -> true);
    List<JTextField> fields = onEdt(() -> textFields(prefs.getContentPane()));
    Button ok = onEdt(() -> find(prefs.getContentPane(), Button.class, b -> "OK".equals(b.getLabel())));
    StandIn.run(() -> {
      find(prefs.getContentPane(), JCheckBox.class).doClick();
      // An invalid host name is refused with a dialog.
      fields.get(0).setText("bad_host!");
      fields.get(1).setText("3128");
    });
    press(ok);
    StandIn.run(waitForDialog("Supplied hostname does not meet required format")::dispose);
    StandIn.run(() -> fields.get(0).setText("proxy.example.org"));
    // A port of 70000 is above 65535 and is refused.
    StandIn.run(() -> fields.get(1).setText("70000"));
    press(ok);
    StandIn.run(waitForDialog("Supplied port is not numeric or is out of range")::dispose);
    // After a refusal the dialog stays open for correction.
    assertTrue(onEdt(prefs::isShowing));
    StandIn.run(() -> fields.get(1).setText("3128"));
    press(ok);
    assertFalse(onEdt(prefs::isDisplayable));
    assertEquals("proxy.example.org", System.getProperty("http.proxyHost"));
    assertEquals("3128", System.getProperty("http.proxyPort"));

    // opened again, the proxy is shown ticked and kept by OK; unticked, OK clears it
    browser.menu("File", "Preferences");
    // Window.getWindows can still list disposed windows, so the earlier dialog is excluded.
    RBPreferences again = StandIn.waitForWindow(RBPreferences.class, d -> d != prefs);
    press(onEdt(() -> find(again.getContentPane(), Button.class, b -> "OK".equals(b.getLabel()))));
    assertEquals("proxy.example.org", System.getProperty("http.proxyHost"));
    browser.menu("File", "Preferences");
    RBPreferences clear = StandIn.waitForWindow(RBPreferences.class, d -> d != prefs && d != again);
    StandIn.run(() -> find(clear.getContentPane(), JCheckBox.class).doClick());
    press(onEdt(() -> find(clear.getContentPane(), Button.class, b -> "OK".equals(b.getLabel()))));
    // Clearing leaves the properties set to empty strings rather than removing them.
    assertEquals("", System.getProperty("http.proxyHost"));
    assertEquals("", System.getProperty("http.proxyPort"));
  }

  @Test
  @Order(7)
  void chooseRegistriesEnablesOnlyTheSelected() throws Exception {
    browser.menu("Registry", "Choose Registries");
    RBChooseRegistries choose = StandIn.waitForWindow(RBChooseRegistries.class, d -> true);
    @SuppressWarnings("unchecked")
    JList<String> list = onEdt(() -> find(choose.getContentPane(), JList.class));
    JButton ok = onEdt(() -> find(choose.getContentPane(), JButton.class, b -> "OK".equals(b.getText())));
    StandIn.run(() -> {
      // An empty selection is refused, and the dialog stays open.
      list.clearSelection();
      ok.doClick();
    });
    StandIn.run(waitForDialog("At least one registry must be selected")::dispose);
    assertTrue(onEdt(choose::isShowing));
    StandIn.run(() -> {
      list.setSelectedValue("Alpha", false);
      ok.doClick();
    });
    assertTrue(StandIn.registry("Alpha").isEnabled());
    assertFalse(StandIn.registry("Beta").isEnabled());
    // With only Alpha enabled, listing all RILs returns Alpha's two.
    assertEquals(Set.of("RIL-NETCDF", "RIL-HDF5"), new HashSet<>(browser.search(6, "")));
  }

  @Test
  @Order(8)
  void enableAllRegistries() throws Exception {
    browser.menu("Registry", "Enable All Registries");
    StandIn.run(waitForDialog("All known registries enabled")::dispose);
    assertTrue(StandIn.registry("Alpha").isEnabled() && StandIn.registry("Beta").isEnabled());
  }

  @Test
  @Order(9)
  void addAuthorisationsChecksTheCredentials() throws Exception {
    Registry alpha = StandIn.registry("Alpha");
    browser.menu("Registry", "Add Authorisations");
    RBAddAuthorisations dialog = StandIn.waitForWindow(RBAddAuthorisations.class, d -> true);
    @SuppressWarnings("unchecked")
    JComboBox<String> combo = onEdt(() -> find(dialog.getContentPane(), JComboBox.class));
    List<JTextField> fields = onEdt(() -> textFields(dialog.getContentPane()));
    JButton ok = onEdt(() -> find(dialog.getContentPane(), JButton.class, b -> "OK".equals(b.getText())));
    StandIn.run(() -> {
      combo.setSelectedItem("Alpha");
      fields.get(0).setText("curator");
      fields.get(1).setText("wrong");
      ok.doClick();
    });
    // A wrong password leaves the registry without a credentials provider.
    StandIn.run(waitForDialog("Authorisation failed. Unauthorized")::dispose);
    assertNull(alpha.getCredentialsProvider());
    StandIn.run(() -> {
      fields.get(1).setText("alpha-secret");
      ok.doClick();
    });
    // The right password closes the dialog and sets a provider for the given user.
    assertFalse(onEdt(dialog::isDisplayable));
    assertEquals("curator", ((HTTPAuthCredentialsProvider) alpha.getCredentialsProvider()).getUsername());

    // OK with no registry picked changes nothing
    Object kept = alpha.getCredentialsProvider();
    browser.menu("Registry", "Add Authorisations");
    RBAddAuthorisations untouched = StandIn.waitForWindow(RBAddAuthorisations.class, d -> d != dialog);
    StandIn.run(() -> find(untouched.getContentPane(), JButton.class, b -> "OK".equals(b.getText())).doClick());
    assertFalse(onEdt(untouched::isDisplayable));
    // OK with no registry picked leaves the very same provider object in place.
    assertSame(kept, alpha.getCredentialsProvider());
  }

  @Test
  @Order(10)
  void aboutShowsTheBuildNumber() throws Exception {
    browser.menu("Help", "About");
    JDialog about = StandIn.waitForWindow(JDialog.class, d -> find(d, JOptionPane.class) != null);
    String text = onEdt(() -> String.valueOf(find(about, JOptionPane.class).getMessage()));
    StandIn.run(about::dispose);
    // (?s) lets .* span the lines after the first, which must end in word characters and a
    // newline.
    assertTrue(text.matches("(?s)SVN commit number: \\w+\n.*"), text);
    // No unreplaced ${...} placeholder may remain in the text.
    assertFalse(text.contains("${"), text);
  }
}
