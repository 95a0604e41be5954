// Stand-in for react-native-reanimated's ReanimatedPackage.
package com.swmansion.reanimated;
public class ReanimatedPackage extends standin.EmptyReactPackage {}
