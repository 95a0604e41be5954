/*
 * Passes the payment result intent to WeChatModule.handleIntent, then finishes immediately so no
 * screen remains.
 */
package com.pelberix.mallapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatModule.handleIntent(getIntent());
    this.finish();
  }
}
