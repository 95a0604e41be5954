// Stand-in for react-native-gesture-handler's RNGestureHandlerPackage.
package com.swmansion.gesturehandler.react;
public class RNGestureHandlerPackage extends standin.EmptyReactPackage {}
