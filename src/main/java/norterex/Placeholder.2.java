package norterex;

/**
 * Empty class with no fields or methods.
 */
class Placeholder {
}
