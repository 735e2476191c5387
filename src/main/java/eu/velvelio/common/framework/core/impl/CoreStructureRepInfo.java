/*
 * Treats structure representation information objects with equal CPIDs as the same object.
 */
package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.StructureRepInfo;

/**
 * A simple concrete implementation of {@link StructureRepInfo}.
 */
public class CoreStructureRepInfo extends BaseRepresentationInformation
                                  implements StructureRepInfo {

    // If the instances have the same PID, they are the same
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoreStructureRepInfo)) {
            return false;
        }
        CoreStructureRepInfo otherObj = (CoreStructureRepInfo)o;
        return this.getCpid() != null
                && otherObj.getCpid() != null
                && this.getCpid().equals(otherObj.getCpid());
    }

    @Override
    public int hashCode() {
        // With a CPID, the hash is the class name's hash times 31 plus the CPID's hash. Without
        // one, the identity hash is used, since CPID-less objects equal only themselves.
        return (this.getCpid() != null)
                 ? ("CoreStructureRepInfo").hashCode() * 31 + this.getCpid().hashCode()
                 : super.hashCode();
    }
}
