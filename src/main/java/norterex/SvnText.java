/*
 * Holds one string, set at construction and returned unchanged.
 */
package norterex;

public class SvnText {
    private final String value;

    public SvnText(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
