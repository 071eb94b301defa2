/*
 * Holds the user's popup menus and toolbar, reading and writing them as XML through XmlIo with a
 * descriptor built by createStore. load returns the parsed object. If parsing fails or the file is
 * missing, it reports the error and returns a new instance. Each menu and the toolbar falls back
 * to a default from the MenuFactory whenever its field is null. readSettings clears a stored menu
 * that names an action unknown to the MenuFactory, so the getter later rebuilds the default.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class UiSettings implements Settings3 {
    private static final Logger2 log = LoggerFactory.getLogger("norterex.settings");
    /**
     * Source of the default menus and toolbar, and of the action sets used to check loaded menus.
     */
    private final MenuFactory settingsSource;
    private MenuDefinition directoryPopupMenu;
    private MenuDefinition filePopupMenu;
    private MenuDefinition pushableCommitsPopupMenu;
    private ToolbarConfig toolBar;

    /**
     * set is passed to the error report only for PropertyException and ReadException. The throw at
     * the end is reached only if fromXml returns null.
     */
    public static UiSettings load(File file, Set set, MenuFactory settingsSource) {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (set == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (settingsSource == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            label59: {
                UiSettings fallback;
                UiSettings loaded;
                label63: {
                    try {
                        // createStore registers a UiSettingsFactory holding settingsSource for the
                        // UiPreferences entry.
                        loaded = (UiSettings) XmlIo.fromXml(XmlIo.readFile(file), createStore(settingsSource), ParseContext.defaults());
                        break label63;
                    } catch (PropertyException e) {
                        GitErrorReporter.reportFileError(e, file, log, set);
                    } catch (ReadException e) {
                        GitErrorReporter.reportFileError(e, file, log, set);
                    } catch (FileNotFoundException e) {
                        GitErrorReporter.reportMissingFile(e, file, log);
                    }

                    fallback = new UiSettings(settingsSource);
                    if (fallback == null) {
                        break label59;
                    }

                    return fallback;
                }

                if (loaded == null) {
                    break label59;
                }

                return loaded;
            }

            throw new IllegalStateException("@NotNull method must not return null");
        }
    }

    UiSettings(MenuFactory settingsSource) {
        this.settingsSource = settingsSource;
    }

    /**
     * Falls back to the MenuFactory's default whenever the field is null, either before first use
     * or after readSettings dropped a stored menu.
     */
    public MenuDefinition getDirectoryPopupMenu() {
        if (this.directoryPopupMenu == null) {
            this.directoryPopupMenu = this.settingsSource.createDirectoryMenu();
        }

        MenuDefinition menu = this.directoryPopupMenu;
        if (menu == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return menu;
        }
    }

    public MenuDefinition getFilePopupMenu() {
        if (this.filePopupMenu == null) {
            this.filePopupMenu = this.settingsSource.createFileMenu();
        }

        MenuDefinition menu = this.filePopupMenu;
        if (menu == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return menu;
        }
    }

    public MenuDefinition getPushableCommitsPopupMenu() {
        if (this.pushableCommitsPopupMenu == null) {
            this.pushableCommitsPopupMenu = this.settingsSource.createPushableCommitsMenu();
        }

        MenuDefinition menu = this.pushableCommitsPopupMenu;
        if (menu == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return menu;
        }
    }

    /**
     * The default comes from the MenuFactory's createDefaultFilters.
     */
    public ToolbarConfig getToolBar() {
        if (this.toolBar == null) {
            this.toolBar = this.settingsSource.createDefaultFilters();
        }

        ToolbarConfig config = this.toolBar;
        if (config == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return config;
        }
    }

    public void save(File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            try {
                XmlIo.writeFile(XmlIo.toXml(this, "UiSettings", createStore((MenuFactory) null)), file, "UTF-8");
            } catch (PropertyException e) {
                Assertions.check(e);
            }

        }
    }

    /**
     * Registers UiSettings under UiPreferences, plus the menu and toolbar types, so the XML reader
     * and writer can map these classes.
     */
    private static SettingsDescriptor createStore(MenuFactory settingsSource) {
        SettingsRegistry registry = new SettingsRegistry();
        registry.register("UiPreferences", UiSettings.class, new UiSettingsFactory(settingsSource));
        MenuDefinition.registerTypes(registry);
        ToolbarConfig.registerTypes(registry);
        if (registry == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return registry;
        }
    }

    // a stored menu is dropped when it refers to an action that is not known
    private static MenuDefinition readPopupMenu(String key, Set actions, SettingsReader reader) throws PropertyException {
        // Example: a stored file menu that names an action missing from getFileActions becomes
        // null here, and getFilePopupMenu later builds the default.
        MenuDefinition menu = (MenuDefinition) reader.readObject(key, (Settings3) null);
        return menu != null && menu.findUnknownItem(actions) == null ? menu : null;
    }

    /**
     * Menus are written through their getters, so defaults are written even if never touched. The
     * toolbar goes to SettingsHelper.writeToolBar as the raw field, possibly null, together with a
     * fresh default.
     */
    public void writeSettings(SettingsWriter writer) throws PropertyException {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            writer.writeObject("directoryPopupMenu", this.getDirectoryPopupMenu());
            writer.writeObject("filePopupMenu", this.getFilePopupMenu());
            writer.writeObject("pushableCommitsPopupMenu", this.getPushableCommitsPopupMenu());
            SettingsHelper.writeToolBar(writer, "toolBar", this.toolBar, this.settingsSource.createDefaultFilters());
        }
    }

    public void readSettings(SettingsReader reader) throws PropertyException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.directoryPopupMenu = readPopupMenu("directoryPopupMenu", this.settingsSource.getDirectoryActions(), reader);
            this.filePopupMenu = readPopupMenu("filePopupMenu", this.settingsSource.getFileActions(), reader);
            this.pushableCommitsPopupMenu = readPopupMenu("pushableCommitsPopupMenu", this.settingsSource.getPushableCommitActions(), reader);
            // The toolbar's known actions are the accelerators' listActions(true) result in a
            // LinkedHashSet, which keeps their order and drops duplicates.
            this.toolBar = ToolbarConfig.loadFrom("toolBar", new java.util.LinkedHashSet(this.settingsSource.getAccelerators().listActions(true)), reader);
        }
    }

    /**
     * Returns the same object as getToolBar, including its lazy default.
     */
    public ToolbarConfig getToolbarConfig() {
        return this.getToolBar();
    }
}
