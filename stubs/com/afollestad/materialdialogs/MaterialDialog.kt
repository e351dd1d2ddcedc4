// Stand-in for material-dialogs' MaterialDialog, on the platform AlertDialog, with the members the app calls.
package com.afollestad.materialdialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.text.Html

class MaterialDialog(private val context: Context) {
    private val dialog = AlertDialog.Builder(context).create()

    class MessageSettings {
        internal var html = false
        fun html() { html = true }
    }

    fun show(func: MaterialDialog.() -> Unit) = apply {
        func()
        dialog.show()
    }

    /**
     * Returns what setTitle returns, nothing, where the library hands back the dialog for
     * chaining.
     */
    fun title(res: Int) = dialog.setTitle(res)

    fun message(res: Int, applySettings: MessageSettings.() -> Unit) {
        val text = context.getString(res)
        dialog.setMessage(if (MessageSettings().apply(applySettings).html) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else text)
    }

    fun positiveButton(res: Int, click: (MaterialDialog) -> Unit) =
        dialog.setButton(BUTTON_POSITIVE, context.getString(res)) { _, _ -> click(this) }

    fun negativeButton(res: Int, click: (MaterialDialog) -> Unit) =
        dialog.setButton(BUTTON_NEGATIVE, context.getString(res)) { _, _ -> click(this) }

    fun cancelOnTouchOutside(cancelable: Boolean) = dialog.setCanceledOnTouchOutside(cancelable)

    fun dismiss() = dialog.dismiss()
}
