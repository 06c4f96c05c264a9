package com.brisalor.hanoi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts its text on the clipboard under its label; Util.putOnClipboard runs it on the UI thread.
 */
class Copier implements Runnable
{
    Context context;
    String label;
    String text;

    public void set(Context context, String label, String text)
    {
        this.context = context;
        this.label = label;
        this.text = text;
    }

    public void run()
    {
        ClipboardManager clipboard =
                (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
