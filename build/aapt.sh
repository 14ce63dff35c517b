#!/usr/bin/env bash
# Unpacks the AAR libraries, makes R.java and the resource apk with aapt, and expands the
# libraries' classes beside the app's own (main AARs into classes, test AARs into test-classes).
set -euo pipefail
target=$1 frameworkres=$2
cd "$target"
for kind in main test; do
  out=$([ $kind = main ] && echo classes || echo test-classes)
  mkdir -p "exploded/$kind" "$out"
  for aar in aar/$kind/*.aar; do
    dir="exploded/$kind/$(basename "$aar" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: an empty jar (an umbrella library such as support-v4)
      [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$out" || [ $? = 11 ]
    done
  done
done
res=()
for dir in exploded/main/*/res; do
  case "$dir" in exploded/main/androidx.*) continue ;; esac
  [ -d "$dir" ] && res+=(-S "$dir")
done
packages=$(for m in exploded/main/*/AndroidManifest.xml; do
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m"
done | sort -u | paste -sd: -)
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M ../src/main/AndroidManifest.xml -I "$frameworkres" -S ../src/main/res "${res[@]}" \
  -J generated-sources/r -F resources.ap_
