/*
 * Adapter that shows each map of the device list as one row, inflating listview_item and filling
 * its four TextViews from the map. A row is inflated anew on every getView call; convertView is
 * not reused.
 */
package in.brasabex.jiofi2batteryinfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter{
    // Declare Variables

    Context context;
    LayoutInflater inflater;
    Resources resources;
    ArrayList<HashMap<String, String>> data;
    /**
     * Holds the map of the row bound last; each getView overwrites it.
     */
    HashMap<String, String> resultp = new HashMap<>();

    public ListViewAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declare Variables
        TextView name;
        TextView ip;
        TextView mac;
        TextView leased_time;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false lets the row take layout params from the ListView
        // while the ListView itself attaches it.
        View itemView = inflater.inflate(R.layout.listview_item, parent, false);

        // Get the data for this position
        resultp = data.get(position);


        // Locate the TextViews in listview_item.xml
        name = itemView.findViewById(R.id.name);
        ip = itemView.findViewById(R.id.ip);
        mac = itemView.findViewById(R.id.mac);
        leased_time = itemView.findViewById(R.id.leased_time);

        // Set results to the TextViews
        name.setText(resultp.get(MainActivity.name));
        ip.setText(resultp.get(MainActivity.ip));
        mac.setText(resultp.get(MainActivity.mac));
        leased_time.setText(resultp.get(MainActivity.leased_time));


        return itemView;
    }
}
