/*
 * Tests the io helpers in a JUnit temporary folder: copying a file and failing on a missing
 * source, handing every file of a tree to a strategy with and without a name regex, and writing
 * lines to a file whose folders do not exist yet.
 */
package com.dallanex.common.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IoTest {

	@TempDir
	Path tmp;

	@Test
	void copyCopiesFileAndMissingSourceThrows() throws Exception {
		File source = Files.writeString(tmp.resolve("a.txt"), "content").toFile();
		File target = tmp.resolve("b.txt").toFile();
		FileUtil.copy(source, target);
		assertEquals("content", Files.readString(target.toPath()));

		File missing = tmp.resolve("missing.txt").toFile();
		File notMade = tmp.resolve("c.txt").toFile();
		Exception e = assertThrows(Exception.class, () -> FileUtil.copy(missing, notMade));
		// The failure message names the missing source by absolute path, and no target file is
		// left behind.
		assertTrue(e.getMessage().contains(missing.getAbsolutePath()));
		assertFalse(notMade.exists());
	}

	@Test
	void processFilesHandsFilesOfTheWholeTreeToStrategy() throws Exception {
		Files.createDirectories(tmp.resolve("sub"));
		Files.writeString(tmp.resolve("top.txt"), "");
		Files.writeString(tmp.resolve("top.log"), "");
		Files.writeString(tmp.resolve("sub/deep.txt"), "");

		List<String> all = new ArrayList<String>();
		ProcessFiles.find(tmp.toFile(), file -> all.add(file.getName()));
		// Traversal order is not fixed, so names are sorted before comparing.
		all.sort(null);
		assertEquals(List.of("deep.txt", "top.log", "top.txt"), all);

		List<String> matching = new ArrayList<String>();
		// With the .txt pattern, top.log is dropped while deep.txt from the subfolder still
		// passes.
		ProcessFiles.find(tmp.toFile(), ".*\\.txt", file -> matching.add(file.getName()));
		matching.sort(null);
		assertEquals(List.of("deep.txt", "top.txt"), matching);
	}

	@Test
	void textFileWriterWritesLinesAndCreatesFolder() throws Exception {
		Path file = tmp.resolve("new/dir/out.txt");
		// Neither new nor new/dir exists at this point, so the writer has to create them before
		// writing.
		TextFileWriter writer = new TextFileWriter(file.toString());
		writer.writeLine("one");
		writer.writeLine("two");
		writer.close();
		assertEquals(List.of("one", "two"), Files.readAllLines(file));
	}
}
