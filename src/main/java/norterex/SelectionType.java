/*
 * Kinds of selection that menu entries target through setTargets.
 */
package norterex;

enum SelectionType
{
    FILE,
    DIRECTORY,
    PUSHABLE_COMMITS;
}
