// Stand-in for react-native-vector-icons's VectorIconsPackage.
package com.oblador.vectoricons;
public class VectorIconsPackage extends standin.EmptyReactPackage {}
