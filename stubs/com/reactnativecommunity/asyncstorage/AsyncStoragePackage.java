// Stand-in for @react-native-community/async-storage's AsyncStoragePackage.
package com.reactnativecommunity.asyncstorage;
public class AsyncStoragePackage extends standin.EmptyReactPackage {}
