/*
 * Builds the color options panel for merge highlighting and moves colors between its buttons and a
 * MergeColorSettings. buildPanel creates the nine color buttons and the reset button and lays them
 * out, so it must run before loadOptions, saveOptions or addToBuilder, which use those fields. The
 * reset button reloads the buttons from a new MergeColorSettings; nothing stored changes until
 * saveOptions copies the button colors back.
 */
package norterex;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;

public final class CompareSettingsPanel {

    private ColorButton upperLeftColorButton;
    private ColorButton upperRightColorButton;
    private ColorButton lowerLeftColorButton;
    private ColorButton lowerMiddleColorButton;
    private ColorButton lowerRightColorButton;
    private ColorButton leftBackgroundButton;
    private ColorButton middleBackgroundButton;
    private ColorButton rightBackgroundButton;
    private ColorButton conflictBackgroundButton;
    private JButton resetButton;

    public void loadOptions(MergeColorSettings colors)
    {
        // Each color handled here also has a line in saveOptions, buildPanel and addToBuilder, and
        // the four lists must stay in step.
        upperLeftColorButton.setColor(colors.getUpperLeftColor());
        upperRightColorButton.setColor(colors.getUpperRightColor());
        lowerLeftColorButton.setColor(colors.getLowerLeftColor());
        lowerMiddleColorButton.setColor(colors.getLowerMiddleColor());
        lowerRightColorButton.setColor(colors.getLowerRightColor());
        leftBackgroundButton.setColor(colors.getLeftBackground());
        middleBackgroundButton.setColor(colors.getMiddleBackground());
        rightBackgroundButton.setColor(colors.getRightBackground());
        conflictBackgroundButton.setColor(colors.getConflictBackground());
    }

    public void saveOptions(MergeColorSettings colors)
    {
        colors.setUpperLeftColor(upperLeftColorButton.getColor());
        colors.setUpperRightColor(upperRightColorButton.getColor());
        colors.setLowerLeftColor(lowerLeftColorButton.getColor());
        colors.setLowerMiddleColor(lowerMiddleColorButton.getColor());
        colors.setLowerRightColor(lowerRightColorButton.getColor());
        colors.setLeftBackground(leftBackgroundButton.getColor());
        colors.setMiddleBackground(middleBackgroundButton.getColor());
        colors.setRightBackground(rightBackgroundButton.getColor());
        colors.setConflictBackground(conflictBackgroundButton.getColor());
    }

    public JComponent buildPanel(Container container)
    {
        JComponent panel = ComponentFactory3.addPanel(container);
        upperLeftColorButton = new ColorButton(CompareColorLabels.getUpperLeftColorLabel(), panel);
        upperRightColorButton = new ColorButton(CompareColorLabels.getUpperRightColorLabel(), panel);
        lowerLeftColorButton = new ColorButton(CompareColorLabels.getLowerLeftColorLabel(), panel);
        lowerMiddleColorButton = new ColorButton(CompareColorLabels.getLowerMiddleColorLabel(), panel);
        lowerRightColorButton = new ColorButton(CompareColorLabels.getLowerRightColorLabel(), panel);
        leftBackgroundButton = new ColorButton(CompareColorLabels.getLeftBackgroundLabel(), panel);
        middleBackgroundButton = new ColorButton(CompareColorLabels.getMiddleBackgroundLabel(), panel);
        rightBackgroundButton = new ColorButton(CompareColorLabels.getRightBackgroundLabel(), panel);
        // Conflict background is the one color MergeColorSettings adds to its base class, so its
        // label comes from MergeLabels2 rather than CompareColorLabels.
        conflictBackgroundButton = new ColorButton(MergeLabels2.getConflictLabel(), panel);
        resetButton = ButtonFactory.createButton(
                new ResetAction(this, MergeLabels2.getResetLabel()), panel);

        // Shared by the four fixed columns below, so they are handled as one group.
        ItemGroup group = new ItemGroup();

        // Columns 0, 2, 4 and 6 hold components, with padding columns 1, 3 and 5 between them.
        // Rows 0 to 10 alternate content rows (even) with padding or spacing rows (odd), and row 9
        // is a stretch row sized from the section gap.
        GridBuilder builder = new GridBuilder(panel);
        builder.addFixedColumnInGroup(0, group);
        builder.addDefaultColumnPadding();
        builder.addFixedColumnInGroup(0, group);
        builder.addDefaultColumnPadding();
        builder.addFixedColumnInGroup(0, group);
        builder.addDefaultColumnPadding();
        builder.addFixedColumnInGroup(0, group);
        builder.addRow();
        builder.addDefaultRowPadding();
        builder.addRow();
        builder.addDefaultRowSpacing();
        builder.addRow();
        builder.addDefaultRowPadding();
        builder.addRow();
        builder.addDefaultRowPadding();
        builder.addRow();
        builder.addStretchRowAt(LayoutDefaults.getInstance().getSectionGap());
        builder.addRow();

        // Arguments read as row, column, row span, column span: the upper section title fills row
        // 0 across all seven columns.
        builder.placeComponentSpan(new LabelSeparatorPanel(CompareColorLabels.getUpperSectionLabel(), panel),
                0, 0, 1, 7);
        builder.placeComponent(upperLeftColorButton, 2, 0);
        builder.placeComponent(upperRightColorButton, 2, 2);

        builder.placeComponentSpan(new LabelSeparatorPanel(CompareColorLabels.getLowerSectionLabel(), panel),
                4, 0, 1, 7);
        // Row 6 holds the three lower colors; row 8 holds the three backgrounds plus the conflict
        // background in the last column.
        builder.placeComponent(lowerLeftColorButton, 6, 0);
        builder.placeComponent(lowerMiddleColorButton, 6, 2);
        builder.placeComponent(lowerRightColorButton, 6, 4);

        builder.placeComponent(leftBackgroundButton, 8, 0);
        builder.placeComponent(middleBackgroundButton, 8, 2);
        builder.placeComponent(rightBackgroundButton, 8, 4);
        builder.placeComponent(conflictBackgroundButton, 8, 6);

        // Reset spans row 10 across all seven columns.
        builder.placeComponentSpanFlags(resetButton, 10, 0, 1, 7, true, true, true, false);

        return panel;
    }

    public void addToBuilder(MnemonicAssigner assigner)
    {
        // These fields are null until buildPanel has run.
        assigner.addButton(upperLeftColorButton);
        assigner.addButton(upperRightColorButton);
        assigner.addButton(lowerLeftColorButton);
        assigner.addButton(lowerMiddleColorButton);
        assigner.addButton(lowerRightColorButton);
        assigner.addButton(leftBackgroundButton);
        assigner.addButton(middleBackgroundButton);
        assigner.addButton(rightBackgroundButton);
        assigner.addButton(conflictBackgroundButton);
        assigner.addButton(resetButton);
    }
}
