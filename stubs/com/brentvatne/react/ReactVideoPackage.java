// Stand-in for react-native-video's ReactVideoPackage.
package com.brentvatne.react;
public class ReactVideoPackage extends standin.EmptyReactPackage {}
