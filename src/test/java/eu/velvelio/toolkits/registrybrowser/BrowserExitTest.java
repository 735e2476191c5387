/*
 * Runs the browser in a child JVM, so that the System.exit behind the exit menu items ends the
 * child rather than the test runner. main is the child's entry point: it sets a proxy through
 * Preferences, chooses the menu item named by its arguments, and exits with status 3 after a
 * 30-second fallback wait, so status 0 shows that the menu item ended the process. exitThrough
 * launches the child in a fresh temporary directory and reads the registrybrowser.ini it leaves
 * there.
 */
package eu.velvelio.toolkits.registrybrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * File > Exit and Registry > Exit end the browser with status 0, and the proxy set in
 * File > Preferences is kept in registrybrowser.ini.
 */
class BrowserExitTest {

  /** run in a child JVM: starts the browser, sets a proxy and chooses the menu item named by the arguments */
  public static void main(String[] args) throws Exception {
    // open rather than start, because the parent passes the switchboard address in through the
    // apa.switchboard property.
    Browser browser = Browser.open();
    browser.menu("File", "Preferences");
    RBPreferences prefs = StandIn.waitForWindow(RBPreferences.class, d -> true);
    StandIn.run(() -> {
      List<JTextField> fields = BrowserWindowsTest.textFields(prefs.getContentPane());
      // Ticking the box enables the proxy fields; textFields returns host then port.
      StandIn.find(prefs.getContentPane(), JCheckBox.class).doClick();
      fields.get(0).setText("proxy.example.org");
      fields.get(1).setText("3128");
    });
    BrowserWindowsTest.press(StandIn.onEdt(() -> StandIn.find(prefs.getContentPane(), Button.class, b -> "OK".equals(b.getLabel()))));
    browser.menu(args[0], args[1]);
    // Reached only if the exit item did not end the JVM; status 3 then fails the zero check.
    Thread.sleep(30000);
    System.exit(3);
  }

  private static int exitThrough(String menu) throws Exception {
    StandIn.start();
    File folder = Files.createTempDirectory("browser").toFile();
    // Uses the same java binary, classpath and switchboard property as the parent; the new
    // directory keeps each run's ini file apart.
    Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Dapa.switchboard=" + System.getProperty("apa.switchboard"), "-cp", System.getProperty("java.class.path"),
        BrowserExitTest.class.getName(), menu, "Exit")
        .directory(folder).inheritIO().start();
    // waitFor returns false on timeout; 60 seconds is longer than the child's own 30-second
    // fallback.
    assertTrue(child.waitFor(60, TimeUnit.SECONDS));
    Properties state = new Properties();
    try (Reader in = Files.newBufferedReader(new File(folder, "registrybrowser.ini").toPath())) {
      state.load(in);
    }
    assertEquals("proxy.example.org", state.getProperty("http.proxyHost"));
    assertEquals("3128", state.getProperty("http.proxyPort"));
    return child.exitValue();
  }

  @Test
  void fileExitAndRegistryExitEndWithZeroAndKeepTheProxy() throws Exception {
    assertEquals(0, exitThrough("File"));
    assertEquals(0, exitThrough("Registry"));
  }
}
