package info.evvono.interfaces;

/**
 * Counterpart of ArchivalInformationCollection: it holds a UnitDescription instead of a list of
 * packages.
 */
public interface ArchivalInformationUnit extends ArchivalInformationPackage {

    /**
     * @return the unitDecription
     */
    public UnitDescription getUnitDecription();

    /**
     * @param unitDescription the unitDecription to set
     */
    public void setUnitDescription(UnitDescription unitDescription);

}
