/*
 * An action that, when performed, asks the WindowOpener to open the About dialog for its owner;
 * the create method also fills in its name and description from AboutTexts.
 */
package norterex;

public final class OpenDialogAction extends Action3 {

  private final WindowOpener opener;
  private final DialogOwner request;

  public static Action3 create(WindowOpener opener, DialogOwner request) {
    Action3 $result = new OpenDialogAction(opener, request);
    $result.setName(AboutTexts.getAboutTitle());
    $result.setDescription(AboutTexts.getAboutDescription());
    return $result;
  }

  /**
   * Both arguments are required; a null throws IllegalArgumentException before either field is
   * set.
   */
  public OpenDialogAction(WindowOpener opener, DialogOwner request) {
    if (opener == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (request == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.opener = opener;
    this.request = request;
  }

  public void perform() {
    opener.open(request);
  }
}
