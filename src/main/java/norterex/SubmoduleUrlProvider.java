/*
 * Supplies a RemoteUrl by showing SubmoduleUrlDialog for the candidate URLs, and yields null when
 * the dialog is not confirmed, which callers treat as cancellation.
 */
package norterex;

import java.util.List;

final class SubmoduleUrlProvider implements Supplier<RemoteUrl>
{
    final List urls;
    final DialogOwner callback;


    SubmoduleUrlProvider(List urls, DialogOwner callback)
    {
        this.urls = urls;
        this.callback = callback;
    }


    @Override
    public RemoteUrl get()
    {
        SubmoduleUrlDialog dialog = new SubmoduleUrlDialog(urls, callback);

        if (!dialog.isConfirmed()) {
            return null;
        }

        return RemoteUrl.of(dialog.getEnteredUrl());
    }
}
