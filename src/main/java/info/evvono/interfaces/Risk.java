package info.evvono.interfaces;

/**
 * Risk is calculated by taking into account Rep Info nodes in the context of
 * their path, and the activity of the user (authenticated or not)
 */
public interface Risk {
    
    
    /**
     * Gets the risk value.
     *
     * @return the risk value
     */
    public float getRiskValue();

    /**
     * Sets the risk value.
     *
     * @param riskValue the new risk value
     */
    public void setRiskValue(float riskValue);

}
