package norterex;

/**
 * Selects changes by their kind.
 */
public interface ChangeTypeMatcher {

    ChangeTypeMatcher ALL = new ChangeTypeMatcher() {
        public boolean matches(ChangeKind kind) {
            return true;
        }
    };

    boolean matches(ChangeKind kind);
}
