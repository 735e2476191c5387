package info.evvono.interfaces;

/**
 * This will define an interface for interaction with an Actor
 * TODO: This needs to be defined as an actor rather than an Object
 */
public interface Actor {
    
}
