/*
 * Tracks a source file and a target file under a base directory, together with a ready flag, a
 * description and the target's last-modified time. setBasePath has to come before setFileName or
 * checkFileExists, because both build the target from it. copyFile moves the bytes from one file
 * to another through NIO channels.
 */
package com.evretro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public abstract class FileStore {
	protected String basePath;
	protected String sourcePath;
	protected String fileName;
	protected File sourceFile;
	protected File targetFile;
	protected File directory;
	protected boolean ready;
	protected String description;
	protected Calendar lastModified;
	public final String getDescription() {
		return description != null && description.length() != 0 ? description : "";
	}

	public final void setDescription(String s) {
		description = s;
	}

	public final void setReady(boolean value) {
		ready = value;
	}

	public final void setBasePath(String s) {
		basePath = s;
	}

	public final boolean isReady() {
		return ready;
	}

	public final File getSourceFile() {
		return sourceFile;
	}

	/**
	 * Creates the base directory and any missing parents as a side effect; the target file itself
	 * is not created.
	 */
	public final void setFileName(String s) {
		fileName = s;
		directory = new File(basePath);
		if (!directory.exists())
			directory.mkdirs();
		targetFile = new File(directory, fileName);
	}

	public final File getTargetFile() {
		return targetFile;
	}

	/**
	 * Unlike setFileName, this never creates directories. A missing directory returns false and
	 * leaves targetFile at its earlier value. A found file records its modification time;
	 * otherwise lastModified keeps its old value.
	 */
	public final boolean checkFileExists(String s) {
		fileName = s;
		directory = new File(basePath);
		if (!directory.exists())
			return false;
		targetFile = new File(directory, fileName);
		if (targetFile.exists()) {
			long l = targetFile.lastModified();
			lastModified.setTimeInMillis(l);
			return true;
		} else {
			return false;
		}
	}

	public final Calendar getLastModified() {
		return lastModified;
	}

	public FileStore() {
		lastModified = Calendar.getInstance();
	}

	public final void setSourcePath(String s) {
		sourcePath = s;
		sourceFile = new File(sourcePath);
	}

	/**
	 * Creates or overwrites target using a single transferTo call for the source's full size. The
	 * source channel is closed in finally, and so is the target channel once it has been opened.
	 */
	public static void copyFile(File source, File target) throws IOException {
		FileChannel src = (new FileInputStream(source)).getChannel();
		FileChannel dest = null;
		try {
			dest = (new FileOutputStream(target)).getChannel();
			src.transferTo(0L, src.size(), dest);
		} finally {
			if (src != null)
				src.close();
			if (dest != null)
				dest.close();
		}
	}

}
