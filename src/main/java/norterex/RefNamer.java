package norterex;

/**
 * Names the objects of one document: their type names, the ids of objects written in full and the
 * references to them.
 */
public interface RefNamer {

  String getReference(Settings3 object);

  String getId(Settings3 object) throws PropertyException;

  String getTypeName(Settings3 object) throws PropertyException;

  void checkAllWritten(Settings3 root) throws PropertyException;
}
