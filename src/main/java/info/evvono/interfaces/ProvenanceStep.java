package info.evvono.interfaces;

import java.util.Date;

/**
 * The Interface ProvenanceStep.
 */
public interface ProvenanceStep {
    
    /**
     * Gets the actor.
     *
     * @return the actor
     */
    public Actor getActor();
    
    /**
     * Sets the step.
     *
     * @param step the new step
     */
    public void setStep(Step step);
    
    /**
     * Gets the time stamp.
     *
     * @return the time stamp
     */
    public Date getTimeStamp();
    
    /**
     * Sets the time stamp.
     *
     * @param timeStamp the new time stamp
     */
    public void setTimeStamp(Date timeStamp);
    
    /**
     * Gets the step.
     *
     * @return the step
     */
    public Step getStep();
    
    /**
     * Sets the actor.
     *
     * @param actor the new actor
     */
    public void setActor(Actor actor);
}
