package start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView shadow records loadUrl but not postUrl; this one also keeps the last
 * posted URL and body (use with {@code @Config(shadows = PostRecordingWebView.class)}).
 */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    public String lastPostUrl;
    public byte[] lastPostData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostUrl = url;
        lastPostData = postData;
    }
}
