package eu.velvelio.toolkits.registrybrowser;

import eu.velvelio.common.framework.FrameworkWrapper;

import info.evvono.interfaces.Registry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import stubs.SwitchboardServer;

/**
 * Test support: the switchboard stand-in on a free port, named by apa.switchboard before the
 * framework loads, and small helpers to find and drive Swing components.
 */
public final class StandIn {

  private static SwitchboardServer server;

  private StandIn() {
  }

  /** starts the stand-in once a JVM */
  public static synchronized String start() throws Exception {
    if (server == null) {
      server = new SwitchboardServer(0, Paths.get("stubs", "data"));
      server.start();
      System.setProperty("apa.switchboard", server.getBaseURL());
    }
    return server.getBaseURL();
  }

  /** the known registry of that name */
  public static Registry registry(String name) {
    return FrameworkWrapper.getKnownRegistries().stream().filter(r -> r.toString().equals(name)).findFirst().get();
  }

  public static <T> T onEdt(Callable<T> task) throws Exception {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(task.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) {
      throw failure.get();
    }
    return result.get();
  }

  public static void run(Runnable task) throws Exception {
    SwingUtilities.invokeAndWait(task);
  }

  /** waits up to 30 s for a showing window that passes the test */
  public static <W extends Window> W waitForWindow(Class<W> type, Predicate<W> test) throws Exception {
    long end = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < end) {
      W found = onEdt(() -> {
        for (Window window : Window.getWindows()) {
          if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) {
            return type.cast(window);
          }
        }
        return null;
      });
      if (found != null) {
        return found;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No window " + type.getSimpleName() + " appeared");
  }

  /** the first component of the type, depth first, that passes the test */
  public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    for (Component child : root.getComponents()) {
      if (type.isInstance(child) && test.test(type.cast(child))) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static <T extends Component> T find(Container root, Class<T> type) {
    return find(root, type, c -> true);
  }
}
