/*
 * Watches the SMS content provider and, on each change, looks at the newest message from the last
 * 90 seconds. If its body holds both the title string and the code keyword, the four characters
 * after the keyword go to the handler as what 5. The handler passed in is used both for delivering
 * onChange and as the message target.
 */
package com.galmetra.youtu.ui.login;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

public class SmsObserver extends ContentObserver
{
  public static final Uri SMS_URI = Uri.parse("content://sms");
  private Context context;
  private Handler handler;

  public SmsObserver(Context context, Handler handler)
  {
    super(handler);
    this.context = context;
    this.handler = handler;
  }

  private void readVerificationCode()
  {
    // The window is 90000 ms back from now: with now at 1,000,000 the filter is date > 910,000.
    String selection = "  date > " + (System.currentTimeMillis() - 90000L);

    // Sorting by date descending makes moveToFirst land on the most recent message in the window.
    Cursor cursor = this.context.getContentResolver().query(SMS_URI, null, selection, null, "date desc");
    if (cursor == null)
    {
      Logger.info("cur:", "null");
     return;
    }

    // Stays empty when no message matches, and that empty string is still sent below.
    String code = "";
    try
    {
    if (cursor.moveToFirst())
    {
      String body = cursor.getString(cursor.getColumnIndex("body"));
      // Only a body containing the title string is searched for the code keyword; any other
      // message leaves code empty.
      if (-1 != body.indexOf(this.context.getString(R.string.sms_code_title))) {

    	  int index = body.indexOf(this.context.getString(R.string.sms_code));
    	  Logger.info("index:", String.valueOf(index));
    	  // the 4 digits after the keyword, when the message has both
    	  if (-1 != index && body.length() >= index + 11) {
    	   // With the keyword at index 10 this takes characters 17 to 20; the length check above
    	   // keeps the end index inside the body.
    	   code = body.substring(index + 7, index + 11);
    	  }
    }

      Logger.info("body:", body);
    }
    }
    finally
    {
    // Closing in finally frees the cursor even if reading the body column throws.
    cursor.close();
    }
    // Sent after every change, so the handler gets what 5 with either the code or an empty string.
    this.handler.obtainMessage(5, code).sendToTarget();
  }

  @Override
  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    Logger.info("----  SmsObserver  onChange:", "onchange");
    readVerificationCode();
  }
}
