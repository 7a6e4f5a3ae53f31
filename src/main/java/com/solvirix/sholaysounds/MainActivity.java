package com.solvirix.sholaysounds;

import android.app.Activity;

/** The main menu that Splash opens; nothing in the code says what it shows. */
public class MainActivity extends Activity {
}
