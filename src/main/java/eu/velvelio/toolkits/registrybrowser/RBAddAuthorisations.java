/*
 * Lets the user pick one enabled registry, enter a username and password for it, and keep those
 * credentials only if a read-only authorisation with them succeeds. The combo box and the
 * registryComboData list are filled together, so a combo index picks the matching Registry object.
 * Picking a registry locks the combo and loads any credentials it already has into the text
 * fields. OK installs a new credentials provider and tests it. On failure it puts back the
 * provider that was captured when the registry was picked. The dialog is shown at the end of the
 * constructor, and all later work happens in the listeners.
 */
package eu.velvelio.toolkits.registrybrowser;

import eu.velvelio.common.framework.FrameworkWrapper;
import eu.velvelio.common.framework.core.exceptions.RIHTTPException;
import eu.velvelio.common.framework.core.http.HTTPAuthCredentialsProvider;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.Registry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Dialog allowing user to select a Registry and supply credentials.
 * 
 */
public class RBAddAuthorisations extends JDialog {

    /** the class-specific Logger instance */
    private static final Logger LOG = Logger.getLogger(RBAddAuthorisations.class);

    /** the old credentials provider (if the authorisation fails) */
    private HTTPAuthCredentialsProvider oldCredProv = null;

    /**
     * Constructor.
     * 
     * @param parent
     *            the parent Frame
     */
    public RBAddAuthorisations(final JFrame parent) {
        super(parent, "Add Authorisations");
        // Closing the window disposes of the dialog without touching any registry, the same as
        // Cancel.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        LOG.trace("Created dialog ");

        setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
        setSize(330, 225);

        JLabel lblRegistryInfo = new JLabel("Choose a Registry to add authorisation credentials to:");

        final JComboBox<String> registryCombo = new JComboBox<String>();
        List<Registry> registryComboData = new ArrayList<Registry>();
        registryCombo.setToolTipText("Select Registry to add credentials to");
        // Adding to both collections in one loop keeps combo index i pointing at registryComboData
        // element i, which both listeners depend on.
        for (final Registry reg : FrameworkWrapper.getEnabledRegistries()) {
            registryCombo.addItem(reg.toString());
            registryComboData.add(reg);
        }
        // no registry is chosen until the user picks one
        registryCombo.setSelectedIndex(-1);
        add(registryCombo);

        JLabel lblUsername = new JLabel("Username:");
        add(lblUsername);

        final JTextField txtUsername = new JTextField();
        txtUsername.setEnabled(false);
        add(txtUsername);

        JLabel lblPassword = new JLabel("Password:");
        add(lblPassword);

        final JTextField txtPassword = new JTextField();
        txtPassword.setEnabled(false);
        add(txtPassword);

        JPanel jp = new JPanel();
        JButton btnOk = new JButton("OK");
        jp.add(btnOk);
        JButton btnCancel = new JButton("Cancel");
        jp.add(btnCancel);
        add(jp);

        // ===========================
        // === EVENT LISTENERS
        // ===========================

        registryCombo.addActionListener(new ActionListener() {

            /**
             * The action taken when the dropdown is used to select a
             * registry. The credential fields are enabled and filled with
             * any credentials already held for the selected registry.
             */
            public void actionPerformed(ActionEvent e) {
                // An index of -1 means nothing is selected, so the else branch clears and disables
                // the fields.
                int regIdx = registryCombo.getSelectedIndex();
                if (regIdx >= 0) {
                    // Locking the combo fixes the choice for this dialog, so the index OK reads is
                    // the one whose credentials were loaded here.
                    registryCombo.setEnabled(false);
                    txtUsername.setEnabled(true);
                    txtPassword.setEnabled(true);

                    for (final Registry reg : FrameworkWrapper.getEnabledRegistries()) {
                        registryCombo.addItem(reg.toString());
                        registryComboData.add(reg);
                    }
                    Registry selReg = registryComboData.get(regIdx);

                    // The cast assumes any provider a registry holds is an
                    // HTTPAuthCredentialsProvider. If it is another type, a ClassCastException is
                    // thrown.
                    HTTPAuthCredentialsProvider regCredProv = (HTTPAuthCredentialsProvider) selReg.getCredentialsProvider();

                    // This is captured before any edit so a failed test in the OK handler can
                    // restore it. It is null when the registry had no provider, and restoring then
                    // leaves the registry with none again.
                    oldCredProv = regCredProv;
                    if (regCredProv != null) {
                        // trimToEmpty turns a null username or password into an empty field rather
                        // than the text "null".
                        txtUsername.setText(StringUtils.trimToEmpty(regCredProv.getUsername()));
                        txtPassword.setText(StringUtils.trimToEmpty(regCredProv.getPassword()));
                    }
                    else {
                        txtUsername.setText("");
                        txtPassword.setText("");
                    }
                    txtUsername.requestFocusInWindow();
                }
                else {
                    txtUsername.setEnabled(false);
                    txtPassword.setEnabled(false);
                    txtUsername.setText("");
                    txtPassword.setText("");
                    oldCredProv = null;
                }
            }
        });

        btnOk.addActionListener(new ActionListener() {

            /**
             * Exit and set the new authorisations (only if a registry is
             * selected from the drop-down.
             */
            public void actionPerformed(ActionEvent e) {
                int regIdx = registryCombo.getSelectedIndex();
                if (regIdx >= 0) {
                    Registry selReg = registryComboData.get(regIdx);
                    // The raw field text is used untrimmed, so surrounding spaces become part of
                    // the credentials.
                    HTTPAuthCredentialsProvider newCredProv = new HTTPAuthCredentialsProvider(txtUsername.getText(), txtPassword.getText());
                    selReg.setCredentialsProvider(newCredProv);
                    // test that credentials work - if they do not, the old
                    // values should be restored
                    try {
                        // Authorisation is tried only after the new provider is installed, because
                        // the registry authorises with whatever provider it holds.
                        selReg.authoriseForReadOnly();

                        // On success the saved provider is no longer needed, so it is dropped and
                        // the dialog closes.
                        oldCredProv = null;
                        LOG.debug("Authorisation exiting with new credentials for " + selReg.toString());
                        RBAddAuthorisations.this.dispose();
                    }
                    catch (RIException rie) {
                        String msg = "Authorisation failed. ";
                        // Only an HTTP failure carries a server response message; any other
                        // RIException points the user to the log.
                        if (rie instanceof RIHTTPException) {
                            RIHTTPException rihe = (RIHTTPException) rie;
                            msg = msg + rihe.getHttpResponseMessage();
                        }
                        else {
                            msg = msg + "See log for details";
                        }
                        JDialog noRegBox = new JDialog(RBAddAuthorisations.this, msg);
                        noRegBox.add(new JLabel(msg));
                        noRegBox.pack();
                        noRegBox.setVisible(true);
                        LOG.warn(rie);
                        // restore old credentials
                        selReg.setCredentialsProvider(oldCredProv);
                        // The dialog stays open with the registry still locked, so the user can
                        // correct the fields and press OK again.
                        txtUsername.requestFocusInWindow();
                    }
                }
                else {
                    // OK with no registry selected behaves like Cancel.
                    LOG.debug("Authorisations exiting with no change");
                    RBAddAuthorisations.this.dispose();
                }
            }
        });

        btnCancel.addActionListener(new ActionListener() {

            /**
             * Exit without any changes.
             */
            public void actionPerformed(ActionEvent e) {
                LOG.debug("Authorisations cancelled");
                RBAddAuthorisations.this.dispose();
            }
        });

        // JDialog is not modal by default, so the constructor returns at once and later changes
        // come only from the listeners.
        setVisible(true);
    }

}
