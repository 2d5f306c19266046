#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path (target/classes, target/test-classes), links src/main/res with every
# AAR's res through Debian's aapt into target/resources.ap_ and the R sources, and writes the
# test_config.properties by which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # unpack <aar> <classes dir>
  local d="$T/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
  done
  return 0
}

res=() packages=()
for aar in "$T"/aars/*.aar; do
  unpack "$aar" "$T/classes"
  d="$T/aar/$(basename "$aar" .aar)"
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/test-aars/*.aar; do unpack "$aar" "$T/test-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/generated-sources/r/com/garriren/br/datacam"
cat > "$T/generated-sources/r/com/garriren/br/datacam/BuildConfig.java" <<EOF
package com.garriren.br.datacam;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.garriren.br.datacam";
}
EOF

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garriren.br.datacam
EOF
