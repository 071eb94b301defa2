/*
 * Dialog asking how to merge, with two check boxes for fast-forward and automatic commit. The
 * boxes are preset from a MergeSettings object and written back to it when the dialog closes. In
 * fixed mode both boxes are disabled and unchecked whatever the settings hold. MergeAction reads
 * the chosen values through isFastForward and isAutoCommit after checking isConfirmed.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class MergeOptionsDialog extends InstructionDialog {
   private final MergeSettings options;
   private final boolean fixedMode;
   private CheckBoxField fastForwardBox;
   private CheckBoxField autoCommitBox;

   public MergeOptionsDialog(MergeSettings options, boolean fixedMode, DialogOwner owner) {
      super("Merge", "Select how you want to merge.", IconRegistry.getMergeIcon(), owner);
      if (options == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/MergeOptionsDialog", "<init>"));
      } else if (owner == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 2, "norterex/MergeOptionsDialog", "<init>"));
      } else {
         this.options = options;
         this.fixedMode = fixedMode;
         this.setTitle(MergeTexts.getMergeLabel());
         this.lockResize();
         this.getInstructions().setText(MergeTexts.getMergeMenuLabel());
      }
   }

   @Override
   protected JComponent buildContent2(Container panel) {
      if (panel == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/MergeOptionsDialog", "buildContent2"));
      } else {
         JComponent content = ComponentFactory3.addPanel(panel);
         this.fastForwardBox = new CheckBoxField("If possible, just update the branch pointer (fast-forward)", content);
         this.fastForwardBox.setEnabled2(!this.fixedMode);
         // A box is only checked when not in fixed mode and the setting allows it; for example,
         // fixedMode true with fast-forward allowed still leaves it unchecked.
         this.fastForwardBox.setSelected(!this.fixedMode && this.options.isFastForwardAllowed());
         this.autoCommitBox = new CheckBoxField("Automatically commit", content);
         this.autoCommitBox.setEnabled2(!this.fixedMode);
         this.autoCommitBox.setSelected(!this.fixedMode && this.options.isAutoCommit());
         // Both boxes get their mnemonics from one root assigner.
         MnemonicAssigner mnemonicAssigner = MnemonicAssigner.createRoot();
         this.fastForwardBox.apply(mnemonicAssigner);
         this.autoCommitBox.apply(mnemonicAssigner);
         // One fixed column and three rows: the fast-forward box is placed at index 0, a padding
         // row follows, and the auto-commit box is placed at index 2.
         GridBuilder gridBuilder = new GridBuilder(content);
         gridBuilder.addFixedColumn();
         gridBuilder.addRow();
         gridBuilder.addDefaultRowPadding();
         gridBuilder.addRow();
         gridBuilder.placeComponentSpanFlags(this.fastForwardBox.getFieldComponent(), 0, 0, 1, 1, true, true, true, false);
         gridBuilder.placeComponentSpanFlags(this.autoCommitBox.getFieldComponent(), 2, 0, 1, 1, true, true, true, false);
         // content came from addPanel; a null there is reported as an IllegalStateException rather
         // than returned.
         if (content == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "norterex/MergeOptionsDialog", "buildContent2"));
         } else {
            return content;
         }
      }
   }

   @Override
   protected void close(int returnValue) {
      // The base close runs first; then both box states are stored into the settings whatever the
      // return value, so a cancelled dialog also saves them.
      super.close(returnValue);
      this.options.setFastForwardAllowed(this.fastForwardBox.isSelected());
      this.options.setAutoCommit(this.autoCommitBox.isSelected());
   }

   /**
    * Reads the box directly, so it is only meaningful after buildContent2 has created the boxes.
    */
   public boolean isFastForward() {
      return this.fastForwardBox.isSelected();
   }

   public boolean isAutoCommit() {
      return this.autoCommitBox.isSelected();
   }
}
