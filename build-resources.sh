#!/usr/bin/env bash
# Run by Maven (generate-sources). Links the manifest and src/main/res, with the resources of the
# AARs that Maven copied to target/aars, into target/resources.apk, which Robolectric loads
# (src/test/resources/com/android/tools/test_config.properties), and writes the libraries' R
# classes to target/generated-sources/r. The app's own R.java is checked in, its ids pinned in
# res/values/public.xml. Maven puts no AAR on a class path, so their jars are unpacked into
# target/classes (target/test-classes for androidx.test).
set -e
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aars/*.aar test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../${aar##*/}")
  classes=classes; [[ $aar == test-aars/* ]] && classes=test-classes
  mkdir -p $classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd $classes && jar xf "../$jar" && rm -rf META-INF)
  done
  [[ $aar == test-aars/* ]] && continue
  if [ -d "$dir/res" ]; then
    # aapt 1 reads neither <id name=".."/> nor API 31's android:lStar.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
    res+=(-S "$dir/res")
  fi
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
rm -rf generated-sources/r && mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm generated-sources/r/com/fenrator/command_block/R.java
