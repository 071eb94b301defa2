/*
 * Filters a set of paths, declared never to return null.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface FileSetFilter {

  @NotNull
  public Set filter(Set paths);

}
