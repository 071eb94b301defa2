/*
 * Runnable that selects a range in an editor when it runs, so a found match can be selected later.
 */
package norterex;

class SelectionTask
    implements Runnable
{
    final EditorContainer target;
    final int start;
    final int end;
    final TextSearcher searcher;

    SelectionTask(
            final TextSearcher searcher, final EditorContainer target, final int start, final int end)
    {
        this.searcher = searcher

        ;
        this.target = target

        ;
        this.start = start

        ;
        this.end = end
        
        ;
    }

    public void run() {
        // The caret goes to start first; moving it to end then selects the text between them.
        target.setCaretPosition(start);
        target.moveCaretPosition(end);
    }
}
