// Stand-in for react-native-image-crop-picker's PickerPackage.
package com.reactnative.ivpusic.imagepicker;
public class PickerPackage extends standin.EmptyReactPackage {}
