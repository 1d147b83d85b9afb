/*
 * Turns a numeric error code into a long toast message.
 */
package com.tt.bridgeforparent2.common;

import android.content.Context;
import android.widget.Toast;

import com.tt.bridgeforparent2.R;

public class ErrorTip 
{
	public static void ErrorTips(Context cont, int errorcode)
	{
		int rid = cont.getResources().getIdentifier("error_" + errorcode, "string", cont.getPackageName());
		// Without a string named error_<code>, getIdentifier returns 0 and unkownError is shown;
		// either way the code fills the string's format argument.
		if (rid == 0) rid = R.string.unkownError;
		String inf = cont.getString(rid, errorcode); 
		
		Toast.makeText(cont, inf, Toast.LENGTH_LONG).show();
	}
    
}
