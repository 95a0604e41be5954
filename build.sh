#!/usr/bin/env bash
# Puts each AAR's classes.jar in lib/ (Maven puts no AAR on a class path), packs the
# manifest for Robolectric, then runs Maven: ./build.sh [maven arguments], "test" by default.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p lib
rn=package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar
if [ ! -f lib/react-native.jar ]; then
  (cd lib && npm pack -q react-native@0.59.10 >/dev/null && tar -xzf react-native-0.59.10.tgz $rn)
  unzip -p lib/$rn classes.jar > lib/react-native.jar
  rm -r lib/package lib/react-native-0.59.10.tgz
fi
for a in com.facebook.soloader:soloader:0.6.0 com.android.support:multidex:1.0.3 androidx.test:monitor:1.8.0; do
  n=$(cut -d: -f2 <<< "$a")
  if [ ! -f lib/$n.jar ]; then
    mvn -B -q dependency:copy -Dartifact=$a:aar -DoutputDirectory=lib -Dmdep.stripVersion=true
    unzip -p lib/$n.aar classes.jar > lib/$n.jar
    rm lib/$n.aar
  fi
done
aapt package -f -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F lib/app.ap_
exec mvn -B "${@:-test}"
