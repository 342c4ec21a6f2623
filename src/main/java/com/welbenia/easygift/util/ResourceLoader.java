/*
 * Holds the lines of one text file as an in-memory list. load replaces the list with the file's
 * lines, and add, remove and contains work on the list only. save rewrites the whole file from the
 * list, so changes reach disk only on save. lineRemove instead reads, filters and rewrites the
 * file without touching the list. remove, contains and lineRemove match ignoring case, while add
 * keeps duplicates, and I/O errors surface as UncheckedIOException.
 */
package com.welbenia.easygift.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** A data file of the plug-in, one value a line; player names match in any case. */
public class ResourceLoader {
	private final File file;
	private final List<String> values = new ArrayList<String>();

	public ResourceLoader(File file) {
		this.file = file;
	}

	public void load() {
		values.clear();
		values.addAll(read());
	}

	public void save() {
		write(values);
	}

	public List<String> getValues() {
		return values;
	}

	public void add(String value) {
		values.add(value);
	}

	public void remove(String value) {
		values.removeIf(value::equalsIgnoreCase);
	}

	public boolean contains(String value) {
		return values.stream().anyMatch(value::equalsIgnoreCase);
	}

	public void lineRemove(String line) {
		List<String> lines = read();
		lines.removeIf(line::equalsIgnoreCase);
		write(lines);
	}

	private List<String> read() {
		List<String> lines = new ArrayList<String>();
		try {
			// Creates the file empty when it is missing, so the first load gives an empty list
			// instead of failing.
			file.createNewFile();
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return lines;
	}

	private void write(List<String> lines) {
		try {
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			for (String line : lines)
				out.println(line);
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
