/*
 * Handles the banner API response by reading the whole body as text, parsing it as one JSON
 * object, and copying its fields into a Bundle. It then hands that Bundle to AdDialog.handleAdData
 * on the same fetch thread.
 */
package spon.bann;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadCallback implements HttpFetcher.Callback {

    public final Context context;

    public AdLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(InputStream inputStream) {
        try {
            String responseData = StreamUtil.readString(inputStream);
            JSONObject bannerData = new JSONObject(responseData);
            Bundle data = new Bundle();
            AdDialog.jsonToBundle(data, bannerData);
            AdDialog.handleAdData(data);
        } catch (JSONException exception) {
            if (BannerConfig.DEBUG) {
                AdDialog.reportError(context, exception);
            } else {
                AdDialog.toastOnMain(
                        context, StringDecoder.decode(-230350731849450L)
                );
            }
        } catch (IOException exception) {
            if (BannerConfig.DEBUG) {
                AdDialog.reportError(context, exception);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (BannerConfig.DEBUG) {
            AdDialog.reportError(context, throwable);
        }
    }

}
