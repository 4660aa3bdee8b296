#!/bin/bash
# Unpacks the AARs onto the class path and makes R (all packages) and the binary resources Robolectric reads.
set -e
T=${1:-target}; mkdir -p $T/classes $T/generated-sources/r
args=(); pk=(com.leo.afbaselibrary com.tencent.liteav.demo.play com.bigkoo.pickerview com.previewlibrary)
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' 2>/dev/null || true
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes -x 'META-INF/*'; done
  [ -d $d/res ] && args+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages $extra -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.bridevex.midou\n' "$(cd $T && pwd)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
for a in $T/test-aar/*.aar; do unzip -p $a classes.jar > $T/tmp.jar && unzip -qo $T/tmp.jar -d $T/test-classes -x 'META-INF/*'; done
