package norterex;

/**
 * Decides how stored values map to objects: which type names are skipped and which path variables
 * stand for directories.
 */
public interface MappingPolicy {

  boolean isIgnored(String typeName);

  /**
   * The variables paths are written with, or null to write paths as they are.
   */
  VariableSet getVariables();
}
