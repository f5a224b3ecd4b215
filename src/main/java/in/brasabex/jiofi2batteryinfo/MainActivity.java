package in.brasabex.jiofi2batteryinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    // ConnectedDevices puts each device's values into its row's map under these keys, and
    // ListViewAdapter reads them back through these constants.
    public static final String name = "name";
    public static final String ip = "ip";
    public static final String mac = "mac";
    public static final String leased_time = "leased_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.connected_devices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ConnectedDevices.class));
            }
        });
    }
}
