package eu.velvelio.common.framework.core.impl;

import eu.velvelio.common.framework.FrameworkWrapper;
import eu.velvelio.common.framework.api.ril.AndOrType;
import eu.velvelio.common.framework.api.ril.JAXBAnd;
import eu.velvelio.common.framework.api.ril.JAXBCpid;
import eu.velvelio.common.framework.api.ril.JAXBOr;
import eu.velvelio.common.framework.api.ril.JAXBRepinfo;
import eu.velvelio.common.framework.api.ril.ListType;
import eu.velvelio.common.framework.core.RICategoriesManager;
import eu.velvelio.common.framework.core.RegistryStorageUtils;
import eu.velvelio.common.framework.utils.Misc;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.AndRepInfoGroup;
import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalObject;
import info.evvono.interfaces.OrRepInfoGroup;
import info.evvono.interfaces.OtherRepresentationInformation;
import info.evvono.interfaces.RegistryObjectType;
import info.evvono.interfaces.RepInfoGroup;
import info.evvono.interfaces.RepInfoLabel;
import info.evvono.interfaces.RepInfoStatus;
import info.evvono.interfaces.RepresentationInformation;
import info.evvono.interfaces.SemanticRepInfo;
import info.evvono.interfaces.StructureRepInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXB;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Basic implementation of a {@link info.evvono.interfaces.RepInfoLabel
 * RepInfoLabel}.
 *
 * Constructed from the XML as returned by the Registry.
 *
 */
public class XMLRepInfoLabel extends BaseRepInfoGroup implements RepInfoLabel {
    private static final Logger LOG = Logger.getLogger(XMLRepInfoLabel.class);
    
    private String displayname = null;
    private String description = null;
    private Long version = null;
    private Calendar lastModified = null;

    /**
     * Construct a new instance of this object opinionatedly with data from
     * the Registry.
     *
     * @param repInfoStr the string representation of the rep info, usually
     *                   in XML, read back as Registry response.
     */
    public XMLRepInfoLabel(String repInfoStr) throws RIException {
        setFromReader(new StringReader(repInfoStr));
    }

    /**
     * Construct a new instance of this object opinionatedly with data from
     * the Registry.
     *
     * @param repInfoStream the binary stream representation of the rep info,
     *                   usually in XML, read back as Registry response.
     */
    public XMLRepInfoLabel(InputStream repInfoStream) throws RIException {
        // Bytes are decoded with Misc.UTF8 instead of the platform default charset.
        setFromReader(
                new InputStreamReader(repInfoStream, Misc.UTF8)
        );
    }

    private void setFromReader(Reader rilReader) throws RIException {

        if (rilReader == null) {
            throw new RIException("Null reader passed - can not populate RepInfoLabel");
        }

        // JAXB.unmarshal reports malformed input as an unchecked DataBindingException, not an
        // RIException.
        JAXBRepinfo inRil = JAXB.unmarshal(rilReader, JAXBRepinfo.class);

        if (inRil == null || inRil.getCpid() == null
                || inRil.getVersion() == null)
            throw new RIException("Registry RIL did not unmarshal to Java objects - most likely does not comply to schema");

        // The label always gets exactly three children, in the order structure, semantic, other. A
        // child stays unpopulated when its section is missing.
        StructureRepInfo outStrRI = ModelObjectFactory.getStructureRepInfo();
        SemanticRepInfo outSemRI = ModelObjectFactory.getSemanticRepInfo();
        OtherRepresentationInformation outOthRI = ModelObjectFactory.getOtherRepInfo();

        addLabelRISection(inRil.getStructuralRIList(), outStrRI);
        addLabelRISection(inRil.getSemanticRIList(), outSemRI);
        addLabelRISection(inRil.getOtherRIList(), outOthRI);

        setRepresentationInformationChildren(new RepresentationInformation[]{
            outStrRI, outSemRI, outOthRI});

        // Populate the RepInfoLabel object itself

        String catStr = inRil.getCpid().getCategory();
        // Categories for the label itself come from the category attribute of its own cpid
        // element, as comma-separated names.
        if (catStr != null) {
            this.getCategories().addAll(RICategoriesManager.get().getRepInfoCategoriesByCSV(catStr));
        }

        // setCpid also sets the type CPID, because a label is its own type.
        setCpid(FrameworkWrapper.getCPID(inRil.getCpid().getValue()));
        setVersion(inRil.getVersion());
        setLastModified(inRil.getLastmodified());
        setDisplayname(inRil.getDisplayname());
        setDescription(inRil.getDescription());
        // Has no effect on getStatus, which always reports APPROVED.
        setStatus(RepInfoStatus.APPROVED);
    }

    /**
     * Populates outRI from the data in labelRISection, either directly from
     * its CPID or through an AND / OR group of further representation info.
     *
     * @param labelRISection the section from the registry to populate from
     * @param outRI the ModelObject RepInfo to populate
     */
    private void addLabelRISection(ListType labelRISection, RepresentationInformation outRI) {
        // Only the first match is used, in the order cpid, then and, then or. A section holding
        // none of these leaves outRI untouched and logs no warning.
        if (labelRISection == null) {
            LOG.warn("No section found in registry RIL for " +
                    outRI.getClass().getSimpleName());
        } else if (labelRISection.getCpid() != null) {
            outRI.setCpid(FrameworkWrapper.getCPID(labelRISection.getCpid().getValue()));

            String typeStr = StringUtils.trimToNull(labelRISection.getCpid().getType());
            if (typeStr != null) {
                outRI.setTypeCpid(FrameworkWrapper.getCPID(typeStr));
            }

            String catStr = StringUtils.trimToNull(labelRISection.getCpid().getCategory());
            if (catStr != null) {
                outRI.getCategories().addAll(RICategoriesManager.
                        get().getRepInfoCategoriesByCSV(catStr));
            }
        } else if (labelRISection.getAnd() != null) {
            RepInfoGroup andGroup = ModelObjectFactory.getAndRepInfoGroup();
            addRepInfo(labelRISection.getAnd(), andGroup, 
                    outRI.getClass());
            // This call is on the child RI, not on this label, so the no-op override below does
            // not apply here.
            outRI.setRepresentationInformation(andGroup);
        } else if (labelRISection.getOr() != null) {
            RepInfoGroup orGroup = ModelObjectFactory.getOrRepInfoGroup();
            addRepInfo(labelRISection.getOr(), orGroup, 
                    outRI.getClass());
            outRI.setRepresentationInformation(orGroup);
        }
    }

    /**
     * Builds the group recursively. Nested and/or groups pass the same riType down, so every leaf
     * under, say, the structural section becomes the same class as that section's RI.
     */
    private void addRepInfo(AndOrType andOr, RepInfoGroup outRIG,
            Class<? extends RepresentationInformation> riType) {
        List<?> idGroups = andOr.getAndOrOrOrCpid();

        final List<RepresentationInformation> riInGroup = new ArrayList<>();

        for (Object groupObj : idGroups) {
            RepresentationInformation subOutRI;

            if (groupObj instanceof JAXBCpid) {
                final JAXBCpid groupAsCpid = (JAXBCpid) groupObj;
                // group is an id - we need to make an objtype using the class passed in
                try {
                    // riType is the runtime class of the factory-made RI and needs an accessible
                    // no-arg constructor. If creation fails, only that entry is skipped, so the
                    // group ends up shorter than the XML list.
                    subOutRI = riType.newInstance();
                    subOutRI.setCpid(FrameworkWrapper.getCPID(groupAsCpid.getValue()));
                    String typeStr = StringUtils.trimToNull(groupAsCpid.getType());
                    if (typeStr != null) {
                        subOutRI.setTypeCpid(FrameworkWrapper.getCPID(typeStr));
                    }
                    String catStr = StringUtils.trimToNull(groupAsCpid.getCategory());
                    if (catStr != null) {
                        subOutRI.getCategories().addAll(
                                RICategoriesManager.get().getRepInfoCategoriesByCSV(catStr));
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    final String msg = "Unable to create new RepInfo object of correct type for CPID " + groupAsCpid.getValue();
                    if (LOG.isDebugEnabled()) {
                        LOG.error(msg, e);
                    } else {
                        LOG.error(msg);
                    }
                    continue;
                }
            } else if (groupObj instanceof JAXBAnd) {
                subOutRI = ModelObjectFactory.getAndRepInfoGroup();
                // Relies on the factory returning an AndRepInfoGroup; any other type throws
                // ClassCastException.
                addRepInfo((JAXBAnd) groupObj, (AndRepInfoGroup) subOutRI,
                        riType);
            } else if (groupObj instanceof JAXBOr) {
                subOutRI = ModelObjectFactory.getOrRepInfoGroup();
                addRepInfo((JAXBOr) groupObj, (OrRepInfoGroup) subOutRI,
                        riType);
            } else {
                // An unknown element aborts the whole label parse with an unchecked exception,
                // unlike a failed leaf, which is skipped.
                throw new UnsupportedOperationException("RIL does not conform to expected layout: Unknown object found: " + groupObj.getClass().getName());
            } 
            riInGroup.add(subOutRI);
        }
        // Children keep the order they have in the XML.
        outRIG.setRepresentationInformationChildren(
                riInGroup.toArray(new RepresentationInformation[riInGroup.size()]));
    }

    @Override
    public CurationPersistentIdentifier getTypeCpid() {
        return getCpid();
    }

    /**
     * Sets the CPID for this RepInfoLabel; also sets the TypeCPID to the same
     * value since a RIL always refers to itself in the type.
     *
     * @param cpid the CPID to set
     */
    @Override
    public final void setCpid(CurationPersistentIdentifier cpid) {
        super.setCpid(cpid);
        // Calls super directly to get past this class's setTypeCpid, which ignores its argument.
        super.setTypeCpid(cpid);
    }

    /**
     * Does nothing but log a warning for RepInfo Labels, which always refer
     * to themselves in the type
     *
     * @param typeCpid ignored
     */
    @Override
    public final void setTypeCpid(CurationPersistentIdentifier typeCpid) {
        LOG.warn("RepInfoLabels return the same CPID for both 'getCPID' and 'getTypeCPID' "
                + "as they are their own type. Dropped attempt to set Type Cpid.");
    }

    /**
     * Does nothing but log a warning for RepInfo Labels, which only contain a CPID
     */
    @Override
    public final void setDigitalObject(DigitalObject digitalObject) {
        LOG.warn("Dropped attempt to set DigitalObject in RepInfoLabel.");
    }

    /**
     * Does nothing but log a warning for RepInfo Labels, which refer to other
     * RIs by cpid
     */
    @Override
    public final void setRepresentationInformation(RepresentationInformation ri) {
        LOG.warn("Dropped attempt to directly set RepresentationInformation in RepInfoLabel.");
    }

    @Override
    public final void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    @Override
    public final void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDisplayname() {
        return displayname;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public RepInfoStatus getStatus() {
        // Always APPROVED, whatever setStatus was given.
        return RepInfoStatus.APPROVED;
    }

    @Override
    /**
     * Return the Label version as sent back by the Registry.
     */
    public Long getVersion() {
        return version;
    }

    @Override
    public final void setVersion(Long version) {
        this.version = version;
    }

    @Override
    public Calendar getLastModified() {
        return lastModified;
    }

    @Override
    public final void setLastModified(Calendar lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public RegistryObjectType getRegistryObjectType() {
        return RegistryObjectType.RIL;
    }

    /**
     * RIL are equal iff they are the same Java object, or their hashcodes
     * and CPIDs are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        // Any RepInfoLabel with the same hashCode and CPID counts as equal, whatever its version
        // or children.
        return obj == this
                || (obj instanceof RepInfoLabel && obj.hashCode() == this.hashCode()
                    && this.getCpid().equals(((RepInfoLabel) obj).getCpid()));
    }

    @Override
    /**
     * The hashcode of a RepInfoLabel is derived from its CPID.
     */
    public final int hashCode() {
        // Requires a non-null CPID, otherwise this throws NullPointerException. The "RepInfoLabel"
        // salt keeps this hash apart from a Manifest with the same CPID.
        return "RepInfoLabel".hashCode() * 31 + this.getCpid().hashCode();
    }

    @Override
    public String toString() {
        return "RepInfo Label for CPID [" + getCpid() + ']';
    }

    @Override
    public String serialiseToString() {
        return RegistryStorageUtils.rilToXMLString(this);
    }

}
