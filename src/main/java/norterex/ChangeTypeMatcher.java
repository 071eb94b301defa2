package norterex;

/**
 * Selects changes by their kind.
 */
public interface ChangeTypeMatcher {

    ChangeTypeMatcher ALL = new ChangeTypeMatcher() {
        public boolean matches(ChangeKind kind) {
            return true;
        }

        public boolean matches(ChangeType3 type) {
            return true;
        }
    };

    boolean matches(ChangeKind kind);

    /** Whether a change of this status type is selected. */
    boolean matches(ChangeType3 type);
}
