package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.SemanticRepInfo;

/**
 * A simple concrete implementation of {@link SemanticRepInfo}.
 */
public class CoreSemanticRepInfo extends BaseRepresentationInformation
                                 implements SemanticRepInfo {

    // If the instances have the same PID, they are the same
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoreSemanticRepInfo)) {
            return false;
        }
        CoreSemanticRepInfo otherObj = (CoreSemanticRepInfo)o;
        // Without CPIDs, two instances are equal only when they are the same object; other
        // subclasses never match.
        return this.getCpid() != null
                && otherObj.getCpid() != null
                && this.getCpid().equals(otherObj.getCpid());
    }

    @Override
    public int hashCode() {
        // Identity hash while the CPID is unset, matching equals; setting a CPID afterwards
        // changes the hash.
        return (this.getCpid() != null)
                ? ("CoreSemanticRepInfo").hashCode() * 31 + this.getCpid().hashCode()
                : super.hashCode();
    }

}
