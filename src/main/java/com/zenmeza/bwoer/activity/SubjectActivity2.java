/*
 * Empty activity that adds nothing to Activity.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;

public class SubjectActivity2 extends Activity {
}
