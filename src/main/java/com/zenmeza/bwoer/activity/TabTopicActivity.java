/*
 * Shows the layout_topic screen; onCreate only inflates the layout and adds no logic.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenmeza.bwoer.R;

public class TabTopicActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topic);
		
	}

}
