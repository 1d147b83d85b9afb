/*
 * Broadcasts an intent with the BROADNOTICE action through the given Context, carrying no extras.
 */
package com.tt.bridgeforparent2.common;

import android.content.Context;
import android.content.Intent;

public class BroadHelp 
{
	static public final String BROADNOTICE = "com.hbp.broad.Notice";

	static public void SendNoticeBroadCast (Context cont)
	{
		Intent inte = new Intent(BroadHelp.BROADNOTICE);
        cont.sendBroadcast(inte);
	} 
}
