/*
 * Possible states of a submodule, each with a one-character symbol. SWITCHED, NO_HEAD and
 * URL_MISMATCH all use '+'.
 */
package norterex;

public enum SubmoduleState {
    NOT_INITIALIZED('-'),
    OK(' '),
    SWITCHED('+'),
    NO_HEAD('+'),
    URL_MISMATCH('+'),
    UNKNOWN('?');

    private final char symbol;

    private SubmoduleState(char symbol) {
        this.symbol = symbol;
    }

}
