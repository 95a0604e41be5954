// Stand-in for react-native-svg's SvgPackage.
package com.horcrux.svg;
public class SvgPackage extends standin.EmptyReactPackage {}
