/*
 * Toasts through the application context, so no activity is needed but ApplicationHolder must be
 * set; long picks LENGTH_LONG over LENGTH_SHORT.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.ApplicationHolder

object ToastHelper {
    fun show(text: String, long: Boolean = false) {
        Toast.makeText(ApplicationHolder.application, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
