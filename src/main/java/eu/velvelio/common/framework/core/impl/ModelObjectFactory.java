/*
 * Hands out new core model objects typed as their interfaces, so callers depend only on the
 * interfaces. Each call returns a fresh instance whose fields are still unset.
 */
package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.AndRepInfoGroup;
import info.evvono.interfaces.DigitalObject;
import info.evvono.interfaces.OrRepInfoGroup;
import info.evvono.interfaces.OtherRepresentationInformation;
import info.evvono.interfaces.SemanticRepInfo;
import info.evvono.interfaces.StructureRepInfo;

public final class ModelObjectFactory {

    /**
     * Private so the class serves only as a holder of static factory methods.
     */
    private ModelObjectFactory() {
        // Not for actual instantiation
    }

    public static DigitalObject getDigitalObject() {
        // The returned object starts with no data resource.
        return new CoreDigitalObject();
    }

    public static StructureRepInfo getStructureRepInfo() {
        return new CoreStructureRepInfo();
    }

    public static SemanticRepInfo getSemanticRepInfo() {
        return new CoreSemanticRepInfo();
    }

    public static OtherRepresentationInformation getOtherRepInfo() {
        return new CoreOtherRepInfo();
    }

    public static AndRepInfoGroup getAndRepInfoGroup() {
        return new CoreAndRepInfoGroup();
    }

    public static OrRepInfoGroup getOrRepInfoGroup() {
        return new CoreOrRepInfoGroup();
    }

}
