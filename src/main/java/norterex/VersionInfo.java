/*
 * Read-only product and version data that the update check and its dialog query.
 */
package norterex;

import java.util.Date;

public interface VersionInfo {
    String getProductName();

    String getVersion();

    Date getReleaseDate();

    String getChangeLogUrl();

    String getEdition();

    boolean isForced();
}
