package in.brasabex.jiofi2batteryinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import jiofi.JioFiDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectedDevicesTest {

    @Test
    public void theMainScreensButtonListsEachDeviceOfTheRouter() throws Exception {
        JioFiDevice.proxyFor(new File("stubs/jiofi"));

        ListView list = openConnectedDevices(Robolectric.setupActivity(MainActivity.class));

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Pixel-7 | 192.168.225.20 | 3C:28:6D:11:22:33 | 23:41:07", row(list, 0));
        assertEquals("Galaxy-Tab | 192.168.225.47 | F0:25:B7:77:88:99 | 02:13:30", row(list, 2));
    }

    /** Taps the main screen's button, starts the activity its intent names and waits, with a bound, for the list. */
    static ListView openConnectedDevices(Activity main) throws Exception {
        main.findViewById(R.id.connected_devices).performClick();
        // Robolectric only records the intent that the click sends, so start has to launch the
        // named activity itself.
        ListView list = start(shadowOf(main).getNextStartedActivity()).findViewById(R.id.listView);
        // The adapter stays null until the list is filled; idling the main looper runs posted
        // work, and the bound of 200 tries at 50 ms gives up after about 10 s and returns the list
        // unfilled.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the intent names a class that is not an
        // Activity.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The texts of the row that the list's adapter makes for this position. */
    static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row instead of reusing one.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.ip)).getText() + " | "
                + ((TextView) row.findViewById(R.id.mac)).getText() + " | "
                + ((TextView) row.findViewById(R.id.leased_time)).getText();
    }
}
