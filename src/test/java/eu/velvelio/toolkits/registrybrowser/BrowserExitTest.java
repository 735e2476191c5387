package eu.velvelio.toolkits.registrybrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Job 19: File > Exit and Registry > Exit end the browser with status 0. */
class BrowserExitTest {

  /** run in a child JVM: starts the browser and chooses the menu item named by the arguments */
  public static void main(String[] args) throws Exception {
    Browser browser = Browser.open();
    browser.menu(args[0], args[1]);
    Thread.sleep(30000);
    System.exit(3);
  }

  private static int exitThrough(String menu) throws Exception {
    StandIn.start();
    Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Dapa.switchboard=" + System.getProperty("apa.switchboard"), "-cp", System.getProperty("java.class.path"),
        BrowserExitTest.class.getName(), menu, "Exit")
        .directory(Files.createTempDirectory("browser").toFile()).inheritIO().start();
    assertTrue(child.waitFor(60, TimeUnit.SECONDS));
    return child.exitValue();
  }

  @Test
  void fileExitAndRegistryExitEndWithZero() throws Exception {
    assertEquals(0, exitThrough("File"));
    assertEquals(0, exitThrough("Registry"));
  }
}
