// Stand-in for react-native-wechat's module (WeChat's sign-in, share and pay service is not rebuilt):
// it logs the answer intent that the wxapi activities hand it.
package com.theweflex.react;

import android.content.Intent;
import android.util.Log;

public class WeChatModule {
  public static void handleIntent(Intent intent) {
    Log.i("WeChatModule", intent.getAction() + " " + intent.getExtras());
  }
}
