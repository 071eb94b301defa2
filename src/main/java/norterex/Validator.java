/*
 * Checks a commit against a filter; DEFAULT shares one DefaultValidator.
 */
package norterex;

interface Validator {

  Validator DEFAULT = new DefaultValidator();

  boolean check(CommitInfo2 commit, Filter filter) throws DetailedException;
}
