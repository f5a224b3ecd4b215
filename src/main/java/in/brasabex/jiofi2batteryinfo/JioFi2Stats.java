/*
 * Home-screen widget that shows battery level, charging status, signal strength and client count
 * scraped from the router's web page. onUpdate calls updateAppWidget for each widget id, which
 * starts a thread that calls GetInfoW about once a second and pushes the text into new
 * RemoteViews. The static threads map keeps the latest thread per id, so a later update or
 * onDeleted can interrupt it. GetInfoW fetches on a helper thread, joins it and returns the shared
 * static batteryInfo.
 */
package in.brasabex.jiofi2batteryinfo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Implementation of App Widget functionality.
 */
public class JioFi2Stats extends AppWidgetProvider {
    /**
     * Percentage parsed on the last successful fetch; a failed fetch leaves it as it was.
     */
    static int batteryLevel;
    /**
     * Text built by the last GetInfoW pass, or the error message; shared by every widget's thread.
     */
    static String batteryInfo;
    /**
     * Widget id to running refresh thread; put returns the replaced thread so it can be
     * interrupted.
     */
    static final HashMap<Integer, Thread> threads = new HashMap<>();

    /**
     * This starts a thread for this widget id that rebuilds its text about once a second until the
     * thread is interrupted, and interrupts the one that it replaces.
     */
    static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager,
                                final int appWidgetId) {

        CharSequence widgetText = context.getString(R.string.appwidget_text);
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt during sleep or during GetInfoW's join throws
                    // InterruptedException, caught below, which ends the thread; otherwise this
                    // check stops the loop.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        String Stats = GetInfoW();
                        // Construct the RemoteViews object
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.jio_fi2_stats);
                        views.setTextViewText(R.id.appwidget_text, Stats);

                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        th.start();
        // The new thread is already started before the old one is interrupted, so for a moment
        // both may update the same id.
        Thread old = threads.put(appWidgetId, th);
        if (old != null) {
            old.interrupt();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Thread th = threads.remove(appWidgetId);
            if (th != null) {
                th.interrupt();
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Synchronized on the class, so only one fetch runs at a time across all widget threads and
     * their writes to the static fields do not interleave.
     */
    private static synchronized String GetInfoW() throws InterruptedException {

        Thread JFBatteryThread = new Thread() {
            @Override
            public void run() {

                try {
                    String JioFiPage = "http://jiofi.local.html";

                    Document doc = Jsoup.connect(JioFiPage).get();

                    Document html = Jsoup.parse(doc.toString(), "");

                    String body = html.select("body").html();

                    // Strips input-tag markup so each hidden input becomes a text line; for
                    // example an input with id batterylevel and value 80% becomes "  batterylevel
                    // : 80%". Everything from the first remaining '<' is dropped and the rest
                    // split on newlines.
                    String strings[] = body.replaceAll("hidden", "")
                            .replaceAll("type=", "")
                            .replaceAll("<input", "")
                            .replaceAll("\"", "")
                            .replaceAll("id=", "")
                            .replaceAll("value=", ": ")
                            .replaceAll(">", "").split("<")[0].split("\n");

                    // Index 3 is taken as the batterylevel line; removing the label, percent sign
                    // and spaces leaves digits such as 80, and a missing or non-numeric line
                    // throws and falls to the error text.
                    batteryLevel = Integer.parseInt(strings[3].replaceAll("batterylevel : ", "").replaceAll("%", "").replaceAll(" ", ""));
                    // Joins level and status on one line, then signal strength and client count
                    // with relabelled names, each on its own line.
                    batteryInfo = "\n" + strings[3].replaceAll("batterylevel : ", "").replaceAll(" ", "") + ", " + strings[2].replaceAll("batterystatus : ", "") + "\n"
                            + strings[4].replace("signalstrength", "Strength") + "\n    " + strings[5].replace("noOfClient", "Devices");

                } catch (Exception e) {
                    batteryInfo = "Connection Error. Level not found! Please check your JioFi Battery";
                }
            }
        };
        JFBatteryThread.start();
        // join makes the caller wait for the helper, so the value returned is the one this fetch
        // wrote.
        JFBatteryThread.join();

        return batteryInfo;

    }
}
