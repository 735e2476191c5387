/*
 * Declares no methods and, unlike the other package types here, does not extend
 * InformationPackage.
 */
package info.evvono.interfaces;

public interface SubmissionInformationPackage {

}
