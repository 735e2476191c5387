package info.evvono.interfaces;

import java.util.List;

/**
 * Preservation Network Model.
 */
public interface PreservationNetworkModel {

    
    /**
     * Gets the pNM descendents.
     *
     * @return the pNM descendents
     */
    List<PNMNode> getPNMDescendents();
    
    /**
     * Sets the pNM descendents.
     *
     * @param descendents the new pNM descendents
     */
    void setPNMDescendents(List<PNMNode> descendents);
    
}
