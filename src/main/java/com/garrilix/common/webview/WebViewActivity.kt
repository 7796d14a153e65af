/*
 * Shows a web page under an optional title bar. start packs the url, title and two flags into
 * extras, and onCreate reads them back. It builds the screen by hand as a vertical layout: a
 * padded title text above a WebView filling the rest.
 */
package com.garrilix.common.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A web page: extras "Url" and "Title", the title bar shown unless "ShowTitle" is false. */
class WebViewActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context?, url: String?, title: String, showTitle: Boolean, javaScriptEnabled: Boolean = false) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(Intent(context, WebViewActivity::class.java)
                .putExtra("Url", url)
                .putExtra("Title", title)
                .putExtra("ShowTitle", showTitle)
                .putExtra("JavaScript", javaScriptEnabled))
        }
    }

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleView = TextView(this).apply {
            text = intent.getStringExtra("Title")
            textSize = 18f
            setPadding(24, 24, 24, 24)
            // Without the extra the title shows, since the default is true.
            visibility = if (intent.getBooleanExtra("ShowTitle", true)) View.VISIBLE else View.GONE
        }
        webView = WebView(this).apply {
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to another app.
            webViewClient = WebViewClient()
            // JavaScript stays off unless start asked for it.
            settings.javaScriptEnabled = intent.getBooleanExtra("JavaScript", false)
            loadUrl(intent.getStringExtra("Url") ?: "")
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            // -1 is MATCH_PARENT on both sides, so the WebView takes the full width and the height
            // left under the title.
            addView(webView, LinearLayout.LayoutParams(-1, -1))
        })
    }
}
