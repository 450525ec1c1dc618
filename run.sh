#!/bin/sh
# Builds the game and starts it in MicroEmulator's window at 400x240 with game.jad.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
exec java -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
	--appclassloader system --resizableDevice 400 240 game.CMIDlet --propertiesjad game.jad
