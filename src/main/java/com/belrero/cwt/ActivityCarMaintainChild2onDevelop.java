/*
 * Activity that only runs the base creation step and sets no layout.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.os.Bundle;

public class ActivityCarMaintainChild2onDevelop extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
}
