#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied, puts their classes on the class paths, and makes R and the binary
# resources file with Debian's aapt in one run over the app's and the AARs' resources.
set -euo pipefail
base=${1:-.}
cd "$base"
t=target
fw=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 folder of .aar files, $2 class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$t/aar/test" ] || [ ! -e "$t/aar/main/$(basename "$aar")" ] || continue
    name=$(basename "$aar" .aar)
    dir=$t/aar/unpacked/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      fix_res "$dir/res"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -qq -o "$jar" -d "$2" -x "META-INF/MANIFEST.MF" 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
        'META-INF/versions/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
  done
}

fix_res() { # text fixes that let Debian's aapt 1 read newer AAR resources
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#"@id/#"@+id/#g'
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item name="\1" type="fraction">\2%</item>#g'
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<item type="id" name="([^"]*)">[^<]*</item>#<item type="id" name="\1"/>#g'
}

unpack "$t/aar/main" "$t/classes"
unpack "$t/aar/test" "$t/test-classes"

# R for the app, its core library and share SDK, and every AAR package whose code reads its own R
extra="com.caldanor.core:com.caldanor.healthsharesdk:com.cynenix.micms"
ress=()
for dir in "$t"/aar/unpacked/*; do
  [ -d "$dir/res" ] || continue
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
  ress+=(-S "$dir/res")
done
mkdir -p "$t/generated-sources/r" src/main/res src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${ress[@]}" -A src/main/assets -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
