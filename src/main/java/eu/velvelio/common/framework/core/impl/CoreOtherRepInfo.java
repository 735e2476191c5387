/*
 * Treats two other-representation-information objects as equal when both carry equal CPIDs.
 */
package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.OtherRepresentationInformation;

/**
 * A simple concrete implementation of {@link OtherRepresentationInformation}.
 */
public class CoreOtherRepInfo extends BaseRepresentationInformation
                              implements OtherRepresentationInformation {

    // If the instances have the same PID, they are the same
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Instances of the structure or semantic core classes never match here, even with the same
        // CPID.
        if (!(o instanceof CoreOtherRepInfo)) {
            return false;
        }
        CoreOtherRepInfo otherObj = (CoreOtherRepInfo)o;
        // A missing CPID on either side makes the result false, so CPID-less objects equal only
        // themselves.
        return this.getCpid() != null
                && otherObj.getCpid() != null
                && this.getCpid().equals(otherObj.getCpid());
    }

    @Override
    public int hashCode() {
        return (this.getCpid() != null)
                    ? ("CoreOtherRepInfo").hashCode() * 31 + this.getCpid().hashCode()
                    : super.hashCode();
    }

}
