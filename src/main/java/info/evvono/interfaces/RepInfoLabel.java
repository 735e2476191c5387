package info.evvono.interfaces;

import java.util.Calendar;

/**
 * A label is both a group of representation information and a versioned registry object.
 * getVersion, setVersion and serialiseToString restate the RegistryObject methods with the same
 * signatures. lastModified is a mutable Calendar, so changing a returned value may change the
 * label's state.
 */
public interface RepInfoLabel extends RepInfoGroup, RegistryObject {

    /**
     * @return the version
     */
    @Override
    public Long getVersion();

    /**
     * @return the displayname
     */
    public String getDisplayname();

    /**
     * @return the description
     */
    public String getDescription();

    /**
     * Returns the date that this RIL was last modified. We may use this to
     * force a registry level edit.
     *
     * @return date last modified
     */
    public Calendar getLastModified();

    /**
     * @param version the version to set
     */
    @Override
    public void setVersion(Long version);

    /**
     * @param displayname the displayname to set
     */
    public void setDisplayname(String displayname);

    /**
     * @param description the description to set
     */
    public void setDescription(String description);

    /**
     * Mark this RIL's last modified date. (This could be used for determinging
     * if it needs edited on the online registry.)
     *
     * @param lastModified the date last modified
     */
    public void setLastModified(Calendar lastModified);

    /**
     * Serialise to string.
     *
     * @return the string
     */
    @Override
    public String serialiseToString();
}
