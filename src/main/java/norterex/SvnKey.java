/*
 * Equality and hashing both use the two parts, so keys built from the same pair of constants find
 * the same map entry.
 */
package norterex;

/**
 * An svn:eol-style and svn:mime-type pair, as a map key.
 */
public class SvnKey {

    private final SvnEolValue eolPart;
    private final SvnMimeType mimePart;

    public SvnKey(SvnEolValue eolPart, SvnMimeType mimePart) {
        this.eolPart = eolPart;
        this.mimePart = mimePart;
    }

    public SvnEolValue getEolPart() {
        return eolPart;
    }

    public SvnMimeType getMimePart() {
        return mimePart;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SvnKey)) {
            return false;
        }
        SvnKey other = (SvnKey) o;
        // Enum constants are singletons, so identity comparison is exact equality here.
        return eolPart == other.eolPart && mimePart == other.mimePart;
    }

    @Override
    public int hashCode() {
        // Both parts must be non-null before the key is hashed, since the hashCode of each one is
        // called.
        return eolPart.hashCode() * 31 + mimePart.hashCode();
    }

    @Override
    public String toString() {
        return "SvnKey{eol=" + eolPart + ", mime=" + mimePart + '}';
    }
}
