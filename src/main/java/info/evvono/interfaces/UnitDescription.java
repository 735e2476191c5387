/*
 * Narrows PackageDescription with nothing added; ArchivalInformationUnit holds one as its unit
 * description.
 */
package info.evvono.interfaces;

public interface UnitDescription extends PackageDescription {
}
