package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The login fields of a hosting account on its preferences page.
 */
public interface CredentialsView extends CredentialsForm {

  /**
   * Checks the input and saves it.
   *
   * @throws ActionException for the first field whose input is refused
   */
  void validateAndSave(@NotNull Credentials credentials, @NotNull LoadContext context) throws PasswordStoreCancelledException, ActionException;

  void setFieldsEnabled(boolean enabled);

  /**
   * Forgets the account's login.
   */
  void clearAccount(@NotNull Credentials credentials);
}
