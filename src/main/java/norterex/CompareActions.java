/*
 * Builds deferred actions that open a two-file compare, a conflict solver, a file editor or an
 * index editor, or runs an external tool at once and returns null instead. Most public methods
 * check their arguments, read the preferences captured in the constructor, and then either start
 * an external program or return an action object that keeps this instance and reads its
 * package-visible fields when executed. Encodings come from the shared resolver, and the conflict
 * and index paths record each file's encoding in the shared encoding store before any window
 * opens. Saves made through wrapped writers notify the file change listener for the affected
 * repository entry.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.util.io.EolCanonicalizingInputStream;

/**
 * Creates actions for comparing/merging files/folders.
 */
public final class CompareActions
  implements CompareViewFactory2, ComparisonViewFactory, CompareFactory, MergeFactory2
{
  /**
   * The log.
   */
  private static final Logger2 LOG = LoggerFactory.getLogger( "sg.compare" );
  /**
   * The compare rules.
   */
  private final FileComparatorSettings compareRules;
  /**
   * The conflict settings.
   */
  private final ConflictSolverSettings conflictSettings;
  /**
   * The external tools.
   */
  private final EditorSettings externalTools;
  /**
   * The workspace.
   */
  final CompareSettings workspace;
  /**
   * The session.
   */
  final GlobalTextSettings session;
  /**
   * The settings.
   */
  final Accelerators settings;
  /**
   * The task runner.
   */
  final ListenerRegistry taskRunner;
  /**
   * The temp files.
   */
  final DialogSettings tempFiles;
  /**
   * The sync file.
   */
  final FileChangeListener fileSyncer;
  /**
   * The handler.
   */
  final CommandPanelHost windowService;
  /**
   * The encoding resolver.
   */
  private final EncodingResolver encodingResolver;
  /**
   * The factory.
   */
  final Attributes monitorFactory;
  /**
   * The context.
   */
  final ViewFactoryProvider contextProvider;
  /**
   * The config view.
   */
  final PreferencesStore configView;
  /**
   * The store.
   */
  final EncodingStore encodingStore;
  /**
   * The source.
   */
  final Services optionsSource;

  /**
   * Creates a new instance of this class.
   *
   * @param pPreferences
   *   the preferences
   * @param pOptionsSource
   *   the source
   * @param pSettings
   *   the settings
   * @param pTaskRunner
   *   the task runner
   * @param pSyncFile
   *   the sync file
   * @param pPreviewSource
   *   the handler
   * @param pFactory
   *   the factory
   * @param pContextProvider
   *   the provider
   * @param pEncodingResolver
   *   the encoding resolver
   * @param pEncodingStore
   *   the encoding store
   */
  public CompareActions(
    final Preferences2 pPreferences,
    final Services pOptionsSource,
    final Accelerators pSettings,
    final ListenerRegistry pTaskRunner,
    final FileChangeListener pSyncFile,
    final CommandPanelHost pPreviewSource,
    final Attributes pFactory,
    final ViewFactoryProvider pContextProvider,
    final EncodingResolver pEncodingResolver,
    final EncodingStore pEncodingStore )
  {
    super();
    // Only arguments 0, 1, 2, 3, 7 and 9 are checked; the listener, the panel host, the attributes
    // and the resolver are stored as given, so they may be null here.
    if( pPreferences == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pOptionsSource == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else if( pSettings == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    } else if( pTaskRunner == null ) {
      throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    } else if( pContextProvider == null ) {
      throw new IllegalArgumentException( "Argument 7 for @NotNull parameter must not be null" );
    } else if( pEncodingStore == null ) {
      throw new IllegalArgumentException( "Argument 9 for @NotNull parameter must not be null" );
    } else {
      optionsSource = pOptionsSource;
      // Three of the settings objects come from the same action settings group of the preferences,
      // the other three from the preferences themselves.
      compareRules = pPreferences.getActionSettings().getColorSettings();
      conflictSettings = pPreferences.getActionSettings().getActionSettings();
      externalTools = pPreferences.getActionSettings().getExternalTools();
      workspace = pPreferences.getDefaultViewSettings();
      session = pPreferences.getGlobalTextComponentSettings();
      tempFiles = pPreferences.getUiSettings();
      settings = pSettings;
      taskRunner = pTaskRunner;
      fileSyncer = pSyncFile;
      windowService = pPreviewSource;
      encodingResolver = pEncodingResolver;
      monitorFactory = pFactory;
      contextProvider = pContextProvider;
      // The preferences store given to every opened window is derived from the session settings,
      // so it reflects their action settings when it is queried, not a copy taken now.
      configView = new RepositoryInfoProvider( session );
      encodingStore = pEncodingStore;
      return;
    }
  }

  @Override
	public EncodedTextFile openEncodedFile( final RepoEntry2 pNode, final boolean pConsiderGlobalProps )
  {
    if( pNode == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // Delegates to the resolver from the constructor; the flag passes through unchanged and
      // selects whether line endings come from the repository configuration.
      final EncodedTextFile res = encodingResolver.openEncodedFile( pNode, pConsiderGlobalProps );
      if( res == null ) {
        throw new IllegalStateException( "@NotNull method must not return null" );
      } else {
        return res;
      }
    }
  }

  @Override
	public DeferredAction createViewer(
    final EditorContext pLeftFile,
    final EditorContext pRightFile,
    final String pType, final DialogOwner pDialogOwner )
  {
    if( pLeftFile == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pRightFile == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else if( pType == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    } else if( pDialogOwner == null ) {
      throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    } else {
      // The comparator is looked up by the type string before the equality prompt, so its settings
      // decide the branch only once the user has agreed to compare.
      final FileCompareSettings rules = compareRules.findComparator( pType );
      // A null result means nothing is opened: both contents were equal and the user declined to
      // open the compare anyway.
      if( !confirmCompare( pLeftFile, pRightFile, pDialogOwner ) ) {
        return null;
      } else {
        // External compares launch the configured tool with both files, their encodings and their
        // names, then return null because no window of this program is needed.
        if( rules.isExternalCompare() ) {
          String leftEnc = pLeftFile.getEncoding().getEncoding();
          String rightEnc = pRightFile.getEncoding().getEncoding();
          File leftFile = pLeftFile.getFile();
          File rightFile = pRightFile.getFile();
          FileCompareSettings
            .createTwoFileCompare( rules, leftFile, leftEnc, leftFile.getName(), rightFile, rightEnc, rightFile.getName(), monitorFactory, pDialogOwner )
            .run();
          return null;
        } else if( rules.isCompareByPattern() ) {
          FileCompareSettings.createSingleFileCompare( rules, pLeftFile.getFile(), monitorFactory, pDialogOwner ).run();
          FileCompareSettings.createSingleFileCompare( rules, pRightFile.getFile(), monitorFactory, pDialogOwner ).run();
          return null;
        } else {
          // The built-in compare reuses the stored compare window state so the window opens with
          // its saved geometry.
          WindowState options = tempFiles.getCompareFrame();
          // Each side is wrapped so that saving from the compare window also tells the file change
          // listener which repository entry changed.
          EditorContext leftFileProxy = wrapWithLineEndings( pLeftFile, fileSyncer );
          EditorContext rightFileProxy = wrapWithLineEndings( pRightFile, fileSyncer );
          // The type string is passed on as the title, which the action shows as the bracketed
          // prefix of a text compare window.
          return new FileCompareAction( this, leftFileProxy, rightFileProxy, options, pType );
        }
      }
    }
  }

  @Override
  public DeferredAction openCompare(
    final RepoEntry2 pFile, final CompareRequest pInput,
    final DialogOwner pDialogOwner )
    throws IOException
  {
    // The result file is opened separately from the three reader encodings below, and this same
    // instance is later used for the saved result and as the fallback merge state, so its options
    // stay tied to what gets written.
    EncodedTextFile resultFile = openEncodedFile( pFile, true );
    // Every reader encoding is opened for the same entry with repository line endings, so
    // ancestor, ours, theirs and merged all share one encoding and one line separator.
    ConflictInputs input =
      new ConflictInputs(
        pInput.getAncestorFile(),
        pInput.getAncestorLabel(),
        pInput.getOursFile(),
        pInput.getOursLabel(),
        pInput.getTheirsFile(),
        pInput.getTheirsLabel(),
        pInput.getMergedFile(),
        openEncodedFile( pFile, true ),
        openEncodedFile( pFile, true ),
        resultFile,
        openEncodedFile( pFile, true ) );
    // Example: an entry with repository path src/A.java gives the title "[src/A.java] - Conflict
    // Solver".
    final String title = "[" + pFile.getRepoPath() + "] - Conflict Solver";
    // The external solver receives the result file's encoding name and runs straight away, so no
    // action is returned.
    if( conflictSettings.isUseExternalConflictSolver() ) {
      ConflictSolverSettings.startExternalSolver(
        input,
        resultFile.getEncoding(),
        title,
        conflictSettings,
        monitorFactory,
        pDialogOwner );
      return null;
    } else {
      // The solver takes its inputs by position: ours on the left, theirs on the right, the merged
      // file as the result it edits and saves, and the base as the lines both sides are compared
      // with.
      input = new ConflictInputs( input.getLeftFile(), input.getLeftLabel(), input.getRightFile(), input.getRightLabel(),
        pInput.getMergedFile(), ConflictSolverStrings.getMergedFileLabel(), input.getBaseFile(),
        input.getBaseReader(), input.getLeftReader(), input.getRightReader(), input.getMergedReader() );
      // The three sides are registered in the shared encoding store before the merge is computed,
      // so anything that looks up these files by path later finds the encodings chosen here.
      encodingStore.put( input.getBaseFile(), (EncodedTextFile) input.getBaseReader() );
      encodingStore.put( input.getRightFile(), (EncodedTextFile) input.getRightReader() );
      encodingStore.put( input.getLeftFile(), (EncodedTextFile) input.getLeftReader() );
      // Saving goes through the content writer built on the merged file and the result file, then
      // notifies the sync listener about the request's repository entry.
      ContentWriterWrapper writer =
        new ContentWriterWrapper(
          new FileContentWriter( new FileWrapper( input.getRightFile() ), resultFile, resultFile ),
          fileSyncer,
          pInput.getRepository() );
      // With the last flag the merge keeps the base's lines.
      ThreeWayMerge mergeOptions = new ThreeWayMerge( false, false, true, input.getMergedFile() != null );
      // The merge runs now, while the action is built, so the conflict solver window only shows a
      // result already computed.
      MergeOptions2 mergeState = ConflictSolverDialog.mergeFiles( input, mergeOptions );
      // When the merge yields no text format the result file stands in as the state; its options
      // are either those set on it or its codec's format.
      if( mergeState.getOptions() == null ) {
        mergeState = resultFile;
      }
      return new ConflictSolveAction( this, pInput, title, mergeOptions, input, writer, mergeState );
    }
  }

  @Override
	public DeferredAction createCompare(
    final RepoEntry2 pFile,
    final DialogOwner pDialogOwner )
    throws DetailedException
  {
    if( pFile == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pDialogOwner == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else {
      // Only the working-tree file is used; a missing file or a directory is reported with the
      // repository path rather than the local path.
      final File file = pFile.getFile();
      if( !file.isFile() ) {
        throw new DetailedException(
          "File '" + pFile.getRepoPath() + "' is not available in the working tree." );
      } else {
        // The encoding is resolved with repository line endings so the external editor and the
        // internal document use the same encoding name.
        final String encoding = openEncodedFile( pFile, true ).getEncoding();
        // An external editor registered for the file name takes precedence, runs at once and makes
        // this method return null.
        final Editor settings = externalTools.findEditor( file.getName() );
        if( settings != null ) {
          settings.open( file, encoding, monitorFactory, pDialogOwner ).run();
          return null;
        } else {
          // Loading happens here rather than in the action, so a read failure surfaces as a
          // DetailedException to the caller before any window exists.
          final SwingDocument doc;
          try {
            doc = DocumentLoader.load( file, encoding );
          } catch( final IOException e ) {
            throw new DetailedException( "Could not open the file " + pFile.getRepoPath() + ".", e );
          }
          // The returned action opens the internal editor on the already loaded document when it
          // is executed.
          return new EditFileAction( this, doc, pFile );
        }
      }
    }
  }

  @Override
	public DeferredAction createMerge(
    final RepoEntry2 pFile, final File pLeftFile, final File pRightFile,
    final File pFinalFile, final EncodedTextFile pLeftEncoding,
    final EncodedTextFile pRightEncoding, final EncodedTextFile pFinalEncoding,
    final StagingLauncher pHost )
    throws DetailedException
  {
    if( pFile == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pLeftFile == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else if( pRightFile == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    } else if( pFinalFile == null ) {
      throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    } else if( pLeftEncoding == null ) {
      throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
    } else if( pRightEncoding == null ) {
      throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
    } else if( pFinalEncoding == null ) {
      throw new IllegalArgumentException( "Argument 6 for @NotNull parameter must not be null" );
    } else if( pHost == null ) {
      throw new IllegalArgumentException( "Argument 7 for @NotNull parameter must not be null" );
    } else {
      final ThreeWayMerge actionSettings;
      try {
        // The encodings are stored before the merge is created, so even if createMerge fails with
        // an IOException the store already holds all three entries.
        encodingStore.put( pLeftFile, pLeftEncoding );
        encodingStore.put( pRightFile, pRightEncoding );
        encodingStore.put( pFinalFile, pFinalEncoding );
        // Any IOException from reading the files ends the method with a DetailedException naming
        // the final file.
        actionSettings = ConflictSolverPanel2.createMerge( pLeftFile, pRightFile, pFinalFile, pLeftEncoding, pRightEncoding, pFinalEncoding );
      } catch( final IOException e ) {
        throw new DetailedException( "Could not open the Index Editor for file " + pFinalFile + ".", e );
      }
      // The action receives the right and final encodings only; the left encoding is used solely
      // for the store and the merge above.
      return new IndexEditAction( this, pFile, actionSettings, pRightEncoding, pFinalEncoding, pHost );
    }
  }

  /**
   * Asks whether the compare should be opened when both contents are equal.
   *
   * @param pLeftFile
   *   the left file
   * @param pRightFile
   *   the right file
   * @param pDialogOwner
   *   the owner
   * @return {@code false} if the compare should not be opened
   */
  private static boolean confirmCompare(
    final EditorContext pLeftFile,
    final EditorContext pRightFile,
    final DialogOwner pDialogOwner )
  {
    if( pLeftFile == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pRightFile == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else if( pDialogOwner == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    } else {
      // Without a content source on either side the equality check is skipped and the compare is
      // always opened.
      final ContentSource in1 = pLeftFile.getContentSource();
      final ContentSource in2 = pRightFile.getContentSource();
      if( in1 != null && in2 != null ) {
        try {
          final boolean res;
          {
            // Passing false turns off binary detection, so CRLF is folded to LF in any content;
            // for example "a\r\nb" and "a\nb" count as equal.
            final EolCanonicalizingInputStream am1 = new EolCanonicalizingInputStream( in1.openStream(), false );
            try {
              final EolCanonicalizingInputStream am2 = new EolCanonicalizingInputStream( in2.openStream(), false );
              try {
                // The prompt is shown only when the contents match; res is true only if they match
                // and the user did not choose Open.
                res =
                  FileUtils2.contentEquals( am1, am2 )
                    && !DialogFacade
                    .confirm(
                      "File Compare",
                      "Both file contents are equal. Should the file compare be opened anyway?",
                      "To anyhow see the file contents, click 'Open'.",
                      "Open", false, pDialogOwner );
              } finally {
                // The streams close in reverse order of opening, and the outer finally closes the
                // first stream even if opening the second one throws.
                am2.close();
              }
            } finally {
              am1.close();
            }
          }
          // Returning false here stops the caller from creating any compare.
          if( res ) {
            return false;
          }
        } catch( final IOException e ) {
          // A read failure is only logged, and the method falls through to open the compare
          // anyway.
          LOG.warn( "IO/error comparing binary files " + in1 + " and " + in2 + ": " + e.getLocalizedMessage() );
        }
      }
      // Reached when contents differ, a source is missing, reading failed, or the user chose Open.
      return true;
    }
  }

  /**
   * Wraps the writer of the input so that saving notifies the sync listener.
   *
   * @param pIn
   *   the in
   * @param pSync
   *   the sync
   * @return the result
   */
  private static EditorContext wrapWithLineEndings(
    final EditorContext pIn,
    final FileChangeListener pSync )
  {
    // Wrapping needs both a writer and a repository entry, since the wrapper notifies the listener
    // with that entry's file after each write.
    final DiffOptions writer = pIn.getViewModel();
    final RepoEntry2 file = pIn.getRepository();
    // The snapshot copies every property of the input except the writer; when either part is
    // missing the input is returned unchanged and its saves notify no one.
    return writer != null && file != null
      ? new FileSnapshot(
      pIn.getFile(),
      pIn.getEncodingName(),
      new ContentWriterWrapper( writer, pSync, file ),
      pIn.getEncoding(),
      pIn.getContentSource(),
      pIn.getRepository() )
      : pIn;
  }
}
