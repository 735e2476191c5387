package info.evvono.interfaces;

import java.io.Serializable;

/**
 * Serializable, so implementations must keep all their fields serializable too.
 */
public interface RepInfoCategory extends Serializable {
    /**
     * Category Name.
     *
     * @return the name
     */
    public String getName();

}
