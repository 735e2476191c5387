/*
 * STAND-IN: the registry adapter of the "Beta" registry stand-in (see StubRegistry).
 */
package stubs.registry;

public class BetaRegistry extends StubRegistry {

    public BetaRegistry() {
        super("Beta");
    }
}
