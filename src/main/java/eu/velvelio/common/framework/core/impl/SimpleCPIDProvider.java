package eu.velvelio.common.framework.core.impl;

import eu.velvelio.common.framework.FrameworkWrapper;

import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.CurationPersistentIdentifierProvider;

import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Simple implementation of a
 * {@link CurationPersistentIdentifierProvider} that uses random
 * UUIDs to identify newly allocated Digital Objects.
 */
public class SimpleCPIDProvider
                implements CurationPersistentIdentifierProvider {

    private static final Logger LOG =
                    Logger.getLogger(SimpleCPIDProvider.class);

    /**
     * Create {@link CurationPersistentIdentifier} factory based on unique
     * UUID identifiers.
     */
    public SimpleCPIDProvider() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("SimpleCPIDProvider created");
        }
    }

    @Override
    public CurationPersistentIdentifier allocateNew() {
        // Same as an empty prefix: the identifier is just the random UUID string.
        return allocateNew(null);
    }

    @Override
    public CurationPersistentIdentifier allocateNew(final String prefix) {
        // A null or blank prefix becomes "", and the prefix is joined to the UUID without a
        // separator: " ab " gives "ab" followed by the 36-character UUID string.
        String trimmedPrefix = StringUtils.trimToEmpty(prefix);
        return FrameworkWrapper.getCPID(trimmedPrefix
                                        + UUID.randomUUID().toString());
    }

}
