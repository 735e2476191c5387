/*
 * Stores the state shared by every representation information type: a status, its own CPID, a type
 * CPID, a linked representation information, a digital object and a set of categories. Each setter
 * only assigns its field and each getter returns it, so a new instance holds nulls and an empty
 * category set until populated. Ordering goes by the CPID alone.
 */
package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalObject;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifiable;
import info.evvono.interfaces.RepInfoCategory;
import info.evvono.interfaces.RepInfoStatus;
import info.evvono.interfaces.RepresentationInformation;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Common core class to represent the base set requirements of the
 * {@link RepresentationInformation} object model.
 */
public abstract class BaseRepresentationInformation
                    implements RepresentationInformation {

    private RepInfoStatus status;
    private CurationPersistentIdentifier cpid;
    private CurationPersistentIdentifier typeCpid;
    private RepresentationInformation repInfo;
    private DigitalObject dataobj;
    /**
     * The set keeps insertion order and drops duplicates. The getter hands out this live set, so
     * callers add categories to it directly.
     */
    private final Set<RepInfoCategory> repInfoCategories =
                                           new LinkedHashSet<RepInfoCategory>();

    @Override
    public RepInfoStatus getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(final RepInfoStatus status) {
        this.status = status;
    }

    @Override
    public CurationPersistentIdentifier getCpid() {
        return this.cpid;
    }

    @Override
    public CurationPersistentIdentifier getTypeCpid() {
        return this.typeCpid;
    }

    @Override
    public DigitalObject getDigitalObject() {
        return this.dataobj;
    }

    @Override
    public RepresentationInformation getRepresentationInformation() {
        return this.repInfo;
    }

    @Override
    public void setCpid(final CurationPersistentIdentifier cpid) {
        this.cpid = cpid;
    }

    @Override
    public void setTypeCpid(final CurationPersistentIdentifier typeCpid) {
        this.typeCpid = typeCpid;
    }

    @Override
    public void setDigitalObject(final DigitalObject dataob) {
        this.dataobj = dataob;
    }

    @Override
    public void setRepresentationInformation(
                     final RepresentationInformation ri) {
        this.repInfo = ri;
    }

    @Override
    public Set<RepInfoCategory> getCategories() {
        return this.repInfoCategories;
    }

    @Override
    public int compareTo(final Identifiable<DigitalObjectLocation> o) {
        // This object's CPID must be set, or the call throws NullPointerException; the order and
        // ties come from the CPID's own compareTo.
        return this.cpid.compareTo(o.getCpid());
    }

}
