#!/bin/sh
# Packages the app's resources with aapt, as the Android build would:
# unpacks each support AAR's classes.jar (into target/classes) and res/, merges the AARs' resources
# under the app's own (the app's take precedence), writes target/resources.ap_ for Robolectric,
# and generates the R classes of the libraries' packages (the app keeps its own R.java).
set -e
target="$1"
framework="$2"
aars="$target/aars"
gen="$target/generated-sources/r"
cd "$aars"
res=""
packages=""
for a in *.aar; do
  d="${a%.aar}"
  mkdir -p "$d"
  (cd "$d" && jar xf "../$a" classes.jar AndroidManifest.xml R.txt res 2>/dev/null || true)
  [ -d "$d/res" ] && res="$res -S $aars/$d/res"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    packages="$packages${packages:+:}$p"
  fi
done
cd - >/dev/null
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$framework" -F "$target/resources.ap_" -m -J "$gen" --extra-packages "$packages"
rm -f "$gen/com/cf/xinmanhua/R.java"
