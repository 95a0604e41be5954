// Stand-in for react-native-http-cache's HttpCachePackage.
package cn.reactnative.httpcache;
public class HttpCachePackage extends standin.EmptyReactPackage {}
