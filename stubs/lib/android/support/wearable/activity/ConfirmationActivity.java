// Stand-in for the Wear support library's ConfirmationActivity (not served): shows the "message" extra
// for a moment, then closes.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("message"));
        setContentView(text);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 1000L);
    }
}
