/*
 * Runs a sheet over a wizard panel's window. Input is disabled while background work runs; the
 * finish is queued on the event thread, and a completion task finishes the sheet once and
 * redisplays the page. When a result arrives, the panel header is set, the window is re-enabled
 * and the dialog closes. createContent must run before onResult.
 */
package norterex;

import java.awt.Window;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class SheetController extends AbstractSheet
{
  final WizardPanel panel;
  private JComponent contentComponent;
  
  // set once the completion task has run
  boolean done;

  public SheetController(@NotNull WizardPanel panel, boolean requireOk, @NotNull Attributes attributes)
  {
    super(panel.getWindow(), requireOk, attributes);
    
    this.panel = panel;
  }

  @Override
  protected void onResult(String title, String iconResourceUrl)
  {
    // Must run on the event thread; contentComponent must already exist from createContent.
    EdtRunner.assertOnEdt();
    
    Assertions.check(contentComponent);
    panel.setHeader(contentComponent, title, iconResourceUrl);
    
    setWindowEnabled(true);
    dialog.close();
  }
  
  @Override
  protected void scheduleFinish()
  {
    // The finish is deferred to a later event-thread turn, and CompletionTask uses the done flag
    // to make repeated schedules harmless.
    EdtRunner.invokeLater(new CompletionTask(this));
  }
  
  @Override
  protected void setInputEnabled(boolean enabled)
  {
    // Disabling the window and the focus-return component together keeps both keyboard and mouse
    // input off while work runs.
    setWindowEnabled(enabled);
    panel.getFocusReturnComponent().setFocusEnabled(enabled);
  }
  
  public void createContent()
  {
    contentComponent = panel.getComponent(new ContentFactory(this));
  }

  public void show(String title, String iconResource, Event event)
  {
    showFresh(title, iconResource, event, false);
  }
  
  /**
   * Runs the command as the sheet's background work.
   */
  public void show(String title, String iconResource, final AbstractCommand command)
  {
    // Adapts the command to an Event whose execute passes its progress reporter and cancel token
    // straight to the command.
    show(title, iconResource, new Event()
    {
      public void execute(@NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException
      {
        command.executeWith(progress, cancel);
      }
    });
  }

  public void showFresh(String title, String iconResource, Event event, boolean rebind)
  {
    // Cleared before each showing so that the completion task for this run is not skipped by a
    // previous run's flag.
    done = false;
    showSheet(title, iconResource, event, rebind);
  }

  private void setWindowEnabled(boolean enabled)
  {
    Window window = panel.getWindow();
    // Returning early when the state already matches avoids pulling focus back on a repeated
    // enable.
    if (window.isEnabled() == enabled) {
      return;
    }
    
    window.setEnabled(enabled);
    if (enabled) {
      // Focus goes to the current page's preferred component only on enable, and only if that page
      // names one.
      JComponent component = panel.getCurrentPage().getFocusComponent();
      if (component != null) {
        component.requestFocusInWindow();
      }
    }
  }
}
