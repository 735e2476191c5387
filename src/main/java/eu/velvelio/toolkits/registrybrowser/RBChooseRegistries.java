/*
 * Shows every known registry in a multi-select list and, on OK, enables exactly the selected ones
 * and disables the rest. The selection must not be empty. Otherwise a message dialog appears and
 * the frame stays open. Cancel closes the frame and changes nothing. Each registry is identified
 * by its toString text, both when the list is filled and when the selection is applied.
 */
package eu.velvelio.toolkits.registrybrowser;

import eu.velvelio.common.framework.FrameworkWrapper;

import info.evvono.interfaces.Registry;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Frame allowing user to select the Registries which should be enabled.
 * 
 */
public class RBChooseRegistries extends JFrame {

    /** the class-specific Logger instance */
    private static final Logger LOG = Logger.getLogger(RBChooseRegistries.class);

    /** the list of registries to choose from */
    private JList<String> regSelectionList;

    /**
     * Constructor.
     * 
     * @param title
     *            the title bar text
     */
    RBChooseRegistries(final String title) {
        super(title);
        LOG.trace("Created dialog '" + title + "'");

        setSize(300, 330);

        setLayout(new FlowLayout());

        JLabel lblRegistries = new JLabel("Select the registries which should be included:");
        add(lblRegistries);

        DefaultListModel<String> listModel = new DefaultListModel<String>();
        // The list shows the known registries in the order the collection returns them, by display
        // string only.
        Registry[] knownRegs = FrameworkWrapper.getKnownRegistries().toArray(new Registry[0]);
        for (int idx = 0; idx < knownRegs.length; idx++) {
            listModel.addElement(knownRegs[idx].toString());
        }
        regSelectionList = new JList<String>(listModel);
        // Multiple-interval selection lets the user pick any set of registries, including ones
        // that are not next to each other.
        regSelectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JScrollPane listScroller = new JScrollPane(regSelectionList);
        add(listScroller);

        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(new ActionListener() {

            /**
             * Enable the selected registries and disable the rest, then exit
             * (exit only if at least one registry is selected).
             */
            public void actionPerformed(ActionEvent e) {
                final List<String> selRegs = regSelectionList.getSelectedValuesList();
                // An empty selection would disable every registry, so it is refused here.
                if (selRegs.isEmpty() == false) {

                    for (final Registry reg : FrameworkWrapper.getKnownRegistries()) {
                        // Matching is by display string, so registries with the same toString text
                        // are enabled or disabled together.
                        reg.setEnabled(selRegs.contains(reg.toString()));
                    }

                    LOG.debug("Registry selection exiting OK");
                    RBChooseRegistries.this.dispose();
                }
                else {
                    // The title is reused as the label text, so the message dialog shows the same
                    // sentence twice.
                    JDialog noRegBox = new JDialog(RBChooseRegistries.this, "At least one registry must be selected");
                    noRegBox.add(new JLabel(noRegBox.getTitle()));
                    noRegBox.pack();
                    noRegBox.setVisible(true);
                    LOG.debug(title + " not exiting - no registries selected");
                }
            }
        });
        add(btnOk);

        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener() {

            /**
             * Exit without any changes.
             */
            public void actionPerformed(ActionEvent e) {
                LOG.debug(title + " cancelled");
                RBChooseRegistries.this.dispose();
            }
        });
        add(btnCancel);

        // A null argument centres the frame on the screen.
        setLocationRelativeTo(null);
        // Showing the frame from the constructor means creating the object is enough to open it.
        // The constructor returns straight away.
        setVisible(true);
    }

}
