#!/bin/sh
# Compiles src/main/res together with the unpacked libraries' res/ (target/aar/*) with Debian's aapt:
# R.java for the app and for each library package (same ids), and the resources apk that Robolectric loads.
set -e
cd "$(dirname "$0")"
out=${1:-target}
gen=$out/generated-sources/r
res="-S src/main/res"
pkgs="com.tencent.imsdk"
for d in target/aar/*/; do
  if grep -rqs '<id name=' "${d}res/values"; then
    # this aapt knows ids in values only as <item type="id">
    fix=$out/res-fixed/$(basename "$d"); rm -rf "$fix"; mkdir -p "$fix"; cp -r "${d}res" "$fix/"
    sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' "$fix"/res/values/*.xml
    res="$res -S $fix/res"
  elif [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then res="$res -S ${d}res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf "$gen" && mkdir -p "$gen" $out/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$pkgs" -F $out/resources.ap_
top=$(pwd)
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$(cd $out && pwd)/resources.ap_
android_custom_package=com.alvevo.lover
PROPS
