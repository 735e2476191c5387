package info.evvono.interfaces;

/**
 * There is a set of RiskCombination methods that may be used on a subgraph. For
 * example, to combine the total Risk for a group.
 */
public interface RiskCombination {
    
    
}
