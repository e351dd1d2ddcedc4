// Stand-in for Toasty, which is not served here: a warning toast is a platform Toast with the message.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

object Toasty {
    /**
     * Ignores withIcon; Toasty would add its warning icon when true.
     */
    fun warning(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        Toast.makeText(context, message, duration)
}
