#!/usr/bin/env bash
# Unzips the AARs Maven copied to target/aar (classes into target/classes, res collected),
# then runs Debian's aapt to make R for the app and every library with resources, and the
# .ap_ that Robolectric reads (via com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; X=$T/aar-x; R=$T/generated-sources/r
mkdir -p $T/classes $X $R
FW=/usr/share/android-framework-res/framework-res.apk
res_args=(); pkgs=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes ; done
    # aapt 1 rejects <id name="x"/> in newer values.xml
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I $FW -J $R -F $T/resources.ap_
# The project keeps its own com.rendazo.bear.Manifest
rm -f $R/com/rendazo/bear/Manifest.java
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.rendazo.bear
P
