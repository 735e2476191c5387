package eu.velvelio.toolkits.registrybrowser;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

/**
 * Frame used to display xml for a selected registry item.
 * 
 */
public class RBXMLView extends JFrame {

    /** the class-specific Logger instance */
    private static final Logger LOG = Logger.getLogger(RBXMLView.class);

    /**
     * Constructor.
     * 
     * @param parent
     *            the parent Frame
     * @param title
     *            the title to show in the title bar
     * @param xmlToView
     *            the xml to display
     * @param x
     *            the initial x location (replaced by the persisted location)
     * @param y
     *            the initial y location (replaced by the persisted location)
     */
    RBXMLView(final JFrame parent, final String title, final String xmlToView, final int x, final int y) {
        super("XML Viewer" + title);
        // This location is replaced by the persisted xmlView location a few lines below.
        setLocation(x, y);
        LOG.trace("Created dialog XMLView");

        // Size and location come from RBState, which defaults to 798x598 at (1,1) until state is
        // loaded.
        this.setSize(RBState.get().getXmlViewSize());
        this.setLocation(RBState.get().getXmlViewLocation());
        JTextPane listPane = new JTextPane();
        // The XML kit is registered before the content type is set, so that setContentType picks
        // this kit instead of the default one for the type.
        listPane.setEditorKitForContentType("text/xml", new XmlEditorKit());
        listPane.setContentType("text/xml");
        listPane.setText(xmlToView);
        JScrollPane listScroller = new JScrollPane(listPane);
        add(listScroller);
        setVisible(true);
    }
}
