// Stand-in for react-native-webview's RNCWebViewPackage.
package com.reactnativecommunity.webview;
public class RNCWebViewPackage extends standin.EmptyReactPackage {}
