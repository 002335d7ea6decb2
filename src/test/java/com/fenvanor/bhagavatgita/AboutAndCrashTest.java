/*
 * Robolectric tests for the two about screens, crash reporting and UrlFetcher. Each test builds
 * its activity or calls the code directly, then checks the intents started, the rendered text, the
 * toast and started service, or the fetched body.
 */
package com.fenvanor.bhagavatgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.fenvanor.bhagavatgita.aboutGita.AboutGitaActivity;
import com.fenvanor.bhagavatgita.aboutUs.AboutUsActivity;
import com.fenvanor.bhagavatgita.util.UrlFetcher;
import com.sun.net.httpserver.HttpServer;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AboutAndCrashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the view and returns the next activity intent the application recorded, or null if
     * none was started.
     */
    private Intent click(AboutUsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aboutUsButtonsOpenWebsiteStoreAndMail() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(Uri.parse("http://publisher.example"), click(activity, R.id.visit_website).getData());
        assertEquals("market", click(activity, R.id.visit_playstore).getData().getScheme());
        // The mail button starts a chooser, so the mail intent itself is the chooser's
        // EXTRA_INTENT.
        Intent mail = click(activity, R.id.send_message).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contactus@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Uri web = Uri.parse("https://play.google.com/store/search?q=examplepublisher");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser that resolves the web search address, so only that fallback can
        // start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // From here an intent no activity resolves throws ActivityNotFoundException, so the
        // market: intent fails and the button must fall back to the web address.
        shadowOf(app).checkActivities(true);
        assertEquals(web, click(activity, R.id.visit_playstore).getData());
    }

    @Test
    public void aboutGitaRendersItsHtml() {
        AboutGitaActivity activity = Robolectric.buildActivity(AboutGitaActivity.class).setup().get();
        for (int id : new int[]{R.id.with_html1, R.id.with_html2}) {
            CharSequence text = ((TextView) activity.findViewById(id)).getText();
            // Parsed HTML leaves no tags in the text, and the text is not empty.
            assertTrue(!text.toString().contains("<") && text.length() > 0);
            // Exactly one bold or italic span per text, from its markup.
            assertEquals(1, ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length);
        }
    }

    @Test
    public void reportedCrashShowsTheToastAndGoesToTheSender() throws Exception {
        // The toast appears asynchronously, so the loop polls up to 50 times, 100 ms apart (about
        // 5 s), idling the main looper each time so posted work runs.
        ACRA.getErrorReporter().handleException(new RuntimeException("test crash"));
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.crash_toast_text), ShadowToast.getTextOfLatestToast());
        // The report is handed on as a started SenderService.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(SenderService.class.getName(), sent.getComponent().getClassName());
    }

    @Test
    public void urlFetcherReturnsTheBodyOrNull() throws Exception {
        // Port 0 lets the system choose a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body has a CRLF line break.
            byte[] body = "first\r\nsecond".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            int port = server.getAddress().getPort();
            // The expected text has the CRLF turned into LF and a newline after the last line.
            assertEquals("first\nsecond\n", new UrlFetcher().fetch("http://127.0.0.1:" + port + "/verse"));
        } finally {
            server.stop(0);
        }
        // Port 1 is expected to refuse the connection; that and a malformed URL both give null
        // rather than an exception.
        assertNull(new UrlFetcher().fetch("http://127.0.0.1:1/"));
        assertNull(new UrlFetcher().fetch("not a url"));
    }
}
