/*
 * Robolectric tests that start MainApplication from the manifest and drive its native modules
 * through reflection, the way the React bridge would. Each test spies a fresh
 * ReactApplicationContext whose getJSModule returns a mock RCTDeviceEventEmitter, so events sent
 * to JavaScript can be verified. module(name) finds a module among the host's packages, and call
 * invokes one of its @ReactMethod methods by name. Calls that need a current activity must come
 * after onHostResume. The tests cover SoLoader setup, the installer's download request and
 * progress events, the three openNetworkSettings answers, and the WeChat entry activities handing
 * on their intents.
 */
package com.pelberix.mallapp;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.soloader.SoLoader;
import com.pelberix.mallapp.wxapi.WXEntryActivity;
import com.pelberix.mallapp.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  private MainApplication app;
  private ReactApplicationContext context;
  /**
   * JUnit 4 builds a new test instance for each test, so each test gets its own mock and
   * verifyNoMoreInteractions sees only that test's events.
   */
  private RCTDeviceEventEmitter emitter = mock(RCTDeviceEventEmitter.class);

  @BeforeClass
  public static void nativeCodeStaysOff() {
    // The host's part: SoLoader.init skips the native library folders that Robolectric has not.
    SoLoader.setInTestMode();
  }

  @Before
  public void start() {
    app = (MainApplication) RuntimeEnvironment.getApplication();
    // A spy keeps the real context behaviour, such as onHostResume setting the current activity,
    // while getJSModule is stubbed.
    context = spy(new ReactApplicationContext(app));
    doReturn(emitter).when(context).getJSModule(RCTDeviceEventEmitter.class);
  }

  @SuppressWarnings("unchecked")
  private NativeModule module(String name) throws Exception {
    // getPackages is not public on ReactNativeHost, hence setAccessible. Invoking it on the app's
    // host dispatches to MainApplication's own package list.
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost())) {
      // LazyReactPackage entries are skipped. The first eager module whose getName matches is
      // returned, and null if none matches.
      if (!(reactPackage instanceof LazyReactPackage)) {
        for (NativeModule module : reactPackage.createNativeModules(context)) {
          if (module.getName().equals(name)) {
            return module;
          }
        }
      }
    }
    return null;
  }

  /** Calls a module's @ReactMethod by name, as the bridge does. */
  private static void call(NativeModule module, String name, Object... args) throws Exception {
    // getMethods lists only public methods, inherited ones included. Every matching annotated
    // method is invoked. The args must fit its parameters or invoke throws, and a name with no
    // match does nothing.
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
        method.setAccessible(true);
        method.invoke(module, args);
      }
    }
  }

  @Test
  public void startsFromTheManifestWithItsOwnModules() throws Exception {
    // Read as a static field. A non-null value shows that SoLoader.init ran while the application
    // started.
    Field loader = SoLoader.class.getDeclaredField("sSoFileLoader");
    loader.setAccessible(true);
    assertNotNull(loader.get(null));
    assertNotNull(module("OpenSettings"));
    assertNotNull(module("installer"));
  }

  @Test
  public void installerDownloadsAndReportsProgress() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Makes this activity the context's current activity before download runs.
    context.onHostResume(activity);
    call(module("installer"), "download", "https://shop.test/mall.apk");

    // The module stores the DownloadManager id under this key. The -1 default would find no
    // request below.
    long id = app.getSharedPreferences("ggfw_download", Context.MODE_PRIVATE).getLong("ggfw_download_apk", -1);
    DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
    assertEquals(Uri.parse("https://shop.test/mall.apk"), request.getUri());
    assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
    assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, request.getNotificationVisibility());
    assertEquals("application/vnd.android.package-archive", request.getMimeType());
    assertEquals("下载", request.getTitle());
    assertEquals("目标apk正在下载", request.getDescription());
    assertFalse(request.getAllowedOverRoaming());
    assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/mallapp.apk",
        request.getDestination().getPath());

    // 512 of 1024 bytes gives 50 percent. The change on the download's content URI is delivered
    // only once the main looper is idled, and then setProgress is emitted with 50.
    request.setTotalSize(1024);
    request.setBytesSoFar(512);
    app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
    shadowOf(Looper.getMainLooper()).idle();
    verify(emitter).emit("setProgress", 50);

    // A removed download has no row: nothing more is emitted.
    downloads.remove(id);
    app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
    shadowOf(Looper.getMainLooper()).idle();
    // Together with the verify above, this shows the first change emitted exactly once and the
    // removed download emitted nothing.
    verifyNoMoreInteractions(emitter);
  }

  @Test
  public void openSettingsAnswersEachCase() throws Exception {
    List<Object> answers = new ArrayList<>();
    Callback callback = args -> answers.add(args[0]);
    NativeModule settings = module("OpenSettings");
    // No onHostResume has run yet, so there is no current activity and the callback gets false.
    call(settings, "openNetworkSettings", callback);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    context.onHostResume(activity);
    call(settings, "openNetworkSettings", callback);
    // The module answers true after starting one ACTION_SETTINGS intent. The null that follows
    // shows no second activity was started.
    assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Here startActivity throws, so the module answers with the exception's message instead of a
    // boolean.
    context.onHostResume(new Activity() {
      @Override
      public void startActivity(Intent intent) {
        throw new ActivityNotFoundException("no settings screen");
      }
    });
    call(settings, "openNetworkSettings", callback);
    assertEquals(Arrays.asList(false, true, "no settings screen"), answers);
  }

  @Test
  public void weChatAnswersReachItsModule() {
    for (Class<? extends Activity> type : Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class)) {
      // The class name in the extras ties the log line to the activity that produced it.
      Intent answer = new Intent("wechat.answer").putExtra("_wxapi_command_type", type.getSimpleName());
      // The entry activity must already be finishing right after create.
      assertTrue(Robolectric.buildActivity(type, answer).create().get().isFinishing());
      List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WeChatModule");
      // Takes the latest entry, so the second pass checks its own intent and not the first pass's
      // log line.
      String received = logs.get(logs.size() - 1).msg;
      assertTrue(received, received.contains("wechat.answer") && received.contains(type.getSimpleName()));
    }
  }
}
