package cn.bridevex.midou.utils;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an HTML fragment (agreements, message bodies) in a WebView, pictures fitted to its width.
 */
public class RichTextUtil {
    private static final String PAGE = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>img{max-width:100%%;height:auto;}</style></head><body>%s</body></html>";

    /**
     * A null html shows an empty page; a null client keeps the WebView's current one.
     */
    public static void setRichText(Context context, WebView webView, String html, WebViewClient client) {
        if (client != null) {
            webView.setWebViewClient(client);
        }
        webView.loadDataWithBaseURL(null, String.format(PAGE, html == null ? "" : html), "text/html", "UTF-8", null);
    }
}
