/*
 * Opens a Swing window that draws the network of representation information behind one curation
 * persistent identifier as a top-down tree, using JGraphX. The constructor builds an mxGraph whose
 * labels and tooltips come from the domain objects in the cells. Inside one model update it calls
 * dealWithCpid, which fetches each manifest through FrameworkWrapper and hands its RepInfoLabel to
 * dealWithNode; the two methods recurse into each other through AND/OR groups and leaf
 * identifiers. The cpids and mans lists are shared across that recursion so that a manifest
 * already drawn is linked again rather than redrawn. The frame also adds Print and Zoom menus to a
 * supplied menu bar, and clicking a manifest vertex opens two RBXMLView windows.
 */
package eu.velvelio.toolkits.registrybrowser;

import com.mxgraph.layout.mxCompactTreeLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxGraph;

import eu.velvelio.common.framework.FrameworkWrapper;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.AndRepInfoGroup;
import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.OrRepInfoGroup;
import info.evvono.interfaces.OtherRepresentationInformation;
import info.evvono.interfaces.RegistryObjectType;
import info.evvono.interfaces.RepInfoGroup;
import info.evvono.interfaces.RepInfoLabel;
import info.evvono.interfaces.RepresentationInformation;
import info.evvono.interfaces.SemanticRepInfo;
import info.evvono.interfaces.StructureRepInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

import org.apache.log4j.Logger;

public class RBGraphView extends JFrame {
    private static final Logger LOG
            = Logger.getLogger(RBGraphView.class);

    /**
     * UIDs of manifests already drawn. Entry i matches the vertex at index i of mans. Both lists
     * grow together and are never cleared, so duplicate detection spans everything this frame has
     * built.
     */
    private List<String> cpids = new ArrayList<String>();
    private List<Object> mans = new ArrayList<Object>();
    
    /**
     * Read by RbActionListener; when true, zoom commands are ignored. The shown code only ever
     * sets it to false.
     */
    private boolean ignoreZoomChange = false;
    JRadioButtonMenuItem rbMenuItem;
    ButtonGroup rbgroup;
    
    /**
     * Pixel size given to every vertex this class inserts.
     */
    int rectwidth = 120;
    int rectheight = 80;
    
    /**
     * The menus are added to the given bar; this constructor does not attach that bar to the frame
     * itself.
     */
    public RBGraphView(CurationPersistentIdentifier cpid,JMenuBar menubar) {
        super("Graph viewer");
        LOG.debug("Starting GraphViewer ... open "+cpid.getUID());
        LOG.debug(cpid);
        
        mxGraph graph = new mxGraph()
        {
            // AND and OR groups are tested before the general RepresentationInformation branch.
            // Group vertices are only created for elements whose getCpid() is null, so this order
            // keeps them out of the branch that dereferences the cpid. Edges, null values and
            // unknown types fall back to mxGraph's default text.
            public String convertValueToString(Object ocell)
            {
                if (!((mxCell)ocell).isEdge())
                {
                Object cellvalue = ((mxCell)ocell).getValue();
                if (cellvalue == null)
                    return super.convertValueToString(ocell);
                if (cellvalue instanceof Manifest)
                    return(((Manifest) cellvalue).getResourceName());
                else if (cellvalue instanceof AndRepInfoGroup)
                    return("AND");
                else if (cellvalue instanceof OrRepInfoGroup)
                    return("OR");
                else if (cellvalue instanceof RepresentationInformation)
                    return(((RepresentationInformation) cellvalue).getCpid().getUID());
                else
                    return super.convertValueToString(ocell);
                }
                return super.convertValueToString(ocell);
            }

            // Only manifest vertices get a tooltip, in the form "UID : resourceName". Every other
            // cell returns an empty string.
            public String getTooltipForCell(Object ocell)
            {
                Object cellvalue = ((mxCell)ocell).getValue();
                if (cellvalue != null)
                    if (cellvalue instanceof Manifest)
                        return(((Manifest) cellvalue).getCpid().getUID() + " : " + ((Manifest) cellvalue).getResourceName());
            return "";
            }
        };
        // Labels are computed from the domain objects, not stored as strings, so in-place editing
        // is turned off.
        graph.setCellsEditable(false);

        Object parent = graph.getDefaultParent();
            
        // Batches every insertion and the layout into one model change. The finally block
        // guarantees endUpdate even if building throws.
        graph.getModel().beginUpdate();
        try
        {
            // Root call: rootnode is true, cellno is 0 and there is no parent vertex. A manifest
            // root therefore gets no incoming edge, and the yellow style is not applied to it.
            dealWithCpid(cpid, parent, graph,0,true,null,"strokeColor=yellow");
            // Every vertex is inserted at 0,0, so the layout must run after the whole tree exists.
            // The false argument makes the tree vertical, growing top-down.
            mxCompactTreeLayout layout = new mxCompactTreeLayout(graph, false);
            layout.execute(parent);
        }
        finally
        {
            graph.getModel().endUpdate();
        }
            // Applied after building. The value "0" leaves labels visible, so the
            // Structure/Semantics/Other text from getEdgeLabel is drawn on edges.
            graph.getStylesheet().getDefaultEdgeStyle().put(mxConstants.STYLE_NOLABEL, "0");

        final mxGraphComponent graphComponent = new mxGraphComponent(graph);
        graphComponent.getViewport().setBackground(Color.WHITE);


        JMenu printMenu = new JMenu("Print");        
        menubar.add(printMenu);
        JMenuItem menuitem = new JMenuItem("Print now");

        menuitem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                LOG.debug("Start printing");
                // Nothing is printed if the user cancels the dialog.
                PrinterJob pj = PrinterJob.getPrinterJob();
                if (pj.printDialog())
                {
                    // A fresh PageFormat and the default Paper are used rather than settings from
                    // the dialog. A 32-point margin is taken off each side; on 612x792-point
                    // letter paper this leaves 548x728 in portrait.
                    PageFormat pf = new PageFormat();
                    Paper paper = new Paper();
                    double margin = 32;
                    paper.setImageableArea(margin,margin,paper.getWidth() - margin*2,paper.getHeight()-margin*2);
                    pf.setPaper(paper);
                    // Orientation follows the component's aspect ratio. The imageable width and
                    // height read below already reflect the chosen orientation.
                    if (graphComponent.getPreferredSize().width > graphComponent.getPreferredSize().height)
                        pf.setOrientation(PageFormat.LANDSCAPE);
                    else
                        pf.setOrientation(PageFormat.PORTRAIT);
                    Dimension compSize = graphComponent.getPreferredSize();
                    Dimension printSize = new Dimension();
                    printSize.setSize(pf.getImageableWidth(), pf.getImageableHeight());
                    // The larger ratio decides, so the graph fits both ways once inverted at the
                    // next step. Example: a 1600x600 component in landscape (728x548): ratios
                    // 2.198 and 1.095, max 2.198, scale 1/2.198 = 0.455. A graph smaller than the
                    // page gives a scale above 1, which ComponentPrintable caps at 1.
                    double scaleFactor = Math.max((double) compSize.width / printSize.width,(double) compSize.height / printSize.height);
                    LOG.debug("--printsize : "+printSize+" compsize: "+compSize + " SCALEfactor: "+scaleFactor);
                    LOG.debug("Width ratio "+(double) compSize.width / printSize.width+ " Heigth ratio "+(double) compSize.height / printSize.height);
                    scaleFactor = 1/scaleFactor;
                    LOG.debug("Zooom set to "+scaleFactor);
                    ComponentPrintable cp = new ComponentPrintable(graphComponent,scaleFactor);
                    pj.setPrintable(cp, pf);
                    try
                    {
                        LOG.debug("Start actual print");
                        // A PrinterException is written to stdout and logged at debug level. It is
                        // not rethrown, so the menu action simply ends.
                        pj.print();
                        LOG.debug("End actual print");
                    }
                    catch(PrinterException e)
                    {System.out.println(e);
                        LOG.debug("Error in actual print");
                    }
                }
                LOG.debug("End printing");
            }  
        });

        printMenu.add(menuitem);
        
        JMenu zoomMenu = new JMenu("Zoom");        
        menubar.add(zoomMenu);
    
        // Each item's action command is a bare percentage string parsed by the shared listener.
        // The group keeps one item selected, and 100% is preselected to match the component's
        // initial zoom.
        rbgroup = new ButtonGroup();
        RbActionListener rbal = new RbActionListener(graphComponent);
        // The field is reassigned for each item, so afterwards it refers to the last one added
        // (10%).
        rbMenuItem = new JRadioButtonMenuItem("200%");
        rbMenuItem.setActionCommand("200");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("150");
        rbMenuItem.setActionCommand("150");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("100%");
        rbMenuItem.setActionCommand("100");
        rbMenuItem.addActionListener(rbal);
        rbMenuItem.setSelected(true);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("80%");
        rbMenuItem.setActionCommand("80");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("60%");
        rbMenuItem.setActionCommand("60");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("50%");
        rbMenuItem.setActionCommand("50");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("40%");
        rbMenuItem.setActionCommand("40");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("25%");
        rbMenuItem.setActionCommand("25");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem("10%");
        rbMenuItem.setActionCommand("10");
        rbMenuItem.addActionListener(rbal);
        rbgroup.add(rbMenuItem);
        zoomMenu.add(rbMenuItem);
        
        
        
        // The graph component fills the content pane. Sizing and showing the frame are left to the
        // caller.
        getContentPane().add(graphComponent);
        
        graphComponent.getGraphControl().addMouseListener(new MouseAdapter()
        {
        
            public void mouseClicked(MouseEvent e)
            {
                int curposx,curposy;
                curposx = e.getX();
                curposy = e.getY();
                // Coordinates come from the graph control, which is the component the listener is
                // registered on.
                Object cell = graphComponent.getCellAt(curposx, curposy);
                if (cell != null)
                {
                    // Only vertices whose value is a Manifest react. Edges and AND/OR group
                    // vertices are ignored.
                    if (cell instanceof mxCell && ((mxCell)cell).isVertex())
                    {
                        if (((mxCell)cell).getValue() instanceof Manifest)
                        {
                            Manifest manclicked = (Manifest) ((mxCell)cell).getValue();
                            LOG.debug("Clicked on "+cell+" for "+manclicked.getResourceName()+" manifest CPID "+manclicked.getManifestCpid());
                            LOG.debug(manclicked.serialiseToString());
                            try
                            {
                                // The label is fetched before either window opens, so both views
                                // appear only if the lookup succeeds. The two windows are offset
                                // 50 and 150 pixels from this frame so they cascade. Failures go
                                // to java.util.logging, not the log4j LOG.
                                RepInfoLabel rilofclicked = FrameworkWrapper.getRepInfoLabel(manclicked.getRILCpid());
                                LOG.debug("This has RIL:");
                                LOG.debug(rilofclicked.serialiseToString());
                                new RBXMLView(RBGraphView.this,"Manifest of "+manclicked.getManifestCpid().getUID(),manclicked.serialiseToString(),getLocation().x+50,getLocation().y+50);
                                new RBXMLView(RBGraphView.this,"RepInfo Label of the Manifest",rilofclicked.serialiseToString(),getLocation().x+150,getLocation().y+150);
                            }
                            catch (RIException ex)
                            {
                                java.util.logging.Logger.getLogger(RBGraphView.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            }
         });
                
                
        
    }
    
    /**
     * Resolves cpid's registry type. For a manifest it draws a vertex, or links to the one already
     * drawn, and then descends into its RepInfoLabel. parnode is the vertex to link from, and col
     * is the edge style from getStyle. When rootnode is true no incoming edge is drawn. cellno is
     * a local counter whose increments are not passed back to the caller.
     */
    public void dealWithCpid(CurationPersistentIdentifier cpid,Object parent, mxGraph graph,int cellno,boolean rootnode,Object parnode,String col)
    {
        RegistryObjectType rrt = null;
        Object child = null;
        Object rilVertex = null;
        Manifest mantop = null;
        Object root = null;
        Object edge = null;
        RepInfoLabel riltop = null;
        Object dupnode = null;

       // A null identifier draws nothing and is only logged.
       if (cpid != null) 
       {
        LOG.debug("dealWithCpid: start: NULL cpid");
        try 
        {
            // RIException is logged at the first catch. Any other exception is swallowed with a
            // debug message, so one failing branch does not stop the rest of the graph from being
            // built.
            rrt = FrameworkWrapper.getRegistryTypeFor(cpid);
            switch (rrt)  
            {
                case MANIFEST:
                     LOG.debug("dealWithCpid: Checking for duplicates "+cpid.getUID());
                    boolean isdup = false;
                    // Compares against every recorded UID. A UID of "MISSING" never matches, so
                    // each missing manifest gets its own vertex, even though "MISSING" entries are
                    // still recorded at the add step.
                    for (int ic=0;ic<cpids.size();ic++)
                    {
                        if (!cpid.getUID().equals("MISSING"))
                            if (cpids.get(ic).equals(cpid.getUID())) 
                            {
                                isdup = true;
                                dupnode = mans.get(ic);
                                LOG.debug("dealWithCpid: Duplicate cpid "+cpids.get(ic)+" at "+ic);
                            }
                    }
                    
                    if (!isdup)
                    {
                        try
                        {
                            // If the fetch fails, mantop stays null and a vertex with a null value
                            // is still inserted. Its label then falls back to the default text.
                            mantop = FrameworkWrapper.getManifest(cpid);
                            LOG.debug("dealWithCpid: Adding CPID to check "+cpid.getUID());
                        }
                        catch (RIException ex)
                        {
                            java.util.logging.Logger.getLogger(RBGraphView.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        if (rootnode)
                        {
                            // Root and non-root cases insert the same vertex. Only the non-root
                            // case adds an edge from parnode, styled and labelled by col.
                            root = graph.insertVertex(parent, null, mantop, 0, 0, rectwidth, rectheight,"rectangle;html=1;whiteSpace=wrap");
                        }
                        else
                        {
                            root = graph.insertVertex(parent, null, mantop, 0, 0, rectwidth, rectheight,"rectangle;html=1;whiteSpace=wrap");
                            edge = graph.insertEdge(parent, null,getEdgeLabel(col),parnode, root, col);
                            cellno++;
                        }
                        // Recording the manifest before the descent below means a chain that leads
                        // back to this manifest is linked to the existing vertex instead of
                        // expanding it again. This is what stops cycles in the registry from
                        // recursing forever.
                        cpids.add(cpid.getUID());
                        mans.add(root);
                        
                        // The manifest is treated as a leaf when its own UID is "MISSING" or its
                        // label's UID is "MISSING" or "PHYSICAL". Only otherwise is its label
                        // fetched and walked.
                        if (!(cpid.getUID().equals("MISSING") || (mantop.getRILCpid().getUID().equals("MISSING") || (mantop.getRILCpid().getUID().equals("PHYSICAL")))))
                        {
                            //get the actual cpid for the RepInfoLabel
                            CurationPersistentIdentifier rilcpid = mantop.getRILCpid();
                            riltop = null;
                            try
                            {
                                riltop = FrameworkWrapper.getRepInfoLabel(rilcpid);
                            }
                            catch (RIException ex)
                            {
                                java.util.logging.Logger.getLogger(RBGraphView.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            // The manifest's vertex becomes parnode, so the label's leaf
                            // identifiers hang directly under it.
                            dealWithNode(riltop,parent, graph,false,root);
                        }
                    }
                    else
                    {
                        // link to the already drawn node instead of drawing it again
                        if (parnode != dupnode)
                            {
                            // A label can list the manifest it belongs to. Since dealWithNode
                            // passes that manifest's own vertex as parnode, this test prevents
                            // drawing an edge from a vertex to itself.
                            graph.insertEdge(parent, null,getEdgeLabel(col),parnode,dupnode,col);
                            }
                    }
                    break;
                case RIL:  
                    rilVertex = graph.insertVertex(parent, null, "Hello", 0, 0, rectwidth, rectheight);
                    child = graph.insertVertex(parent, null, "World!", 0, 0, rectwidth, rectheight);
                    graph.insertEdge(parent, null, getEdgeLabel(col),rilVertex, child,col);
                   break;
                default: 
                    break;
            }
        }
        catch (RIException ex)
        {
            java.util.logging.Logger.getLogger(RBGraphView.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (Exception e)
        {   LOG.debug("Fatal error with CPID " + cpid.toString());
        }
    }
    else
    {
    LOG.debug("delWithCpid started for " + cpid);
    }
    }
    
    /**
     * Walks a RepInfoGroup. A label's children either carry a cpid, and become leaves handed to
     * dealWithCpid, or wrap an AND (rhombus) or OR (ellipse) group. A group gets its own vertex,
     * and its members are handled the same way beneath it. A manifest value is drawn as a single
     * vertex with a plain edge.
     */
    public void dealWithNode(RepInfoGroup rilman,Object parent, mxGraph graph,boolean rootnode,Object parnode)
    {
        RegistryObjectType rrt = null;
        RepresentationInformation r = null;
       RepresentationInformation[] rand = null;
       RepresentationInformation[] ror = null;
       Object nodeVertex = null;
       Object manVertex = null;
       Object edge = null;
       Object childVertex = null;
       Object emptyVertex = null;

       int cellno = -1;

       // These checks only log; execution continues either way.
       if (rilman == null) LOG.debug("RILMAN is null in dealWithNode");
       if (parent == null) LOG.debug("PARMAN is null in dealWithNode");
       if (graph == null) LOG.debug("GRAPH is null in dealWithNode");

       try
        {
            // A group without a cpid is handled as a label. This is how the nested AND/OR groups
            // passed in by the recursive calls below reach the label branch, with their own vertex
            // as parnode.
            if (rilman.getCpid() != null) rrt = FrameworkWrapper.getRegistryTypeFor(rilman.getCpid());
            else rrt = RegistryObjectType.RIL;
            switch (rrt)  
            {
                case RIL:
                    //cycle through the children rilman's and deal with each
                    
                    RepresentationInformation[] chilril = rilman.getRepresentationInformationChildren();
                    LOG.debug("chilril is: "+Arrays.asList(chilril) + " chilril="+chilril+"...lenth..."+chilril.length + "..dump..."+dump(chilril));
                    
                    for (int i=0;i<chilril.length ;i++)
                    {
                        r = chilril[i];

                        if (r == null) LOG.debug("r is NULL for chilril index="+i);
                        else  LOG.debug("r is NOT NULL for chilril index="+i);

                        LOG.debug("Looking at child RIL "+i+"...r.getCpid..."+r.getCpid()+"...r.."+r+"..parman.."+parent);
                        
                        // A child without a cpid is a wrapper, and the group it holds is obtained
                        // through getRepresentationInformation().
                        if (r.getCpid() == null) 
                        {           
                            r = r.getRepresentationInformation();
                            if (r instanceof AndRepInfoGroup)
                            {
                                LOG.debug("AND node: "+r);
                                if (rootnode)
                                {
                                    // The group value itself is the cell value, so
                                    // convertValueToString labels it "AND".
                                    nodeVertex = graph.insertVertex(parent, null, r, 0, 0, rectwidth, rectheight,"shape=rhombus");
                                }
                                else
                                {
                                    nodeVertex = graph.insertVertex(parent, null, r, 0, 0, rectwidth, rectheight,"shape=rhombus");
                                    edge = graph.insertEdge(parent, null,getEdgeLabel(getStyle(r)), parnode, nodeVertex,getStyle(r));
                                    cellno++;
                                }
                                rand = ((AndRepInfoGroup) r).getRepresentationInformationChildren();
                                // Members with a cpid go to dealWithCpid, linked from this AND
                                // vertex. Members without one become nested AND/OR vertices and
                                // are walked recursively. Members that have neither a cpid nor a
                                // group type are skipped.
                                for (int j=0;j< rand.length;j++)
                                {
                                    if (rand[j].getCpid() != null)
                                    {
                                        //go to CPID
                                        dealWithCpid(rand[j].getCpid(), parent, graph, cellno,false,nodeVertex,getStyle(rand[j]));
                                    }
                                    else
                                    {
                                        if (rand[j] instanceof AndRepInfoGroup)
                                        {
                                            childVertex = graph.insertVertex(parent, null, rand[j], 0, 0, rectwidth, rectheight,"shape=rhombus");
                                            edge = graph.insertEdge(parent, null,getEdgeLabel(getStyle(rand[j])), nodeVertex, childVertex,getStyle(rand[j]));
                                            cellno++;
                                            dealWithNode((RepInfoGroup)rand[j],parent, graph,false,childVertex);
                                        }
                                        else if (rand[j] instanceof OrRepInfoGroup)
                                        {
                                            //non cpid or a OR node
                                            childVertex = graph.insertVertex(parent, null, rand[j], 0, 0, rectwidth, rectheight,"shape=ellipse");
                                            edge = graph.insertEdge(parent, null,getEdgeLabel(getStyle(rand[j])), nodeVertex, childVertex,getStyle(rand[j]));
                                            cellno++;
                                            dealWithNode((RepInfoGroup) rand[j],parent, graph,false,childVertex);
                                        }
                                   }

                                }
                            }
                            else if (r instanceof OrRepInfoGroup)
                            {
                                LOG.debug("OR node: "+r);
                                if (rootnode)
                                {
                                    nodeVertex = graph.insertVertex(parent, null, r, 0, 0, rectwidth, rectheight,"shape=ellipse");
                                }
                                else
                                {
                                    nodeVertex = graph.insertVertex(parent, null, r, 0, 0, rectwidth, rectheight,"shape=ellipse");
                                    edge = graph.insertEdge(parent, null,getEdgeLabel(getStyle(r)), parnode, nodeVertex,getStyle(r));
                                    cellno++;
                                }
                                ror = ((OrRepInfoGroup) r).getRepresentationInformationChildren();                                
                                // Same handling as the AND loop, but members are linked from the
                                // OR vertex.
                                for (int j=0;j< ror.length;j++)
                                {
                                    if (ror[j].getCpid() != null)
                                    {
                                        dealWithCpid(ror[j].getCpid(), parent, graph, cellno,false,nodeVertex,getStyle(ror[j]));
                                    }
                                    else
                                    {
                                        if (ror[j] instanceof AndRepInfoGroup)
                                        {
                                            childVertex = graph.insertVertex(parent, null, ror[j], 0, 0, rectwidth, rectheight,"shape=rhombus");
                                            edge = graph.insertEdge(parent, null,getEdgeLabel(getStyle(ror[j])), nodeVertex, childVertex,getStyle(ror[j]));
                                            cellno++;
                                            dealWithNode((RepInfoGroup) ror[j],parent, graph,false,childVertex);
                                        }
                                        if (ror[j] instanceof OrRepInfoGroup)
                                        {
                                            //non cpid or a OR node
                                            childVertex = graph.insertVertex(parent, null, ror[j], 0, 0, rectwidth, rectheight,"shape=ellipse");
                                            edge = graph.insertEdge(parent, null,getEdgeLabel(getStyle(ror[j])), nodeVertex, childVertex,getStyle(ror[j]));
                                            cellno++;
                                            dealWithNode((RepInfoGroup)ror[j],parent, graph,false,childVertex);
                                        }
                                        
                                    }
                                }
                            }
                            else
                            {
                                // A wrapped value that is neither AND nor OR draws nothing.
                                LOG.debug("Don't know what this is");
                            }
                        }
                        else
                        {
                            LOG.debug("Simple leaf:"+r+"..CPID.."+r.getCpid().getUID());
                            //go check this CPID node as it is a Structure, Other, Semantics type 
                            LOG.debug("dealWithNode: Checking for duplicates "+r.getCpid().getUID());
                            // The leaf is linked from parnode: the manifest vertex at the top
                            // level, or the group vertex when called recursively for a nested
                            // group. Its edge colour reflects whether it is structure, semantic or
                            // other information.
                            dealWithCpid(r.getCpid(), parent, graph, cellno,false,parnode,getStyle(r));
                        }
                    }
                        break;
                case MANIFEST:
                    LOG.debug("Looking at child MANIFEST " + cellno + "  ...rilman.getCpid .." + rilman.getCpid() + "...r.getCpid..." + rilman.getCpid());
                    if (rootnode)
                    {
                        // The manifest's cpid string is used as the cell id. In the non-root case
                        // the edge gets no label or style, so it uses the stylesheet's defaults.
                        manVertex = graph.insertVertex(parent, ((Manifest) rilman).getManifestCpid().toString(), rilman, 0, 0, rectwidth, rectheight,"rectangle;html=1;whiteSpace=wrap");
                    }
                    else
                    {
                        manVertex = graph.insertVertex(parent, ((Manifest) rilman).getManifestCpid().toString(), rilman, 0, 0, rectwidth, rectheight,"rectangle;html=1;whiteSpace=wrap");
                        edge = graph.insertEdge(parent, null,null, parnode, manVertex);
                        cellno++;
                    }

                    break; 
                default:
                    break;
            }
        } 
        catch (RIException ex)
        {
            java.util.logging.Logger.getLogger(RBGraphView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Builds "SimpleName{field='value', ...}" by reflection over the runtime class's own declared
     * fields; inherited fields are not included. For the array logged in dealWithNode the result
     * is "RepresentationInformation[]{}", because array classes declare no fields.
     */
    public String dump(Object object) {
  final Field[] fields = object.getClass().getDeclaredFields();
  final StringBuilder sb = new StringBuilder();
  sb.append(object.getClass().getSimpleName()).append('{');

  // The flag puts a separator before every field except the first.
  boolean firstRound = true;
  for (final Field field : fields) {
    if (!firstRound) {
      sb.append(", ");
    }
    firstRound = false;

    field.setAccessible(true);
    try {
      final Object fieldObj = field.get(object);
      String value;
      // Null field values print as the text null rather than throwing.
      if (null == fieldObj) {
        value = "null";
      } else {
        value = fieldObj.toString();
      }

      sb.append(field.getName()).append('=').append('\'')
              .append(value).append('\'');
    }
    catch (IllegalAccessException ignore) {
      //this should never happen
    }
  }
  sb.append('}');
  return sb.toString();
}

    
    /**
     * Maps an object's type to an edge stroke colour. Structure is tested first, so an object
     * matching several types gets the earliest match. Anything else, including AND/OR groups, is
     * black.
     */
    public String getStyle(Object r)
    {
        if (r instanceof StructureRepInfo) return("strokeColor=red");
        if (r instanceof SemanticRepInfo) return("strokeColor=blue");
        if (r instanceof OtherRepresentationInformation) return("strokeColor=green");
        return("strokeColor=black");
    }
    
    /**
     * The inverse of getStyle by exact string match. Black, yellow or any other style gives an
     * empty label.
     */
    public String getEdgeLabel(String c)
    {
        if (c.equals("strokeColor=red")) return("Structure");
        if (c.equals("strokeColor=blue")) return("Semantics");
        if (c.equals("strokeColor=green")) return("Other");
        return("");
    }    
    
    /**
     * Turns a zoom menu command into a scale: the percentage string is divided by 100 and the
     * graph is zoomed to it, centred.
     */
    public class RbActionListener implements ActionListener
    {
        private mxGraphComponent graphComponent;

        private RbActionListener(mxGraphComponent graphComponent)
        {
            this.graphComponent = graphComponent;
        }


        @Override
        public void actionPerformed(ActionEvent e)
        {
            String zoom = e.getActionCommand();
            if (!ignoreZoomChange)
            {
                try
                {
                    // Clamped to between 1% and 1600%. Example: "25" gives 0.25 and "200" gives
                    // 2.0. A non-numeric command throws, and the message is shown in a dialog.
                    double scale = Math.min(16, Math.max(0.01, Double.parseDouble(zoom) / 100));
                    graphComponent.zoomTo(scale, true);
                }
                catch (Exception ex)
                {
                    JOptionPane.showMessageDialog(graphComponent, ex.getMessage());
                }
            }
        }
    }
    
    /**
     * Prints the whole component on a single page, shifted to the imageable origin and scaled by
     * the supplied factor.
     */
    public class ComponentPrintable implements Printable
    {
        private Component comp;
        double scaleFactor;

        private ComponentPrintable(Component comp,double sf)
        {
            this.comp = comp;
            this.scaleFactor = sf;
        }

        public int print(Graphics g, PageFormat pf, int pageNumber) throws PrinterException
        {
            LOG.debug("Enter PRINT pagenum "+pageNumber);
        // We have only one page, and 'page'
        // is zero-based
        if (pageNumber > 0)
        {
            // Page indexes start at 0, so any later page reports that it does not exist.
            return Printable.NO_SUCH_PAGE;
        }
        // Caps the scale so a small graph prints at natural size instead of being enlarged. The
        // field itself is changed, so the cap persists for later calls.
        if (scaleFactor > 1) scaleFactor = 1;
        LOG.debug("Scalefactor "+scaleFactor);

        // User (0,0) is typically outside the
        // imageable area, so we must translate
        // by the X and Y values in the PageFormat
        // to avoid clipping.
        Graphics2D g2 = (Graphics2D)g.create();
        
        // Translating before scaling keeps the margin offset in page units. Only the component's
        // drawing is scaled.
        double x = pf.getImageableX();
        double y = pf.getImageableY();
        AffineTransform at = new AffineTransform();
        at.translate(x,y);
        at.scale(scaleFactor,scaleFactor);
        
        
        // g2 is a copy made by create(), so this transform does not leak into the printer's
        // Graphics. It is disposed after drawing.
        g2.transform(at);
        // Now print the component
        comp.printAll(g2);
        g2.dispose();
        // The component is revalidated after printing.
        comp.revalidate();
        LOG.debug("Exit PRINT");
        return Printable.PAGE_EXISTS;
        }
    }
}
