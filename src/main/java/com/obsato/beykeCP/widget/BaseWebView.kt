package com.obsato.beykeCP.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.obsato.beykeCP.databinding.LayoutWebProgressBinding

/** A WebView with a progress bar on top that hides when the page has loaded. */
class BaseWebView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = LayoutWebProgressBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.webView.settings.javaScriptEnabled = true
        // Links open inside this view rather than in a browser.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                binding.progressBar.visibility = if (newProgress >= 100) GONE else VISIBLE
            }
        }
    }

    fun loadUrl(url: String?) {
        binding.webView.loadUrl(url)
    }
}
