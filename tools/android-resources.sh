#!/usr/bin/env bash
# The build's resource step (Maven runs it at generate-sources, after the AARs are copied to target/aars):
# - puts each AAR's classes on target/classes;
# - compiles src/main/res with the AARs' res through Debian's aapt2 against the API-29 framework-res.apk,
#   giving every resource the id that the committed R.java holds (stable ids read from it);
# - writes the libraries' R classes (the app keeps its committed R.java), the apk and merged manifest that
#   Robolectric loads, and com/android/tools/test_config.properties that points Robolectric at them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$t/generated-sources/aapt
rm -rf "$t/aar" "$t/res-flat" "$gen"
mkdir -p "$t/aar" "$t/res-flat" "$t/classes" "$t/assets" "$gen" "$t/test-classes/com/android/tools"

packages=()
overlays=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF'
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # API-29 framework-res lacks what newer qualifiers, material's <macro> and core's android:lStar need.
  rm -rf "$dir"/res/*-v3[0-9]*
  python3 "$base/tools/patch-aar-res.py" "$dir/res"
  aapt2 compile --dir "$dir/res" -o "$t/res-flat/$name.zip"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  case "$name" in material-*) ;; *) overlays+=(-R "$t/res-flat/$name.zip") ;; esac
done
overlays+=(-R "$(ls "$t"/res-flat/material-*.zip)")

# Stable ids: "com.albedor:type/name = 0x7f...", styles with their dots back.
awk '/public static final class/ {type=$5}
     /public static int/ {name=$4; if (type == "style") gsub("_", ".", name);
                          printf "com.albedor:%s/%s = 0x%x\n", type, name, $6}' \
  "$base/src/main/java/com/albedor/R.java" > "$t/stable-ids.txt"

sed 's/\${applicationId}/com.albedor/g' "$base/src/main/AndroidManifest.xml" > "$t/AndroidManifest.xml"
# API 29's framework-res has no android:dataExtractionRules (API 31): aapt2 links a copy without it.
grep -v 'android:dataExtractionRules=' "$t/AndroidManifest.xml" > "$t/AndroidManifest-link.xml"
aapt2 compile --dir "$base/src/main/res" -o "$t/res-flat/app.zip"
aapt2 link -o "$t/resources.ap_" -I "$framework" --manifest "$t/AndroidManifest-link.xml" \
  --min-sdk-version 29 --target-sdk-version 34 "${overlays[@]}" -R "$t/res-flat/app.zip" --auto-add-overlay \
  --stable-ids "$t/stable-ids.txt" --java "$gen" --non-final-ids \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$gen/com/albedor/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$t/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.albedor
PROPS
