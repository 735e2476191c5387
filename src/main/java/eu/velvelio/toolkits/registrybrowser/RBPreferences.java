package eu.velvelio.toolkits.registrybrowser;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Preferences for the Registry Browser application.
 * 
 */
public class RBPreferences extends JDialog {

    /** the class-specific Logger instance */
    private static final Logger LOG = Logger.getLogger(RBPreferences.class);

    /** the default proxy port number {@value} */
    private static final String DEFAULT_PORT = "80";

    /** the chosen proxy port number */
    private String proxyport = null;

    /** the chosen proxy host name */
    private String proxyname = null;

    /** whether the http proxy setting is enabled or not */
    private boolean proxyEnabled = false;

    /**
     * Constructor.
     * 
     * @param parent
     *            the parent Frame
     * @param title
     *            the title bar text
     */
    RBPreferences(final JFrame parent, final String title) {
        super(parent, title);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        LOG.trace("Created dialog '" + title + "'");
        setSize(330, 225);
        // The dialog cannot be shrunk below its initial 330x225.
        setMinimumSize(this.getSize());
        setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

        JLabel lblProxyTitle = new JLabel("HTTP Proxy");
        add(lblProxyTitle);

        final JCheckBox useproxy = new JCheckBox("Use proxy", StringUtils.isNotBlank(System.getProperty("http.proxyHost")));
        add(useproxy);

        final JTextField proxynamefield = new JTextField("Proxy hostname");
        // The placeholder text is replaced at once by the current http.proxyHost, or by an empty
        // string if it is unset.
        proxynamefield.setText(StringUtils.trimToEmpty(System.getProperty("http.proxyHost")));
        // The checkbox starts ticked only when a proxy host is set, and the fields follow it.
        proxynamefield.setEnabled(useproxy.isSelected());
        proxynamefield.addActionListener(new ActionListener() {

            /** set the proxyhost */
            public void actionPerformed(ActionEvent e) {
                // no need to validate the hostname just yet
                proxyname = proxynamefield.getText();
            }

        });
        add(proxynamefield);

        final JTextField proxyportfield = new JTextField("Proxy port (default is " + DEFAULT_PORT + ")");
        proxyportfield.setEnabled(useproxy.isSelected());
        String initPort = StringUtils.trimToEmpty(System.getProperty("http.proxyPort"));
        // The default port is filled in only when a host is known but no port is set. For example,
        // a host with no port shows "80", and no host with no port shows an empty field.
        if (StringUtils.isNotEmpty(proxynamefield.getText()) && StringUtils.isEmpty(initPort)) {
            proxyportfield.setText(DEFAULT_PORT);
        }
        else {
            proxyportfield.setText(initPort);
        }
        proxyportfield.setEnabled(useproxy.isSelected());
        proxyportfield.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // no need to validate the port just yet
                proxyport = proxyportfield.getText();
            }

        });
        add(proxyportfield);

        // === Listeners

        useproxy.addActionListener(new ActionListener() {

            /** Enable or disable the http proxy host and port text fields */
            public void actionPerformed(ActionEvent arg0) {
                // proxyEnabled follows the checkbox, and both fields are enabled only while it is
                // ticked.
                proxyEnabled = useproxy.isSelected();
                proxynamefield.setEnabled(proxyEnabled);
                proxynamefield.requestFocusInWindow();
                proxyportfield.setEnabled(useproxy.isSelected());
            }
        });

        Button btnOk = new Button("OK");
        add(btnOk);
        btnOk.addActionListener(new ActionListener() {

            /**
             * Applies the proxy settings to the system properties, then exit.
             */
            public void actionPerformed(ActionEvent e) {

                // The host is checked and written first, then the port. If the port check fails,
                // http.proxyHost has already been updated.
                if (useproxy.isSelected()) {
                    String hostText = StringUtils.trimToEmpty(proxynamefield.getText());
                    // The hostname pattern comes from RBState, and empty trimmed text never
                    // matches it.
                    Matcher matchHostname = RBState.getHostnameMatcher(hostText);

                    // if empty or fails regex
                    if (matchHostname.matches() == false) {
                        JDialog enabledBox = new JDialog(RBPreferences.this, "Supplied hostname does not meet required format");
                        enabledBox.setVisible(true);
                        proxynamefield.requestFocusInWindow();
                        return;
                    }
                    else {
                        System.setProperty("http.proxyHost", hostText);
                    }

                    String portText = StringUtils.trimToEmpty(proxyportfield.getText());
                    if (StringUtils.isNotEmpty(portText)) {
                        // The -1 sentinel survives a parse failure, so a single range check
                        // rejects both non-numeric text and out-of-range values. For example,
                        // "8o80" and "70000" are rejected, while "0" and "65535" are accepted.
                        int portInt = -1;
                        try {
                            portInt = Integer.parseInt(portText); // this
                                                                  // should
                                                                  // choke on
                                                                  // invalid
                                                                  // strings
                        }
                        catch (NumberFormatException nfe) {
                            // do nothing (handled from next if block)
                        }
                        if (portInt < 0 || portInt > 65535) {
                            JDialog enabledBox = new JDialog(RBPreferences.this, "Supplied port is not numeric or is out of range");
                            enabledBox.setVisible(true);
                            proxyportfield.requestFocusInWindow();
                            return;
                        }
                        else {
                            // The trimmed text is stored, not the parsed int, so "080" is kept as
                            // "080".
                            System.setProperty("http.proxyPort", portText);
                        }
                    }
                    // port was empty
                    else {
                        // set the port to default
                        System.setProperty("http.proxyPort", DEFAULT_PORT);
                    }
                    // The logged values are read back from the system properties, so they show
                    // what was actually applied.
                    LOG.info("HTTP Proxy set as '" + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort") + "'");
                }
                else {
                    // clear proxy
                    System.setProperty("http.proxyHost", "");
                    // Clearing sets empty strings rather than removing the properties.
                    // RBState.saveState then persists them as empty, and loadState skips empty
                    // values.
                    System.setProperty("http.proxyPort", "");
                    LOG.info("HTTP Proxy cleared.");
                }

                LOG.debug("Preferences exiting OK");
                RBPreferences.this.dispose();
            }
        });

        Button btnCancel = new Button("Cancel");
        add(btnCancel);
        btnCancel.addActionListener(new ActionListener() {

            /**
             * Exit without any changes.
             */
            public void actionPerformed(ActionEvent e) {
                LOG.debug("Preferences dialog cancelled");
                RBPreferences.this.dispose();
            }
        });
        // The constructor shows the dialog itself.
        setVisible(true);
    }
}
