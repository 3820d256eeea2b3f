#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the class
# path (target/classes; androidx.test's monitor into target/test-classes), and runs Debian's aapt over the
# app's and the libraries' res/: R.java for every package with resources (cardview keeps the project's own
# androidx/cardview/R.java) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar-x/$name
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    out=$t/classes
    case $name in monitor-* | espresso-*) out=$t/test-classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$d/res" ]; then
      # Three patches that aapt v1 needs for these libraries (see ../shared/build.md).
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's/<id name=/<item type="id" name=/g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=uk.co.ixrenor.mmscontroller
CONF
