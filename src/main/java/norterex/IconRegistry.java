/*
 * Loads the application's icons once, during static initialization, and serves them through static
 * getters. Named PNG resources are loaded through loadIcon. The application icon is picked by size
 * and display, then colored or recolored white depending on platform and look and feel. A set of
 * white-recolored application icons at five sizes is built for getIconSet; outside release builds
 * each of those gets a black marker dot. A missing resource in loadIcon reports the error and ends
 * the process with status 1.
 */
package norterex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconRegistry {
  /**
   * The 32-pixel application icon, either as loaded or recolored white; the static block chooses
   * between them with useColoredIcons.
   */
  private static final ImageIcon appIcon;
  private static final ImageIcon appIcon32;
  private static final Icon appIcon64;

  /**
   * Static field initializers run in textual order before the static block below, so every one of
   * these resources is loaded before the other icon classes are initialized there.
   */
  private static final Icon symbolIcon = loadIcon("symbol-48.png");

  private static final Icon branchIcon = loadIcon("branch.png");
  private static final Icon distantBranchIcon = loadIcon("branch-distant.png");
  private static final Icon localBranchIcon = loadIcon("branch-local.png");
  private static final Icon currentBranchIcon = loadIcon("branch-local-current.png");
  private static final Icon remoteBranchIcon = loadIcon("branch-remote.png");
  private static final Icon commitIcon = loadIcon("commit.png");
  private static final Icon compareIcon = loadIcon("compare.png");
  private static final Icon deleteIcon = loadIcon("delete.png");
  private static final Icon logIcon = loadIcon("log.png");
  private static final Icon indexEditorIcon = loadIcon("index-editor.png");
  private static final Icon mergeIcon = loadIcon("merge.png");

  private static final Icon outputSuccessIcon = loadIcon("output-success.png");
  private static final Icon outputWarningIcon = loadIcon("output-warning.png");
  private static final Icon outputFailureIcon = loadIcon("output-failure.png");

  private static final ImageIcon filesIcon = loadIcon("files.png");
  private static final ImageIcon directoriesIcon = loadIcon("directories.png");
  private static final ImageIcon directoryChangesIcon = loadIcon("directory-changes.png");
  private static final ImageIcon projectStatesIcon = loadIcon("project-states.png");

  private static final Icon mainPerspectiveIcon = loadIcon("perspective-main.png");
  private static final Icon reviewPerspectiveIcon = loadIcon("perspective-review.png");

  private static final Icon pullIcon = loadIcon("pull.png");
  private static final Icon pushIcon = loadIcon("push.png");
  private static final Icon refreshIcon = loadIcon("refresh.png");
  private static final Icon removeIcon = loadIcon("remove.png");
  private static final Icon discardIcon = loadIcon("discard.png");
  private static final Icon splashIcon = loadIcon("splash.png");
  private static final Icon stageIcon = loadIcon("stage.png");
  private static final Icon switchIcon = loadIcon("switch.png");
  private static final Icon smallClearIcon = loadIcon("small-clear.png");
  private static final Icon smallLogDefaultIcon = loadIcon("small-log-defaultColor.png");
  private static final Icon smallLogMergeIcon = loadIcon("small-log-mergeColor.png");
  private static final Icon smallStopIcon = loadIcon("small-stop.png");
  private static final Icon smallViewIgnoredIcon = loadIcon("small-view-ignored.png");
  private static final Icon smallViewRecursiveIcon = loadIcon("small-view-recursive.png");
  private static final Icon smallViewUnchangedIcon = loadIcon("small-view-unchanged.png");
  private static final Icon smallViewUnversionedIcon = loadIcon("small-view-unversioned.png");
  private static final Icon syncIcon = loadIcon("sync.png");
  private static final Icon unstageIcon = loadIcon("unstage.png");
  private static final Icon tagIcon = loadIcon("tag-tag.png");

  /**
   * An unmodifiable set of ImageIcon instances, assigned once at the end of the static block. The
   * set is raw-typed, so callers must cast its elements.
   */
  private static Set iconSet;

  static {
    // These run after all field icons above are loaded and before the application icons are built.
    DiffIcons.initialize();
    StatusIcons.initialize();
    ComparePreviewIcons.ensureLoaded();

    // Each size only selects a resource name in createSizedIcon; for example, 32 selects
    // icon-32.png.
    appIcon32 = createSizedIcon(32);
    appIcon64 = createSizedIcon(64);

    // When useColoredIcons returns false, the loaded 32-pixel image is recolored white through
    // ColorUtils. Otherwise appIcon is the same object as appIcon32.
    appIcon = useColoredIcons() ? appIcon32 : ColorUtils.recolor(appIcon32, Color.WHITE);

    // Five sizes from 16 to 128, each recolored white. A HashSet keeps no order, so getIconSet
    // returns them in no particular size order.
    final Set s = new HashSet();
    addWhiteVariant(createSizedIcon(16), s);
    addWhiteVariant(createSizedIcon(24), s);
    addWhiteVariant(appIcon32, s);
    addWhiteVariant(appIcon64, s);
    addWhiteVariant(createSizedIcon(128), s);

    // ComponentDebug.isReleased decides whether the marked copies or the plain white set is
    // published.
    if (!ComponentDebug.isReleased()) {
      // mark each icon with a black dot in its upper left corner
      final Set fs = new HashSet();
      for (Object o : s) {
        final ImageIcon icon = (ImageIcon)o;
        final Image image = icon.getImage();
        final int w = image.getWidth(null);
        final int h = image.getHeight(null);
        // The copy is ARGB, so transparent pixels of the source stay transparent. Drawing at 0,0
        // reproduces the icon at full size before the dot is painted over it.
        final BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics = bufferedImage.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.setColor(Color.black);
        // A 5-by-5 oval whose bounding box starts at pixel 1,1, so it covers about pixels 1 to 5
        // on each axis.
        graphics.fillOval(1, 1, 5, 5);
        final ImageIcon fakedIcon = new ImageIcon(bufferedImage);
        fs.add(fakedIcon);
      }

      // Wrapping in an unmodifiable view stops callers of getIconSet from changing the shared set.
      iconSet = Collections.unmodifiableSet(fs);
    } else {
      iconSet = Collections.unmodifiableSet(s);
    }
  }

  /**
   * Returns the variant chosen at class initialization. On an Aqua or Nimbus look and feel on
   * macOS, or when Appearance is disabled, this is the white copy rather than the image
   * getAppIcon32 returns.
   */
  public static ImageIcon getAppIcon() {

    return appIcon;
  }

  public static Icon getAppIcon32() {
    return appIcon32;
  }

  public static Icon getAppIcon64() {
    return appIcon64;
  }

  public static Icon getSymbolIcon() {
    return symbolIcon;
  }

  public static Icon getBranchIcon() {
    return branchIcon;
  }

  public static Icon getLocalBranchIcon() {
    return localBranchIcon;
  }

  public static Icon getCurrentBranchIcon() {
    return currentBranchIcon;
  }

  public static Icon getDistantBranchIcon() {
    return distantBranchIcon;
  }

  public static Icon getRemoteBranchIcon() {
    return remoteBranchIcon;
  }

  public static Icon getCommitIcon() {
    return commitIcon;
  }

  public static Icon getCompareIcon() {
    return compareIcon;
  }

  public static Icon getDeleteIcon() {
    return deleteIcon;
  }

  public static Icon getLogIcon() {
    return logIcon;
  }

  public static Icon getMergeIcon() {
    return mergeIcon;
  }

  public static ImageIcon getFilesIcon() {
    return filesIcon;
  }

  public static ImageIcon getDirectoriesIcon() {
    return directoriesIcon;
  }

  public static ImageIcon getDirectoryChangesIcon() {
    return directoryChangesIcon;
  }

  public static Icon getIndexEditorIcon() {
    return indexEditorIcon;
  }

  public static Icon getOutputFailureIcon() {
    return outputFailureIcon;
  }

  public static Icon getOutputSuccessIcon() {
    return outputSuccessIcon;
  }

  public static Icon getOutputWarningIcon() {
    return outputWarningIcon;
  }

  public static ImageIcon getProjectStatesIcon() {
    return projectStatesIcon;
  }

  public static Icon getMainPerspectiveIcon() {
    return mainPerspectiveIcon;
  }

  public static Icon getReviewPerspectiveIcon() {
    return reviewPerspectiveIcon;
  }

  public static Icon getPullIcon() {
    return pullIcon;
  }

  public static Icon getPushIcon() {
    return pushIcon;
  }

  public static Icon getRefreshIcon() {
    return refreshIcon;
  }

  public static Icon getRemoveIcon() {
    return removeIcon;
  }

  public static Icon getDiscardIcon() {
    return discardIcon;
  }

  public static Icon getSmallClearIcon() {
    return smallClearIcon;
  }

  public static Icon getSmallLogDefaultIcon() {
    return smallLogDefaultIcon;
  }

  public static Icon getSmallLogMergeIcon() {
    return smallLogMergeIcon;
  }

  public static Icon getSmallStopIcon() {
    return smallStopIcon;
  }

  public static Icon getSmallViewRecursiveIcon() {
    return smallViewRecursiveIcon;
  }

  public static Icon getSmallViewIgnoredIcon() {
    return smallViewIgnoredIcon;
  }

  public static Icon getSmallViewUnchangedIcon() {
    return smallViewUnchangedIcon;
  }

  public static Icon getSmallViewUnversionedIcon() {
    return smallViewUnversionedIcon;
  }

  public static Icon getSplashIcon() {
    return splashIcon;
  }

  public static Icon getStageIcon() {
    return stageIcon;
  }

  public static Icon getSwitchIcon() {
    return switchIcon;
  }

  public static Icon getSyncIcon() {
    return syncIcon;
  }

  public static Icon getTagIcon() {
    return tagIcon;
  }

  /**
   * Returns the same unmodifiable set on every call.
   */
  public static Set getIconSet() {
    return iconSet;
  }

  public static Icon getUnstageIcon() {
    return unstageIcon;
  }

  /**
   * Builds the resource name icon-<n>.png and inserts -glass before the extension when
   * Platform.isRetina is true. For example, n=64 on Retina gives icon-64-glass.png.
   */
  private static ImageIcon createSizedIcon(final int n) {
    final StringBuilder s = new StringBuilder();
    s.append("icon-");
    s.append(n);
    if (Platform.isRetina()) {
      s.append("-glass");
    }
    s.append(".png");

    return loadIcon(s.toString());
  }

  /**
   * Takes a bare file name. A MissingResourceException is reported, and then the process exits
   * with status 1 instead of returning to the caller.
   */
  private static ImageIcon loadIcon(final String s) {
    try {
      // Names resolve under /images/norterex/; for example, "branch.png" becomes
      // "/images/norterex/branch.png".
      return DialogLayout.loadImageIcon("/images/norterex/" + s);
    } catch (MissingResourceException e) {
      Assertions.report(e);
      System.exit(1);
      return null;
    }
  }

  /**
   * Colored icons require Appearance to be enabled. On macOS they are also refused under the Aqua
   * or Nimbus look and feel; on other platforms they are used whenever Appearance is enabled.
   */
  private static boolean useColoredIcons() {
    if (!Appearance.isEnabled()) {
      return false;
    } else if (Platform.isMacOs()) {
      return !Platform.isAquaLookAndFeel() && !Platform.isNimbusLookAndFeel();
    } else {
      return true;
    }
  }

  /**
   * Each call adds a new ImageIcon. ImageIcon does not override equals, so the set keeps all five
   * sizes as distinct entries.
   */
  private static void addWhiteVariant(final Icon icon, final Set s) {
    s.add(new ImageIcon(ColorUtils.recolorImage(icon, Color.WHITE)));
  }
}
