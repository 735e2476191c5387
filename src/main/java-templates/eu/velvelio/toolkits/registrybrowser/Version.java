/*
 * Holds the release version string and the build-number text shown in the About dialog.
 */
package eu.velvelio.toolkits.registrybrowser;

public class Version {

   public static final String VERSION = "2.0.1-SNAPSHOT";
   public static final String SVN_BUILD = "${buildNumber}";

}
