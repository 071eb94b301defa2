/*
 * Builds the About dialog as four tabs: a credits image with license and library lines painted
 * onto a copy of the splash icon, read-only product and runtime details, licensee details, and the
 * license agreement. The constructor stores the settings, license and environment that the tab
 * builders read later, when createContent runs, and fixes the dialog size and title. Clicking the
 * credits image closes the dialog through closeDialog. The credits license line comes from
 * describeLicense, while the licensee tab uses its own rules to pick which rows appear.
 */
package norterex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

final class AboutPanel extends ContentWithButtonsPanel {
    /**
     * One formatter shared by every panel, giving a four-digit year, month and day joined by
     * hyphens; all dates on the credits image and in both detail tabs use it.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private final Settings settings;
    private final LicenseInfo license;
    private final Preferences2 environment;

    public AboutPanel(@NotNull Settings settings, @NotNull LicenseInfo info, @NotNull Preferences2 environment, @NotNull DialogOwner owner) {
        super(owner);
        this.environment = environment;
        this.settings = settings;
        this.license = info;

        lockResize();

        setTitle(AboutTexts.getAboutMenuLabel());
    }

    @NotNull
    @Override
    protected JComponent createContent(@NotNull JComponent area) {
        // Tabs appear in the order added here; each builder gets the tabbed pane as its parent.
        JTabbedPane tabs = ComponentFactory3.addTabbedPane(area);
        tabs.addTab("Credits", createCreditsPanel(tabs));
        tabs.addTab("Information", createInformationPanel(tabs));
        tabs.addTab("Licensee", createLicenseePanel(tabs));
        tabs.addTab("License Agreement", LicenseAgreementPanel.create(tabs));

        return tabs;
    }

    private JComponent createCreditsPanel(@NotNull JComponent parent) {
        Icon image = IconRegistry.getSplashIcon();

        // Paints onto a separate ARGB image of the icon's size, so the text is drawn over a copy
        // and the icon itself is not painted on.
        BufferedImage bImg = new BufferedImage(image.getIconWidth(), image.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D cg = bImg.createGraphics();

        try {
            image.paintIcon(null, cg, 0, 0);
            cg.setColor(Color.WHITE);
            // Windows uses the platform small UI font; other systems get plain Verdana at 10
            // points, drawn with text antialiasing.
            cg.setFont(Platform.isWindows() ? UiFonts.getSmallFont() : new Font("Verdana", Font.PLAIN, 10));
            cg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // Text starts 306 pixels above the image's bottom edge; each drawLine call returns the
            // y for the next line, so lines stack downwards.
            int y = image.getIconHeight() - 306;
            y = drawLine(describeLicense(license), cg, y);
            // The free-updates line is drawn only when the license carries that date.
            if (license.getFreeUpdatesUntil() != null)
                y = drawLine("Free Updates until " + dateFormat.format(license.getFreeUpdatesUntil()), cg, y);

            // Leaves a 164-pixel gap before the credits block; some credit lines are drawn only on
            // Windows or only on macOS, so the block's length depends on the platform.
            y += 164;
            y = drawLine("Powered by:", cg, y);
            if (Platform.isWindows()) {
                y = drawLine("   IntelliJ IDEA (fsNotifier), \u00a9 by JetBrains s.r.o.", cg, y);
            }
            y = drawLine("   JGit, \u00a9 by Jordan Smith and others", cg, y);
            y = drawLine("   JIDE Commons & Docking, \u00a9 by JIDE Software Inc.", cg, y);
            y = drawLine("   JNA, \u00a9 by Casey Brown", cg, y);
            if (Platform.isMacOs()) {
                y = drawLine("   Quaqua, \u00a9 by Riley Jones", cg, y);
            }
            y = drawLine("   Trilead SSH, \u00a9 by Trilead AG", cg, y);
        } finally {
            // Releases the graphics context even when painting throws.
            cg.dispose();
        }

        // The label shows the painted copy; its click listener calls closeDialog on this panel.
        JComponent result = SplashScreen.createSplashLabel(new ImageIcon(bImg), parent);
        result.addMouseListener(new AboutClickListener(this));

        return result;
    }

    private JComponent createInformationPanel(@NotNull JComponent parent) {
        GridBuilder grid;
        JComponent panel;

        LabeledComponent version;
        LabeledComponent buildDate;
        LabeledComponent settingsPath;
        LabeledComponent javaVersion;

        {
            panel = ComponentFactory3.addPanel(parent);
            final ProductInfo prodInfo = ProductInfo.getInstance();
            // Each read-only field gets panel as its parent here; the grid below only positions
            // them.
            version = ReadOnlyTextField.createWithText("Version", prodInfo.getChangeLogUrl(), panel);
            buildDate = ReadOnlyTextField.createWithText("Build Date", prodInfo.formatBuildDate(dateFormat), panel);
            settingsPath = ReadOnlyTextField.createWithText("Settings Path", PathFormatter.getInstance().display(settings.getSettingsDirectory().getAbsolutePath()), panel);
            // Shows the runtime's java.runtime.version system property as it is.
            javaVersion = ReadOnlyTextField.createWithText("Java Version", System.getProperty("java.runtime.version"), panel);
        }

        {
            // Three columns: fixed width, default spacing, then one that stretches.
            grid = new GridBuilder(panel);
            grid.addFixedColumn();
            grid.addDefaultColumnSpacing();
            grid.addStretchColumn();
        }

        {
            // Four content rows with default padding entries between them.
            grid.addRow();
            grid.addDefaultRowPadding();
            grid.addRow();
            grid.addDefaultRowPadding();
            grid.addRow();
            grid.addDefaultRowPadding();
            grid.addRow();
        }

        {
            // Indices 0, 2, 4 and 6 skip the padding entries between the four rows, and every
            // field starts in column 0; inserting a field means adding a row and padding above and
            // renumbering these.
            grid.placeNode(version, 0, 0);
            grid.placeNode(buildDate, 2, 0);
            grid.placeNode(settingsPath, 4, 0);
            grid.placeNode(javaVersion, 6, 0);
        }

        return panel;
    }

    private JComponent createLicenseePanel(@NotNull JComponent parent) {
        GridBuilder grid;
        JComponent panel;

        LabeledComponent name;
        LabeledComponent address;
        LabeledComponent email;

        {
            panel = ComponentFactory3.addPanel(parent);
            StringBuilder nameText = new StringBuilder();
            // A license with dates shows its name; one with no dates shows Unlicensed followed by
            // the evaluation text that LicenseType appends from the environment's list settings.
            if (!license.hasNoDates())
                nameText.append(license.getName());
            else {
                nameText.append("Unlicensed");
                LicenseType.appendEvaluation(license, new LicenseState(this.environment.getListSettings()), nameText);
            }

            name = ReadOnlyTextField.createWithText("Name", nameText.toString(), panel);
            address = ReadOnlyTextField.createWithText("Address", license.getAddress(), panel);
            email = ReadOnlyTextField.createWithText("E-Mail", license.getEmail(), panel);
        }

        {
            grid = new GridBuilder(panel);
            // Here addRow returns the new row's index, so each field is placed as its row is
            // created and the optional rows need no fixed numbering; all fields go in the first
            // column.
            final int col = grid.addFixedColumn();
            grid.addDefaultColumnSpacing();
            grid.addStretchColumn();

            grid.placeNode(name, grid.addRow(), col);
            grid.addDefaultRowPadding();
            grid.placeNode(address, grid.addRow(), col);
            grid.addDefaultRowPadding();
            grid.placeNode(email, grid.addRow(), col);
            grid.addDefaultRowPadding();

            // User Count appears only for a license with some date that is not a demo, and for
            // enterprise licenses only with a non-zero count; e.g. an enterprise license with
            // count 0 gets no row, while a registered one with count 1 shows 1.
            if (license.hasAnyDate() && !license.hasDemoUntil() && (!license.isEnterprise() || license.getLicenseCount() != 0)) {
                LabeledComponent licenseCount = ReadOnlyTextField.createWithText(
                        "User Count", String.valueOf(license.getLicenseCount()), panel
                );
                grid.placeNode(licenseCount, grid.addRow(), col);
                grid.addDefaultRowPadding();
            }

            Date freeUpdatesUntil = license.getFreeUpdatesUntil();
            Date demoUntil = license.getDemoUntil();
            // The free-updates date wins over the demo date: at most one of these rows is added,
            // and none when both are null.
            if (freeUpdatesUntil != null) {
                LabeledComponent field = ReadOnlyTextField.createWithText("Free Updates Until", dateFormat.format(freeUpdatesUntil), panel);
                grid.placeNode(field, grid.addRow(), col);
            } else if (demoUntil != null) {
                LabeledComponent field = ReadOnlyTextField.createWithText("Demo Until", dateFormat.format(demoUntil), panel);
                grid.placeNode(field, grid.addRow(), col);
            }
        }

        return panel;
    }

    /**
     * Checks run in a fixed order, so a personalized demo is reported before a plain demo, and
     * either before enterprise or registered status. E.g. a registered license with count 3 gives
     * License: Registered (3 users); with count 1 or 0 it gives License: Registered (single user).
     */
    private String describeLicense(LicenseInfo info) {
        StringBuilder text = new StringBuilder();
        text.append("License: ");
        if (info.hasDemoName()) {
            text.append("Personalized Demo until ");
            text.append(dateFormat.format(info.getDemoUntil()));
        } else if (info.hasDemoUntil()) {
            text.append("Demo until ");
            text.append(dateFormat.format(info.getDemoUntil()));
        } else if (info.isEnterprise()) {
            // Enterprise shows the license label and, for a positive count such as 5, the suffix
            // (5 Users).
            text.append(info.getLicenseLabel(false));
            if (info.getLicenseCount() > 0)
                text.append(" (").append(info.getLicenseCount()).append(" Users)");
        } else if (info.hasAnyDate()) {
            text.append("Registered (");
            if (info.getLicenseCount() > 1) {
                text.append(info.getLicenseCount()).append(" users");
            } else
                text.append("single user");
            text.append(")");
        } else {
            // Reached with no demo, enterprise flag or date: reports Unlicensed plus the
            // evaluation text.
            text.append("Unlicensed");
            LicenseType.appendEvaluation(info, new LicenseState(this.environment.getListSettings()), text);
        }
        return text.toString();
    }

    /**
     * Treats y as the top of the line: the baseline is y plus the text's ascent at x 9, and the
     * returned y is advanced by the font height. E.g. y 94, ascent 10 and height 13 draw at
     * baseline 104 and return 107.
     */
    private int drawLine(String text, Graphics2D cg, int y) {
        cg.drawString(text, 9, y + cg.getFont().getLineMetrics(text, cg.getFontRenderContext()).getAscent());
        y += cg.getFontMetrics().getHeight();
        return y;
    }

    /** Closes the dialog as its Close button does. */
    void closeDialog() {
        close(RESULT_CLOSED);
    }
}
