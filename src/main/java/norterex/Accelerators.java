/*
 * Holds the keyboard shortcut maps of six views. The constructor seeds each map from the defaults
 * of one action manager taken from Services. load reads them from an XML file through XmlIo with
 * the descriptor from buildSettings, and save writes them back through writeSettings. readSettings
 * and writeSettings walk the same six keys, each paired with the same manager. That way a map
 * saved under a key is read back against the action set it was written with.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Stores the accelerators of the different views.
 */
public final class Accelerators implements Settings3 {

  /**
   * Logger handed to GitErrorReporter when load fails.
   */
  private static final Logger2     LOG = LoggerFactory
                                           .getLogger ( "norterex.accelerators" );

  /**
   * Source of the six action managers, kept so that readSettings and writeSettings reach the same
   * managers the constructor took defaults from.
   */
  private final Services           settings;

  /**
   * Each map starts from its manager's defaults in the constructor and is then changed in place by
   * readSettings. The getters hand out these same instances.
   */
  private final KeyStrokeMap compareAccelerators2;
  private final KeyStrokeMap conflictSolverAccelerators;
  private final KeyStrokeMap editorAccelerators;
  private final KeyStrokeMap indexEditorAccelerators;

  private final KeyStrokeMap logAccelerators;

  private final KeyStrokeMap projectAccelerators;

  @NotNull
  public static Accelerators load(
    @NotNull File accsFile,
    @NotNull Set errors,
    @NotNull Services settings ) {
    // Any caught failure, including a root element that does not cast to Accelerators, falls
    // through to the default instance at the end.
    try {
      final HostingResponse elem = XmlIo.readFile ( accsFile );
      return (Accelerators) XmlIo.fromXml ( elem, buildSettings ( settings ),
        ParseContext.defaults () );
    } catch ( final ClassCastException e ) {
      // Parse, property and cast errors are reported and added to errors so the caller can show
      // them.
      GitErrorReporter.reportFileError ( e, accsFile, LOG, errors );
    } catch ( final PropertyException e ) {
      GitErrorReporter.reportFileError ( e, accsFile, LOG, errors );
    } catch ( final XmlException e ) {
      GitErrorReporter.reportFileError ( e, accsFile, LOG, errors );
    } catch ( final FileNotFoundException e ) {
      // A missing file is only passed to reportMissingFile and adds nothing to errors.
      GitErrorReporter.reportMissingFile ( e, accsFile, LOG );
    }
    // Reached only after a caught failure, so the result holds just the constructor's defaults.
    return new Accelerators ( settings );
  }

  /**
   * Package-private, so instances come from load or AcceleratorsProvider. The six store-to-map
   * pairings here are repeated in writeSettings and readSettings, and changing one means changing
   * all three.
   */
  Accelerators(@NotNull Services settings) {

    this.settings = settings;

    compareAccelerators2 = new KeyStrokeMap ( settings
      .getModelStore ().getActionMap ().getDefaults () );
    conflictSolverAccelerators = new KeyStrokeMap ( settings.getViewStore ()
      .getActions ().getDefaults () );
    editorAccelerators = new KeyStrokeMap ( settings.getTreeStore ()
      .getMenuModel ().getDefaults () );
    indexEditorAccelerators = new KeyStrokeMap ( settings
      .getActionStore ().getActionGroup ().getDefaults () );
    logAccelerators = new KeyStrokeMap ( settings.getMenuStore ().getActionManager ()
      .getDefaults () );
    projectAccelerators = new KeyStrokeMap ( settings
      .getToolbarStore ().getAccelerators ().getDefaults () );
  }

  @NotNull
  public KeyStrokeMap getCompareAccelerators() {
    return compareAccelerators2;
  }

  @NotNull
  public KeyStrokeMap getConflictSolverAccelerators() {
    return conflictSolverAccelerators;
  }

  @NotNull
  public KeyStrokeMap getEditorAccelerators() {
    return editorAccelerators;
  }

  @NotNull
  public KeyStrokeMap getLogAccelerators() {
    return logAccelerators;
  }

  @NotNull
  public KeyStrokeMap getProjectAccelerators() {
    return projectAccelerators;
  }

  @NotNull
  public KeyStrokeMap getIndexEditorAccelerators() {
    return indexEditorAccelerators;
  }

  /**
   * Writes through writeSettings under the root name Accelerators in UTF-8. An IOException goes to
   * the caller, while a PropertyException goes to Assertions.check.
   */
  public void save(@NotNull File accelFile)
    throws IOException {
    try {
      XmlIo.writeFile ( XmlIo.toXml ( this,
        "Accelerators", buildSettings ( settings ) ), accelFile,
        "UTF-8" );
    } catch ( final PropertyException e ) {
      Assertions.check ( e );
    }
  }

  /**
   * Builds the descriptor shared by load and save, pairing the Accelerators type, under the name
   * AllAccelerators, with AcceleratorsProvider as its factory, plus what KeyStrokeMapping
   * registers for the nested values. Each call makes a fresh registry.
   */
  @NotNull
  private static SettingsDescriptor buildSettings(
    @NotNull Services settings ) {
    final SettingsRegistry ctx = new SettingsRegistry ();
    ctx.register ( "AllAccelerators", Accelerators.class,
        new AcceleratorsProvider ( settings ) );
    KeyStrokeMapping.register ( ctx );
    return ctx;
  }

  /**
   * Reads one stored KeyStrokeMapping and applies it onto the existing map against manager. When
   * the key yields null, the map keeps what it had, which for a fresh instance is its defaults.
   */
  private static void loadAccelerator(
    SettingsReader reader, final String key,
    @NotNull KeyStrokeMap existing,
    ActionManager manager )
    throws PropertyException {
    final KeyStrokeMapping mapping = (KeyStrokeMapping) reader.readValue ( key,
      (Settings3) null );
    if ( mapping != null ) {
      mapping.applyTo ( manager, existing );
    }
  }

  /**
   * Stores the map as a KeyStrokeMapping built with its manager, or null when the map is null.
   */
  private static void saveAccelerator(
    SettingsWriter writer, final String key,
    final KeyStrokeMap current, final ActionManager manager )
    throws PropertyException {
    writer.writeValue (
      key,
      current != null ? new KeyStrokeMapping ( current,
        manager ) : null );
  }

  @Override
  public void writeSettings(@NotNull SettingsWriter writer)
    throws PropertyException {

    saveAccelerator ( writer, "compareAccelerators",
      compareAccelerators2,
      settings.getModelStore ().getActionMap () );
    saveAccelerator ( writer, "conflictSolverAccelerators",
      conflictSolverAccelerators,
      settings.getViewStore ().getActions () );
    saveAccelerator ( writer, "editorAccelerators",
      editorAccelerators, settings.getTreeStore ().getMenuModel () );
    saveAccelerator ( writer, "indexEditorAccelerators",
      indexEditorAccelerators,
      settings.getActionStore ().getActionGroup () );
    saveAccelerator ( writer, "logAccelerators",
      logAccelerators, settings.getMenuStore ().getActionManager () );
    saveAccelerator ( writer, "projectAccelerators",
      projectAccelerators,
      settings.getToolbarStore ().getAccelerators () );
  }

  /**
   * Keys that read back as null leave their maps at the defaults.
   */
  @Override
  public void readSettings(@NotNull SettingsReader reader)
    throws PropertyException {
    loadAccelerator ( reader, "compareAccelerators",
      compareAccelerators2,
      settings.getModelStore ().getActionMap () );
    loadAccelerator ( reader, "conflictSolverAccelerators",
      conflictSolverAccelerators,
      settings.getViewStore ().getActions () );
    loadAccelerator ( reader, "editorAccelerators",
      editorAccelerators,
      settings.getTreeStore ().getMenuModel () );
    loadAccelerator ( reader, "indexEditorAccelerators",
      indexEditorAccelerators,
      settings.getActionStore ().getActionGroup () );
    loadAccelerator ( reader, "logAccelerators", logAccelerators,
      settings.getMenuStore ().getActionManager () );
    loadAccelerator ( reader, "projectAccelerators",
      projectAccelerators,
      settings.getToolbarStore ().getAccelerators () );
  }

  /**
   * The accelerators of the project window.
   */
  @NotNull
  public KeyStrokeMap getKeyStrokeMap() {
    // Same instance as getProjectAccelerators.
    return projectAccelerators;
  }
}
