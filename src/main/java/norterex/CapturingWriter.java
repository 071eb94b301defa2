/*
 * Records into result[0] the text emitted for one target key.
 */
package norterex;

final class CapturingWriter extends ReferenceWriter {
    final ActionKey target;
    final String[] result;

    CapturingWriter(KeyResolver resolver, ActionKey target, String[] result) {
        super(resolver);
        this.target = target;
        this.result = result;
    }

    protected void emit(String action, ActionKey key) {
        // Matches by reference identity, so an equal but distinct key instance is not captured.
        if (key == target)
            result[0] = action;
    }
}
