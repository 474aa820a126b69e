// Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves:
// a plain android.app.Activity, as MainActivity calls nothing beyond Activity's own members.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds no members, unlike appcompat's class, which adds getSupportActionBar.
 */
public class AppCompatActivity extends Activity {
}
