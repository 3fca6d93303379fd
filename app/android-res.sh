#!/bin/bash
# Android resource step, run by maven-antrun in generate-sources (cwd = this module).
# Input: target/aar/*.aar, copied there by maven-dependency-plugin. Output:
#   target/classes/**              classes.jar (+ libs/*.jar) of every AAR, so javac and surefire see them
#   target/AndroidManifest.xml     the app manifest + every AAR's <application> children (a minimal merge)
#   target/generated-sources/r/**  R.java of the app package and of every AAR package that has resources
#   target/resources.ap_           compiled resources apk for Robolectric's binary resources mode
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where those are
set -euo pipefail
T=target A=target/aar R=target/generated-sources/r M=../src/main
pkg() { grep -om1 'package="[^"]*"' "$1" | cut -d'"' -f2; }
res=(-S $M/res) pkgs=()
for f in "$A"/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # an AAR whose R.txt is empty never references its R class: fewer, smaller R.java to compile
  if [ ! -e "$d/R.txt" ] || [ -s "$d/R.txt" ]; then pkgs+=("$(pkg "$d/AndroidManifest.xml")"); fi
done
# No manifest merger: append the AARs' services, receivers, meta-data... to the app's <application>, as Gradle would
perl -0777 -ne 'print $1 if m{<application\b[^>]*(?<!/)>(.*)</application>}s' "$A"/*/AndroidManifest.xml > $T/aar-components.xml
perl -0777 -pe 'BEGIN { local $/; open my $f, "<", shift; $x = <$f> } s{</application>}{$x</application>}' \
  $T/aar-components.xml $M/AndroidManifest.xml > $T/AndroidManifest.xml
mkdir -p $R $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-crunch \
  -M $T/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -A $M/assets "${res[@]}" -J $R -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(pkg $M/AndroidManifest.xml)
PROPS
