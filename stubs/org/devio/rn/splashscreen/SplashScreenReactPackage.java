// Stand-in for react-native-splash-screen's SplashScreenReactPackage.
package org.devio.rn.splashscreen;
public class SplashScreenReactPackage extends standin.EmptyReactPackage {}
