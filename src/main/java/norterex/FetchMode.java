/*
 * Closed set of three fetch modes held as shared constants; the private constructor stops other
 * instances, and toString gives each mode's text.
 */
package norterex;

public class FetchMode
{
    public static final FetchMode NO_FETCH = new FetchMode("no-fetch");
    public static final FetchMode FETCH_IF_NEEDED = new FetchMode("fetch-if-needed");
    public static final FetchMode REINITIALIZE_SVN_SNAPSHOT = new FetchMode("reinitialize-svn-snapshot-if-needed");

    private final String value;

    private FetchMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
