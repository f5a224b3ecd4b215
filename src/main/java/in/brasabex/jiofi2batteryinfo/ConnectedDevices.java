/*
 * Fetches the router's LAN user list as XML on a background thread, turns each user element into a
 * map with name, ip, mac and leased_time keys, and hands the list to ListViewAdapter on the UI
 * thread. If the fetch or parsing throws, a long toast is shown instead and no adapter is set.
 */
package in.brasabex.jiofi2batteryinfo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ConnectedDevices extends AppCompatActivity {
    Elements usr_list;
    ListView listView;
    ListViewAdapter adapter;
    ArrayList<HashMap<String, String>> arraylist;
    int i = 0;
    Document document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_devices);
        listView = findViewById(R.id.listView);
        setTitle("Connected Devices");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request runs on this worker thread because Android rejects network calls
                    // on the main thread; get() blocks until the response is parsed into a
                    // Document.
                    document = Jsoup.connect("http://jiofi.local.html/st_lan.w.xml").get();
                    usr_list = document.select("user_list");
                    // Each user element whose serialized form holds a literal opening user tag
                    // adds one to i, and i then bounds the indices read in the next loop.
                    for (Element usr : usr_list.select("user")) {
                        if (String.valueOf(usr).contains("<user>")) {
                            i = i + 1;
                        }
                    }
                    arraylist = new ArrayList<>();
                    // Example: with two user elements, i is 2, so maps are built for indices 0 and
                    // 1; every field lookup re-runs the user selection and takes the text of the
                    // matching child.
                    for (int i1 = 0; i1 < i; i1++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", usr_list.select("user").get(i1).select("name").text());
                        map.put("ip", usr_list.select("user").get(i1).select("ip").text());
                        map.put("mac", usr_list.select("user").get(i1).select("mac").text());
                        map.put("leased_time", usr_list.select("user").get(i1).select("leased_time").text());
                        arraylist.add(map);
                    }
                    // The adapter and ListView may only be touched on the UI thread, so the
                    // finished list is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new ListViewAdapter(ConnectedDevices.this, arraylist);
                            listView.setAdapter(adapter);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ConnectedDevices.this, "Connection Error. Devices not found! Please check your JioFi", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();


    }
}
