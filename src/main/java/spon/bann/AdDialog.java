/*
 * Fetches a banner description from BannerConfig.API on a background thread and decides whether to
 * display it from its date window, show count and fetch count. It shows the banner as a small
 * bottom-anchored dialog built in code. init stores the context and starts the thread.
 * AdLoadCallback parses the response into a Bundle and calls handleAdData, which downloads the
 * icon synchronously before posting showDialog to the main thread. The dialog, icon bitmap, icon
 * radius and target URL are static fields shared by the loading thread, the dialog builder and the
 * click handler; clicks open the URL or dismiss the banner, and both raise a stored show counter.
 */
package spon.bann;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDialog implements View.OnClickListener, Runnable {

    /**
     * Carries UI work from the fetch thread to the main thread; showing dialogs, toasts and
     * dismissal all go through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Must be set before handleAdData runs; init stores it before it starts the fetch thread, and
     * run also reads it for error dialogs.
     */
    public static Context context;

    /**
     * Holds the object returned by the reflected create call so run can dismiss it later; each
     * showDialog call replaces it.
     */
    public static Object dialog;

    /**
     * Rounded icon from the image download; it stays null if that download fails, so the dialog
     * keeps the default icon.
     */
    public static Bitmap iconBitmap;

    /**
     * Parsed from the response and appended to the shown-count key, so each distinct value keeps
     * its own count.
     */
    public static Integer iconRadius;

    /**
     * Target for taps on the banner; onClick calls toString on it, so it has to be set before the
     * dialog is tapped.
     */
    public static Object adUrl;

    /**
     * Multiplies by the display density and rounds, so at density 2.0, 10 dp gives 20 px and 35 dp
     * gives 70 px.
     */
    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics())
        );
    }

    /**
     * Any failure loading the asset, such as a missing file, falls back to the system sans-serif
     * face, bold or regular as requested.
     */
    public static Typeface loadTypeface(Context context, String path, boolean bold) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (Throwable e) {
            typeface = Typeface.create(Typeface.SANS_SERIF, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
        return typeface;
    }

    /**
     * Paints an opaque white rounded rectangle into a transparent bitmap of the same size, then
     * draws the source with SRC_IN so only pixels inside that rectangle survive; the radius is in
     * bitmap pixels, not dp.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int borderRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static final String tag = StringDecoder.decode(-229453083684586L);

    /**
     * Builds and shows the banner on the calling thread, which must be the main thread, as
     * handleAdData arranges by posting it. The dialog class and its methods are looked up by name
     * and called reflectively. Any exception along the way is caught and shown as an error dialog
     * in debug builds, or as a short toast otherwise.
     */
    public static void showDialog(Context context, String title, String message) {

        try {
            Class<?> alertClass = Class.forName(StringDecoder.decode(-229869695512298L));

            Class<?> builderClass = Class.forName(StringDecoder.decode(-229972774727402L));

            // The builder is created with a Context and a theme resource id, here a minimum-width
            // Material dialog theme without an action bar.
            Constructor<?> builderConstructor = builderClass.getConstructor(Context.class, int.class);

            Object builderInstance = builderConstructor.newInstance(
                    context, android.R.style.Theme_Material_Dialog_NoActionBar_MinWidth
            );

            Method createMethod = builderClass.getMethod(StringDecoder.decode(-230110213680874L));

            AdDialog.dialog = createMethod.invoke(builderInstance); // returns Dialog

            // A fresh AdDialog instance becomes the click listener for every view in the banner,
            // so its run method is what the close label posts.
            View dialogView = new AdDialog().buildView(context);

            Method setCancelable = alertClass.getMethod(StringDecoder.decode(-230140278451946L), boolean.class);
            setCancelable.invoke(dialog, false);

            Method getWindowMethod = alertClass.getMethod(StringDecoder.decode(-230200407994090L));

            Window window = (Window) getWindowMethod.invoke(dialog);
            if (window != null) {
                // Without dimming and with FLAG_NOT_TOUCH_MODAL, the app behind stays visible and
                // receives touches outside the banner, and the screen is kept on while the window
                // shows.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                WindowManager.LayoutParams params = window.getAttributes();
                // With bottom gravity, y is an offset upward from the bottom edge in pixels, here
                // 100.
                params.y = 100;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            } else if (BannerConfig.DEBUG) {
                reportError(context, new Throwable(StringDecoder.decode(-230243357667050L)));
            }

            Method setViewMethod = alertClass.getMethod(StringDecoder.decode(-229259810156266L), View.class);
            setViewMethod.invoke(dialog, dialogView);

            Method showMethod = alertClass.getMethod(StringDecoder.decode(-229294169894634L));
            showMethod.invoke(dialog);

            // The window is read again after showing, when its decor view exists, and the decor
            // background is tinted transparent so only the banner's own rounded shape is visible.
            Window windowAgain = (Window) getWindowMethod.invoke(dialog);
            if (windowAgain != null) {
                View decorView = windowAgain.getDecorView();
                Drawable background = decorView.getBackground();
                if (background != null) {
                    background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
                }
            } else if (BannerConfig.DEBUG) {
                reportError(context, new Throwable(StringDecoder.decode(-229315644731114L)));
            }

            // These lookups depend on buildView giving the title, description and icon views the
            // platform ids title, message and icon.
            TextView titleTextView = dialogView.findViewById(android.R.id.title);
            TextView messageTextView = dialogView.findViewById(android.R.id.message);
            ImageView iconImageView = dialogView.findViewById(android.R.id.icon);

            // setTextSafely only logs its failures, so a missing view does not abort the dialog.
            setTextSafely(titleTextView, title);
            setTextSafely(messageTextView, message);
            // Without a downloaded icon, the Base64 default set in buildView stays in place.
            if (iconBitmap != null) {
                iconImageView.setImageBitmap(iconBitmap);
            }
        } catch (Throwable e) {
            if (BannerConfig.DEBUG) {
                reportError(context, e);
            } else {
                toastOnMain(context, StringDecoder.decode(-229427313880810L));
            }
        }
    }

    /**
     * Runs the request on the calling thread and blocks until the callback has finished;
     * startFetch calls it from a new thread.
     */
    public static void fetchAd(final Context context) {
        HttpFetcher fetcher = new HttpFetcher(BannerConfig.API, new AdLoadCallback(context));
        fetcher.fetch();
    }

    /**
     * Any failure, including a null or malformed string, returns the current time instead, and
     * handleAdData relies on this for missing dates.
     */
    public static Date parseDate(String dateString) {
        DateFormat format = new SimpleDateFormat(StringDecoder.decode(-230698624200426L), Locale.ENGLISH);
        try {
            return format.parse(dateString);
        } catch (Throwable e) {
            return new Date();
        }
    }

    /**
     * Copies every top-level key as a string, because getString turns numbers and booleans into
     * text and nested objects into their JSON text; this is why handleAdData parses its numbers
     * with Integer.parseInt.
     */
    public static void jsonToBundle(Bundle bundle, JSONObject json) throws JSONException {
        for (Iterator<String> iter = json.keys(); iter.hasNext();) {
            String key = iter.next();
            String value = json.getString(key);
            bundle.putString(key, value);
        }
    }

    /**
     * Calls a method taking a CharSequence, looked up by name on the target's runtime class, and
     * logs any failure instead of throwing; a null target also ends up in the log.
     */
    public static void setTextSafely(Object textView, Object text) {
        try {
            Method method = textView.getClass().getMethod(StringDecoder.decode(-229805271002858L), CharSequence.class);
            method.invoke(textView, text);
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(-229839630741226L), Log.getStackTraceString(e));
        }
    }

    /**
     * Runs on the fetch thread: it reads the banner fields, downloads the icon, and then stores
     * the fetch count plus one. It posts showDialog only when the current time is strictly between
     * the start and end dates, the stored show count is below the maximum, and the fetch count
     * before this response reaches the minimum. A non-numeric count or radius throws
     * NumberFormatException out of this method.
     */
    public static void handleAdData(Bundle data) {
        final Context appContext = context;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);

        String adTitle = data.getString(BannerConfig.BannerKeys.TITLE, StringDecoder.decode(-230659969494762L));
        String adText = data.getString(BannerConfig.BannerKeys.TEXT, StringDecoder.decode(-230664264462058L));
        String imageUrl = data.getString(BannerConfig.BannerKeys.IMAGE_URL, null);
        // today is taken before the dates are parsed, so a missing or invalid start date falls
        // back to an equal or later time and today.after(startDate) is false, which means no
        // dialog is shown.
        Date today = new Date();
        Date startDate = parseDate(data.getString(BannerConfig.BannerKeys.START_DATE, null));
        Date endDate = parseDate(data.getString(BannerConfig.BannerKeys.END_DATE, null));
        int maxShowCount = Integer.parseInt(data.getString(BannerConfig.BannerKeys.MAX_SHOWS, StringDecoder.decode(-230668559429354L)));
        int minCount = Integer.parseInt(data.getString(BannerConfig.BannerKeys.MIN_COUNT, StringDecoder.decode(-230677149363946L)));
        // This is the count before the current response, so with a minimum of 2 and stored counts
        // of 0, 1 and 2, the third handled response is the first that may show.
        int fetchCount = Integer.parseInt(getFetchCount(sharedPreferences));
        AdDialog.adUrl = data.getString(BannerConfig.BannerKeys.URL, StringDecoder.decode(-230685739298538L));
        // iconRadius must be set before getShownCount is called below, because it is part of the
        // shown-count key.
        AdDialog.iconRadius = Integer.parseInt(data.getString(BannerConfig.BannerKeys.ICON_RADIUS, StringDecoder.decode(-230690034265834L)));

        // With a null image URL the constructor reports through onError and leaves no connection,
        // so fetch does nothing and iconBitmap keeps its previous value.
        HttpFetcher fetcher = new HttpFetcher(imageUrl, new HttpFetcher.Callback() {
            @Override
            public void onSuccess(InputStream inputStream) {
                byte[] imageBytes;
                try {
                    imageBytes = StreamUtil.readBytes(inputStream);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(
                            imageBytes, 0, imageBytes.length
                    );
                    // The corner radius here comes from BannerConfig.IMAGE_RADIUS, not from the
                    // iconRadius read above.
                    AdDialog.iconBitmap = roundBitmap(
                            bitmap, Integer.parseInt(BannerConfig.IMAGE_RADIUS)
                    );
                } catch (IOException e) {
                    if (BannerConfig.DEBUG) {
                        reportError(appContext, e);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (BannerConfig.DEBUG) {
                    reportError(appContext, throwable);
                }
            }
        });
        // fetch is synchronous, so the icon is decoded and stored before the check below posts
        // showDialog.
        fetcher.fetch();

        if (today.after(startDate) && today.before(endDate) &&
                getShownCount(sharedPreferences) < maxShowCount &&
                fetchCount >= minCount) {
            // showDialog touches views and windows, so it must run on the main thread.
            mainHandler.post(() -> {
                showDialog(appContext, adTitle, adText);
            });
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        String fetchCountKey = getFetchCountKey();
        // Stored as a string to match getFetchCount and applied asynchronously; this runs whether
        // or not the dialog was shown.
        editor.putString(fetchCountKey, String.valueOf(++fetchCount)).apply();
    }

    /**
     * Shows the full stack trace as the message of a non-cancelable dialog and must be called on
     * the main thread.
     */
    public static void showErrorDialog(Context context, Throwable throwable) {
        new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_MinWidth)
                .setTitle(StringDecoder.decode(-230853243023082L))
                .setMessage(Log.getStackTraceString(throwable))
                .setPositiveButton(StringDecoder.decode(-230879012826858L), null)
                .setCancelable(false).show();
    }

    /**
     * Stores the context that handleAdData and run read later, before the fetch thread can use it.
     */
    public static void init(Context context) {
        AdDialog.context = context;
        startFetch(context, 0);
    }

    public static void startFetch(final Context context, int dismissCount) {
        // Network access must stay off the Android main thread, so the request runs on its own
        // thread.
        new Thread(() -> {
            fetchAd(context);
        }).start();
    }

    /**
     * Builds the banner as a rounded RelativeLayout with the icon at the start edge, a vertical
     * title and description block in the middle, and a close label at the end edge. The icon,
     * title, description and close views get platform ids so showDialog and onClick can find and
     * recognise them; the two containers get ids from IdGenerator.
     */
    public View buildView(Context context) {
        IdGenerator idGenerator = new IdGenerator();
        RelativeLayout container = new RelativeLayout(context);
        LinearLayout textContainer = new LinearLayout(context);
        ImageView icon = new ImageView(context);
        TextView titleView = new TextView(context);
        TextView descriptionView = new TextView(context);
        TextView closeButton = new TextView(context);

        Typeface titleTypeface = loadTypeface(context, BannerConfig.TITLE_FONT_PATH, true);
        Typeface descriptionTypeface = loadTypeface(context, BannerConfig.DESCRIPTION_FONT_PATH, false);

        int padding = dpToPx(context.getResources(), 10);
        int smallPadding = dpToPx(context.getResources(), 8);
        int imageSize = dpToPx(context.getResources(), 35);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Shape effect
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(BannerConfig.BACKGROUND_COLOR);
        // The stroke width of 7 and the corner radius parsed from BannerConfig.BORDER_RADIUS are
        // raw pixels, not converted from dp.
        shape.setStroke(7, BannerConfig.STROKE_COLOR);
        shape.setCornerRadius(Integer.parseInt(BannerConfig.BORDER_RADIUS));
        container.setBackground(shape);
        container.setPadding(padding, smallPadding, padding, smallPadding);
        container.setId(idGenerator.next());
        container.setLayoutParams(layoutParams);

        // Icon
        byte[] bytes = Base64.decode(BannerConfig.DEFAULT_ICON, Base64.DEFAULT);
        // The default icon comes from a Base64 string in BannerConfig; showDialog replaces it when
        // a downloaded icon exists.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        icon.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams layoutIconParams = new RelativeLayout.LayoutParams(
                imageSize, imageSize
        );

        icon.setLayoutParams(layoutIconParams);
        icon.setId(android.R.id.icon);

        // Text container
        int smallerPadding = dpToPx(context.getResources(), 8);
        int medSmallPadding = dpToPx(context.getResources(), 4);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setPadding(smallerPadding, medSmallPadding, smallerPadding, medSmallPadding);
        textContainer.setId(idGenerator.next());

        // Title
        float titleSize = 14.0f;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(BannerConfig.TEXT_COLOR_PRIMARY);
        titleView.setTypeface(titleTypeface);
        titleView.setPadding(0, 0, 0, dpToPx(context.getResources(), 2));
        titleView.setId(android.R.id.title);

        // Description
        float descSize = 12.0f;
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSize);
        descriptionView.setTextColor(BannerConfig.TEXT_COLOR_SECONDARY);
        descriptionView.setTypeface(descriptionTypeface);
        descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionView.setId(android.R.id.message);

        // Close button
        int padX = dpToPx(context.getResources(), 4);
        int padY = dpToPx(context.getResources(), 2);
        setTextSafely(closeButton, "");
        closeButton.setPadding(padX, padY, padX, padY);
        closeButton.setTextColor(BannerConfig.TEXT_COLOR_SECONDARY);
        float size = 15.0f;
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        closeButton.setTypeface(titleTypeface);
        closeButton.setGravity(Gravity.CENTER);
        // This id is set before the text block's START_OF rule reads it, and onClick compares
        // against it to recognise the close label.
        closeButton.setId(android.R.id.closeButton);

        // Icon layout params
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);

        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

        container.addView(icon, mainLayoutParams);

        RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The text block sits between the icon and the close label, so its MATCH_PARENT width
        // becomes the space left between them.
        textContainerParams.addRule(RelativeLayout.END_OF, icon.getId());
        textContainerParams.addRule(RelativeLayout.START_OF, closeButton.getId());

        container.addView(textContainer, textContainerParams);
        textContainer.addView(titleView);
        textContainer.addView(descriptionView);

        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        closeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(closeButton, closeButtonParams);

        // Force right-to-left layout
        container.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // With RTL direction, start and end swap, so the icon sits on the right and the close
        // label on the left.
        textContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        titleView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        descriptionView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        icon.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        closeButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Set click listeners for views inside the dialog
        container.setOnClickListener(this);
        // Every view shares this listener, so a tap anywhere except the close label opens the URL.
        textContainer.setOnClickListener(this);
        icon.setOnClickListener(this);
        titleView.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return container;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        if (view.getId() == android.R.id.closeButton) {
            // Close the dialog
            mainHandler.post(this);
        } else {
            // Open URL
            Intent intent = new Intent(
                    StringDecoder.decode(-230406566424298L),
                    Uri.parse(adUrl.toString())
            );
            // NEW_TASK is required when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        sharedPreferences.edit().putInt(getShownCountKey(), getShownCount(sharedPreferences) + 1).apply();
    }

    @Override
    public void run() {
        if (dialog != null) {
            try {
                Class<?> alertClass = Class.forName(StringDecoder.decode(-230522530541290L));
                Method dismissMethod = alertClass.getMethod(StringDecoder.decode(-230625609756394L));
                dismissMethod.invoke(dialog);
            } catch (Throwable e) {
                if (BannerConfig.DEBUG) {
                    showErrorDialog(context, e);
                }
            }
        }
    }

    /**
     * Returns the count as a string with an encoded default, and handleAdData parses it with
     * Integer.parseInt.
     */
    public static String getFetchCount(SharedPreferences sharedPreferences) {
        String key = getFetchCountKey();
        return sharedPreferences.getString(key, StringDecoder.decode(-230844653088490L));
    }

    public static String getFetchCountKey() {
        return StringDecoder.decode(-230797408448234L);
    }

    public static int getShownCount(SharedPreferences sharedPreferences) {
        return sharedPreferences.getInt(getShownCountKey(), 0);
    }

    public static String getShownCountKey() {
        // The key ends with the current iconRadius, so any change of that value gives a new key
        // whose count starts at 0; before handleAdData sets it, the suffix is the text null.
        return StringDecoder.decode(-230737278906090L) + AdDialog.iconRadius;
    }

    public static void fetchAdError(Context context, Throwable throwable) {
        showErrorDialog(context, throwable);
    }

    public static void showToast(Context context, Object message) {
        Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
    }

    public static void reportError(Context context, Throwable throwable) {
        // Posts to the main thread because callers run on the fetch thread; the result is an error
        // dialog, not a log entry.
        mainHandler.post(() -> fetchAdError(context, throwable));
    }

    public static void toastOnMain(Context context, Object message) {
        // The same main-thread hand-off for toasts; showToast calls toString on the message, so it
        // must not be null.
        mainHandler.post(() -> showToast(context, message));
    }

}
