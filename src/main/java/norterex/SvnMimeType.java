package norterex;

/**
 * svn:mime-type as far as line endings care: a text type, a binary (any non-text) type, or none.
 * UNSET_OR_BINARY stands for either, and resolves to UNSET.
 */
public enum SvnMimeType {
    TEXT("text/plain"),
    UNSET(null),
    BINARY("application/octet-stream"),
    UNSET_OR_BINARY(null);

    private final String value;

    SvnMimeType(String value) {
        this.value = value;
    }

    /** The property value written for this type; null for none. */
    public String getValue() {
        return value;
    }

    public boolean isUndecided() {
        return this == UNSET_OR_BINARY;
    }

    public SvnMimeType resolve(boolean unspecifiedToNativeEol) {
        return this == UNSET_OR_BINARY ? UNSET : this;
    }

    /** SVN treats text/* as text and every other type as binary. */
    public static SvnMimeType parse(String property) {
        if (property == null || property.trim().length() == 0) {
            return UNSET;
        }
        return property.trim().toLowerCase().startsWith("text/") ? TEXT : BINARY;
    }

    /** True for no property and for the two values this program writes. */
    public static boolean isKnown(String property) {
        return property == null || TEXT.value.equals(property.trim()) || BINARY.value.equals(property.trim());
    }
}
