/*
 * Hosts React Native for the app. The application builds one ReactNativeHost whose package list
 * registers library modules plus an inline module, exposed to JS as "installer". That module
 * downloads an APK through the system DownloadManager and streams percent progress back to JS as
 * "setProgress" events. onCreate initializes SoLoader for React Native's native libraries.
 * getReactNativeHost returns the host, and setReactNativeHost can swap it.
 */
package com.pelberix.mallapp;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cn.reactnative.httpcache.HttpCachePackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.github.wumke.RNExitApp.RNExitAppPackage;
import com.horcrux.svg.SvgPackage;
import com.pelberix.mallapp.opensettings.OpenSettingsPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactlibrary.RNAliyunOssPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativecomponent.barcode.RCTCapturePackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.theweflex.react.WeChatPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MainApplication extends MultiDexApplication implements ReactApplication {

  /**
   * Built with the application as its context; getPackages is what the host consults to build its
   * module registry, so anything listed there becomes reachable from JS.
   */
  private ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // MainReactPackage supplies the core modules and the others come from their libraries; the
      // last entry is defined inline below.
      return Arrays.<ReactPackage>asList(
          new HttpCachePackage(),
          new OpenSettingsPackage(),
          new RNExitAppPackage(),
          new MainReactPackage(),
            new WeChatPackage(),
            new RNFSPackage(),
              new RNAliyunOssPackage(),
          new RNCWebViewPackage(),
          new PickerPackage(),
          new ReactVideoPackage(),
          new SvgPackage(),
          new ReanimatedPackage(),
          new PickerViewPackage(),
              new LinearGradientPackage(),
          new AsyncStoragePackage(),
          new VectorIconsPackage(),
          new SplashScreenReactPackage(),
              new RNGestureHandlerPackage(),
          new RCTCapturePackage(),
          new ReactPackage() {
              @Nonnull
              @Override
              public List<NativeModule> createNativeModules(@Nonnull final ReactApplicationContext reactContext) {
                  List<NativeModule> moduleList = new ArrayList<>();
                  moduleList.add(new ReactContextBaseJavaModule(reactContext) {

                      // Set on every download call and read later by the progress observer to
                      // query the enqueued download.
                      DownloadManager downManager;
                      // Bound to the main looper so the observer's onChange is posted to the main
                      // thread.
                      Handler handler = new Handler(reactContext.getMainLooper());

                      // Callable from JS as installer.download(url); it returns nothing, and
                      // progress reaches JS only through setProgress events.
                      @ReactMethod
                      public void download(String url) {
                          Activity app = getCurrentActivity();
                          downManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
                          Uri uri = Uri.parse(url);

                          DownloadManager.Request request = new DownloadManager.Request(uri);
                          // Limited to Wi-Fi and no roaming, so on mobile data the request stays
                          // queued instead of transferring.
                          request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                          request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                          request.setMimeType("application/vnd.android.package-archive");
                          request.setTitle("下载");
                          request.setDescription("目标apk正在下载");
                          request.setAllowedOverRoaming(false);
                          //设置文件存放目录
                          request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "mallapp.apk");

                          // enqueue returns at once with the id used by every later query; commit
                          // writes it synchronously to the ggfw_download preferences.
                          final long downloadid = downManager.enqueue(request);
                          app.getSharedPreferences("ggfw_download", Context.MODE_PRIVATE)
                          .edit()
                          .putLong("ggfw_download_apk", downloadid)
                          .commit();

                          ContentResolver resolver = getContentResolver();
                          resolver.registerContentObserver(Uri.parse("content://downloads/"), true, new ContentObserver(handler) {
                                                @Override
                                                public void onChange(boolean selfChange) {
                                                    super.onChange(selfChange);
                                                    Cursor cursor = null;

                                                    try {
                                                        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadid);
                                                        cursor = downManager.query(query);
                                                        if (cursor != null && cursor.moveToFirst()) {

                                                            long total_size = cursor.getLong(cursor.getColumnIndex("total_size"));
                                                            long bytes_so_far = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));

                                                            // Truncated integer percent, e.g. 2,500,000 of
                                                            // 10,000,000 bytes gives 25; a total of zero or
                                                            // below, as while the size is unknown, yields 0
                                                            // without dividing.
                                                            int progress = total_size <= 0 ? 0 : (int) (bytes_so_far / (double) total_size * 100);
                                                            // Sent on every change notification, so JS can
                                                            // receive the same percentage several times.
                                                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                                                    .emit("setProgress", progress);
                                                            // STATUS_SUCCESSFUL is 8 and STATUS_FAILED is 16, so
                                                            // this stops observing after success or failure;
                                                            // pending, running and paused downloads keep the
                                                            // observer registered.
                                                            if (cursor.getInt(cursor.getColumnIndex("status")) >= DownloadManager.STATUS_SUCCESSFUL) {
                                                                resolver.unregisterContentObserver(this);
                                                            }

                                                        }
                                                    } finally {
                                                        // Closing in finally releases the cursor even if a
                                                        // column lookup throws.
                                                        if (cursor != null) {
                                                            cursor.close();
                                                        }
                                                    }
                                                }
                                            }
                          );
                      }

                      @Nonnull
                      @Override
                      public String getName() {
                          // Name JS uses to reach this module through NativeModules.
                          return "installer";
                      }
                  });

                  return moduleList;
              }

              @Nonnull
              @Override
              public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactApplicationContext) {
                  return Collections.emptyList();
              }
          }
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, the host loads the bundled JS rather than a development
      // server.
      return false;
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // false means no exopackage directory is used for native libraries.
    SoLoader.init(this, /* native exopackage */ false);
  }
  /**
   * Only later getReactNativeHost calls see the new host.
   */
  public void setReactNativeHost(ReactNativeHost reactNativeHost) {
    this.mReactNativeHost = reactNativeHost;
  }
}
