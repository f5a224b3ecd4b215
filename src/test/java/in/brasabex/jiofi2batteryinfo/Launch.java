package in.brasabex.jiofi2batteryinfo;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import java.io.File;

import jiofi.JioFiDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: it does the launcher's part against the router
 * stand-in and prints what the screens and the widget show.
 * mvn -q test -Dtest=Launch [-Djiofi.pages=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        String pages = System.getProperty("jiofi.pages", "stubs/jiofi");
        JioFiDevice router = JioFiDevice.proxyFor(new File(pages));
        System.out.println("Router stand-in: " + pages + " on 127.0.0.1:" + router.port());

        Context context = RuntimeEnvironment.getApplication();
        Activity main = ConnectedDevicesTest.start(
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        System.out.println("Launcher screen: " + main.getTitle());
        ListView list = ConnectedDevicesTest.openConnectedDevices(main);
        System.out.println("Connected Devices:");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + ConnectedDevicesTest.row(list, i));
        }

        System.out.println("Widget: " + JioFi2StatsTest.firstText(JioFi2StatsTest.placeWidget()));
    }
}
