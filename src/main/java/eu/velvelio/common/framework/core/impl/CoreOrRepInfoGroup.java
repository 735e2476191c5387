package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.OrRepInfoGroup;

/**
 * Concrete implementation of the {@link OrRepInfoGroup} interface.
 */
public class CoreOrRepInfoGroup extends BaseRepInfoGroup
                                implements OrRepInfoGroup {
    // No additional methods beyond the signatures defined in the interfaces
}
