package norterex;

/**
 * What a file system entry is.
 */
public enum FileKind2 {
  FILE,
  SYMLINK,
  DIR,
  NONE
}
