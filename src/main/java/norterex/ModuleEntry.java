/*
 * Immutable row for one module: it holds a path, a ChangeSpec, a ref and a SubmoduleState, and
 * takes its name and date from the ChangeSpec.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class ModuleEntry {

  private final String path;
  private final ChangeSpec repository;
  private final RepositoryEntry2 ref;
  private final SubmoduleState date;

  public ModuleEntry(@NotNull String path, @NotNull ChangeSpec repository, @NotNull RepositoryEntry2 ref, @NotNull SubmoduleState date) {
    this.path = path;
    this.repository = repository;
    this.ref = ref;
    this.date = date;
  }

  @NotNull
  public String getPath() {
    return path;
  }

  @NotNull
  public String getName() {
    // The name is the ChangeSpec's message.
    return repository.getMessage();
  }

  @NotNull
  public ChangeSpec getRepository() {
    return repository;
  }

  @NotNull
  public RepositoryEntry2 getRef() {
    return ref;
  }

  public Date getDate() {
    return repository.getDate();
  }

  @NotNull
  public SubmoduleState getStatus() {
    // Returns the SubmoduleState stored in the field named date.
    return date;
  }

}
