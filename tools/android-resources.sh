#!/bin/sh
# Expands the classes of each AAR that Maven copied to target/aars into target/classes, then
# makes R (with appcompat's) and the resource apk, assets inside, with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
	dir=target/aar/$(basename "$aar" .aar)
	mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	unzip -qo "$dir/classes.jar" -d target/classes
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
	--extra-packages android.support.v7.appcompat \
	-M src/main/AndroidManifest.xml -S src/main/res -S target/aar/appcompat-v7-*/res \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J target/generated-sources/r -F target/resources.ap_
