package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the app's screens: an AppCompatActivity, so that each screen has the support action
 * bar, fragments and the AppCompat theme.
 */
public abstract class ActivityBase extends AppCompatActivity {
}
