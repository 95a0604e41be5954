// Stand-in for react-native-exit-app's RNExitAppPackage.
package com.github.wumke.RNExitApp;
public class RNExitAppPackage extends standin.EmptyReactPackage {}
