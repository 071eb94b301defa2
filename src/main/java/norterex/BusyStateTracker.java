/*
 * Tracks three fixed status sources, each with a count of running operations and its last status
 * and detail text, and mirrors them onto a StatusPanel. Every update changes one source's
 * BusyEntry under the tracker's lock. After leaving the lock, it reports any idle/busy change to
 * the panel and shows the text of the first active source in list order. notifyMessage skips the
 * entries and goes straight to the panel.
 */
package norterex;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BusyStateTracker {
   /**
    * Priority order: when several sources are active, the earliest one in this list supplies the
    * headline and tooltip.
    */
   private final List sources = Arrays.asList(ProjectStatePanel.PROJECT_STATE_LABEL, RefreshThread.REFRESH_LABEL, SvnCloneManager.DETACHED_HEAD_LABEL);
   /**
    * One BusyEntry per source, all created in the constructor, so the three labels above are the
    * only keys with an entry.
    */
   private final Map states;
   private final StatusPanel listener;

   public BusyStateTracker(StatusPanel listener) {
      this.listener = listener;
      this.states = new HashMap();
      Iterator iterator = this.sources.iterator();

      while(iterator.hasNext()) {
         Object source = iterator.next();
         this.states.put(source, new BusyEntry());
      }

   }

   /**
    * true adds one to the source's count and false subtracts one; source must be one of the three
    * labels, because the map holds no entry for any other key.
    */
   public void updateActive(boolean active, Object source) {
      Boolean busy;
      BusyEntry entry;
      synchronized(this) {
         boolean wasBusy = countActive(this.states) > 0;
         ((BusyEntry)Assertions.check(this.states.get(source))).activeCount += active ? 1 : -1;
         boolean isBusy = countActive(this.states) > 0;
         // only a change between idle and busy is reported
         busy = !wasBusy && isBusy ? Boolean.TRUE : (wasBusy && !isBusy ? Boolean.FALSE : null);
         entry = this.findActive();
      }

      // Panel calls run outside the synchronized block, so the listener runs without this
      // tracker's monitor held. busy is TRUE when the first source goes from 0 to 1 and FALSE when
      // the last one goes from 1 to 0. A second source starting while another is already active
      // leaves busy null.
      if (busy != null) {
         this.listener.setBusy(busy);
      }

      // When no source is active, the headline and tooltip are left as they were.
      if (entry != null) {
         this.listener.setHeadline(entry.status);
         this.listener.setTooltip(entry.detail);
      }

   }

   /**
    * The text is stored even for an idle source; it appears only once that source is the first
    * active one in the list.
    */
   public void setStatusText(String text, Object source) {
      BusyEntry entry;
      synchronized(this) {
         ((BusyEntry)Assertions.check(this.states.get(source))).status = text;
         entry = this.findActive();
      }

      if (entry != null) {
         this.listener.setHeadline(entry.status);
         this.listener.setTooltip(entry.detail);
      }

   }

   public void setDetailText(String text, Object source) {
      BusyEntry entry;
      synchronized(this) {
         ((BusyEntry)Assertions.check(this.states.get(source))).detail = text;
         entry = this.findActive();
      }

      if (entry != null) {
         this.listener.setHeadline(entry.status);
         this.listener.setTooltip(entry.detail);
      }

   }

   public void notifyMessage(NamedItem item, IconProvider icon, String message) {
      this.listener.setContent(item, icon, message);
   }

   // first active entry in the order of the sources
   private BusyEntry findActive() {
      Iterator iterator = this.sources.iterator();

      while(iterator.hasNext()) {
         Object source = iterator.next();
         BusyEntry entry = (BusyEntry)this.states.get(source);
         if (entry.activeCount > 0) {
            return entry;
         }
      }

      return null;
   }

   private static int countActive(Map states) {
      int count = 0;
      Iterator iterator = states.keySet().iterator();

      while(iterator.hasNext()) {
         Object source = iterator.next();
         if (((BusyEntry)states.get(source)).activeCount > 0) {
            ++count;
         }
      }

      return count;
   }
}
