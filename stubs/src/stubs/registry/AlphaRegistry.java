/*
 * STAND-IN: the registry adapter of the "Alpha" registry stand-in (see StubRegistry).
 */
package stubs.registry;

public class AlphaRegistry extends StubRegistry {

    public AlphaRegistry() {
        super("Alpha");
    }
}
