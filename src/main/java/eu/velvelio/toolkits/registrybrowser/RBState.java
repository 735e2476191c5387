package eu.velvelio.toolkits.registrybrowser;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Singleton bean for state management of the Registry Browser application.
 * 
 */
public final class RBState {

    /** the class-specific Logger instance */
    private static final Logger LOG = Logger.getLogger(RBState.class);

    /** the file name for persisted state */
    private static final String INI_FILE_NAME = "registrybrowser.ini";

    /** the comment to appear in persisted state */
    private static final String INI_FILE_COMMENT = "Registry Browser - swing";

    /** the default location and size values if the state file is not available */
    private static final int DEFAULT_X = 0;
    private static final int DEFAULT_Y = 0;
    /**
     * These defaults are used when the state file is missing or unreadable, or when a stored value
     * is invalid or out of range.
     */
    private static final int DEFAULT_WIDTH = 800;
    private static final int DEFAULT_HEIGHT = 600;

    /** pattern for hostnames */
    private static final Pattern HOSTNAME_REGEX = Pattern
            .compile("^(?=.{1,255}$)[0-9A-Za-z](?:(?:[0-9A-Za-z]|-){0,61}[0-9A-Za-z])?(?:\\.[0-9A-Za-z](?:(?:[0-9A-Za-z]|-){0,61}[0-9A-Za-z])?)*\\.?$");

    /** the display bounds used to validate restored values */
    private static final Rectangle DISPLAY_SIZE = new Rectangle(0, 0, 800, 600);

    /**the singleton instance */
    private static final RBState SINGLETON = new RBState();

    /**
     * Accessor for the singleton.
     * 
     * @return the only instance of this class (a singleton)
     * 
     */
    public static RBState get() {
        // The instance is created eagerly during class initialisation, so every caller gets the
        // same object without extra locking.
        return SINGLETON;
    }

    /**
     * Get a matcher object for the configured hostname pattern.
     * 
     * @param textToMatch
     *            the text to attempt to match
     * @return an instance of a Matcher for the pattern
     */
    public static Matcher getHostnameMatcher(final String textToMatch) {
        // A new Matcher is returned on each call because Matcher is not thread-safe, while the
        // compiled Pattern can be shared. The pattern limits the whole name to 1 to 255
        // characters, made of dot-separated labels of 1 to 63 letters, digits or hyphens that
        // start and end with a letter or digit, with an optional trailing dot. For example,
        // "proxy-1.lan" matches, but "-proxy" and "" do not.
        return HOSTNAME_REGEX.matcher(textToMatch);
    }

    // ===========================================
    // === actual state
    // ===========================================

    /** the location of the main window */
    private final Point mainWindowLocation = new Point(DEFAULT_X, DEFAULT_Y);

    /** the size of the main window */
    private final Dimension mainWindowSize = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);

    /** whether or not the main window is maximised */
    private boolean mainWindowMaximised = false;

    /** the location of the xmlView dialog */
    private final Point xmlViewLocation = new Point(DEFAULT_X + 1, DEFAULT_Y + 1);

    /** the size of the xmlView dialog */
    private final Dimension xmlViewSize = new Dimension(DEFAULT_WIDTH - 2, DEFAULT_HEIGHT - 2);

    /**
     * Constructor.
     */
    private RBState() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("State object initialised");
        }
    }

    /**
     * Access the persisted main window location.
     * 
     * @return the persisted location
     */
    public Point getMainWindowLocation() {
        // Copies are returned so callers cannot change the stored Point. The stored fields are
        // final and are only ever updated in place by the setters.
        return new Point(mainWindowLocation.x, mainWindowLocation.y);
    }

    /**
     * Access the persisted main window dimensions.
     * 
     * @return the persisted size
     */
    public Dimension getMainWindowSize() {
        return new Dimension(mainWindowSize.width, mainWindowSize.height);
    }

    /**
     * Access the persisted xmlView dialog location.
     * 
     * @return the persisted location
     */
    public Point getXmlViewLocation() {
        return new Point(xmlViewLocation.x, xmlViewLocation.y);
    }

    /**
     * Access the persisted xmlView dialog dimensions.
     * 
     * @return the persisted size
     */
    public Dimension getXmlViewSize() {
        return new Dimension(xmlViewSize.width, xmlViewSize.height);
    }

    /**
     * Set the persisted location of the main window.
     * @param mainWindowLocation
     *            the location to set
     */
    public void setMainWindowLocation(final Point mainWindowLocation) {
        if (mainWindowLocation != null) {
            // A null argument is ignored and keeps the previous value, and only the coordinates
            // are copied in.
            this.mainWindowLocation.x = mainWindowLocation.x;
            this.mainWindowLocation.y = mainWindowLocation.y;
        }
    }

    /**
     * Set the persisted size of the main window.
     * @param mainWindowSize
     *            the size to set
     */
    public void setMainWindowSize(final Dimension mainWindowSize) {
        if (mainWindowSize != null) {
            this.mainWindowSize.width = mainWindowSize.width;
            this.mainWindowSize.height = mainWindowSize.height;
        }
    }

    /**
     * Set the persisted location of the xmlView dialog.
     * @param xmlViewLocation
     *            the location to set
     */
    public void setXmlViewLocation(final Point xmlViewLocation) {
        if (xmlViewLocation != null) {
            this.xmlViewLocation.x = xmlViewLocation.x;
            this.xmlViewLocation.y = xmlViewLocation.y;
        }
    }

    /**
     * Set the persisted size of the xmlView dialog.
     * @param xmlViewSize
     *            the size to set
     */
    public void setXmlViewSize(final Dimension xmlViewSize) {
        if (xmlViewSize != null) {
            this.xmlViewSize.width = xmlViewSize.width;
            this.xmlViewSize.height = xmlViewSize.height;
        }
    }

    /**
     * Access the persisted maximised setting for the main window.
     * 
     * @return the mainWindowMaximised
     */
    public boolean isMainWindowMaximised() {
        return this.mainWindowMaximised;
    }

    /**
     * Set the persisted maximised status for the main window.
     * 
     * @param mainWindowMaximised
     *            the mainWindowMaximised to set
     */
    public void setMainWindowMaximised(final boolean mainWindowMaximised) {
        this.mainWindowMaximised = mainWindowMaximised;
    }

    /**
     * Load the persisted state.
     */
    synchronized void loadState() {
        // Load and save hold the instance lock, so they never interleave with each other. A
        // missing file, or one that cannot be read, leaves the defaults in place.
        Properties state = new Properties();
        try (BufferedInputStream stateStream = new BufferedInputStream(new FileInputStream(INI_FILE_NAME))) {
            state.load(stateStream);
        } catch (FileNotFoundException e) {
            LOG.info("No state file found. Using defaults");
        } catch (IOException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Stack trace:\n", e);
            }
            LOG.warn("Unable to load state. Using defaults");
        }

        // An empty or unloadable file leaves every value at its default and leaves the proxy
        // system properties untouched.
        if (state.isEmpty()) {
            return;
        }

        // The bounds are inclusive and come from the fixed 800x600 DISPLAY_SIZE, not the real
        // screen: x and width must be in 0..800, and y and height in 0..600. A bad value keeps the
        // current one. For example, main.width=1024 keeps 800.
        this.mainWindowLocation.x = getIntProperty(state, "main.left", this.mainWindowLocation.x, RBState.DISPLAY_SIZE.x, RBState.DISPLAY_SIZE.width);
        this.mainWindowLocation.y = getIntProperty(state, "main.top", this.mainWindowLocation.y, RBState.DISPLAY_SIZE.y, RBState.DISPLAY_SIZE.height);
        this.mainWindowSize.width = getIntProperty(state, "main.width", this.mainWindowSize.width, RBState.DISPLAY_SIZE.x, RBState.DISPLAY_SIZE.width);
        this.mainWindowSize.height = getIntProperty(state, "main.height", this.mainWindowSize.height, RBState.DISPLAY_SIZE.y, RBState.DISPLAY_SIZE.height);

        // An absent or blank value gives parseBoolean(null), which is false; only "true" in any
        // case gives true.
        this.mainWindowMaximised = Boolean.parseBoolean(StringUtils.trimToNull(state.getProperty("main.maximised")));

        this.xmlViewLocation.x = getIntProperty(state, "xmlview.left", this.xmlViewLocation.x, RBState.DISPLAY_SIZE.x, RBState.DISPLAY_SIZE.width);
        this.xmlViewLocation.y = getIntProperty(state, "xmlview.top", this.xmlViewLocation.y, RBState.DISPLAY_SIZE.y, RBState.DISPLAY_SIZE.height);
        this.xmlViewSize.width = getIntProperty(state, "xmlview.width", this.xmlViewSize.width, RBState.DISPLAY_SIZE.x, RBState.DISPLAY_SIZE.width);
        this.xmlViewSize.height = getIntProperty(state, "xmlview.height", this.xmlViewSize.height, RBState.DISPLAY_SIZE.y, RBState.DISPLAY_SIZE.height);

        // Proxy values from the file replace system properties only when they are non-blank.
        setSystemProperty(state, "http.proxyHost");
        setSystemProperty(state, "http.proxyPort");

        LOG.info("State restored");
        if (LOG.isDebugEnabled()) {
            String hostText = System.getProperty("http.proxyHost");
            if (StringUtils.isNotEmpty(hostText)) {
                String portText = System.getProperty("http.proxyPort");
                if (StringUtils.isNotEmpty(portText)) {
                    hostText += (":" + portText);
                }
                LOG.debug("HTTP Proxy set as '" + hostText + "'");
            }
            else {
                LOG.debug("No HTTP Proxy set");
            }
        }
    }

    /**
     * Persist the state.
     */
    synchronized void saveState() {
        Properties state = new Properties();
        // Every key is always written, and the proxy keys are written as "" when the system
        // properties are unset.
        state.put("main.left", String.valueOf(this.mainWindowLocation.x));
        state.put("main.top", String.valueOf(this.mainWindowLocation.y));
        state.put("main.width", String.valueOf(this.mainWindowSize.width));
        state.put("main.height", String.valueOf(this.mainWindowSize.height));
        state.put("main.maximised", String.valueOf(this.mainWindowMaximised));

        state.put("xmlview.left", String.valueOf(this.xmlViewLocation.x));
        state.put("xmlview.top", String.valueOf(this.xmlViewLocation.y));
        state.put("xmlview.width", String.valueOf(this.xmlViewSize.width));
        state.put("xmlview.height", String.valueOf(this.xmlViewSize.height));

        state.put("http.proxyHost", StringUtils.trimToEmpty(System.getProperty("http.proxyHost")));
        state.put("http.proxyPort", StringUtils.trimToEmpty(System.getProperty("http.proxyPort")));

        Writer stateWriter = null;
        try {
            File stateFile = new File(INI_FILE_NAME);
            // createNewFile is only used for the debug message, because FileWriter creates or
            // truncates the file anyway.
            if (stateFile.createNewFile()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("New state file created");
                }
            }
            stateWriter = new BufferedWriter(new FileWriter(stateFile));
            state.store(stateWriter, INI_FILE_COMMENT);
            // The explicit close lets a failure while flushing reach the IOException handler.
            // closeQuietly in finally covers the earlier failure paths, and closing an already
            // closed writer has no effect.
            stateWriter.close();
            LOG.info("State stored");
        } catch (IOException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Stack trace:\n", e);
            }
            LOG.warn("Exception occured storing state - may not be preserved.");
        } finally {
            IOUtils.closeQuietly(stateWriter);
        }
    }

    /**
     * Retrieve an integer property from the state. If the property is not
     * valid, or out of range, use the specified default.
     * 
     * @param state
     *            the Properties object holding the state data
     * @param property
     *            the property key
     * @param defaultValue
     *            the value to use if the property is absent or invalid
     * @param minimum
     *            the minimum acceptable value
     * @param maximum
     *            the maximum acceptable value
     * @return the specified property value or the specified default
     */
    private int getIntProperty(final Properties state, final String property, final int defaultValue, final int minimum, final int maximum) {
        // A blank value falls back to the default silently; non-numeric or out-of-range values
        // also fall back to the default but log a warning.
        String value = StringUtils.trimToNull(state.getProperty(property));
        if (value != null) {
            try {
                int intValue = Integer.parseInt(value);
                if (intValue < minimum || intValue > maximum) {
                    LOG.warn('\'' + property + "' is out of range [" + intValue + ']');
                    return defaultValue;
                }
                return intValue;
            } catch (NumberFormatException nfe) {
                LOG.warn("Property '" + property + "' not valid: " + value);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Puts the specified property into the system properties.
     * 
     * @param state
     *            the Properties object holding the state data
     * @param property
     *            the property key
     */
    private void setSystemProperty(final Properties state, final String property) {
        // Blank values are skipped so an existing system property is never overwritten with an
        // empty string.
        String propValue = StringUtils.trimToNull(state.getProperty(property));
        if (propValue != null) {
            System.setProperty(property, propValue);
        }
    }
}
