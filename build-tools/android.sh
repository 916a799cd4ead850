#!/usr/bin/env bash
# Run by Maven in generate-sources: explodes the AARs, puts their classes on the class paths,
# makes R with Debian's aapt and the AIDL interfaces with Debian's aidl.
set -euo pipefail
target=target
gen=$target/generated-sources/android
mkdir -p $gen $target/classes $target/test-classes $target/aar
res_args=() packages=()
for aar in $target/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
  fi
  out=$target/test-classes
  if [ -f "$target/aars/main/$name.aar" ]; then
    out=$target/classes
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd $out && jar xf "../../$jar")
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -J $gen -F $target/resources.ap_
aidl --lang=java -I src/main/aidl -o $gen $(find src/main/aidl -name '*.aidl')
