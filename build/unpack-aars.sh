#!/bin/bash
# Unpacks the served AARs copied to target/aar onto the class path, and has Debian's aapt make R
# (constant ids) and target/resources.ap_ from the app's and the AARs' resources.
# Also makes the server stand-in's certificate (target/server.jks) and the hosts file that points
# the app's server hosts at this machine (target/hosts).
set -e
target="$1"; gen="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/aar-x" "$gen"
res_args=(); pkgs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || true
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# AARs the tests need (Robolectric's androidx.test) go onto the test class path only
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar-x/$(basename "$aar" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' || true
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" -S "$root/stubs/res" "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  --extra-packages "$extra"
rm -f "$gen/cc/inches/fl/Manifest.java"  # the project keeps its own Manifest
if [ ! -f "$target/server.jks" ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.example" -ext "SAN=dns:api.example,dns:messages.example,ip:127.0.0.1" \
    -keystore "$target/server.jks" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
printf '127.0.0.1 api.example\n127.0.0.1 messages.example\n127.0.0.1 localhost\n' > "$target/hosts"
