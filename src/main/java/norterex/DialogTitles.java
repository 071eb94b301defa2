package norterex;

/**
 * Window titles of dialogs.
 */
public final class DialogTitles {

  private DialogTitles() {
  }

  /**
   * The title of dialogs that need none of their own: the product name.
   */
  public static String defaultTitle() {
    return ProductInfo.getInstance().getProductName();
  }
}
