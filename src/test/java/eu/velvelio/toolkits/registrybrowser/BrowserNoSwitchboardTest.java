/*
 * With nothing listening at the switchboard address, starting the browser should first show the
 * "No Registries found" message and, once that message is closed, still show the main window.
 */
package eu.velvelio.toolkits.registrybrowser;

import static eu.velvelio.toolkits.registrybrowser.StandIn.find;
import static eu.velvelio.toolkits.registrybrowser.StandIn.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** With the switchboard down: the "No Registries found" message, then the window. */
class BrowserNoSwitchboardTest {

  @Test
  void startsWithoutRegistries() throws Exception {
    // Binds a free port and closes it again at the end of the try, so the switchboard URL points
    // at a port where most likely nothing listens.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("apa.switchboard", "http://127.0.0.1:" + closed.getLocalPort());
    }
    RegistryBrowser.main(new String[0]);
    JDialog message = StandIn.waitForWindow(JDialog.class, d -> find(d, JOptionPane.class) != null);
    String text = onEdt(() -> String.valueOf(find(message, JOptionPane.class).getMessage()));
    assertTrue(text.startsWith("No Registries found"), text);
    StandIn.run(message::dispose);
    // The main window should appear only after the message dialog is closed.
    assertTrue(StandIn.waitForWindow(RegistryBrowser.class, w -> true).isShowing());
  }
}
