package info.evvono.interfaces;

import java.util.List;

/**
 * The Interface GraphEvaluation.
 */
public interface GraphEvaluation {
    
    
    /**
     * Gets the evaluation.
     *
     * @param nodes the nodes
     * @return the evaluation
     */
    float getEvaluation(List<PNMNode> nodes);
    
    /**
     * Gets the risk combination.
     *
     * @return the risk combination
     */
    RiskCombination getRiskCombination();
    
    /**
     * Sets the risk combination.
     *
     * @param combination combination to set
     */
    void setRiskCombination(RiskCombination combination);

}
