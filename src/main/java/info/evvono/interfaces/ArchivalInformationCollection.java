package info.evvono.interfaces;

import java.util.List;

/**
 * A collection is itself an ArchivalInformationPackage, so its list may hold other collections and
 * nest to any depth. It carries a CollectionDescription on top of the inherited
 * PackageDescription.
 */
public interface ArchivalInformationCollection extends
        ArchivalInformationPackage {
    /**
     * Sets the archival information packages.
     *
     * @param archivalInformationPackages the archival information packages to set
     */
    public void setArchivalInformationPackages(
        List<ArchivalInformationPackage> archivalInformationPackages);

    /**
     * Gets the archival information packages.
     *
     * @return the archival information packages
     */
    public List<ArchivalInformationPackage> getArchivalInformatPackages();

    /**
     * @return the collectionDescription
     */
    public CollectionDescription getCollectionDescription();

    /**
     * @param collectionDescription the collectionDescription to set
     */
    public void setCollectionDescription(
        CollectionDescription collectionDescription);

}
