/*
 * Robolectric tests for the main screen, plus static helpers that ClickEffectImageViewTest also
 * uses. launch starts the activity through the package's launcher intent, and touch and tap feed
 * synthetic MotionEvents through dispatchTouchEvent. idle advances the main looper's clock so
 * timed animations and delayed work run, and loaded reads the last URL the web view was told to
 * load. The tests cover the home buttons, the sliding menu and its timing, the menu list rows and
 * highlight, and the web view's progress bar and link handling.
 */
package forex.trade;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static String page(int id, int category) {
        // Tests compare whole URLs, so only id and ctgid vary. For example, page(9198, 16) ends in
        // "id=9198&cid=64788&ctgid=16&atype=1".
        return "http://clicks.pipaffiliates.com/afs/come.php?id=" + id + "&cid=64788&ctgid=" + category + "&atype=1";
    }

    /** Starts the app as Android's launcher does: the manifest's launcher activity for the package. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent, so startShowsHomeScreen fails if any
        // activity other than MainActivity is the launcher entry.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, so views
        // exist and listeners are attached before a test touches them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idle(long millis) {
        // Runs every main-looper task due within the next millis of the looper's clock. This is
        // how the tests let menu slides and delayed progress-bar hiding finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends a touch event at (x, y) in the view's own coordinates; returns whether the view took it. */
    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0. The return value is
        // the view's answer to the event, so a false on ACTION_DOWN means the view declined the
        // gesture.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    static String loaded(Activity activity) {
        // The shadow's last loaded URL stays null until something is loaded, which the tests use
        // to assert that no page opened.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids)
            assertEquals(shown, activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void startShowsHomeScreen() throws Exception {
        Activity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertShown(activity, true, R.id.open_menu, R.id.forex_seminars_btn, R.id.research_btn, R.id.market_reviews_btn,
                R.id.forex_news_btn, R.id.technical_analysis_btn, R.id.promotion_btn, R.id.trade_now);
        assertShown(activity, false, R.id.webview, R.id.progressbar, R.id.menu_bg, R.id.layoutMenu1);
    }

    @Test
    public void menuOpensAndClosesIgnoringTapsWhileAnimating() throws Exception {
        Activity activity = launch();
        tap(activity.findViewById(R.id.open_menu));
        assertShown(activity, true, R.id.layoutMenu1);
        tap(activity.findViewById(R.id.close_menu)); // the menu is still sliding down: ignored
        // One second lets the opening slide finish. After it, the menu and its dimmed background
        // are both still shown, confirming the early close tap had no effect.
        idle(1000);
        assertShown(activity, true, R.id.layoutMenu1, R.id.menu_bg);

        tap(activity.findViewById(R.id.close_menu));
        // Closing only starts the slide, so both views stay visible until the looper is idled.
        assertShown(activity, true, R.id.layoutMenu1, R.id.menu_bg);
        idle(1000);
        assertShown(activity, false, R.id.layoutMenu1, R.id.menu_bg);
    }

    @Test
    public void menuListShowsRowsAndHighlightsTheTappedOne() throws Exception {
        Activity activity = launch();
        ListView list = activity.findViewById(R.id.content);
        String[] captions = {"HOME", "FOREX SEMINARS", "RESEARCH", "MARKET REVIEWS", "FOREX NEWS", "TECHNICAL ANALYSIS",
                "PROMOTIONS", "SIGN OUT"};
        int[] icons = {R.drawable.home, R.drawable.forex_seminars, R.drawable.research, R.drawable.market_reviews,
                R.drawable.forex_news, R.drawable.technical_analysis, R.drawable.promotions, R.drawable.sign_out};
        assertEquals(captions.length, list.getAdapter().getCount());
        for (int i = 0; i < captions.length; i++) {
            // Each call inflates a fresh row with no view to recycle, so the check reflects the
            // adapter's current state.
            View row = row(list, i);
            assertEquals(captions[i], ((TextView) row.findViewById(R.id.caption)).getText().toString());
            // The shadow records which resource a drawable was created from, so icons are matched
            // by resource id instead of by pixels.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        assertHighlighted(activity, list, 0);
        // Clicks position 2 ("RESEARCH") with no row view, and that must move the highlight from
        // row 0 to row 2.
        list.performItemClick(null, 2, 2);
        assertHighlighted(activity, list, 2);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void assertHighlighted(Activity activity, ListView list, int selected) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's background is expected to be a ColorDrawable; any other drawable type
            // fails the cast.
            int color = ((ColorDrawable) row(list, i).findViewById(R.id.background).getBackground()).getColor();
            assertEquals(activity.getColor(i == selected ? R.color.menu_sel_color : R.color.transparent), color);
        }
    }

    @Test
    public void menuEntriesOpenPagesGoHomeAndSignOut() throws Exception {
        Activity activity = launch();
        ListView list = activity.findViewById(R.id.content);
        tap(activity.findViewById(R.id.open_menu));
        idle(1000);
        // Position 3 ("MARKET REVIEWS") must open the same page as the market reviews home button
        // and then slide the menu closed.
        list.performItemClick(null, 3, 3);
        assertEquals(page(9195, 16), loaded(activity));
        assertShown(activity, true, R.id.webview);
        idle(1000);
        assertShown(activity, false, R.id.layoutMenu1, R.id.menu_bg);

        tap(activity.findViewById(R.id.open_menu));
        idle(1000);
        // "HOME" hides the web view at once, and the menu closes after the slide.
        list.performItemClick(null, 0, 0);
        assertShown(activity, false, R.id.webview);
        idle(1000);
        assertShown(activity, false, R.id.layoutMenu1);

        // "SIGN OUT" must finish the activity.
        list.performItemClick(null, 7, 7);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirPages() throws Exception {
        Activity activity = launch();
        int[] buttons = {R.id.forex_seminars_btn, R.id.research_btn, R.id.market_reviews_btn, R.id.forex_news_btn,
                R.id.technical_analysis_btn, R.id.promotion_btn, R.id.trade_now};
        // Page ids line up with the buttons by index.
        int[] pages = {9197, 9198, 9195, 9202, 9199, 9200, 63};
        for (int i = 0; i < buttons.length; i++) {
            tap(activity.findViewById(buttons[i]));
            // The first six buttons use category 16, and trade_now, at index 6, uses 17.
            assertEquals(page(pages[i], i < 6 ? 16 : 17), loaded(activity));
        }
    }

    @Test
    public void pageViewShowsProgressUntilLoadedAndFollowsLinks() throws Exception {
        Activity activity = launch();
        WebView webView = activity.findViewById(R.id.webview);
        tap(activity.findViewById(R.id.forex_news_btn));
        assertShown(activity, true, R.id.webview, R.id.progressbar);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calls the client as a finished page load would. The bar must still show at 2900 ms and
        // be gone by 3100 ms.
        client.onPageFinished(webView, page(9202, 16));
        idle(2900);
        assertShown(activity, true, R.id.progressbar);
        idle(200);
        assertShown(activity, false, R.id.progressbar);

        // Returning true means the client took the link itself, and the test sees that it loaded
        // the link in this same web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost/next"));
        assertEquals("http://localhost/next", loaded(activity));
    }
}
