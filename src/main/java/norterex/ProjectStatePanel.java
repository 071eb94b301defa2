/*
 * Summarizes the push and merge state of the staged roots in a status item and an HTML tooltip.
 * install registers one panel as a listener on the changes model and the tracking provider.
 * refresh recomputes only when the root set has changed. clearBusy queues a forced update through
 * StatePanelRefresher. updateView adds up the pushable and mergeable commits across roots, builds
 * a short title and a table of about 50 rows at most, and picks one of four icons. lastRoots holds
 * the root set last shown.
 */
package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

final class ProjectStatePanel implements TrackingStatusListener, SelectionListener {
  public static final Object PROJECT_STATE_LABEL = "Project State";

  private static final IconSheet icons = new IconSheet(IconRegistry.getProjectStatesIcon(), 16, 16, 0);
  /**
   * Indexed as states[has pushable][has mergeable].
   */
  private static final Icon[][] states = new Icon[][]{new Icon[]{icons.getIcon(0, 0), icons.getIcon(0, 1)}, new Icon[]{icons.getIcon(
      1, 0), icons.getIcon(1, 1)}};

  public static void install(TrackingStatusProvider statusProvider, BusyStateTracker statusView, ChangesModel changesModel,
      DateFormatSettings dateFormats) {
    ProjectStatePanel p = new ProjectStatePanel(statusProvider, statusView, changesModel, dateFormats);

    changesModel.addListener(p);
    statusProvider.addListener(p);
  }

  /**
   * Root set shown last; lets unforced updates return early when nothing changed.
   */
  private final Set lastRoots = new HashSet();

  private final TrackingStatusProvider statusProvider;
  private final BusyStateTracker statusView;
  private final ChangesModel changesModel;
  private final DateFormatSettings dateFormats;

  private ProjectStatePanel(TrackingStatusProvider statusProvider, BusyStateTracker statusView, ChangesModel changesModel,
      DateFormatSettings dateFormats) {
    this.statusProvider = statusProvider;
    this.statusView = statusView;
    this.changesModel = changesModel;
    this.dateFormats = dateFormats;
  }

  public void refresh() {
    updateView(false);
  }

  public void setBusy() {
    statusView.updateActive(true, PROJECT_STATE_LABEL);
  }

  public void clearBusy() {
    statusView.updateActive(false, PROJECT_STATE_LABEL);

    UiThread.invokeLater(new StatePanelRefresher(this));
  }

  final void updateView(boolean z) {
    UiThread.check();

    Set set = changesModel.getStagedChanges();

    // z forces a recompute for the same roots, as after tracking finished.
    if (!z && set.equals(lastRoots)) return;

    int num = 0;
    int num2 = 0;
    boolean ahead = false;

    for (Object o : set) {
      RepositoryEntry2 sb = (RepositoryEntry2) o;
      BranchTracking r = statusProvider.getTracking(sb);
      if (r == null) continue;

      num += r.getRelevantCommits().size();
      num2 += r.getBehind().size();
      ahead |= r.isAhead();
    }

    String iconTitle;
    String panelTitle;

    // Two roots with 3 pushable and 2 mergeable commits give the title "2 to merge, 3 to push" and
    // the heading "For 2 roots 2 commits can be merged and 3 commits can be pushed."
    if (num > 0 || num2 > 0) {
      StringBuilder sb = new StringBuilder();
      StringBuilder sb2 = new StringBuilder();

      if (set.size() > 1) {
        sb2.append("For ");
        sb2.append(set.size());
        sb2.append(" roots ");
      }

      if (num2 > 0) {
        sb.append(num2);
        sb.append(" to merge");

        sb2.append(num2);
        sb2.append(" commits can be merged");
      }

      if (num > 0) {
        if (num2 > 0) {
          sb.append(", ");
          sb2.append(" and ");
        }

        sb.append(num);
        sb.append(" to push");

        sb2.append(num);
        sb2.append(" commits can be pushed");
      }

      sb2.append(".");

      iconTitle = sb.toString();

      HtmlTableWriter cap = new HtmlTableWriter(new SimpleDateFormat());

      cap.startTable();

      // i counts tooltip rows across all roots; each helper returns the updated count.
      int i = 0;

      try {
        cap.cell("<b>" + sb2.toString() + "</b>");

        DateFormat df = dateFormats.getDateTimeFormat();
        List sbs = new ArrayList(set);

        Collections.sort(sbs, new RootComparator2(this));

        // the tooltip is cut off after about 50 rows
        for (Object sb1 : sbs) {
          i = appendRoot(statusProvider, cap, (RepositoryEntry2) sb1, i, df);

          if (i++ > 50) {
            cap.cell("...");

            break;
          }
        }
      } finally {
        cap.endTable();
      }

      panelTitle = cap.finish();
    } else if (ahead) {
      iconTitle = "Push current branch";
      panelTitle =
          "The current branch points to a different commit than tracking branch (e.g. after having used the fast-forward merge or reset command). Maybe the changes to the branch pointer needs to be pushed.";
      // Set to 1 only to select the push icon, since no commits were counted.
      num = 1;
    } else {
      iconTitle = "Up-to-date";
      panelTitle = "Nothing to merge or push.";
    }

    IconItem item = new IconItem(iconTitle, states[num > 0 ? 1 : 0][num2 > 0 ? 1 : 0]);

    statusView.notifyMessage(item, item, panelTitle);

    lastRoots.clear();
    lastRoots.addAll(set);
  }

  /**
   * Adds the pushable section, then the mergeable one, for a root; a root without tracking adds
   * nothing and keeps i unchanged.
   */
  private static int appendRoot(TrackingStatusProvider statusProvider, HtmlTableWriter cap, RepositoryEntry2 sb1, int i, DateFormat df) {
    BranchTracking r = statusProvider.getTracking(sb1);
    if (r == null) return i;

    i = appendCommits(r.getRelevantCommits(), cap, "<b>Pushable commits for " + sb1.getRootDirectory() + "</b>", i, df);

    if (i++ > 50) return i;

    i = appendCommits(r.getBehind(), cap, "<b>Mergable commits for " + sb1.getRootDirectory() + "</b>", i, df);

    return i;
  }

  /**
   * An empty list adds no heading. Otherwise the heading, each commit row and one trailing step
   * each add one to i, and the loop stops once i passes 50.
   */
  private static int appendCommits(List list, HtmlTableWriter cap, String owner, int i, DateFormat df) {
    if (list.size() <= 0) return i;

    cap.cell(owner);

    i++;

    for (Object aList : list) {
      cap.labelValueRow(df.format(((ChangeSpec) aList).getDate()), ((ChangeSpec) aList).getSummary());

      if (i++ > 50) break;
    }

    i++;

    if (i > 50) return i;

    return i;
  }
}
