package com.brisalor.hanoi;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows its message as a Toast; Util.alert runs it on the UI thread.
 */
class Toaster implements Runnable
{
    Context context;
    String message;

    public void set(Context context, String message)
    {
        this.context = context;
        this.message = message;
    }

    public void run()
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
