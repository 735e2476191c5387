package info.evvono.interfaces;

/**
 * Cost is a plain float with no fixed unit or range, so the type does not rule out negative
 * values.
 */
public interface CostEstimate {
    
    
    /**
     * Gets the cost.
     *
     * @return the cost
     */
    public float getCost();
    
    /**
     * Sets the cost.
     *
     * @param cost the new cost
     */
    public void setCost(float cost);

}
