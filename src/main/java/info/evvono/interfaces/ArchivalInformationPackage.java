package info.evvono.interfaces;

/**
 * Validity is only reported here; nothing in this interface defines which rules decide it.
 */
public interface ArchivalInformationPackage extends InformationPackage {

    /**
     * @return valid status of the package
     */
    public boolean isValid();
}
