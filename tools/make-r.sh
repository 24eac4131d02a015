#!/usr/bin/env bash
# Makes R.java (aapt, Debian) for the manifest package and every other R package the code names,
# the resource APK Robolectric reads, and unpacks the AARs' classes onto the compile classpath.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes/com/android/tools
for a in $T/aar/*.aar; do n=${a%.aar}; [ -d $n ] || unzip -qo $a -d $n; done
S=""; P=""
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null || true)
  [ -d $d/res ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && P="$P:$p"
done
# R packages the code names besides the manifest's (see README)
P="$P:com.elvirio.android.xkpsdriver:android.elvirio.com.xkpsdriver:me.jessyan.autosize:com.just.agentweb:com.just.agentweb.filechooser:com.yyydjk.library"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${P#:}" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "android.tongxingbida.com.xkpsdriver" \
  > $T/classes/com/android/tools/test_config.properties
