#!/usr/bin/env bash
# Installs Debian's aapt and the API 29 framework resources that the build links against,
# only when they are missing.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
