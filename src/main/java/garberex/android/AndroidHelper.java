package garberex.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.MiscUtils;

import java.io.File;
import java.util.Locale;

public class AndroidHelper {

    /**
     * Only checks; a request code of 0 means the user is never asked.
     */
    public static boolean checkPermission(Activity activity, String permission)
    {
        return checkOrRequestPermission(activity, permission, 0, "");
    }

    /**
     * Check if the given permission is granted.
     * Request it from the user if a request code is given.
     * @param activity Source activity
     * @param permission Name of the permission, like android.permission.READ_PHONE_STATE
     * @param req_code Request code, 0 for no request
     * @param info Additional information that will be shown to the user before the permission is requested
     * @return True if the permission is granted, False if not.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkOrRequestPermission(Activity activity, String permission, int req_code, String info)
    {
        // Runtime permissions exist only from Marshmallow, so older versions report every
        // permission as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = activity.checkSelfPermission(permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                // Request the permission, showing the information first if there is any.
                if (req_code != 0) {

                    // With a message, the rationale dialog runs on the UI thread and its button
                    // makes the request; with null or empty info the request goes out directly.
                    if (info != null && !info.isEmpty()) {
                        activity.runOnUiThread(new PermissionRationale(activity, info, permission, req_code));
                    } else
                        activity.requestPermissions(new String[]{permission}, req_code);
                }
                // False even when a request was just made; the answer arrives later in the
                // activity's onRequestPermissionsResult.
                return false;
            } else {
                // Permission already granted.
                return true;
            }
        }
        else // version < Marshmallow
            return true;    // Always allowed on versions older than Marshmallow.
    }

    /**
     * Get a device ID of at most 15 characters. Falls back to the Android ID, an ID built
     * from the device's build attributes and finally a random value.
     *
     * @param activity Source activity
     * @param request_read_permission_if_needed Whether the phone state may be read, requesting its permission if needed
     * @return The device ID
     */
    @SuppressLint("MissingPermission")
    @TargetApi(26)
    public static String getDeviceId2(Activity activity, boolean request_read_permission_if_needed)
    {
        String androidId = "";

        if(request_read_permission_if_needed) {
            // The phone state is read only below API 29 and only once the permission is already
            // granted; otherwise request code 1 is sent and this step is skipped.
            if (Build.VERSION.SDK_INT < 29 && AndroidHelper.checkOrRequestPermission(activity, android.Manifest.permission.READ_PHONE_STATE, 1, "")) {   // Requires: android.permission.READ_PHONE_STATE
                try {
                    androidId = Build.VERSION.SDK_INT >= 26 ? ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getMeid() : ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (Exception ex) {
                }
                // A value starting with "00000" is treated like a missing ID, as in each later
                // fallback check.
                if (androidId == null || androidId.isEmpty() || androidId.startsWith("00000")) {
                    try {
                        // The serial is appended to itself, so an unknown serial shows up as
                        // "unknownunknown".
                        androidId = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() + Build.getSerial() : Build.SERIAL + Build.SERIAL;
                        if (androidId.equals("unknownunknown")) // The serial is doubled, so check for a doubled "unknown".
                            androidId = null;
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // Each fallback runs only while the ID is still null, empty or starts with "00000".
        if(androidId == null || androidId.isEmpty() || androidId.startsWith("00000")) {
            try {
                androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
            }
        }

        if (androidId == null || androidId.isEmpty() || androidId.startsWith("00000")) {
            try{
                androidId = buildFallbackId();
            }
            catch(Exception ex){
            }
        }
        // The random ID always starts with "RND" and ends with ten more digits, so it is never
        // shorter than 15 characters and the final cut always has input.
        if (androidId == null || androidId.isEmpty() || androidId.startsWith("00000")) {
            // Random sequence if nothing above works.
            androidId = "RND" + MiscUtils.randomInt(1, Integer.MAX_VALUE) + MiscUtils.randomInt(1, Integer.MAX_VALUE) + "1234567890";
        }
        // Longer IDs are cut to their first 15 characters; shorter ones are returned as they are.
        return androidId.length() <= 15 ? androidId : androidId.substring(0, 15);
    }

    public static long getAvailableMemory(Context context) {

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    @TargetApi(16)
    public static long getTotalMemory(Context context) {
        // Before Jelly Bean the total is not read and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } else return 0;
    }

    /**
     * Does not protect from lack of INTERNET access. Just returns if the device
     * is connected to a network.
     * @return True if device is connected to a network.
     */
    @TargetApi(23)
    public static boolean isNetworkConnected(Context context)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager == null)
                return false;

            // From API 29 only the active network counts, and it must offer the internet
            // capability; with no capabilities the code falls through to the active-network check
            // below.
            if(Build.VERSION.SDK_INT >= 29) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null)
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
            else if(Build.VERSION.SDK_INT >= 21) {
                // From API 21 to 28 any connected network counts, not only the active one.
                for (Network network : connectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected())
                        return true;
                }
            }
            else {
                try {

                    for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo())
                        if (networkInfo != null && networkInfo.isConnected())
                            return true;
                }
                catch(Exception ex)
                {
                }
            }

            // Last check for every version branch that found nothing.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        catch(Exception ex)
        {
        }
        // Any exception ends as "not connected".
        return false;
    }

    /**
     * Modifiers are always listed in the order Shift, Ctrl, Alt, Meta.
     */
    public static String getKeyShortcutLabel(int keyCode, boolean isShiftPressed ,boolean isCtrlPressed,boolean isAltPressed,boolean isMetaPressed)
    {
        String str = "";

        if(isShiftPressed)
            str += "Shift + ";
        if(isCtrlPressed)
            str += "Ctrl + ";
        if(isAltPressed)
            str += "Alt + ";
        if(isMetaPressed)
            str += "Meta + ";

        String key = KeyEvent.keyCodeToString(keyCode);
        // Drops the 8-character "KEYCODE_" prefix, so "KEYCODE_A" becomes "A".
        if(key.startsWith("KEYCODE_"))
            key = key.substring(8);

        return str + key;
    }

    @TargetApi(24)
    public static String getCurrentLanguage(Activity activity)
    {
        String lang = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // From Nougat the first locale in the list is the primary one.
            Locale loc = activity.getResources().getConfiguration().getLocales().get(0);
            lang = loc.getLanguage();
        }
        else
        {
            Locale loc = activity.getResources().getConfiguration().locale;
            lang = loc.getLanguage();
        }
        return lang;
    }

    /**
     * Sets the current language of the activity
     * @param activity Source activity
     * @param language Language code
     */
    @TargetApi(24)
    public static void setLanguage(Activity activity, String language)
    {
        // An empty code re-applies the current language.
        if( language.isEmpty())
            language = getCurrentLanguage(activity);

        Locale locale = new Locale(language.toString());
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        // From Nougat the locale reaches the configuration only through Locale.setDefault, since
        // config.locale is not set there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Locale.setDefault(locale);
        else
            config.locale = locale;

        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
        // Rebuilds the options menu so its texts use the new language.
        activity.invalidateOptionsMenu();
    }

    public static void showMessage(Activity activity, String message) {
        // Empty title and icon 0 give a dialog with only the message and OK.
        showAlertDialog(activity, "", message, 0);
    }

    /**
     * Shows a dialog displaying the supplied message with an OK button.
     * @param title Title can be empty.
     * @param message Message can be empty.
     * @param icon_resource Resource id of the icon. If set to 0, no icon will be shown.
     */
    public static void showAlertDialog(final Activity activity, final String title, final String message, final int icon_resource)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

                    // A null title or message throws inside the try and no dialog is shown.
                    if (!title.isEmpty())
                        alertDialog.setTitle(title);
                    if (!message.isEmpty())
                        alertDialog.setMessage(message);
                    if (icon_resource != 0)
                        alertDialog.setIcon(icon_resource);

                    alertDialog.setPositiveButton(activity.getString(android.R.string.ok), null);
                    alertDialog.show();
                }
                catch(Exception ex){
                }
            }
        });
    }

    @TargetApi(21)
    public static SoundPool createSoundPool(int max_streams)
    {
        SoundPool pool = null;

        try {
            // The older constructor is tried first; the Builder is used only if it fails.
            pool = new SoundPool(max_streams, AudioManager.STREAM_MUSIC, 0);
        }
        catch(Exception ex) {
        }

        // The Builder pool uses its default stream count; max_streams is not passed to it.
        if(pool == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Audio attributes for game sounds.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                pool = new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .build();
            }
            catch(Exception ex) {
            }
        }
        // Null when neither way created a pool.
        return pool;
    }

    /**
     * Checks if the app has permission to write to device storage or not.
     * If the app does not have permission and a request code is given, the user will be prompted to grant permissions.
     * Should only be used in activities.
     *
     * @param activity Source activity
     * @param request_code 0 = wont request permission. Any code if you want this method to request permission and want your activity to be notified of user's response in Activity::onRequestPermissionsResult().
     * @return 0 for already granted, 1 for not granted, 2 for "Always Granted" because no runtime permission is necessary on this device. This happens when build version and targetSdkVersion are &gt;= R, or when both are &gt;= Q and legacy storage isn't used.
     */
    @TargetApi(Build.VERSION_CODES.R)
    public static int checkStoragePermission(Activity activity, int request_code)
    {
        int targetSDK = getTargetSdkVersion(activity);
        int buildSDK = Build.VERSION.SDK_INT;

        // A target SDK of -1 is treated like a recent target. On API 29 the answer also depends on
        // legacy storage being off.
        if(buildSDK >= 30 && (targetSDK >= 30 || targetSDK == -1) || android.os.Build.VERSION.SDK_INT == 29 && (targetSDK >= 29 || targetSDK == -1) && !Environment.isExternalStorageLegacy()) { // Always granted. A target SDK of -1 means it could not be read.
            return 2;
        }
        else if(buildSDK >= 23) // Version 23 = Marshmallow = Android 6.
        {
            return checkOrRequestPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request_code, "") ? 0 : 1; // Requests the permission if a request code is given.
        }
        else {
            // No runtime permission before Marshmallow.
            return 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setFullscreen(View view, boolean fullscreen)
    {
        // Immersive sticky mode needs KitKat; older versions are left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Both modes keep the layout flags so content stays laid out full-screen; only the
                // hide flags switch.
                if(fullscreen)
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                else
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            catch (Exception ex) {
            }
        }
    }

    public static void showToast(Activity activity, String message)
    {
        showToastWithDuration(activity, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final Activity activity, final String message, final int duration)
    {
        // The toast is shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context is used so the toast does not hold on to the activity.
                Toast.makeText(activity.getApplicationContext(), message, duration).show();
            }
        });
    }

    /**
     * @return Returns a pseudo unique ID for the device.
     * The ID is built from the lengths of common attributes of the Android build.
     * It is used as a fallback ID when no other device ID is available.
     */
    public static String buildFallbackId() {
        String builtId = "";
        // Each part is a decimal number, so the result depends only on the lengths of the build
        // strings; for example a 6-character BOARD adds "16".
        builtId += Build.BOARD.length() + 10;
        builtId += Build.BRAND.length() + 50;
        builtId += Build.DEVICE.length() + 70;
        // Only the last digit of the manufacturer's length is used, so this part is always a
        // single digit.
        builtId += Build.MANUFACTURER.length() % 10;
        builtId += Build.MODEL.length() + 30;
        builtId += Build.PRODUCT.length() + 60;
        // The char 'u' followed by a String gives a String, so this joins text and adds no
        // numbers; the attribute part appears twice.
        return 'u' + builtId + builtId;
    }

    @TargetApi(26)
    public static void vibrate(Vibrator vibrator, int duration_ms)
    {
        // A null vibrator or a failing call does nothing.
        if(vibrator != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibEff = VibrationEffect.createOneShot(duration_ms, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(vibEff);
                }
                else
                    vibrator.vibrate(duration_ms);
            }
            catch(Exception ex){
            }
        }
    }

    @TargetApi(28)
    public static Boolean isLocationEnabled(Context context)
    {
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // May throw when no location service is returned.
            return locationManager.isLocationEnabled();
        }
        else {
            // A missing setting counts as off.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        }
    }

    public static void openUrl(Activity activity, String url)
    {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(browserIntent);
        }
        catch(Exception ex){
        }
    }

    public static void shareFile(Activity activity, String title, String filePath, String authority, String mime_type)
    {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType(mime_type);

            if (Build.VERSION.SDK_INT < 24) {
                // Below Nougat a plain file URI is shared.
                Uri sharedUri = Uri.parse("file://" + filePath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
            } else { // From Nougat (7.0+) the file is shared through a FileProvider:
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws and nothing is shared.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, authority, new File(filePath)));
            }

            activity.startActivity(Intent.createChooser(shareIntent, title));
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Returns -1 when the info can't be read; checkStoragePermission relies on this value.
     */
    public static int getTargetSdkVersion(Context context)
    {
        try {
            return context.getApplicationContext().getApplicationInfo().targetSdkVersion;
        }
        catch(Exception ex){
            return -1;
        }
    }

}
