package eu.velvelio.toolkits.registrybrowser;

import static eu.velvelio.toolkits.registrybrowser.StandIn.find;
import static eu.velvelio.toolkits.registrybrowser.StandIn.onEdt;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Test support: the browser started as main() starts it, against the stand-in, driven as a user
 * drives it.
 */
final class Browser {

  final RegistryBrowser frame;
  final JTable table;

  private Browser(RegistryBrowser frame) {
    this.frame = frame;
    this.table = find(frame.getContentPane(), JTable.class);
  }

  static Browser start() throws Exception {
    StandIn.start();
    return open();
  }

  /** starts the browser against the switchboard that apa.switchboard names */
  static Browser open() throws Exception {
    RegistryBrowser.main(new String[0]);
    return new Browser(StandIn.waitForWindow(RegistryBrowser.class, w -> true));
  }

  /**
   * Picks the search type, enters the term and presses Go.
   *
   * @return the CPIDs of the rows shown; none when the "No results found" dialog came (closed here)
   */
  List<String> search(int searchType, String term) throws Exception {
    JLabel label = find(frame.getContentPane(), JLabel.class);
    go(searchType, term);
    long end = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < end) {
      JDialog none = onEdt(() -> {
        for (Window window : Window.getWindows()) {
          if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle().startsWith("No results found")) {
            return (JDialog) window;
          }
        }
        return null;
      });
      if (none != null) {
        StandIn.run(none::dispose);
        return new ArrayList<>();
      }
      if (onEdt(() -> label.getText().startsWith("Showing"))) {
        return onEdt(() -> {
          List<String> cpids = new ArrayList<>();
          for (int row = 0; row < table.getRowCount(); row++) {
            cpids.add((String) table.getValueAt(row, 0));
          }
          return cpids;
        });
      }
      Thread.sleep(100);
    }
    throw new AssertionError("Search did not finish");
  }

  /** picks the search type, enters the term and presses Go, without waiting */
  void go(int searchType, String term) throws Exception {
    StandIn.run(() -> {
      find(frame.getContentPane(), JComboBox.class).setSelectedIndex(searchType);
      find(frame.getContentPane(), JTextField.class).setText(term);
      find(frame.getContentPane(), JLabel.class).setText("");
      find(frame.getContentPane(), JButton.class, b -> "Go".equals(b.getText())).doClick();
    });
  }

  String label() throws Exception {
    return onEdt(() -> find(frame.getContentPane(), JLabel.class).getText());
  }

  /** clicks the row whose CPID is given */
  void clickRow(String cpid) throws Exception {
    StandIn.run(() -> {
      for (int row = 0; row < table.getRowCount(); row++) {
        if (cpid.equals(table.getValueAt(row, 0))) {
          java.awt.Rectangle cell = table.getCellRect(row, 0, true);
          table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
              cell.x + 2, cell.y + 2, 1, false));
        }
      }
    });
  }

  /** clicks a menu item of the main window's menu bar, later on the event thread */
  void menu(String menuName, String itemName) throws Exception {
    JMenuItem item = onEdt(() -> {
      for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
        javax.swing.JMenu menu = frame.getJMenuBar().getMenu(i);
        if (menu != null && menuName.equals(menu.getText())) {
          for (int j = 0; j < menu.getItemCount(); j++) {
            if (itemName.equals(menu.getItem(j).getText())) {
              return menu.getItem(j);
            }
          }
        }
      }
      throw new AssertionError("No menu item " + menuName + " > " + itemName);
    });
    javax.swing.SwingUtilities.invokeLater(item::doClick);
  }
}
