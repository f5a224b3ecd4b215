package in.brasabex.jiofi2batteryinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import jiofi.JioFiDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

// Each test points the proxy at the pages it needs and checks the first text that its widget shows.
@RunWith(RobolectricTestRunner.class)
public class JioFi2StatsTest {
    @Rule
    public TemporaryFolder noPages = new TemporaryFolder();

    @Test
    public void theWidgetShowsTheRoutersBatterySignalAndClients() throws Exception {
        JioFiDevice.proxyFor(new File("stubs/jiofi"));

        String text = firstText(placeWidget());

        assertTrue(text, text.contains("64%, ") && text.contains("Charging")
                && text.contains("Strength : Good") && text.contains("Devices : 3"));
    }

    @Test
    public void theWidgetShowsTheConnectionErrorWhenTheStatusPageCantBeRead() throws Exception {
        JioFiDevice.proxyFor(noPages.getRoot());

        assertEquals("Connection Error. Level not found! Please check your JioFi Battery",
                firstText(placeWidget()));
    }

    @Test
    public void aRemovedWidgetIsNoLongerRefreshed() throws Exception {
        JioFiDevice.proxyFor(new File("stubs/jiofi"));
        int id = placeWidget();
        String shown = firstText(id);

        Context app = RuntimeEnvironment.getApplication();
        // The explicit class sends this delete broadcast straight to the widget's provider, and
        // the extra names the widget to drop.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, JioFi2Stats.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Idling the main looper delivers the broadcast before the proxy is switched.
        shadowOf(Looper.getMainLooper()).idle();
        // Any refresh after this would find no pages and show the error text, so a changed text
        // would show a refresh happened.
        JioFiDevice.proxyFor(noPages.getRoot());
        Thread.sleep(3000);

        assertEquals(shown, text(id));
    }

    /** Places the widget as a launcher does. */
    static int placeWidget() {
        return widgets().createWidget(JioFi2Stats.class, R.layout.jio_fi2_stats);
    }

    /** Polls, with a bound, until the widget shows a text other than its layout's own. */
    static String firstText(int id) throws InterruptedException {
        // The loop ends once the text differs from this string, or after 200 tries at 50 ms (about
        // 10 s), and then it returns the placeholder itself.
        String placeholder = RuntimeEnvironment.getApplication().getString(R.string.appwidget_text);
        String text = placeholder;
        for (int i = 0; i < 200 && text.equals(placeholder); i++) {
            Thread.sleep(50);
            text = text(id);
        }
        return text;
    }

    private static String text(int id) {
        // Reads the view that the shadow manager keeps for this widget id.
        return String.valueOf(((TextView) widgets().getViewFor(id).findViewById(R.id.appwidget_text)).getText());
    }

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }
}
