#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the classpath (target/classes),
# and compiles the app's resources with theirs through Debian's aapt into target/resources.ap_ and R classes.
# Usage: build/resources.sh FRAMEWORK_RES_APK   (run from the project folder, in generate-sources)
set -euo pipefail
framework=$1
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt2-only syntax, rewritten in the extracted copies only
  rm -rf "$d"/res/*-v3?
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/="@id\//="@+id\//g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
pkgs+=(com.sd.quantum.nativelib)  # the VPN library's own R (R.drawable.vpn_bg)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  -F $t/resources.ap_ -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# the R classes are compiled here, apart: the first commit's R.java files, kept in src/main/java, stay out of the build
javac --release 8 -nowarn -d $t/classes $(find $t/generated-sources/r -name R.java)
# where Robolectric finds the manifest and the compiled resources
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
PROPS
