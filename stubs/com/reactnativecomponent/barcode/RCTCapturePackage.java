// Stand-in for react-native-smart-barcode's RCTCapturePackage.
package com.reactnativecomponent.barcode;
public class RCTCapturePackage extends standin.EmptyReactPackage {}
