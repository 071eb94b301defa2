package norterex;

/**
 * The mapping policy used when no descriptor gives one: nothing is ignored, paths are kept.
 */
public final class ElementDefaults {

  public static final MappingPolicy defaultPolicy = new MappingPolicy() {
    public boolean isIgnored(String typeName) {
      return false;
    }

    public VariableSet getVariables() {
      return null;
    }
  };

  private ElementDefaults() {
  }
}
