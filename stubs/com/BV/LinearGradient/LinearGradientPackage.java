// Stand-in for react-native-linear-gradient's LinearGradientPackage.
package com.BV.LinearGradient;
public class LinearGradientPackage extends standin.EmptyReactPackage {}
