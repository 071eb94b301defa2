/*
 * Defines the four ways MergePanel can arrange its panes, each an instance with a label and a
 * numeric id, and stores the choice as that id. A subclass's apply builds a fresh grid on the
 * parent and places the panel's components into it through placeAt. save writes the id under a
 * key; load reads it back and maps it to the matching constant.
 */
package norterex;

import javax.swing.JComponent;

public abstract class MergeLayout extends LabeledChoice
{

    /**
     * The ids 0 to 3 are what save writes to settings, so changing one makes stored choices load
     * as another layout or as the default.
     */
    public static final MergeLayout ALL = new AllLayout("All", 0);

    public static final MergeLayout LEFT_RIGHT_ABOVE_MERGE = new LeftRightAboveMergeLayout("Left and Right above Merge", 1);

    public static final MergeLayout LEFT_MERGE = new LeftMergeLayout("Left and Merge", 2);

    public static final MergeLayout MERGE_RIGHT = new GridLayoutStyle("Merge and Right", 3);
    /**
     * Compared only against the four constants' ids, so it has to stay distinct among them.
     */
    private final int id;

    public abstract void apply(MergePanel paramMergePanel, JComponent paramJComponent);

 MergeLayout(String paramString, int paramInt)
    {
        super(paramString);
        this.id = paramInt;
    }

    public static void save(SettingsWriter paramSettingsWriter, String paramString, MergeLayout paramMergeLayout)
    {
        if (paramSettingsWriter == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (paramString == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (paramMergeLayout == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        paramSettingsWriter.putInt(paramString, paramMergeLayout.id);
    }

    public static MergeLayout load(SettingsReader paramSettingsReader, String paramString, MergeLayout paramMergeLayout)
            throws PropertyException
    {
        if (paramSettingsReader == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (paramString == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (paramMergeLayout == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // The default's own id is the fallback passed to getInt, and an id matching none of the
        // four constants also returns the default: a stored 2 gives LEFT_MERGE, a stored 7 the
        // given default.
        int i = paramSettingsReader.getInt(paramString, paramMergeLayout.id);
        Object localObject;
        if (i == ALL.id)
        {
            localObject = ALL;
            if (localObject != null)
            {
                return (MergeLayout)localObject;
            }
        }
        else if (i == LEFT_RIGHT_ABOVE_MERGE.id)
        {
            localObject = LEFT_RIGHT_ABOVE_MERGE;
            if (localObject != null)
            {
                return (MergeLayout)localObject;
            }
        }
        else if (i == LEFT_MERGE.id)
        {
            localObject = LEFT_MERGE;
            if (localObject != null)
            {
                return (MergeLayout)localObject;
            }
        }
        else if (i == MERGE_RIGHT.id)
        {
            localObject = MERGE_RIGHT;
            if (localObject != null)
            {
                return (MergeLayout)localObject;
            }
        }
        else if (paramMergeLayout != null)
        {
            return paramMergeLayout;
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * write and read are aliases of save and load, with the same null checks.
     */
    public static void write(SettingsWriter paramSettingsWriter, String paramString, MergeLayout paramMergeLayout)
    {
        save(paramSettingsWriter, paramString, paramMergeLayout);
    }

    public static MergeLayout read(SettingsReader paramSettingsReader, String paramString, MergeLayout paramMergeLayout)
            throws PropertyException
    {
        return load(paramSettingsReader, paramString, paramMergeLayout);
    }

    /**
     * The first index is the grid row and the second the column, as the layouts use them: rows 0
     * to 2 and columns 0 to 7 in AllLayout.
     */
    static void placeAt(JComponent paramJComponent, int paramInt1, int paramInt2, GridLayoutManager paramGridLayoutManager)
    {
        placeAt(paramJComponent, paramInt1, paramInt2, 1, paramGridLayoutManager);
    }

    /**
     * The extra count is how many columns the component covers, as with the third header spanning
     * columns 1 to 3 in LeftRightAboveMergeLayout; the single-cell form passes 1.
     */
    static void placeAt(JComponent paramJComponent, int paramInt1, int paramInt2, int paramInt3, GridLayoutManager paramGridLayoutManager)
    {
        paramGridLayoutManager.place(paramJComponent, new GridConstraints(paramInt1, paramInt2, 1, paramInt3, true, true, true, true));
    }
}
