package info.evvono.interfaces;

/**
 * Preservation Network Model Node.
 */
public interface PNMNode extends RepresentationInformation {

	
	/**
	 * Gets the cost.
	 *
	 * @return the cost
	 */
	public CostEstimate getCostEstimate();
	
	/**
	 * Sets the cost.
	 *
	 * @param cost the new cost
	 */
	public void setCostEstimate(CostEstimate cost);
	
	/**
	 * Gets the preservation objective.
	 *
	 * @return the preservation objective
	 */
	public PreservationObjective getPreservationObjective();
	
	/**
	 * Sets the preserve objective.
	 *
	 * @param objective the new preserve objective
	 */
	public void setPreservationObjective(PreservationObjective objective);
	
	
	
	/**
	 * Gets the Risk this can be applied per node, or for a path, or for a group. 
	 *
	 * @return the risk
	 */
	public Risk getRisk();
	
	/**
	 * Sets the risk.
	 *
	 * @param risk the new risk
	 */
	public void setRisk(Risk risk);
	
	/**
	 * Gets the transformation action.
	 *
	 * @return the transformation action
	 */
	public TransformationAction getTransformationAction();
	
	/**
	 * Sets the transformation action.
	 *
	 * @param action the new transformation action
	 */
	public void setTransformationAction(TransformationAction action);

}
