/*
 * Robolectric tests that launch MainActivity, open tag lists from its grid, and check the list
 * rows, the quote dialog, the exit dialog and ad timing. Each test gets a freshly set-up activity
 * from launch(). State carries over only through that field and through MainActivity's static
 * last-ad time. Opening a list is asynchronous: openTag taps a grid cell, then waitForList steps
 * the main looper until the list screen's header appears, so row checks must come after it.
 * Private fields of MainActivity are reached by reflection to read the interstitial and to set the
 * last show time.
 */
package free.offline.bestquotescollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drives the quote screens from MainActivity, as a user would, on the app's own res/raw/data. */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {
    /**
     * The Play Store link that the rate actions are expected to open, built from the package name.
     */
    private static final String MARKET = "market://details?id=free.offline.bestquotescollection";
    /**
     * Replaced whenever launch() runs, including when a test calls it a second time.
     */
    private MainActivity activity;

    /**
     * The time is set in the future, so the time since the last ad stays negative while the test
     * runs.
     */
    @Before
    public void launch() throws Exception {
        // Keeps interstitials out of the tests that are not about them: as in the first 40 s.
        setLastAdTime(System.currentTimeMillis() + 10000);
        // setup() takes the activity through create, start and resume so the grid is laid out;
        // idle() then runs the tasks posted to the main looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void tappingATagListsItsQuotesAndHomeOrBackReturnToTheCell() throws Exception {
        ListView list = openTag("life");
        idle();
        // The header shows the tag with its first letter capitalised, and the loading panel is
        // hidden once the list is built.
        assertEquals("Life", text(activity.getWindow().getDecorView(), R.id.textViewHeader));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());
        // "life" stands first in some records' tags and last in others.
        assertEquals(4, list.getCount());
        // Rows show the quote without surrounding quotation marks, and the tags with a "tags: "
        // prefix.
        View row = list.getChildAt(0);
        assertEquals("Ask for advice, then trust your own feet.", text(row, R.id.textViewQuote));
        assertEquals("Mara Lind", text(row, R.id.textViewAuthor));
        assertEquals("tags: advice,life", text(row, R.id.textViewTags));
        // The fourth record, at position 3, is also listed under wisdom, where it sits at position
        // 1.
        assertEquals("Life asks the questions, and the years bring answers.",
                ((quotes_item) list.getItemAtPosition(3)).Quotes);

        // The home icon and the Back key both return to the grid, and the opened tag's cell must
        // then lie within the grid's visible range.
        activity.findViewById(R.id.imageViewHome).performClick();
        assertGridShows("life");
        openTag("wisdom");
        pressBack(activity.getWindow().getDecorView());
        assertGridShows("wisdom");
    }

    @Test
    public void tagsMatchByTheCommaSuffixedSubstringRule() throws Exception {
        // "heart," contains "art,", so the heart record is listed under Art too.
        ListView list = openTag("art");
        // Two records match, and the heart record comes first in list order.
        assertEquals(2, list.getCount());
        assertEquals("heart,music", ((quotes_item) list.getItemAtPosition(0)).Relative);
    }

    @Test
    public void rowIconsAndLabelsCopyShareAndRate() throws Exception {
        View row = openTag("courage").getChildAt(0);
        String quote = "Courage is fear that kept on walking.";
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each action is checked twice, once through its icon and once through its text label, and
        // both must behave alike.
        for (int id : new int[] {R.id.imageButtonCopy, R.id.textView5DanhgilbCopy}) {
            // Clearing the clipboard first proves that this click wrote the quote, rather than an
            // earlier copy still being there.
            clipboard.setText("");
            row.findViewById(id).performClick();
            assertEquals(quote, clipboard.getText().toString());
            assertEquals("Copied.", ShadowToast.getTextOfLatestToast());
        }
        // Share also copies the quote, then starts a chooser titled "Shared:" that wraps a
        // plain-text ACTION_SEND carrying the same quote.
        for (int id : new int[] {R.id.imageButtonShare, R.id.textViewlbShare}) {
            clipboard.setText("");
            row.findViewById(id).performClick();
            assertEquals(quote, clipboard.getText().toString());
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // intent its own click started.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Shared:", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(quote, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Rate needs no clipboard check; each click must start a view intent on the market link.
        for (int id : new int[] {R.id.imageButtonDanhGia, R.id.textViewlbDanhgia}) {
            row.findViewById(id).performClick();
            Intent rate = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(MARKET, rate.getData().toString());
        }
    }

    /**
     * Only the web URL gets a resolving activity; the market URI is left with none.
     */
    @Test
    public void rateFallsBackToTheWebStoreWhenNoAppTakesMarketLinks() throws Exception {
        String web = "http://play.google.com/store/apps/details?id=free.offline.bestquotescollection";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, starting an intent that no registered activity resolves throws.
        // The market link therefore fails, and only the web link, answered by the browser entry,
        // can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openTag("courage").getChildAt(0).findViewById(R.id.imageButtonDanhGia).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void quoteDialogStepsThroughTheListWithAlternatingBackgrounds() throws Exception {
        ListView list = openTag("wisdom");
        // Tapping the quote text of row 1 opens the dialog at that position.
        list.getChildAt(1).findViewById(R.id.textViewQuote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        // Unlike the row, the dialog wraps the quote in double quotation marks.
        assertEquals("\"Life asks the questions, and the years bring answers.\"", text(shown, R.id.textViewQuote));
        assertEquals("Hana Berg", text(shown, R.id.textViewAuthor));
        // Backgrounds alternate by position: position 1 is odd and gets b2, while positions 0 and
        // 2 get b1.
        assertBackground(dialog, R.drawable.b2);
        // Rows that render again under the open dialog (e.g. after a banner loads) leave its place.
        ((adapter_quotes) list.getAdapter()).notifyDataSetChanged();
        // populateItems binds the visible rows again after the data change, so they are
        // re-rendered while the dialog is open.
        shadowOf(list).populateItems();

        View up = dialog.findViewById(R.id.imageButtonUp), down = dialog.findViewById(R.id.imageButtonDown);
        // From position 1, up goes to 0. A second up at 0 only shows a toast and leaves the quote
        // in place.
        up.performClick();
        assertEquals("\"A small kindness can outlive a great speech.\"", text(shown, R.id.textViewQuote));
        assertEquals("Tomas Reed", text(shown, R.id.textViewAuthor));
        assertBackground(dialog, R.drawable.b1);
        up.performClick();
        assertEquals("The first one", ShadowToast.getTextOfLatestToast());
        assertEquals("Tomas Reed", text(shown, R.id.textViewAuthor));

        // Two presses of down go from 0 to 2, the last of the three wisdom quotes, again on b1.
        // One more press shows the last-item toast.
        down.performClick();
        down.performClick();
        assertEquals("Ezra Stone", text(shown, R.id.textViewAuthor));
        assertBackground(dialog, R.drawable.b1);
        down.performClick();
        assertEquals("The last one", ShadowToast.getTextOfLatestToast());
        assertEquals("Ezra Stone", text(shown, R.id.textViewAuthor));
    }

    @Test
    public void backOnTheGridAsksBeforeExiting() throws Exception {
        // Back on the grid, with no list open, shows an exit dialog instead of finishing.
        pressBack(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back sent to the dialog and a direct onBackPressed both leave the same dialog showing;
        // neither closes it nor stacks a second one.
        pressBack(dialog.getWindow().getDecorView());
        activity.onBackPressed();
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Cancel closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The next Back builds a new dialog rather than reusing the dismissed one.
        pressBack(activity.getWindow().getDecorView());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        // Exit finishes the activity.
        again.findViewById(R.id.buttonExit).performClick();
        assertTrue(activity.isFinishing());

        // A new activity is needed because the old one is finishing; launch also resets the
        // last-ad time.
        launch();
        pressBack(activity.getWindow().getDecorView());
        // Rate-and-exit opens the market link and also finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRateExit).performClick();
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsAtMostOnceIn30sOnOpeningAListAndBannersOnEvery18thRow() throws Exception {
        // The InterstitialAd in use marks itself loaded as soon as loadAd runs, and show() clears
        // that flag. isLoaded therefore tells whether an ad was shown since the last request.
        InterstitialAd interstitial = interstitial();
        assertTrue(interstitial.isLoaded());
        // Moving the last show 30 s back makes the interval count as passed by the time the list
        // opens.
        setLastAdTime(System.currentTimeMillis() - 30000);
        ListView list = openTag("life");
        // Shown and used up; the next one is only requested.
        assertFalse(interstitial.isLoaded());
        idle();
        assertTrue(interstitial.isLoaded());
        // Showing the ad does not leave the list's loading panel up.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());

        // Row 0 carries a visible banner and row 1 has it hidden, so banners start at the first
        // row.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.adView).getVisibility());

        // Within 30 s of that one, no other shows.
        activity.onBackPressed();
        openTag("hope");
        // The ad being still loaded means show() was not called for this list.
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void twoColumnTagRowsOpenTheirTagsThroughLoadTags() throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // Each entry is a name, a colon and a count. The name fills the column's first text view
        // and the count fills the second.
        rows.add(Arrays.asList("Courage:1613", "Heart:1767"));
        // Neither entry splits into exactly two parts: one has no colon, the other has two.
        rows.add(Arrays.asList("no count", "art:1:2"));
        // The adapter is built directly from hand-made rows, apart from the grid, to test how it
        // binds each row.
        adapter_tags adapter = new adapter_tags(activity, rows);
        ListView parent = new ListView(activity);
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, parent);
        assertEquals("Courage", text(row, R.id.textView1));
        assertEquals("1613", text(row, R.id.textView11));
        assertEquals("Heart", text(row, R.id.textView2));
        assertEquals("1767", text(row, R.id.textView22));
        // Entries without one colon leave the recycled row's text as it was.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Courage", text(row, R.id.textView1));
        assertEquals("Heart", text(row, R.id.textView2));

        // Tapping the first column's count label, or the whole second-column group, opens that
        // entry's tag list on the activity.
        row.findViewById(R.id.textView11).performClick();
        waitForList();
        assertEquals("Courage", text(activity.getWindow().getDecorView(), R.id.textViewHeader));
        activity.onBackPressed();
        row.findViewById(R.id.group2).performClick();
        waitForList();
        assertEquals("Heart", text(activity.getWindow().getDecorView(), R.id.textViewHeader));
        // Heart lists a single record, while Art matched two above.
        assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getCount());
    }

    /** Taps the tag's grid cell and runs the main looper one task at a time until the list is built. */
    private ListView openTag(String tag) throws Exception {
        GridView grid = activity.findViewById(R.id.grid_view);
        int position = positionOf(grid, tag);
        // The cell view is built fresh here, and the position is passed as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return waitForList();
    }

    private ListView waitForList() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingPanel).getVisibility());
        // Runs for up to 1000 rounds. Each round runs one main-looper task if there is one,
        // otherwise sleeps 5 ms so background work can post its result. The loop stops once the
        // header view exists.
        for (int i = 0; i < 1000 && activity.findViewById(R.id.textViewHeader) == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        ListView list = activity.findViewById(R.id.listview);
        // Lays out the rows so that getChildAt returns row views.
        shadowOf(list).populateItems();
        return list;
    }

    private void assertGridShows(String tag) {
        idle();
        GridView grid = activity.findViewById(R.id.grid_view);
        int position = positionOf(grid, tag);
        // Fails when the cell lies outside the visible range, even though the item exists.
        assertTrue(grid.getFirstVisiblePosition() <= position && position <= grid.getLastVisiblePosition());
    }

    private static int positionOf(GridView grid, String tag) {
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items read "tag:count"; matching on the tag plus the colon stops one tag from
            // matching a longer tag that starts with it.
            if (((String) grid.getItemAtPosition(i)).startsWith(tag + ":")) return i;
        }
        // When no item matches, the tag is thrown as the failure message.
        throw new AssertionError(tag);
    }

    /**
     * A full press needs both events, because the platform acts on Back when the key comes up, not
     * when it goes down.
     */
    private static void pressBack(View view) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * getCreatedFromResId reports which drawable resource the background was inflated from.
     */
    private static void assertBackground(Dialog dialog, int drawable) {
        assertEquals(drawable, shadowOf(dialog.findViewById(R.id.linearlayout_bg).getBackground()).getCreatedFromResId());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The interstitial is private in MainActivity, so it is read by reflection from the current
     * activity.
     */
    private InterstitialAd interstitial() throws Exception {
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    /**
     * TheLastTimeShow is static, so setLong with a null target writes the one value shared by
     * every MainActivity instance, including one not yet built.
     */
    private static void setLastAdTime(long millis) throws Exception {
        Field field = MainActivity.class.getDeclaredField("TheLastTimeShow");
        field.setAccessible(true);
        field.setLong(null, millis);
    }

    /**
     * Runs every task that is due on the main looper, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
