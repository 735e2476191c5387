package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.AndRepInfoGroup;

/**
 * Concrete implementation of the {@link AndRepInfoGroup} interface.
 */
public class CoreAndRepInfoGroup extends BaseRepInfoGroup
                                 implements AndRepInfoGroup {
    // No additional methods beyond the signatures defined in the interfaces
}
