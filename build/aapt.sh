#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (their classes into target/classes), then
# runs Debian's aapt over the app's resources and theirs, giving an R class for every library
# package and for the own packages named in $1 (colon separated).
set -euo pipefail
own=$1
t=target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aars/$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
  # Kotlin finds top-level functions (e.g. viewModelScope) through the jar's .kotlin_module
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true; }
  # The pre-AndroidX support library only lends its classes; its resources clash with AndroidX's.
  case "$name" in com.android.support.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 does not know the <id name=".."/> form
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# ARouter predates AndroidX: as a Gradle build's Jetifier does, its fragment navigation is pointed at
# AndroidX's Fragment (the support library's needs lifecycle classes that are not served).
perl -0777 -pi -e 's#\x01\x00\x1fandroid/support/v4/app/Fragment#\x01\x00\x1eandroidx/fragment/app/Fragment#' \
  "$t/classes/com/alibaba/android/arouter/launcher/_ARouter.class"
extra=$(IFS=:; echo "${pkgs[*]}"):$own
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" )
