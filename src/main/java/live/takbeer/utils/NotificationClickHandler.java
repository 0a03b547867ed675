package live.takbeer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import live.takbeer.activity.PlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on OneSignal notifications: a "web" payload opens its web_url in a view intent, and
 * any other type, or none, opens PlayerActivity with the item fields.
 */
public class NotificationClickHandler implements OneSignal.OSNotificationOpenedHandler {
    Context context;

    public NotificationClickHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        OSNotificationAction.ActionType actionType = result.getAction().getType();
        JSONObject data = result.getNotification().getAdditionalData();
        // A notification sent without additional data opens nothing here.
        if (data == null) return;
        String CatID = null;String ItemID = null;
        String ItemLink = null;String ItemTitle = null;String ItemImage = null;String link =null;String type=null;

        try {
            type = data.optString("type");
            if(type.equalsIgnoreCase("web"))
            link = data.getString("web_url");
            else {
                // A missing key leaves only its own field null.
                ItemID = data.optString("ItemID", null);
                CatID = data.optString("CatID", null);
                ItemImage = data.optString("ItemImage", null);
                ItemLink = data.optString("ItemLink", null);
                ItemTitle = data.optString("ItemTitle", null);
            }

           Toast.makeText(context,"id "+type, Toast.LENGTH_SHORT).show();
            Log.d("noti:",data.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
       if(type.equalsIgnoreCase("web")) {
            // A web payload without web_url has no link to open.
            if (link == null) return;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        else {Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("VideoTitle", ItemTitle);
            intent.putExtra("VideoLink", ItemLink);
            intent.putExtra("VidLogo", ItemImage);
            intent.putExtra("Channel_ID", ItemID);
            intent.putExtra("Cat_ID", CatID);
            // NEW_TASK is needed to start an activity from a non-activity context;
            // REORDER_TO_FRONT reuses a running PlayerActivity instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);}
        // ActionTaken means a notification button was pressed rather than the body tapped.
        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.getAction().getActionId());


    }

}
