/*
 * Pairs a local directory with a URL string; both are fixed at construction and only read back
 * through the getters.
 */
package norterex;

import java.io.File;

public class SvnLocation {

    private final File directory;
    private final String url;

    public SvnLocation(File directory, String url) {
        this.directory = directory;
        this.url = url;
    }

    public File getDirectory() {
        return directory;
    }

    public String getUrl() {
        return url;
    }
}
