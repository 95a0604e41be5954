/*
 * Native module, exposed to JS as OpenSettings, that opens the system Settings screen from the
 * current activity and reports the outcome through one callback call.
 */
package com.pelberix.mallapp.opensettings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class OpenSettingsModule extends ReactContextBaseJavaModule {

  public OpenSettingsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "OpenSettings";
  }

  @ReactMethod
  public void openNetworkSettings(Callback callback) {
    Activity activity = getCurrentActivity();
    // Without a foreground activity nothing can be started, so JS gets false.
    if (activity == null) {
      callback.invoke(false);
      return;
    }
    try {
      Intent intent = new Intent(Settings.ACTION_SETTINGS);
      activity.startActivity(intent);
      callback.invoke(true);
    } catch (Exception e) {
      // On failure JS receives the exception message instead of a boolean.
      callback.invoke(e.getMessage());
    }
  }
}
