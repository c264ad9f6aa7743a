package a.i.a;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class that MainActivity extends (its real
 * package is obfuscated and served by no registry here): a plain android.app.Activity.
 */
public class d extends Activity {
}
