// Stand-in for react-native-wechat's WeChatPackage.
package com.theweflex.react;
public class WeChatPackage extends standin.EmptyReactPackage {}
