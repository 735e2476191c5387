/*
 * STAND-IN: the sample JavaConstructor that the switchboard stand-in serves as bytecode for
 * getJavaConstructorFrom. One top-level class with no inner classes, since the framework defines
 * just this one class from its bytes; its information object is itself, holding the digital
 * object it was given.
 */
package stubs;

import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.DigitalInformationObject;
import info.evvono.interfaces.DigitalObject;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifiable;
import info.evvono.interfaces.JavaConstructor;
import info.evvono.interfaces.RepresentationInformation;

public class SampleConstructor implements JavaConstructor, DigitalInformationObject {

    private static final long serialVersionUID = 1L;

    private transient DigitalObject digitalObject;
    private CurationPersistentIdentifier cpid;
    private transient RepresentationInformation representationInformation;

    @Override
    public void setDataObject(DigitalObject dataObject) {
        this.digitalObject = dataObject;
    }

    @Override
    public DigitalInformationObject getDigitalInformationObject() {
        return digitalObject == null ? null : this;
    }

    @Override
    public DigitalObject getDigitalObject() {
        return digitalObject;
    }

    @Override
    public void setDigitalObject(DigitalObject object) {
        this.digitalObject = object;
    }

    @Override
    public CurationPersistentIdentifier getCpid() {
        return cpid;
    }

    @Override
    public void setCpid(CurationPersistentIdentifier cpid) {
        this.cpid = cpid;
    }

    @Override
    public RepresentationInformation getRepresentationInformation() {
        return representationInformation;
    }

    @Override
    public void setRepresentationInformation(RepresentationInformation rep) {
        this.representationInformation = rep;
    }

    @Override
    public int compareTo(Identifiable<DigitalObjectLocation> other) {
        return String.valueOf(cpid).compareTo(String.valueOf(other.getCpid()));
    }
}
