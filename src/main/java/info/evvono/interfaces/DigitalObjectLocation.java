package info.evvono.interfaces;

/**
 * Writable, available and enabled are three separate flags, and any combination is allowed.
 * Javadoc here says "Registry" because Registry and Repository both extend this type. A flag can
 * change between checking and using a location, so callers must still handle failures from the
 * operation. The deprecated disabled and read-only methods are not defined as negations of enabled
 * and writable; implementations decide how they relate.
 */
public interface DigitalObjectLocation extends Location {

    /**
     * Check if the location is writable (this may be done from multiple
     * locations that do not enable writing)
     *
     * @return true, if location is in writable state
     */
    public boolean isWritable();

    /**
     * Set the writable state to the value
     *
     * @param writable the new writable
     */
    public void setWritable(boolean writable);

    /**
     * Check if the location is available (may be used locally - for example, in
     * what order to serve content from cloud to local)
     * 
     * @return true, if is available
     */
    public boolean isAvailable();

    /**
     * Sets the available.
     * 
     * @param available the new available
     */
    public void setAvailable(boolean available);

    /**
     * Returns whether this Registry is enabled.
     * <p>
     * Note that this does not preclude the scenario in which this registry may
     * be taken out of use between validating for use and using it.
     *
     * @return true, if is enabled
     */
    public boolean isEnabled();

    /**
     * Sets whether or not this registry is enabled.
     *
     * @param enabled the new enabled
     */
    public void setEnabled(boolean enabled);

    /**
     * Returns whether this Registry is disabled.
     * <p>
     * Note that this does not preclude the scenario in which this registry may
     * be taken out of use between validating for use and using it.
     *
     * @return true, if is disabled
     * @deprecated will be removed - this does not make sense for individual
     *             registries, and the implementation is confuzzing with the
     *             isAvailable, isDisabled clauses.
     */
    @Deprecated
    public boolean isDisabled();

    /**
     * Sets whether or not this registry is disabled.
     *
     * @param disabled true, if the registry is to be disabled
     * @deprecated will be removed - this does not make sense for individual
     *             registries, and the implementation is confuzzing with the
     *             isAvailable, isDisabled clauses.
     */
    @Deprecated
    public void setDisabled(boolean disabled);

    /**
     * Check for read-only access.
     *
     * @return true, if is read only
     * @deprecated will be removed - this does not make sense for individual
     *             registries, and the implementation is confuzzing with the
     *             isAvailable, isDisabled clauses.
     */
    @Deprecated
    public boolean isReadOnly();
}
