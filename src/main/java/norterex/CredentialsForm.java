package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The fields of a hosting account's login, shown when the account must be configured.
 */
public interface CredentialsForm {

  @NotNull
  JComponent createComponent(@NotNull Container container);

  void registerComponents(@NotNull MnemonicAssigner assigner);

  void registerValidators(@NotNull ValidatorRegistry registry);

  void loadFrom(@NotNull Credentials credentials);

  void saveTo(@NotNull Credentials credentials, @NotNull LoadContext context) throws PasswordStoreCancelledException;
}
