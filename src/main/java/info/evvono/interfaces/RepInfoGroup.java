package info.evvono.interfaces;

/**
 * Children are a fixed-length array, so adding a child means replacing the whole array. Whether
 * isGroupEmpty matches a zero-length array is left to implementations.
 */
public interface RepInfoGroup extends RepresentationInformation {

    /**
     * Might want to use a List, or have methods like "add to group" etc.
     * <p>
     * Depends on how we want to treat these Groups; if it makes sense
     * that its fixed length then this array is passed in. Otherwise,
     * lists are used.
     *
     * @return the representationInformationChildren
     */
    public RepresentationInformation[] getRepresentationInformationChildren();

    /**
     * @param representationInformationChildren the representationInformationChildren to set
     */
    public void setRepresentationInformationChildren(RepresentationInformation[] representationInformationChildren);
    
    /**
     * Describes whether this group is empty or not.
     * 
     * @return the boolean value as to whether this group is empty
     */
    public boolean isGroupEmpty();
}
