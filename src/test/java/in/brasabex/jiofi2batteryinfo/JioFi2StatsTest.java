package in.brasabex.jiofi2batteryinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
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

// The widget's threads run on after each test and share one static text, so each test points the
// proxy at the pages it needs and polls for the text it expects.
@RunWith(RobolectricTestRunner.class)
public class JioFi2StatsTest {
    @Rule
    public TemporaryFolder noPages = new TemporaryFolder();

    @Test
    public void theWidgetShowsTheRoutersBatterySignalAndClients() throws Exception {
        JioFiDevice.proxyFor(new File("stubs/jiofi"));

        String text = widgetText("Devices");

        assertTrue(text, text.contains("64%, ") && text.contains("Charging")
                && text.contains("Strength : Good") && text.contains("Devices : 3"));
    }

    @Test
    public void theWidgetShowsTheConnectionErrorWhenTheStatusPageCantBeRead() throws Exception {
        JioFiDevice.proxyFor(noPages.getRoot());

        assertEquals("Connection Error. Level not found! Please check your JioFi Battery",
                widgetText("Connection Error"));
    }

    /** Places the widget as a launcher does and polls, with a bound, until its text holds expected. */
    private static String widgetText(String expected) throws InterruptedException {
        ShadowAppWidgetManager widgets =
                shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(JioFi2Stats.class, R.layout.jio_fi2_stats);
        String text = "";
        for (int i = 0; i < 200 && !text.contains(expected); i++) {
            Thread.sleep(50);
            text = String.valueOf(((TextView) widgets.getViewFor(id).findViewById(R.id.appwidget_text)).getText());
        }
        return text;
    }
}
