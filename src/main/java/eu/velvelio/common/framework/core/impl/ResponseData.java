/*
 * Carries one registry reply: the registry name, the CPID of the reply type and the content bytes.
 * The constructor routes each value through the setters, so the byte copy and the null-to-empty
 * rule hold from creation on. NO_DATA is a shared reply with no type and no content.
 */
package eu.velvelio.common.framework.core.impl;

import info.evvono.interfaces.CurationPersistentIdentifier;
import info.evvono.interfaces.RegistryResponse;

import java.util.Arrays;

public final class ResponseData implements RegistryResponse {

    private static final long serialVersionUID = 1L;

    /** Response used when a registry has no data to return. */
    public static final RegistryResponse NO_DATA =
                                    new ResponseData("N/A", null, null);

    private String originatingRegistryName = null;
    private CurationPersistentIdentifier dataResponseType = null;
    private byte[] dataBytes = null;

    /**
     * Ctor.
     *
     * @param originatingRegistryName The name of the registry the data came from
     * @param dataResponseType The CPID of this response type
     * @param dataBytes The actual content from the registry
     */
    public ResponseData(final String originatingRegistryName,
                        final CurationPersistentIdentifier dataResponseType,
                        final byte[] dataBytes) {
        this.setOriginatingRegistryName(originatingRegistryName);
        this.setDataResponseType(dataResponseType);
        this.setDataBytes(dataBytes);
    }

    @Override
    public String getOriginatingRegistryName() {
        return this.originatingRegistryName;
    }

    @Override
    public void setOriginatingRegistryName(
                    final String originatingRegistryName) {
        this.originatingRegistryName = originatingRegistryName;
    }

    @Override
    public CurationPersistentIdentifier getDataResponseType() {
        return this.dataResponseType;
    }

    @Override
    public void setDataResponseType(
                    final CurationPersistentIdentifier dataResponseType) {
        this.dataResponseType = dataResponseType;
    }

    @Override
    public byte[] getDataBytes() {
        return this.dataBytes;
    }

    @Override
    public void setDataBytes(final byte[] dataBytes) {
        // Copies the caller's array so later changes to it do not reach this object. Null becomes
        // an empty array, so the stored field is never null once constructed.
        this.dataBytes = (dataBytes != null) ? Arrays.copyOf(dataBytes,
                                                dataBytes.length)
                                             : new byte[0];
    }

    @Override
    public String toString() {
        // Prints the registry name, the type's string form (null when unset) and the byte count.
        // For example, a 12-byte reply ends with "contains 12 bytes" and NO_DATA ends with
        // "contains 0 bytes".
        return "Registry '" + this.getOriginatingRegistryName()
                + "' responsed with data of type '"
                + this.getDataResponseType()
                + "' and contains "
                + ((this.dataBytes != null) ? this.dataBytes.length : 0)
                + " bytes";
    }

}
