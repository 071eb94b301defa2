package norterex;

/**
 * The checks and the log of Preconditions under the name the EOL attribute code uses.
 */
class DebugUtil extends Preconditions {
}
