/*
 * Groups the cleanup, commit, compare, conflict solver, stash and open settings into one persisted
 * object. Each getter creates its child on first use and keeps it, so callers always get the same
 * instance. writeSettings and readSettings work on the raw fields, so a child that was never
 * requested is passed as null, and each read uses the current field as its fallback. The
 * get...Settings aliases near the end return the same instances as the main getters.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ActionSettings implements Settings3 {

  private StatusFilter commitSettings;

  private ConflictSolverSettings conflictSolverSettings;

  private GcSettings cleanupSettings;

  private CompareSettings2 compareSettings;

  private ApplyOptions stashSettings;

  private EditorSettings openSettings;

  /**
   * Lazily created on the first call and kept, so later changes land in the object that
   * writeSettings stores.
   */
  public GcSettings getCleanupSettings() {
    if (this.cleanupSettings == null) {
      this.cleanupSettings = new GcSettings();
    }
    GcSettings _tmp = this.cleanupSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public StatusFilter getCommitSettings() {
    if (this.commitSettings == null) {
      this.commitSettings = new StatusFilter();
    }
    StatusFilter _tmp = this.commitSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public CompareSettings2 getCompareSettings() {
    if (this.compareSettings == null) {
      this.compareSettings = new CompareSettings2();
    }
    CompareSettings2 _tmp = this.compareSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public ConflictSolverSettings getConflictSolverSettings() {
    if (this.conflictSolverSettings == null) {
      this.conflictSolverSettings = new ConflictSolverSettings();
    }
    ConflictSolverSettings _tmp = this.conflictSolverSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public EditorSettings getOpenSettings() {
    if (this.openSettings == null) {
      // Unlike the other children, the open settings are built through createInitialized rather
      // than a bare constructor.
      this.openSettings = EditorSettings.createInitialized();
    }
    EditorSettings _tmp = this.openSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  public ApplyOptions getStashSettings() {
    if (this.stashSettings == null) {
      this.stashSettings = new ApplyOptions();
    }
    ApplyOptions _tmp = this.stashSettings;
    if (_tmp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return _tmp;
  }

  /**
   * Writes the fields, not the getters, so settings never requested are passed as null instead of
   * being created here.
   */
  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    writer.writeObject("cleanup", this.cleanupSettings);
    writer.writeObject("commit", this.commitSettings);
    writer.writeObject("compare", this.compareSettings);
    writer.writeObject("conflictSolver", this.conflictSolverSettings);
    writer.writeObject("stash", this.stashSettings);
    writer.writeObject("open", this.openSettings);
  }

  /**
   * Each key passes the current field as its fallback; the casts assume the stored element maps to
   * the matching class, as the types registered in Preferences2.createSpec do.
   */
  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    this.cleanupSettings = (GcSettings)reader.readObject("cleanup", this.cleanupSettings);
    this.commitSettings = (StatusFilter)reader.readObject("commit", this.commitSettings);
    this.compareSettings = (CompareSettings2)reader.readObject("compare", this.compareSettings);
    this.conflictSolverSettings = (ConflictSolverSettings)reader.readObject("conflictSolver",
                                                                           this.conflictSolverSettings);
    this.stashSettings = (ApplyOptions)reader.readObject("stash", this.stashSettings);
    this.openSettings = (EditorSettings)reader.readObject("open", this.openSettings);
  }

  public CompareSettings2 getColorSettings() {
    return getCompareSettings();
  }

  public ConflictSolverSettings getActionSettings() {
    return getConflictSolverSettings();
  }

  public EditorSettings getExternalTools() {
    return getOpenSettings();
  }

  /**
   * Returns this instance itself, so the defaults and the live settings are the same object.
   */
  public ActionSettings getDefaultSettings() {
    return this;
  }
}
