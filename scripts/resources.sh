#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unzips the AARs' classes where javac and
# surefire see them, compiles the app's and the AARs' resources with Debian's aapt into R and the
# resource apk, and tells Robolectric where that apk and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
GEN=$T/generated-res
mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $GEN/values $T/assets

res_dirs=()
packages=(com.luck.picture.lib com.dortaria.android.library.base)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$X/$name
  # test-scope AARs that Robolectric brings go beside the tests
  case $name in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
    done
    rm -rf "$out/META-INF"
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = "$T/classes" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

# R$mipmap, R$raw and R$xml hold the ids of their types: pin those of the resources that ship
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for type in mipmap raw xml; do
    for f in src/main/res/$type*/*; do
      [ -f "$f" ] || continue
      n=$(basename "$f"); n=${n%%.*}
      id=$(sed -n "s/.* int $n = \(0x[0-9a-f]*\);/\1/p" "src/main/java/com/alvono/yw/R\$$type.java")
      [ -n "$id" ] && echo "  <public type=\"$type\" name=\"$n\" id=\"$id\"/>"
    done
  done | sort -u
  echo '</resources>'
} > $GEN/values/public_pinned.xml

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S $GEN "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -A $T/assets -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.alvono.yw
PROPS
