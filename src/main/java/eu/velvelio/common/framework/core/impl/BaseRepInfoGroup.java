/*
 * Keeps a group's child representation information in insertion order on top of the shared base
 * fields. The setter replaces the children wholesale and the getter copies them out as an array.
 */
package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.RepInfoGroup;
import info.evvono.interfaces.RepresentationInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds the extra elements that the {@link RepInfoGroup} functional category
 * bring to the {@link RepresentationInformation} base.
 */
public abstract class BaseRepInfoGroup extends BaseRepresentationInformation
                                       implements RepInfoGroup {

    private final List<RepresentationInformation> repInfoChildren =
                        new ArrayList<RepresentationInformation>();

    @Override
    public RepresentationInformation[] getRepresentationInformationChildren() {
        return repInfoChildren.toArray(new RepresentationInformation[0]);
    }

    @Override
    public final void setRepresentationInformationChildren(
                              final RepresentationInformation[] ri) {
        // Clearing first makes each call a full replacement. Duplicates in the array are kept, and
        // a null array fails after the clear, leaving the group empty.
        this.repInfoChildren.clear();
        this.repInfoChildren.addAll(Arrays.asList(ri));
    }

    @Override
    public boolean isGroupEmpty() {
        return this.repInfoChildren.isEmpty();
    }

}
