// Stand-in for aliyun-oss-react-native's RNAliyunOssPackage.
package com.reactlibrary;
public class RNAliyunOssPackage extends standin.EmptyReactPackage {}
