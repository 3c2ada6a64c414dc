/*
 * Shows a reminder message full-screen without a title bar, taking its title, text and icon name
 * from the extras of the launching Intent, then removes the matching status-bar notification.
 */
package com.belvelix.ipl_csk.reminders;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.belvelix.ipl_csk.R;

public class IncomingMessageView extends Activity  {


	private  Context mContext;


	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext=this;


		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.incoming_message_view);

		// getExtras() returns null when the Intent carries no extras, so the reads below would
		// then fail.
		Bundle extras = getIntent().getExtras();
		String title = extras.getString("title");
		String note = extras.getString("note");
		String sporticon = extras.getString("sporticon");

		TextView titleview = (TextView) findViewById(R.id.titlesport);
		TextView msgview = (TextView) findViewById(R.id.messagesport);	    
		// getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then throws
		// Resources.NotFoundException.
		int resID = this.getApplicationContext().getResources().getIdentifier( sporticon, "drawable", this.getApplicationContext().getPackageName());
		Drawable drawable = getResources().getDrawable(resID);
		titleview.setText(title);
		msgview.setText(note);
        NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Clears the notification posted under the id R.string.app_name.
        notificationManager.cancel(R.string.app_name);
	
	}

	
}
