package com.draritro.kitchentimerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the pages outside the app: the browser, the store and the mail app.
 */
public class ActionUtils {

    /**
     * Opens the address in a browser. Started from the application context, so it needs a new task.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    public static void openAppInStore(String packageName, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void rateApp(Activity activity) {
        openAppInStore(activity.getPackageName(), activity);
    }

    public static void showMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + Uri.encode(activity.getString(R.string.publisher)))));
    }

    public static void sendSuggestions(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.suggestions_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }
}
