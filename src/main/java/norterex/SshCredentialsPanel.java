/*
 * Swing form for editing SSH credentials: a domain field with the provider's domain suffix, a user
 * name, a password, a wrapped hint and a button that opens the provider website. buildPanel
 * creates the fields, so it has to run before loading, validating, saving or enabling, which all
 * use them. The Credentials overloads cast to SshCredentials, and the interface methods at the end
 * only delegate, so every path ends in the typed methods.
 */
package norterex;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class SshCredentialsPanel
  implements CredentialsView,
    CredentialsForm,
    Validator2
{
  private final HostingProvider provider;
  private final CredentialsMessages messages;
  private final DialogOwner browserContext;

  private TextFieldEditor domainField;
  private TextFieldEditor userNameField;
  private PasswordFieldEditor passwordField;

  private JButton createAccountButton;

  public SshCredentialsPanel(
    @NotNull HostingProvider provider,
    @NotNull CredentialsMessages messages,
    @NotNull DialogOwner browserContext)
  {
    assert provider != null;
    assert messages != null;
    assert browserContext != null;
    this.provider = provider;
    this.messages = messages;
    this.browserContext = browserContext;
  }

  /**
   * Checks only the field passed in, picked by identity; any other field passes. The password is
   * rejected only when it is not blank yet has no text.
   */
  public void validate(@NotNull FormField on) throws ValidationException
  {
    assert on != null;
    if (on == domainField)
    {
      if (domainField.getTextOrNull() == null)
      {
        throw new ValidationException(messages.getDomainEmpty());
      }
    }
    else if (on == userNameField)
    {
      if (userNameField.getTextOrNull() == null)
      {
        throw new ValidationException(messages.getUserNameEmpty());
      }
    }
    else if (on == passwordField)
    {
      if (!passwordField.isBlank() && passwordField.getTextOrNull() == null)
      {
        throw new ValidationException(messages.getPasswordEmpty());
      }
    }
  }

  public void populate(@NotNull SshCredentials v)
  {
    assert v != null;
    domainField.setText(v.getDomain());
    userNameField.setText(v.getUserName());
    // An existing password is shown as spaces rather than read back from its source.
    if (v.hasPassword())
    {
      passwordField.fillWithSpaces();
    }
    else
    {
      passwordField.setText((String)null);
    }
  }

  @NotNull
  public JComponent buildPanel(@NotNull Container container)
  {
    assert container != null;
    JComponent component = ComponentFactory3.addPanel(container);

    // Nested panel that holds the domain field and its suffix label, placed across the top row of
    // the outer grid.
    JComponent component1 = ComponentFactory3.addPanel(component);
    domainField = new TextFieldEditor("Domain", component1);
    userNameField = new TextFieldEditor("User Name", component);
    passwordField = new PasswordFieldEditor("Password", component);
    createAccountButton =
      ButtonFactory.createButtonInside(
        new BrowserLink(
          DialogStrings.withEllipsis("Create Account"),
          messages.getWebsiteUrl(),
          "Opening " + provider.getName() + " website.", browserContext), component);

    ItemGroup group = new ItemGroup();

    // Column 0 of both grids shares one item group, which ties the domain label column to the
    // outer label column.
    GridBuilder grid = new GridBuilder(component1);
    grid.addFixedColumnInGroup(0, group);
    grid.addDefaultColumnSpacing();
    grid.addStretchColumn();
    grid.addFixedColumn();
    grid.addRow();
    grid.placeNode(domainField, 0, 0);
    grid.placeComponentFlags(ComponentFactory3.addTextLabel("." + provider.getDomainSuffix(), component1), 0, 3, false, true, false, false);

    // Padding and spacing add their own tracks, so content sits in rows 0, 2, 4, 6 and 8, and the
    // nested panel spans all five columns.
    GridBuilder grid1 = new GridBuilder(component);
    grid1.addFixedColumnInGroup(0, group);
    grid1.addDefaultColumnSpacing();
    grid1.addFixedColumn();
    grid1.addDefaultColumnPadding();
    grid1.addStretchColumn();
    grid1.addRow();
    grid1.addDefaultRowPadding();
    grid1.addRow();
    grid1.addDefaultRowPadding();
    grid1.addRow();
    grid1.addDefaultRowPadding();
    grid1.addRow();
    grid1.addDefaultRowSpacing();
    grid1.addRow();
    grid1.placeComponentSpan(component1, 0, 0, 1, 5);
    grid1.placeNodeSpan(userNameField, 2, 0, 1, 3);
    grid1.placeNodeSpan(passwordField, 4, 0, 1, 3);
    // The hint text and the button start at column 2, the field column, below the fields.
    grid1.placeComponentSpan(WrappingLabels.createWrappedLabel(messages.getWrappedText(), UiFonts.getSmallFont(), 400, component), 6, 2, 1, 3);
    grid1.placeComponent(createAccountButton, 8, 2);

    assert component != null;
    return component;
  }

  public void addComponents(@NotNull MnemonicAssigner x)
  {
    assert x != null;
    x.addButton(createAccountButton);
    domainField.addLabelTo(x);
    userNameField.addLabelTo(x);
    passwordField.addLabelTo(x);
  }

  public void accept(@NotNull ValidatorRegistry or1)
  {
    assert or1 != null;
    or1.add(domainField, this);
    or1.add(userNameField, this);
    or1.add(passwordField, this);
  }

  public void saveTo(
    @NotNull SshCredentials v,
    @NotNull LoadContext nl)
    throws PasswordStoreCancelledException
  {
    assert v != null;
    assert nl != null;
    // Domain and user name are taken through getTextOrNull, the same accessor that validation
    // checks for null.
    v.setDomain(domainField.getTextOrNull());
    v.setUserName(userNameField.getTextOrNull());
    // The password is written only when the field is not blank, so the stored password is
    // otherwise kept.
    if (!passwordField.isBlank())
    {
      v.setPassword(passwordField.getText2(), nl);
    }
  }

  /**
   * Enables or disables the three fields and the button together.
   */
  public void setFormEnabled(boolean flag)
  {
    domainField.setEnabled2(flag);
    userNameField.setEnabled2(flag);
    passwordField.setEnabled2(flag);
    createAccountButton.setEnabled(flag);
  }

  /**
   * Resets the credentials object only; the form fields keep their text.
   */
  public void clear(@NotNull SshCredentials v)
  {
    assert v != null;
    v.setDomain((String)null);
    v.setUserName((String)null);
    v.clearPassword();
  }

  public void saveTo(Credentials h, LoadContext nl)
    throws PasswordStoreCancelledException
  {
    saveTo((SshCredentials)h, nl);
  }

  public void checkAndSave(Credentials h, LoadContext nl)
    throws PasswordStoreCancelledException, ActionException
  {
    checkAndSave((SshCredentials)h, nl);
  }

  public void populate(Credentials h)
  {
    populate((SshCredentials)h);
  }

  public void clear(Credentials h)
  {
    clear((SshCredentials)h);
  }

  public void checkAndSave(
    @NotNull SshCredentials v,
    @NotNull LoadContext nl)
    throws PasswordStoreCancelledException, ActionException
  {
    assert v != null;
    assert nl != null;
    // Fields are checked in form order, and the first failure aborts before anything is saved. The
    // ActionException carries the failing field and a title, with the password using its own
    // title.
    try
    {
      validate(domainField);
    }
    catch (ValidationException exception)
    {
      throw new ActionException(domainField, exception.getMessage(), messages.getCredentialsErrorTitle());
    }
    try
    {
      validate(userNameField);
    }
    catch (ValidationException exception)
    {
      throw new ActionException(userNameField, exception.getMessage(), messages.getCredentialsErrorTitle());
    }
    try
    {
      validate(passwordField);
    }
    catch (ValidationException exception)
    {
      throw new ActionException(passwordField, exception.getMessage(), messages.getPasswordErrorTitle());
    }
    saveTo(v, nl);
  }

  /**
   * The methods from here on delegate to the ones above.
   */
  @NotNull
  public JComponent createComponent(@NotNull Container container)
  {
    return buildPanel(container);
  }

  public void registerComponents(@NotNull MnemonicAssigner assigner)
  {
    addComponents(assigner);
  }

  public void registerValidators(@NotNull ValidatorRegistry registry)
  {
    accept(registry);
  }

  public void loadFrom(@NotNull Credentials credentials)
  {
    populate(credentials);
  }

  public void validateAndSave(@NotNull Credentials credentials, @NotNull LoadContext context)
    throws PasswordStoreCancelledException, ActionException
  {
    checkAndSave(credentials, context);
  }

  public void setFieldsEnabled(boolean enabled)
  {
    setFormEnabled(enabled);
  }

  public void clearAccount(@NotNull Credentials credentials)
  {
    clear(credentials);
  }
}
