package norterex;

/**
 * Variables that stand for directories in stored paths, for example "~" for the home directory.
 */
public interface VariableSet {

  /**
   * Replaces the longest directory prefix of the path that a variable stands for by the variable.
   */
  String collapse(String path);

  /**
   * Replaces a leading variable of the stored path by its directory.
   */
  String expand(String path);
}
