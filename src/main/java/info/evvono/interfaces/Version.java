/*
 * Declares only the compareTo ordering inherited from Comparable; InformationPackage.getVersion
 * returns one.
 */
package info.evvono.interfaces;

public interface Version extends Comparable<Version>{

}
