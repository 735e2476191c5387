/*
 * Narrows InformationPackage with no methods beyond the inherited package parts and version.
 */
package info.evvono.interfaces;

public interface DisseminationInformationPackage extends InformationPackage {
}
