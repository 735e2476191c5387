/*
 * Swing main window for searching the known registries and browsing what they return. main
 * restarts the framework and loads the saved window state on the event thread, then builds the
 * frame. The constructor authorises each known registry for reading and lays out the menu bar,
 * search-type selector, text field, result label and result table. The Go button calls
 * populateSearchResults, which runs the lookup in a SwingWorker and fills the table in done().
 * Clicking a row opens its CPID in an XML or graph viewer chosen by registry type. A shutdown hook
 * saves the window state and shuts the framework down.
 */
package eu.velvelio.toolkits.registrybrowser;

import eu.velvelio.common.framework.FrameworkWrapper;
import eu.velvelio.common.framework.core.LocationManager;
import eu.velvelio.common.framework.core.impl.RegistrySearchType;

import info.evvono.exceptions.RIException;
import info.evvono.exceptions.RIRuntimeException;
import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.Registry;
import info.evvono.interfaces.RegistryObject;
import info.evvono.interfaces.RegistryObjectType;
import info.evvono.interfaces.RepInfoLabel;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RegistryBrowser extends JFrame {

	private final static Logger LOG = Logger.getLogger(RegistryBrowser.class);
	/**
	 * MAX_TEXT_CHARS sets the column count of the search text field.
	 */
	private final static int MIN_TEXT_WIDTH = 200, MAX_TEXT_CHARS = 48;
	private final static String SEARCH_TEXT = "Searching...",
															RETRIEVE_TEXT = "Retrieving %d results...",
															RIL_TEXT = "Rep Info Label",
				MAN_TEXT="Manifest",
															NO_REG_TEXT = "No Registries found. Please check your configuration.",
															NO_RES_TEXT = "No results to display",
															RES_TEXT = "Showing %d results for '%s' search",
															RES_TEXT_TERM = " with value '%s'",
				ALL_RILS_REG_WARNING = "Retreiving all RILs from multiple registries can take a long time. Are you sure you wish to continue?";
	private DefaultTableModel model;
	private JTable resultsTable;
	/**
	 * Result count from the previous search.
	 */
	private int prevNumTableRows = 0;
	private JScrollPane jpane;
	/**
	 * Set to the no-results text at the start of each search and replaced in the worker's done()
	 * once results are in.
	 */
	private String returnLabelText;

	private JTextField searchTerm = new JTextField(MAX_TEXT_CHARS);
	
	/**
	 * Search type for the current search, or null for a plain CPID lookup; the worker reads this
	 * field when it runs, not a copy taken when the search started.
	 */
	private RegistrySearchType regSearch = null;
	/**
	 * Holds the last preferences dialog opened from the File menu.
	 */
	private RBPreferences rp;
    private JComboBox qselect;
    private JLabel resultsLabel;

	public RegistryBrowser() {
		super("DG swing Registry Browser");
        LOG.info("Start Swing registry browser and restart Framework");
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Read for the window size and location, so main must load the state before this
		// constructor runs.
		RBState state = RBState.get();

		// Set up results table frame
		model = new DefaultTableModel();
		// The CPID must stay in column 0, because the click handler and the clipboard copy both
		// read it from there.
		model.addColumn("CPID");
		model.addColumn("Type");
		model.addColumn("Name");
		model.addColumn("Version");
		model.addColumn("Registry");
		model.addColumn("Location");
		resultsTable = new JTable(model);

		jpane = new JScrollPane(resultsTable);

		// Set window locations from previous state
		LOG.debug("state.windowsize" + state.getMainWindowSize() + " at location " + state.getMainWindowLocation());
		setSize(state.getMainWindowSize());
		setLocation(state.getMainWindowLocation());

		setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		// Authorise all registries
		Set<Registry> knownRegs = FrameworkWrapper.getKnownRegistries();
		// Each known registry is authorised read-only; a failure is only logged at debug level and
		// setup carries on. With no known registries the user gets a message, but the window is
		// still built.
		if (!knownRegs.isEmpty()) {
			for (Registry reg : knownRegs) {
				try {
					reg.authoriseForReadOnly();
				} catch (RIException rie) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Read authorisation failed for " + reg);
						LOG.debug(rie);
					}
				}
			}
		} else {
			JOptionPane.showMessageDialog(RegistryBrowser.this, NO_REG_TEXT);
		}

		// Create menus
		LOG.debug("Create menus");
		setJMenuBar(createMenuBar());

		// Add elements to frame
        qselect = new JComboBox<String>();
		qselect.setToolTipText("Select the search type to perform");
		// Item 0 is the CPID lookup; item i (i ≥ 1) maps to RegistrySearchType.values()[i-1], so
		// the selector order must follow the enum order. Example: index 1 selects values()[0].
		qselect.addItem("Get a CPID");
		for (RegistrySearchType regSearch : RegistrySearchType.values()) {
			qselect.addItem(regSearch.toString());
			LOG.debug("Adding to qselect : " + regSearch.toString());
		}
		LOG.debug("qselect : " + qselect);
		JPanel jp = new JPanel();
		jp.add(qselect);
		jp.add(searchTerm);

		qselect.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
					// the search term is disabled for the 'All RILs' search
					int selIdx = qselect.getSelectedIndex();
				LOG.debug("qselect Selected " + selIdx + " " + qselect.getItemAt(selIdx));
					// The CPID lookup and every search type except ALL_RILS take a term, so only
					// ALL_RILS clears and disables the text field.
					if(selIdx>0){
						LOG.debug("..look up in values :" + RegistrySearchType.values()[selIdx-1]);
							RegistrySearchType regSearch =  RegistrySearchType.values()[selIdx-1];
						LOG.debug("Search type : " + regSearch);
						if (regSearch == RegistrySearchType.ALL_RILS){
						searchTerm.setText("");
							searchTerm.setEnabled(false);
						}else{
							searchTerm.setEnabled(true);
							searchTerm.isRequestFocusEnabled();
						}
					} else {
							searchTerm.setEnabled(true);
						searchTerm.isRequestFocusEnabled();
					}
				}
			});
		searchTerm.setToolTipText("Enter your search criteria, be it CPID, keyword, or category. The 'All Rils' search does not use this");

		LOG.debug("Create GO button");
		JButton btnGo = new JButton("Go");
		jp.add(btnGo);
		btnGo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				populateSearchResults();
			}
		});

		add(jp);

		resultsLabel = new JLabel();
		add(resultsLabel);

		add(jpane);

		LOG.debug("Add listener to JTable");
		resultsTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// A click on any cell opens the CPID from column 0 of the row under the pointer.
				int row = resultsTable.rowAtPoint(e.getPoint());
				int col = resultsTable.columnAtPoint(e.getPoint());
				openSelectedIDInGraphViewer((String) resultsTable.getValueAt(row, 0));
			}
		});
		resultsTable.addKeyListener(new KeyListener(){

			public void keyTyped(KeyEvent e){
			}

			public void keyPressed(KeyEvent e){
				// Ctrl+C copies the CPID of the selected row, in place of the table's own copy of
				// the whole row.
				if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()){
					copySelectedToClipboard(true);
					e.consume();
				}
			}

			public void keyReleased(KeyEvent e){

			}
		});

		searchTerm.isRequestFocusEnabled();
		setVisible(true);
		LOG.debug("Setting visible");
	}

	private JMenuBar createMenuBar() {
		JMenuBar systemMenu = new JMenuBar();
			JMenu filemenu = new JMenu("File");
		LOG.debug("Create menubar");

		systemMenu.add(filemenu);
			JMenuItem prefmi = new JMenuItem("Preferences");
		filemenu.add(prefmi);
		// Each click builds a new RBPreferences dialog and stores it in rp, replacing any earlier
		// one.
		prefmi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rp = new RBPreferences(RegistryBrowser.this, "Preferences");
			}
		});
			JMenuItem exitmi = new JMenuItem("Exit");
		filemenu.add(exitmi);
		exitmi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// System.exit runs the shutdown hook registered in main, which saves the window
				// state.
				System.exit(0);
			}
		});

			JMenu regmenu = new JMenu("Registry");
		systemMenu.add(regmenu);
			JMenuItem chregmi = new JMenuItem("Choose Registries");
		regmenu.add(chregmi);
		chregmi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new RBChooseRegistries("Select registries to use");
			}
		});
			JMenuItem enabregmi = new JMenuItem("Enable All Registries");
		regmenu.add(enabregmi);
		enabregmi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					// Enables every known registry, then disables this menu item, so it can run
					// only once per session.
					for (Registry reg : FrameworkWrapper.getKnownRegistries()) {
						reg.setEnabled(true);
					}
					enabregmi.setEnabled(false);
				LOG.info("All known registries enabled");
				JDialog enabledBox = new JDialog(RegistryBrowser.this, "All known registries enabled");
				enabledBox.setVisible(true);

			}
		});
			JMenuItem addauthmi = new JMenuItem("Add Authorisations");
		regmenu.add(addauthmi);
		addauthmi.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				new RBAddAuthorisations(RegistryBrowser.this);
			}

		});

			JMenuItem addexit = new JMenuItem("Exit");
		regmenu.add(addexit);
		addexit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		// The glue takes up the free width, which pushes the Help menu to the right end of the
		// bar.
		systemMenu.add(Box.createHorizontalGlue());

			JMenu helpmenu = new JMenu("Help");
		systemMenu.add(helpmenu);
			JMenuItem aboutmi = new JMenuItem("About");
		helpmenu.add(aboutmi);
		aboutmi.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Shows the build number from Version.SVN_BUILD.
				JOptionPane.showMessageDialog(RegistryBrowser.this,
																			"SVN commit number: " + Version.SVN_BUILD
																				+ "\nExample project\nhttp://www.project.example/");
			}
		});

		return systemMenu;
	}

	private void populateSearchResults() {
		// The finally block shows this at once, because execute returns without waiting for the
		// worker; done() overwrites it later.
		returnLabelText = "No results to display";
		LOG.debug("Populate search table");
				try {
					int selSearchIdx = qselect.getSelectedIndex();
						LOG.debug("qselect Selected " + selSearchIdx + " " + qselect.getItemAt(selSearchIdx));


						// getSelectedIndex returns -1 only when nothing is selected; that case is
						// thrown and ends in the catch below.
						if (selSearchIdx < 0) {
							throw new RIRuntimeException("Illegal state - no search selection");
						}
						if (selSearchIdx > 0) {
							LOG.debug("..look up in values :" + RegistrySearchType.values()[selSearchIdx-1]);
							// Avoid first spurious element in drop down 'get a CPID'
							regSearch = RegistrySearchType.values()[selSearchIdx - 1];
						} else {
							regSearch = null;
						}
						
					String selSearchText = searchTerm.getText();

					
					int numSelectedRegs = FrameworkWrapper.getEnabledRegistries().size();
					// Trimmed to null, so a blank or whitespace-only entry becomes null. A null
					// term for a search other than ALL_RILS is only logged, and the search still
					// runs with it.
					String enteredTerm = StringUtils.trimToNull(searchTerm.getText());
					LOG.debug("enteredTerm: " + enteredTerm);
					if (enteredTerm == null && regSearch != RegistrySearchType.ALL_RILS) {
						LOG.trace("No content in text field");
					}

					// The lookup runs off the event thread in doInBackground. done() runs back on
					// the event thread and is the only place the table and label are filled with
					// results.
					SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
						// Written by doInBackground and read in done() only after get() has
						// returned without error.
						Set<Identifier<DigitalObjectLocation>> searchResults = null;

						@Override
						protected Void doInBackground() throws Exception {
							// Search the registries if a search type is selected, otherwise look up the CPID
							if (regSearch != null) {
								LOG.debug("Search params :" + regSearch + " enteredTerm: " + enteredTerm);
											searchResults = LocationManager.get().searchRegistriesFor(regSearch, enteredTerm);
						} else {
											searchResults = Collections.singleton(FrameworkWrapper.getCPID(enteredTerm));
						}
						return null;
						}
						
						@Override
						protected void done() {
							// Clear the table ready for new results
						if(model.getRowCount()>0){
								for(int i = model.getRowCount() -1;i>-1;i--){
								model.removeRow(i);
							}
							}
							try {
								get();
							} catch (InterruptedException | ExecutionException ex) {
								LOG.error("ERROR in doing search", ex);
								JOptionPane.showMessageDialog(RegistryBrowser.this, "Search failed. See log for details");
								return;
							}
							LOG.trace("Number of results found: " + searchResults.size());
							// The label first shows the raw match count. The final count can be
							// lower, because only Rep Info Labels and Manifests become rows.
							// Example: 3 matches, one of them unrecognised, show "Retrieving 3
							// results..." and then "Showing 2 results...".
							prevNumTableRows = searchResults.size();
							resultsLabel.setText(String.format(RETRIEVE_TEXT, searchResults.size()));
							if (!searchResults.isEmpty()) {
								// All matched objects are fetched in one call, keyed by
								// identifier. The Registry column holds the location UID of the
								// registry that holds each one.
								Map<Identifier<DigitalObjectLocation>, RegistryObject> resultsMap = FrameworkWrapper
																																																			.getAllRegistryObjectsFor(searchResults);
								for (Identifier<DigitalObjectLocation> resultID : resultsMap.keySet()) {
									RegistryObject resultObj = resultsMap.get(resultID);

									if (resultObj instanceof RepInfoLabel) {
										RepInfoLabel resultRIL = (RepInfoLabel) resultObj;
											String regNameString = FrameworkWrapper.getLocationHolding(resultID).getLocationUID();
											model.addRow(new Object[] { resultID.toString(),
																																													RIL_TEXT, resultRIL.getDisplayname(), resultObj.getVersion(),
																																													regNameString, "" });
									} else if (resultObj instanceof Manifest) {
										Manifest resultMan = (Manifest) resultObj;
											String regNameString = FrameworkWrapper.getLocationHolding(resultID).getLocationUID();
											model.addRow(new Object[] { resultID.toString(),
																																													MAN_TEXT, resultMan.getResourceName(), resultObj.getVersion(),
																																													regNameString, resultMan.getLocation() });
									} else if (resultObj != null) {
										LOG.warn("Returned object '" + resultID + "' not recognised. ");
									}
								}
							}
							boolean hasResults = resultsTable.getRowCount() > 0;
							// Counted from the table, not from searchResults, so matches that
							// produced no row don't count.
							if (!hasResults) {
								JDialog noDataBox = new JDialog(RegistryBrowser.this, "No results found for '" + enteredTerm + "'");
								noDataBox.add(new JLabel(noDataBox.getTitle()));
								noDataBox.pack();
								noDataBox.setVisible(true);
								jpane.setVisible(true);
								searchTerm.isRequestFocusEnabled();

							}else{
								if (regSearch != RegistrySearchType.ALL_RILS) {
									// The three arguments fill RES_TEXT and RES_TEXT_TERM in
									// order: row count, raw field text, trimmed term. Example: 2
									// rows for " abc " give "Showing 2 results for ' abc ' search
									// with value 'abc'".
									returnLabelText = String.format(RES_TEXT + RES_TEXT_TERM, resultsTable.getRowCount(), selSearchText, enteredTerm);
								} else {
									// ALL_RILS leaves out the term part; the text field is cleared
									// and disabled when that type is selected.
									returnLabelText = String.format(RES_TEXT, resultsTable.getRowCount(), selSearchText);
								}
							}
							resultsLabel.setText(returnLabelText);

						}

					};
                                worker.execute();

                            }catch (Exception e) { LOG.debug("ERROR in doing search " + e.getMessage());
				}finally{
			resultsLabel.setText(returnLabelText);
					}

				}

	/**
	 * Always copies column 0 of the selected row, whatever getID is; with no row selected nothing
	 * is copied.
	 */
	private void copySelectedToClipboard(boolean getID) {
		int selRow = resultsTable.getSelectedRow();
		if (selRow < 0) {
			return;
		}
		String myString = (String) resultsTable.getValueAt(selRow, 0);
		StringSelection stringSelection = new StringSelection(myString);
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents(stringSelection, null);
				LOG.debug("Copied '" + myString + "' to the clipboard");

	}

	private void openSelectedIDInXMLViewer(String cpidStr) {
			RegistryObject responseObject;
			CurationPersistentIdentifier cpid = FrameworkWrapper.getCPID(cpidStr);
		try {
			// Fetches the registry object for the CPID. A null response and an RIException each
			// open a titled dialog instead of the viewer.
			responseObject = LocationManager.get().getLocationResponse(cpid, null);
			if (responseObject != null) {
				new RBXMLView(RegistryBrowser.this, cpidStr, responseObject.serialiseToString(), 20, 20);
			} else {
				JDialog noResponseBox = new JDialog(RegistryBrowser.this, "No server response was received for CPID '" + cpidStr + "'");
				noResponseBox.setVisible(true);
			}
		} catch (RIException e) {
			JDialog noResponseBox = new JDialog(RegistryBrowser.this, "Unable to display CPID '" + cpidStr + "'. See log for details");
			noResponseBox.setVisible(true);
			LOG.error(e);
		}
	}

	private void openSelectedIDInGraphViewer(String cpidStr) {
		// A fresh menu bar is made for each call; it is passed to RBGraphView and then set on that
		// frame.
		JMenuBar menubar = new JMenuBar();
		LOG.debug(" JMenuBar initial " +menubar);
System.out.println(" JMenuBar initial " +menubar);
		CurationPersistentIdentifier cpid = FrameworkWrapper.getCPID(cpidStr);
		// A null CPID from FrameworkWrapper.getCPID opens a dialog in place of a viewer.
		if(cpid != null){
		try {
			// The registry type recorded for the CPID picks the viewer: RIL opens the XML text
			// view, MANIFEST opens a 1024 by 1024 graph view, and any other type does nothing.
			RegistryObjectType rrt = FrameworkWrapper.getRegistryTypeFor(cpid);
		//assuming here that the registry type is accurate here, or that the
		//user wants to view the selection as this registry type
		switch (rrt) {
						case RIL:
							//create the RIL textView.
							openSelectedIDInXMLViewer(cpidStr);
							break;
						case MANIFEST:
							//create the manifest graph
								RBGraphView frame = new RBGraphView(cpid,menubar);
								frame.setSize(1024,1024);
							LOG.debug(" JMenuBar after view " +menubar);
System.out.println(" JMenuBar initial " +menubar);
								frame.setJMenuBar(menubar);
								frame.setVisible(true);

							break;
			}
		} catch (RIException ex) {
			// Lookup failures are logged through java.util.logging under the RBGraphView class
			// name, not the log4j logger, and the user sees nothing.
			java.util.logging.Logger.getLogger(RBGraphView.class.getName()).log(Level.SEVERE, null, ex);
		}
	}else{
		JDialog noResponseBox = new JDialog(RegistryBrowser.this, "No server response was received for CPID '" + cpidStr + "'");
		noResponseBox.setVisible(true);
		}
	}
	/**
	 * @param args
	 *          the command line arguments
	 */
	public static void main(String[] args) {
		// Runs on the event thread. The framework restart and state load come first, because the
		// constructor reads the saved window size and location.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				LOG.trace("Starting Framework");
				FrameworkWrapper.restart();
				RBState state = RBState.get();
				state.loadState();
				// A failure while building the window is logged as fatal, with the stack trace
				// only when debug logging is on.
				try {
					new RegistryBrowser();
				} catch (Throwable e) {
					if (LOG.isDebugEnabled()) {
						LOG.fatal("Trapped unhandled throwable object. Stack trace:", e);
					} else {
						LOG.fatal(e);
					}
				}
				// The hook is registered even if the window failed to build. On exit it saves the
				// state before shutting the framework down.
				Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

					public void run() {
						state.saveState();
						FrameworkWrapper.shutdown();
						LOG.info("Exiting");
					}
				}));
			}
		});
	}
}
