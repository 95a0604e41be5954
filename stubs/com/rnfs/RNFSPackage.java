// Stand-in for react-native-fs's RNFSPackage.
package com.rnfs;
public class RNFSPackage extends standin.EmptyReactPackage {}
