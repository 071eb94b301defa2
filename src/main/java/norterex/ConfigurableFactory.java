package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the environment set-up for each git command, such as the helper scripts for SSH and
 * password prompts.
 */
public interface ConfigurableFactory {

  @NotNull
  Configurable create(String commandKey);
}
