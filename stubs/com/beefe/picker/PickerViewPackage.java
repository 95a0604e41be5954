// Stand-in for react-native-picker's PickerViewPackage.
package com.beefe.picker;
public class PickerViewPackage extends standin.EmptyReactPackage {}
